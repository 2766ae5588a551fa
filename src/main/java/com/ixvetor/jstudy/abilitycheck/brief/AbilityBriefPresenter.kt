/*
 * Fetches the sheet's header data and its paged records through AbilityModle and hands each result
 * to the attached view. Both requests stop with a toast when the id is null or empty, and each
 * subscription is passed to addSubscrib.
 */
package com.ixvetor.jstudy.abilitycheck.brief

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.ability.AbilityBrief
import com.ixvetor.jstudy.bean.ability.AbilityUsers
import com.ixvetor.jstudy.modle.AbilityModle

/**
 * AbilityBriefPresenter
 */
class AbilityBriefPresenter : BasePresenter<AbilityBriefContract.View>(),AbilityBriefContract.Presenter{

    private val mModle:AbilityModle = AbilityModle()

    override fun getAbilityInfo(id:String?,showLoading:Boolean) {
        // With a missing id no request is made and no view callback runs, including hideLoading.
        if(id.isNullOrEmpty()){
            ToastUtil.showToast("考核表不存在!")
            return
        }
        if(showLoading){
            view?.showLoading()
        }
        addSubscrib(mModle.getAbilityBrief(id,object :SubscribCallback<AbilityBrief>(){
            override fun onSuccess(response: BaseResponse<AbilityBrief>, data: AbilityBrief?) {
                // hideLoading runs on both outcomes, even when showLoading was false.
                view?.hideLoading()
                view?.initBriefHeaderData(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun getAbilityRecord(abilityId: String?, startNum: Int) {
        if(abilityId.isNullOrEmpty()){
            ToastUtil.showToast("考核表不存在!")
            return
        }
        addSubscrib(mModle.getMyAbilityRecord(abilityId,startNum,object :SubscribCallback<ListResponse<AbilityUsers>>(){
            override fun onSuccess(response: BaseResponse<ListResponse<AbilityUsers>>, data: ListResponse<AbilityUsers>?) {
                // refreshComplete comes before initAbilityRecord, and a null response passes its
                // list on as null.
                view?.refreshComplete()
                view?.initAbilityRecord(data?.list)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                // On failure the list stays as it was and only the pull indicator is ended.
                view?.refreshComplete()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }
}
