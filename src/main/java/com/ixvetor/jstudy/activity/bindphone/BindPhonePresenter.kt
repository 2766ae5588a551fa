/*
 * Validates the phone number and requests a verification code through VerifyMode, showing a
 * loading indicator while it waits. Success hands the same phone back to the view, and failure
 * shows the server message in a custom toast.
 */
package com.ixvetor.jstudy.activity.bindphone

import android.text.TextUtils

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.modle.VerifyMode

class BindPhonePresenter : BasePresenter<BindPhoneContract.View>(), BindPhoneContract.Presenter {

    private val mVerifyMode = VerifyMode()

    override fun getVerifyCode(phone: String?) {
        // Null and empty strings both stop here with a prompt toast, which is why phone!! below
        // cannot throw.
        if (TextUtils.isEmpty(phone)){
            ToastUtil.showToast("请先输入手机号码!")
        }else{
            getView()?.showLoading()

            addSubscrib(mVerifyMode.getVerify(phone!!, object: SubscribCallback<String>(){
                override fun onSuccess(response: BaseResponse<String>, data: String?) {
                    getView()?.hideLoading()
                    getView()?.getVerifySuccess(phone)
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    getView()?.hideLoading()
                    ToastUtil.showCustomToast(errorMsg)
                }


            }))
        }
    }


}
