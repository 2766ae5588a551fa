/*
 * Turns the screen's search and notify requests into model calls, skipping any call whose id or
 * second argument is null or empty. The model is created on first use and shared by both calls,
 * and each subscription is passed to addSubscrib. On search success and on failure, the presenter
 * ends the view's loading state before doing anything else.
 */
package com.ixvetor.jstudy.abilitycheck.search

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.ability.AbilityContactBean
import com.ixvetor.jstudy.modle.AbilityModle

class AbilitySearchPresenter : BasePresenter<AbilitySearchContract.View>(),
    AbilitySearchContract.Presenter {
    private var mModle: AbilityModle? = null
    override fun searchUsers(abilityId: String?, condition: String?, startNum: Int) {
        if (abilityId.isNullOrEmpty() || condition.isNullOrEmpty()) return
        if (mModle == null) {
            mModle = AbilityModle()
        }
        addSubscrib(mModle?.searchUsers(
            abilityId, condition, null, startNum,
            object : SubscribCallback<AbilityContactBean>() {
                // On failure the list is left unchanged and the error message is shown as a toast.
                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    view?.refreshComplete()
                    ToastUtil.showToast(errorMsg)
                }

                override fun onSuccess(
                    response: BaseResponse<AbilityContactBean>,
                    data: AbilityContactBean?
                ) {
                    view?.refreshComplete()
                    view?.initData(data)
                }

            }))
    }

    override fun notifyFinishStudy(abilityId: String?, receiveUserId: String?) {
        if (abilityId.isNullOrEmpty() || receiveUserId.isNullOrEmpty()) return
        if (mModle == null) {
            mModle = AbilityModle()
        }
        // Both callbacks are empty, so the screen shows nothing about the outcome of the notify
        // request.
        addSubscrib(mModle?.notifyFinishStudy(abilityId,receiveUserId,object :SubscribCallback<Any>(){
            override fun onFailure(errorMsg: String?, errorCode: Int?) {

            }

            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {

            }

        }))
    }

}
