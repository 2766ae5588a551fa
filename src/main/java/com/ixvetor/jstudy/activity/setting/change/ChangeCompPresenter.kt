/*
 * Requests a unit change for the chosen unit. On success it copies the reply into the stored
 * session: token, unit ID, user fields, account, push alias and a push tag named after the unit
 * ID. The loading indicator is shown before the request and hidden on both outcomes. Only success
 * calls the view's changeSuccess.
 */
package com.ixvetor.jstudy.activity.setting.change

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
import com.ixvetor.jstudy.activity.setting.UnitInfo
import com.ixvetor.jstudy.activity.setting.UnitUserMsg
import com.ixvetor.jstudy.modle.SystemModle

class ChangeCompPresenter : BasePresenter<ChangeCompContract.View>(), ChangeCompContract.Presenter {

    /**
     * Created on the first changeUnit call and reused after that.
     */
    private var mSystemModle: SystemModle? = null

    override fun changeUnit(item: UnitInfo, context: Context) {
        if (mSystemModle == null) mSystemModle = SystemModle()
        // A null or empty unitId stops here, before any loading indicator or request.
        if (item.unitId.isNullOrEmpty()) {
            ToastUtil.showCustomToast("该单位不存在")
            return
        }
        view?.showLoading()
        addSubscrib(mSystemModle?.changeUnit(item.unitId, object : SubscribCallback<UnitUserMsg>() {
            override fun onSuccess(response: BaseResponse<UnitUserMsg>, data: UnitUserMsg?) {
                view?.hideLoading()
                // A null reply skips every session update below, yet the success toast and
                // changeSuccess still run.
                data?.let {
                    // An empty token leaves the current token in place.
                    if (!it.token.isNullOrEmpty()) UserContext.token = it.token
                    AppSetting.getInst().putUnitId(it.unitId)
                    // Applies only when a user is already stored; the returned fields overwrite
                    // the user's, even when they are null, and the user is then saved back.
                    UserContext.getUser()?.apply {
                        this.empNum = it.empNum
                        this.userName = it.userName
                        this.headUrl = it.headUrl
                        UserContext.setUser(this)
                    }
                    // The account and stored user name change only when empNum is non-empty.
                    if (!it.empNum.isNullOrEmpty()) {
                        AppSetting.getInst().userName = it.empNum
                        UserContext.setAccount(it.empNum)
                    }
                    if (!it.userId.isNullOrEmpty()) PushManager.getInstance().bindAlias(context, it.userId)
                    AppSetting.getInst().putUnitId(it.unitId)
                    if (!TextUtils.isEmpty(it.unitId)) {
                        //以单位ID作为推送标签
                        PushManager.getInstance().setTag(context, arrayOf(Tag().setName(it.unitId)), System.currentTimeMillis().toString())
                    }
                }
                ToastUtil.showCustomToast("切换成功")
                // Replaces the unit's headUrl with the returned one, or with null when there was
                // no reply.
                item.headUrl = data?.headUrl
                view?.changeSuccess(item)
            }

            // On failure the view is not notified, so the activity stays open.
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showCustomToast(errorMsg)
            }
        }))
    }
}
