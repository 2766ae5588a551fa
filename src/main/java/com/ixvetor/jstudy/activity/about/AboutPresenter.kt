/*
 * Fetches the latest version through LoginModle and hands it to the about screen. The showLoading
 * flag decides whether a loading indicator surrounds the request and whether a failure is reported
 * with a toast. When the flag is false, a failure leaves the view untouched.
 */
package com.ixvetor.jstudy.activity.about

import android.content.Context

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.version.AppNewVersion
import com.ixvetor.jstudy.modle.LoginModle

class AboutPresenter : BasePresenter<AboutContract.View>(),AboutContract.Presenter{

    private val mLoginModle: LoginModle = LoginModle()

    override fun checkVersion(context: Context,showLoading: Boolean) {
        if(showLoading) view?.showLoading()
        addSubscrib(mLoginModle.checkVersion(context,object :SubscribCallback<AppNewVersion>(){
            override fun onSuccess(response: BaseResponse<AppNewVersion>, data: AppNewVersion?) {
                if(showLoading) view?.hideLoading()
                // The data may be null, and the view ignores that case.
                view?.initVersionInfo(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                if(showLoading){
                    view?.hideLoading()
                    ToastUtil.showCustomToast(errorMsg)
                }
            }

        }))
    }

}
