/*
 * Drives a friend's tree home screen: each public method starts a TreeModle request, wraps it in a
 * SubscribCallback and registers it with addSubscrib, and the callbacks push results to the
 * attached view. Methods that take a friend id stop with an error toast when it is null, before
 * any request is made. Only the tree-info load toggles the loading indicator; the power and
 * watering calls report failure by toast alone. View calls are skipped through the safe call when
 * no view is attached.
 */
package com.zy.growtree.ui.friendhome

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.zy.growtree.bean.TreeFriendHomeInfo
import com.zy.growtree.bean.TreeTips
import com.zy.growtree.modle.TreeModle

/**
 * @desc      好友先上树home Presenter
 */
class TreeFriendHomePresenter :BasePresenter<TreeFriendHomeContract.View>(), TreeFriendHomeContract.Presenter{

    /**
     * One model instance is shared by every request this presenter makes.
     */
    private val mTreeModle=TreeModle()
    /**
     * 获取好友果树信息
     */
    override fun getFriendTreeInfo(friendId: String?) {
        if (friendId == null){
            ToastUtil.showToast("数据错误，请重试!")
            return
        }
        // Loading is shown only after the id check passes, so the early return never leaves up an
        // indicator that no callback would hide.
        view?.showLoading()
        addSubscrib(mTreeModle.getFriendTreeInfo(friendId,object :SubscribCallback<TreeFriendHomeInfo>(){
            override fun onSuccess(
                response: BaseResponse<TreeFriendHomeInfo>,
                data: TreeFriendHomeInfo?
            ) {
                view?.hideLoading()
                view?.initData(data)
            }
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    /**
     * 获取果树相关温馨提示语
     */
    override fun getTreeTips() {
        addSubscrib(mTreeModle.getTreeTips(object :SubscribCallback<List<TreeTips>>(){
            override fun onSuccess(response: BaseResponse<List<TreeTips>>, data: List<TreeTips>?) {
                view?.initTreeTips(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {

            }

        }))
    }
    override fun getFriendPower(friendId: String?) {
        if (friendId == null){
            ToastUtil.showToast("数据错误，请重试!")
            return
        }
        addSubscrib(mTreeModle.getFriendPower(friendId,object :SubscribCallback<TreeFriendHomeInfo>(){
            override fun onSuccess(response: BaseResponse<TreeFriendHomeInfo>, data: TreeFriendHomeInfo?) {
                // The gained amount falls back to 0 when the data or its getValuee is null, so a
                // value of 5 shows "+5g" and a null payload shows "+0g"; the toast comes before
                // the view callback.
                ToastUtil.showToast("+${data?.getValuee?:0}g")
                view?.getFriendPowerSuccess(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }

        }))
    }

    override fun waterFriend(friendId: String?) {
        if (friendId == null){
            ToastUtil.showToast("数据错误，请重试!")
            return
        }
        addSubscrib(mTreeModle.waterFriends(friendId,object :SubscribCallback<TreeFriendHomeInfo>(){
            override fun onSuccess(
                response: BaseResponse<TreeFriendHomeInfo>,
                data: TreeFriendHomeInfo?
            ) {
                view?.waterSuccess(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }

        }))
    }
}
