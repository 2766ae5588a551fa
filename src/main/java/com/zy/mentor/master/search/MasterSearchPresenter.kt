/*
 * Runs the master search and the apply request for MasterSearchActivity, using MasterModle for
 * pages and PrenticeModle for applying. Results go back to the view. A successful application is
 * broadcast on LiveEventBus under "pren_ask_suc" so that observers can update.
 */
package com.zy.mentor.master.search

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.zy.mentor.bean.MasterInfo
import com.zy.mentor.modle.MasterModle
import com.zy.mentor.modle.PrenticeModle

class MasterSearchPresenter:BasePresenter<MasterSearchContract.View>() ,MasterSearchContract.Presenter{

    private val mMasterModle=MasterModle()
    private val mPrenticeModle=PrenticeModle()

    override fun getMasterList(searchCondition: String?, startNum: Int) {
        addSubscrib(mMasterModle.getMasterList(startNum, searchCondition, null,object : SubscribCallback<ListResponse<MasterInfo>>() {
            override fun onSuccess(response: BaseResponse<ListResponse<MasterInfo>>, data: ListResponse<MasterInfo>?) {
                // refreshComplete is called on both success and failure, so the pull indicator
                // stops either way.
                getView()?.refreshComplete()
                // A missing body gives initData null rather than an empty list.
                getView()?.initData(data?.list)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                // On failure initData is not called, so the list and the empty state stay
                // unchanged.
                getView()?.refreshComplete()
            }
        }))
    }

    override fun asMaster(masterUserId: String, status: String) {
        getView()?.showLoading("拜师中..")
        addSubscrib(mPrenticeModle.asMaster(masterUserId,status,object :SubscribCallback<Any>(){
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                getView()?.hideLoading()

                // Posted before the toast, so any screen observing this key, such as the search
                // activity, is notified.
                LiveEventBus.get().with("pren_ask_suc").post(Any())
                ToastUtil.showToast("已提交申请，请等待师傅同意")
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }
}
