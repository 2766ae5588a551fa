/*
 * Fetches one page of policies for a type through PolicyModle and hands it to the view,
 * registering the request with addSubscrib.
 */
package com.ixvetor.jstudy.policy.policylist

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.bean.PolicyList
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.modle.PolicyModle

class PolicyListPresenter : BasePresenter<PolicyListContract.View>(), PolicyListContract.Presenter {

    private val mPolicyModle = PolicyModle()

    override fun getPolicList(typeId: String?, startNum: Int) {
        // Without a type id no request is made and no view callback runs.
        if(typeId == null) return
        addSubscrib(mPolicyModle.getPolicyList(typeId, startNum, object : SubscribCallback<ListResponse<PolicyList>>() {
            override fun onSuccess(
                response: BaseResponse<ListResponse<PolicyList>>,
                data: ListResponse<PolicyList>?
            ) {
                // Both outcomes stop the loading indicator first, but only success reaches
                // initData, so on failure the fragment never calls pageLoaded.
                getView()?.refreshComplete()
                getView()?.initData(data?.list)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.refreshComplete()
                ToastUtil.showToast(errorMsg)
            }

        }))
    }
}
