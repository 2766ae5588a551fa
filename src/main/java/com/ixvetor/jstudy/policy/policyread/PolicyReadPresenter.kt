/*
 * Loads a policy's detail and requests its share data through PolicyModle, showing the view's
 * loading state for each request and hiding it in both the success and failure callbacks. Results
 * go to the view's initData or initShareData, and errors appear as toasts. Every view call is
 * null-safe, so a callback that arrives after the view is gone skips those updates.
 */
package com.ixvetor.jstudy.policy.policyread

import android.text.TextUtils

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.bean.PolicyList
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.modle.PolicyModle

class PolicyReadPresenter : BasePresenter<PolicyReadContract.View>(), PolicyReadContract.Presenter {

    private val mPolicyModle = PolicyModle()

    override fun getPolicyDetail(id: String?, readCode: String?) {
        // A null id ends the call before the loading indicator is shown, so nothing is left to
        // hide. readCode may be null and is passed through unchanged.
        if (id == null) return
        view?.showLoading()

        addSubscrib(
            mPolicyModle.getPolicyDetail(
                id,
                readCode,
                object : SubscribCallback<PolicyList>() {

                    override fun onSuccess(response: BaseResponse<PolicyList>, data: PolicyList?) {
                        view?.hideLoading()
                        view?.initData(data)
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        view?.hideLoading()
                        ToastUtil.showToast(errorMsg)
                    }
                }
            )
        )
    }

    override fun shareToWeixin(infoId: String) {
        view?.showLoading()
        addSubscrib(
            mPolicyModle.sharePolicy(
                infoId,
                object : SubscribCallback<String>() {

                    override fun onSuccess(response: BaseResponse<String>, data: String?) {
                        view?.hideLoading()
                        // TextUtils.isEmpty treats both null and an empty string as empty, so the
                        // non-null assertion below only runs on a non-empty string.
                        if (TextUtils.isEmpty(data)) {
                            ToastUtil.showToast("分享失败，请重试!")
                        } else {
                            view?.initShareData(data!!)
                        }
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        view?.hideLoading()
                        ToastUtil.showToast(errorMsg)
                    }
                }
            )
        )
    }
}
