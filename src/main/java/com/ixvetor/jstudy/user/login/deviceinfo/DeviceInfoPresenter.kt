/*
 * Sends the device-change request and, on success, stores the returned session data before
 * deciding how the view continues. The token, account, push alias, push tag and unit id are saved
 * from LoginAccountBean. Then the view is either told to proceed at once or the study index is
 * loaded first. The loading indicator shown in changeDevice stays up across both requests and is
 * hidden by whichever callback ends the flow.
 */
package com.ixvetor.jstudy.user.login.deviceinfo

import android.content.Context
import android.text.TextUtils
import com.igexin.sdk.PushManager
import com.igexin.sdk.Tag
import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.info.AppSetting
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.LoginAccountBean
import com.ixvetor.jstudy.fragment.study.home.modle.StudyHome
import com.ixvetor.jstudy.modle.HomeModle
import com.ixvetor.jstudy.modle.LoginModle

class DeviceInfoPresenter : BasePresenter<DeviceInfoContract.View>(), DeviceInfoContract.Presenter {
    private var mloginModle: LoginModle? = null
    private var mHomeModle: HomeModle? = null
    override fun changeDevice(mobile: String?, smsCode: String?, context: Context) {
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showCustomToast("手机号不能为空")
            return
        }
        if (mloginModle == null) {
            mloginModle = LoginModle()
        }
        view?.showLoading()
        // mobile!! holds because the empty check above returned on null.
        addSubscrib(mloginModle?.changeDevice(mobile!!, smsCode, context, object : SubscribCallback<LoginAccountBean>() {

            override fun onSuccess(response: BaseResponse<LoginAccountBean>, data: LoginAccountBean?) {
                data?.let {
                    val account = it.empNum
                    // The token and account are only written when the response carries them. Blank
                    // or null values leave the stored ones untouched.
                    if (!TextUtils.isEmpty(it.token)) {
                        UserContext.setToken(it.token)
                    }
                    if (account != null) {
                        AppSetting.getInst().userName = account
                        UserContext.setAccount(account)
                    }
                    if (!it.userId.isNullOrEmpty()) {
                        PushManager.getInstance().bindAlias(context, it.userId)
                    }
                    // The unit id is stored even when null or empty. Only the push tag waits for a
                    // non-empty value, and it uses the current time in milliseconds as its serial
                    // string.
                    AppSetting.getInst().putUnitId(it.unitId)
                    val unitId = it.unitId
                    if (!TextUtils.isEmpty(unitId)) {
                        PushManager.getInstance().setTag(context, arrayOf(Tag().setName(unitId)), System.currentTimeMillis().toString())
                    }
                }
                // The phone number is saved even when data is null.
                AppSetting.getInst().phoneNumber = mobile
                // Unit 1003 goes straight on without loading the study index
                if (data?.unitId == "1003") {
                    view?.hideLoading()
                    view?.checkFlagsResult(0, null, null)
                } else {
                    checkHasFlags()
                }
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                view?.showErrorMsg(errorMsg)
            }
        }))
    }

    /**
     * This method does not call showLoading, because it runs only from changeDevice, whose
     * indicator is still visible.
     */
    private fun checkHasFlags() {
        if (mHomeModle == null) {
            mHomeModle = HomeModle()
        }
        addSubscrib(mHomeModle?.getStudyIndex(object : SubscribCallback<StudyHome>() {
            override fun onSuccess(response: BaseResponse<StudyHome>, data: StudyHome?) {
                view?.hideLoading()
                // Success always maps to code 0. Failures pass the server code through, so the
                // activity can branch on 1029.
                view?.checkFlagsResult(0, null, data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                view?.checkFlagsResult(errorCode, errorMsg, null)
            }
        }))
    }
}
