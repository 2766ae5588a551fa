/*
 * Fetches one page of ability records from AbilityModle at the given offset and reports the result
 * to the bound view. The view may be absent, so every call goes through getView()?.
 */
package com.ixvetor.jstudy.abilitycheck.list.abilityee

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.jstudy.bean.ability.AbilityInfo
import com.ixvetor.jstudy.modle.AbilityModle

class AbilityeePresenter : BasePresenter<AbilityeeContract.View>(), AbilityeeContract.Presenter {
    private val mModle = AbilityModle()
    override fun getMyAbilityRecord(startNum: Int, showLoading: Boolean) {
        if (showLoading) {
            getView()?.showLoadingPage()
        }
        addSubscrib(
            mModle.getAbilityRecord(startNum, object : SubscribCallback<ListResponse<AbilityInfo>>() {
                override fun onSuccess(response: BaseResponse<ListResponse<AbilityInfo>>, data: ListResponse<AbilityInfo>?) {
                    // Both outcomes stop the pull-to-refresh indicator first. Then they pass
                    // either the records, which are null when the response has no data, or the
                    // error message.
                    getView()?.refreshComplete()
                    getView()?.initAbilityRecord(data?.list)
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    getView()?.refreshComplete()
                    getView()?.showErrorPage(errorMsg)
                }
            })
        )
    }
}
