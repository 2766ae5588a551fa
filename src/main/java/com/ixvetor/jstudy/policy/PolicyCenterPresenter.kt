/*
 * Loads the policy groups through PolicyModle and hands them to the view. It shows loading first
 * and hides it on both success and failure. The request is registered through addSubscrib, and
 * each view call is null-safe.
 */
package com.ixvetor.jstudy.policy

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.policy.PolicyGroup
import com.ixvetor.jstudy.modle.PolicyModle

class PolicyCenterPresenter : BasePresenter<PolicyCenterContract.View>(), PolicyCenterContract.Presenter {
    private val mPolicyModle = PolicyModle()


    /**
     * 获取政策分组目录数据
     */
    override fun getPolicyGroup() {
        getView()?.showLoading()
        addSubscrib(mPolicyModle.getPolicyGroup(object : SubscribCallback<List<PolicyGroup>>() {
            override fun onSuccess(response: BaseResponse<List<PolicyGroup>>, data: List<PolicyGroup>?) {
                getView()?.hideLoading()
                // data may be null; the view handles null and empty lists by showing a toast.
                getView()?.initData(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }
}
