/*
 * Turns the view's requests into TreeModle calls and hands each subscription to addSubscrib. Every
 * paging callback first calls the matching refreshComplete method, on both success and failure. It
 * then passes data?.list on success, or shows the error message as a toast on failure. A follow
 * change updates the item's followStatus in place and then asks the view to redraw the list named
 * by tag.
 */
package com.zy.growtree.ui.search

import android.text.TextUtils
import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.zy.growtree.bean.TreeFriendRecommend
import com.zy.growtree.modle.TreeModle

class TreeFriendSearchPresenter :  BasePresenter<TreeFriendSearchContract.View>(),TreeFriendSearchContract.Presenter{

    private val mTreeModle : TreeModle = TreeModle()

    override fun getRecommendFriend(startNum: Int) {
        addSubscrib(mTreeModle.getTreeRecomFriend(startNum, object : SubscribCallback<ListResponse<TreeFriendRecommend>>(){
            override fun onSuccess(response: BaseResponse<ListResponse<TreeFriendRecommend>>, data: ListResponse<TreeFriendRecommend>?) {
                view?.recomRefreshComplete()
                view?.initData(data?.list)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.recomRefreshComplete()
                ToastUtil.showToast(errorMsg)
            }
        }))

    }

    override fun queryUserByEmp(condition: String?, startNum: Int) {
        // TextUtils.isEmpty is true for null too, so the !! below is reached only with a non-empty
        // string. An empty query sends nothing but still ends the pull.
        if(TextUtils.isEmpty(condition)){
            view?.searchRefreshComplete()
            return
        }

        addSubscrib(mTreeModle.getUserInfoByEmpNum(condition!!,startNum, object : SubscribCallback<ListResponse<TreeFriendRecommend>>(){
            override fun onSuccess(response: BaseResponse<ListResponse<TreeFriendRecommend>>, data: ListResponse<TreeFriendRecommend>?) {
                view?.searchRefreshComplete()
                view?.initSearchData(data?.list)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.searchRefreshComplete()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun focusOrcancel(item : TreeFriendRecommend,tag : Int) {
        // A missing userId stops here with a toast and no request.
        val userid = item.userId
        if(userid == null){
            ToastUtil.showToast("数据错误，请重试!")
            return
        }

        // A followStatus of "1" sends action "1" and, on success, becomes "2". Any other value,
        // null included, sends "0" and becomes "1".
        val action = if(item.followStatus =="1") "1" else "0"

        addSubscrib(mTreeModle.dynamicFollow(userid,action, object : SubscribCallback<Any>(){
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                if(action=="0"){
                    item.followStatus="1"
                }else{
                    item.followStatus="2"
                }
                view?.focusSuccess(tag)
            }

            // On failure, followStatus is left unchanged and the view is not asked to redraw.
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }
        }))

    }
}
