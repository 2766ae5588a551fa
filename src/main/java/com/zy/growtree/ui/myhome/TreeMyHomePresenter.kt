/*
 * Drives the user's own tree home screen: most methods start a TreeModle request wrapped in a
 * SubscribCallback, register it with addSubscrib, and hand results or errors to the view or a
 * toast. Shop and medal entry are gated by server values, where the string "0" opens the feature
 * and anything else, including null data, shows a not-open toast. The shop check then chains a
 * second request for the address before routing. resetDynamicData is the one local job, marking
 * day boundaries on the dynamic list off the main thread and then asking the view to redraw.
 */
package com.zy.growtree.ui.myhome

import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.DateUtil
import com.ixvetor.core.util.ToastUtil
import com.zy.growtree.bean.TreeDynamic
import com.zy.growtree.bean.TreeFriends
import com.zy.growtree.bean.TreeHomeInfo
import com.zy.growtree.bean.TreeRewards
import com.zy.growtree.bean.TreeSystemBean
import com.zy.growtree.bean.TreeTips
import com.zy.growtree.modle.TreeModle
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

/**
 * @desc      种树我的Presenter
 */
class TreeMyHomePresenter : BasePresenter<TreeMyHomeContract.View>(), TreeMyHomeContract.Presenter{

    private val mTreeModle=TreeModle()

