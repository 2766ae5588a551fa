/*
 * Loads the screen's data through AbilityModle and passes results to the view. Each fetch first
 * shows that pane's loading state, then hands the model's subscription to addSubscrib. Success
 * goes to initAbilityType or initContentData, and failure goes to that pane's error page. The view
 * is reached through safe calls, so a result that arrives while the view is null is dropped.
 */
package com.ixvetor.jstudy.abilitycheck.list.other

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.jstudy.bean.ability.AbilityListJob
import com.ixvetor.jstudy.bean.ability.AbilityTypes
import com.ixvetor.jstudy.modle.AbilityModle

class AbilityOtherPresenter : BasePresenter<AbilityOtherContract.View>(),
    AbilityOtherContract.Presenter {

    private val mModle: AbilityModle = AbilityModle()

    override fun getAbilityTypes() {
        view?.showLoadingPage()
        addSubscrib(mModle.getAbilityTypes(object : SubscribCallback<List<AbilityTypes>>() {
            override fun onSuccess(
                response: BaseResponse<List<AbilityTypes>>,
                data: List<AbilityTypes>?
            ) {
                view?.initAbilityType(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.showErrorPage(errorMsg)
            }
        }))
    }

    /**
     * The requested zoneCode is passed back with the reply so the view can tell which zone the
     * data belongs to.
     */
    override fun getAbilityContent(zoneCode: String?) {
        view?.showContentLoadingPage()
        addSubscrib(mModle.getAbilityList(zoneCode, object : SubscribCallback<List<AbilityListJob>>() {
            override fun onSuccess(
                response: BaseResponse<List<AbilityListJob>>,
                data: List<AbilityListJob>?
            ) {
                view?.initContentData(zoneCode, data)
            }

            // errorCode is not used; only the message reaches the view.
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.showContentErrorPage(errorMsg)
            }
        }))
    }
}
