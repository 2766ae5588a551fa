/*
 * Sends the profile screen's three network requests through two model objects and reports each
 * result to the attached view. Every request shows loading first and hides it in both callbacks,
 * and every subscription goes to addSubscrib. A failed profile query only shows a toast, while
 * failures of the two applications go to view.failure.
 */
package com.zy.mentor.master.brief

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.zy.mentor.bean.MasterInfo
import com.zy.mentor.modle.MasterModle
import com.zy.mentor.modle.PrenticeModle

class MasterBriefPresenter : BasePresenter<MasterBriefContract.View>(), MasterBriefContract.Presenter {
    private val mPrenticeModle: PrenticeModle = PrenticeModle()
    private val mMasterModle: MasterModle = MasterModle()


    override fun queryMasterInfo(masterId: String?) {
        // A null id shows a toast and sends nothing, so loading is never shown and initData is
        // never called.
        if (masterId == null) {
            ToastUtil.showToast("参数异常，请重试!")
            return
        }
        view?.showLoading()
        addSubscrib(mMasterModle.getMasterBrief(masterId, object : SubscribCallback<MasterInfo>() {
            override fun onSuccess(response: BaseResponse<MasterInfo>, data: MasterInfo?) {
                view?.hideLoading()
                // data may be null; initData then clears the stored profile, which keeps the
                // action button inert.
                view?.initData(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun asMaster(masterUserId: String, status: String) {
        // On success the view shows its success dialog, which finishes the activity.
        view?.showLoading("拜师中..")
        addSubscrib(mPrenticeModle.asMaster(masterUserId, status, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                view?.hideLoading()
                view?.success()
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                view?.failure(errorMsg)
            }
        }))
    }

    override fun outRelation(relationId: String?, masterId: String?) {
        // Either id being null stops the request before loading is shown.
        if (relationId == null || masterId == null) {
            ToastUtil.showToast("数据错误，请重试!")
            return
        }
        view?.showLoading()
        // Passes null as the first argument and the fixed "1" together with the two ids.
        addSubscrib(mPrenticeModle.applyRelationOut(null,
                relationId,
                masterId,
                "1",
                object : SubscribCallback<Any>() {
                    override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                        view?.hideLoading()
                        view?.outRelationSuccess()
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        view?.hideLoading()
                        view?.failure(errorMsg)
                    }
                }))
    }
}
