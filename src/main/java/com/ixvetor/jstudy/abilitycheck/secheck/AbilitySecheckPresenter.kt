/*
 * Loads check info for the second-check screen and passes it to the attached view. A guarded
 * request shows a loading indicator if asked, and the result either goes to initCheckInfo or shows
 * up as a toast.
 */
package com.ixvetor.jstudy.abilitycheck.secheck

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.ability.AbilityCheckInfo
import com.ixvetor.jstudy.modle.AbilityModle

class AbilitySecheckPresenter : BasePresenter<AbilitySecheckContract.View>(), AbilitySecheckContract.Presenter {
    private val mMole = AbilityModle()
    override fun getAbilityCheckInfo(id: String?, abilityUserId: String?, showloading: Boolean) {
        // If either id is null or empty, the method returns at once: no loading indicator, no
        // request, and no callback to the view.
        if (id.isNullOrEmpty() || abilityUserId.isNullOrEmpty()) return
        if (showloading) view?.showLoading()
        addSubscrib(mMole.getCheckInfo(id, abilityUserId, object : SubscribCallback<AbilityCheckInfo>() {
            override fun onSuccess(response: BaseResponse<AbilityCheckInfo>, data: AbilityCheckInfo?) {
                // hideLoading runs on both success and failure, even when showloading was false.
                view?.hideLoading()
                view?.initCheckInfo(data)
            }
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }
}
