/*
 * Loads the current user's check records one page at a time through AbilityModle and reports the
 * outcome to the view. Each request can show the loading page first. On success or failure it
 * always ends the pull-refresh state first. It then passes on either the list with its total or
 * the error message.
 */
package com.ixvetor.jstudy.abilitycheck.record

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.jstudy.bean.ability.AbilityUsers
import com.ixvetor.jstudy.modle.AbilityModle

/**
 * Description 检核记录
 */
class AbilityRecordPresenter : BasePresenter<AbilityRecordContract.View>(), AbilityRecordContract.Presenter {
    private val mModle = AbilityModle()
    override fun getMyAbilityRecord(startNum: Int,showLoading: Boolean) {
        if (showLoading){
            view?.showLoadingPage()
        }
        addSubscrib(mModle.getMyAbilityRecord(null, startNum, object : SubscribCallback<ListResponse<AbilityUsers>>() {

            override fun onSuccess(response: BaseResponse<ListResponse<AbilityUsers>>, data: ListResponse<AbilityUsers>?) {
                view?.refreshComplete()
                // A null response body passes null for both list and total, and initRecordData
                // then shows a count of 0.
                view?.initRecordData(data?.list,data?.totalCount)
            }
            
            override fun onFailure(message: String?, code: Int?) {
                view?.refreshComplete()
                view?.showErrorPage(message)
            }
        }))
    }
}
