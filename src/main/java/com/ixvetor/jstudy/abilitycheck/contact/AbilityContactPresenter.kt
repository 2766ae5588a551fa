/*
 * Turns the activity's requests into AbilityModle calls, creating the model on first use and
 * registering each request with addSubscrib. searchUsers calls refreshComplete on every path,
 * including the empty-id toast, so the activity's loading indicator always stops.
 */
package com.ixvetor.jstudy.abilitycheck.contact

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.ability.AbilityContactBean
import com.ixvetor.jstudy.modle.AbilityModle

class AbilityContactPresenter : BasePresenter<AbilityContactContract.View>(), AbilityContactContract.Presenter {

    private var mModle: AbilityModle? = null

    override fun searchUsers(abilityId: String?, deptCode: String?, startNum: Int) {
        if (abilityId == null || abilityId.isEmpty()) {
            ToastUtil.showToast("该表不存在!")
            view?.refreshComplete()
            return
        }

        if (mModle == null) {
            mModle = AbilityModle()
        }
        // startNum comes from the activity's RefreshManager. The second search argument is always
        // null from this screen.
        addSubscrib(mModle?.searchUsers(abilityId, null, deptCode, startNum, object : SubscribCallback<AbilityContactBean>() {
            override fun onSuccess(response: BaseResponse<AbilityContactBean>, data: AbilityContactBean?) {
                // refreshComplete runs before initData, so the indicator stops before the list is
                // updated.
                view?.refreshComplete()
                view?.initData(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.refreshComplete()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun notifyFinishStudy(abilityId: String?, receiveUserId: String?) {
        // Missing ids return without any message, and the callbacks below ignore both success and
        // failure.
        if (abilityId == null || abilityId.isEmpty() || receiveUserId == null || receiveUserId.isEmpty()) {
            return
        }

        if (mModle == null) {
            mModle = AbilityModle()
        }

        addSubscrib(mModle?.notifyFinishStudy(abilityId, receiveUserId, object : SubscribCallback<Any>(){
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {

            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {

            }

        }))
    }
}