    /**
     * 获取我的果树信息
     */
    override fun getTreeInfo() {
        view?.showLoading()
        addSubscrib(mTreeModle.getMyTreeInfo(object :SubscribCallback<TreeHomeInfo>(){
            override fun onSuccess(response: BaseResponse<TreeHomeInfo>, data: TreeHomeInfo?) {
                view?.hideLoading()
                // The collect count is delivered before the full info, both from the same
                // response, and a null payload passes null to each.
                view?.initSuccessTreeInfo(data?.userCollectCount)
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

    override fun collectTree() {
        view?.showLoading()
        addSubscrib(mTreeModle.collectTree(object :SubscribCallback<List<TreeRewards>>(){
            override fun onSuccess(
                response: BaseResponse<List<TreeRewards>>,
                data: List<TreeRewards>?
            ) {
                view?.hideLoading()
                // The medal list comes from the response wrapper rather than the payload, so it
                // reaches the view even though data holds only the rewards.
                view?.collectTreeSuccess(data,response.medalInfo)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }

        }))
    }

    override fun getFriendsList(startNum: Int) {
        addSubscrib(mTreeModle.getFriendsList(startNum,object :SubscribCallback<ListResponse<TreeFriends>>(){
            override fun onSuccess(
                response: BaseResponse<ListResponse<TreeFriends>>,
                data: ListResponse<TreeFriends>?
            ) {
                // Refresh completion is signalled on success and on failure alike, so the view's
                // refresh state ends whichever way the request goes.
                view?.refreshFriendsComplete()
                view?.showFriendsList(data?.list)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.refreshFriendsComplete()
                ToastUtil.showToast(errorMsg)
            }

        }))
    }

    override fun getDynamicList(startNum: Int) {
        // The null and "2" arguments are fixed for this screen; only startNum comes from the
        // caller.
        addSubscrib(mTreeModle.getMyDynamic(null,"2",startNum,object :SubscribCallback<ListResponse<TreeDynamic>>(){
            override fun onSuccess(
                response: BaseResponse<ListResponse<TreeDynamic>>,
                data: ListResponse<TreeDynamic>?
            ) {
                view?.refreshDynamicComplete()
                view?.showDynamicList(data?.list)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.refreshDynamicComplete()
                ToastUtil.showToast(errorMsg)
            }

        }))
    }

    override fun getMyPower() {
        addSubscrib(mTreeModle.getMyPower(object :SubscribCallback<TreeHomeInfo>(){
            override fun onSuccess(response: BaseResponse<TreeHomeInfo>, data: TreeHomeInfo?) {
                // A null payload or getValuee shows "+0g"; a value of 12 shows "+12g".
                ToastUtil.showToast("+${data?.getValuee?:0}g")
                view?.getPowerSuccess(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }

        }))
    }

    override fun waterMyself() {
        addSubscrib(mTreeModle.waterMyself(object :SubscribCallback<TreeHomeInfo>(){
            override fun onSuccess(response: BaseResponse<TreeHomeInfo>, data: TreeHomeInfo?) {
                view?.waterSuccess(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }

        }))
    }

    override fun resetDynamicData(data: List<TreeDynamic>?) {
        // A null or empty list returns at once, so no subscription is made and refreshDynamicData
        // is not called.
        if (data.isNullOrEmpty())return
        // Flowable.just emits the same list instance, and observeOn(Schedulers.io()) moves the map
        // step onto an IO thread, so the flags are set on the caller's own TreeDynamic objects
        // rather than on copies.
        addSubscrib(Flowable.just(data).observeOn(Schedulers.io())
        .map(object :Function<List<TreeDynamic>,List<TreeDynamic>>{
            override fun apply(t: List<TreeDynamic>): List<TreeDynamic> {
                // Marks the first entry of each calendar day with firstItem and the entry before
                // it with lastItem; for dates of day 5, day 5, day 6, items 0 and 2 get firstItem
                // and item 1 gets lastItem. Flags are only ever set to true, and the final entry
                // of the list never gets lastItem here.
                for ((index,value) in t.withIndex()){
                    if (index==0){
                        value.firstItem = true
                    }else{
                        val lastData=t[index-1]
                        val dateCurrent=DateUtil.formatOnlyDateWithOutClolck(value.dateTime)
                        val dateLast=DateUtil.formatOnlyDateWithOutClolck(lastData.dateTime)
                        // A null date for the current entry marks no boundary, while a null date
                        // for the previous entry with a non-null current date does.
                        if (dateCurrent!=null && dateCurrent!=dateLast){
                            value.firstItem = true
                            lastData.lastItem = true
                        }
                    }
                }
                return t
            }

        }).observeOn(AndroidSchedulers.mainThread()).subscribe(object :Consumer<List<TreeDynamic>>{
            override fun accept(t: List<TreeDynamic>?) {
                view?.refreshDynamicData()
            }

        },object :Consumer<Throwable>{
            override fun accept(t: Throwable?) {

            }

        }))
    }

    /**
     * 判断商城是否能够打开
     */
    override fun queryShopPermission() {
        // Loading is shown once here for both requests: this callback hides it only when the shop
        // stays closed or the request fails, and otherwise queryShopUrl hides it.
        view?.showLoading()
        addSubscrib(mTreeModle.getSystemParams("STORE_MENU_STATUS",object :SubscribCallback<TreeSystemBean>(){
            override fun onSuccess(
                response: BaseResponse<TreeSystemBean>,
                data: TreeSystemBean?
            ) {
                // Only the exact string "0" counts as open; a null data or paramValue falls to the
                // closed branch.
                if (data?.paramValue == "0"){
                    queryShopUrl()
                }else{
                    view?.hideLoading()
                    ToastUtil.showToast("商城暂未开放")
                }
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }

        }))
    }
    //查询商城的Url
    private fun queryShopUrl(){
        addSubscrib(mTreeModle.getSystemParams("STORE_MENU_URL",object :SubscribCallback<TreeSystemBean>(){
            override fun onSuccess(
                response: BaseResponse<TreeSystemBean>,
                data: TreeSystemBean?
            ) {
                view?.hideLoading()
                val url=data?.paramValue
                // TextUtils.isEmpty catches both a null and a zero-length address, which toast
                // instead of routing to the shop web page.
                if (!TextUtils.isEmpty(url)){
                    ARouter.getInstance().build("/app/shopweb").withString("url",url).navigation()
                }else{
                    ToastUtil.showToast("商城地址不能为空")
                }
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }

        }))
    }

    override fun regrow(treeId: Long?) {
        // Zero is rejected together with null before loading is shown, so neither leaves an
        // indicator up; the id is sent as its decimal string.
        if (treeId == null|| treeId==0L){
            ToastUtil.showToast("数据错误，请重试!")
            return
        }
        view?.showLoading()
        addSubscrib(mTreeModle.buyAndPlantTree(treeId.toString(),object :SubscribCallback<TreeHomeInfo>(){
            override fun onSuccess(response: BaseResponse<TreeHomeInfo>, data: TreeHomeInfo?) {
                view?.hideLoading()
                // The response to planting a new tree is fed straight into initData, the same path
                // the initial load uses.
                view?.initData(data)
            }
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }

        }))
    }

    /**
     * 勋章权限查询
     */
    override fun getMedalPermission() {
        view?.showLoading()
        addSubscrib(mTreeModle.getMedalPermission(object :SubscribCallback<Map<String,String>>(){
            override fun onSuccess(response: BaseResponse<Map<String, String>>, data: Map<String, String>?) {
                view?.hideLoading()
                // The route opens only when the map holds "0" under isOpenMedal; a missing key or
                // a null map falls to the not-open toast.
                if (data?.get("isOpenMedal") == "0"){
                    ARouter.getInstance().build("/medal/mealhome").navigation()
                }else{
                    ToastUtil.showToast("该功能暂未开放")
                }
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }

        }))
    }
}
