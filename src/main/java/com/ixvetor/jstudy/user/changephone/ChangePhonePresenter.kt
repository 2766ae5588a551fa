/*
 * Checks the entered number, creates one VerifyMode on first use and requests a phone-change
 * verification code. Loading is shown around the call, and the outcome is routed to the view as
 * either startChange or verifyFailure.
 */
package com.ixvetor.jstudy.user.changephone

import android.text.TextUtils
import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.modle.VerifyMode

class ChangePhonePresenter: BasePresenter<ChangePhoneContract.View>(), ChangePhoneContract.Presenter {

    private var mVerifyModle: VerifyMode? = null;
    override fun getVerifyCode(phone: String?) {
        // isEmpty treats both null and "" as missing, which is why phone!! below cannot throw.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showCustomToast("请输入手机号码")
            return
        }

        if (mVerifyModle == null) mVerifyModle = VerifyMode();
        view?.showLoading()
        // The request is registered through addSubscrib on the base presenter. Each view?. call is
        // skipped if view is null at callback time.
        addSubscrib(mVerifyModle?.getVerifyOfUpdatePhone(phone!!, object : SubscribCallback<Any>(){
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                view?.hideLoading()
                // The view receives the number that was submitted, not anything taken from the
                // response.
                view?.startChange(phone)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                view?.verifyFailure(errorMsg, errorCode)
            }
        }))
    }
}
