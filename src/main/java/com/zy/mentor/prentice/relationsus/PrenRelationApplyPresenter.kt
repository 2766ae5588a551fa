/*
 * Submits a master's decision on an apprentice request through MasterModle, which is created on
 * first use. A null apply or recordId stops with an error toast before any call. Otherwise it
 * shows loading, registers the subscription, and on success passes apply to the view's
 * dealApplySuccess, or on failure toasts the server message.
 */
package com.zy.mentor.prentice.relationsus

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.zy.mentor.modle.MasterModle

class PrenRelationApplyPresenter:BasePresenter<PrenRelationApplyContract.View>(),PrenRelationApplyContract.Presenter{

    private var mMasterModle : MasterModle? = null

    override fun dealWithRelationApply(
        apply: String?,
        recordId: String?,
        status: String?,
        relationId: String?
    ) {
        if (apply == null || recordId == null){
            ToastUtil.showToast("数据错误，请重试!")
            return
        }
        if (mMasterModle == null){
            mMasterModle = MasterModle()
        }
        view?.showLoading()
        // status and relationId may be null and are passed on unchecked; the refuse path sends
        // both as null.
        addSubscrib(mMasterModle!!.dealWithRelationApply(apply,recordId,status,relationId,object :SubscribCallback<Any>(){
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                view?.hideLoading()
                view?.dealApplySuccess(apply)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }

        }))
    }

}
