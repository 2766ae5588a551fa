/*
 * Loads the ability types for AbilityerFragment: getAbilityTypes shows the loading page,
 * subscribes to the model's request, and routes the success data, which may be null, to
 * initTypesData and any failure to showErrorPage.
 */
package com.ixvetor.jstudy.abilitycheck.list.abilityer

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.jstudy.bean.ability.AbilityTypes
import com.ixvetor.jstudy.modle.AbilityModle

class AbilityerPresenter : BasePresenter<AbilityerContract.View>(),AbilityerContract.Presenter{

    private val mModle : AbilityModle = AbilityModle()

    override fun getAbilityTypes() {
        view?.showLoadingPage()
        addSubscrib(mModle.getAbilityTypes(object : SubscribCallback<List<AbilityTypes>>(){
            override fun onSuccess(response: BaseResponse<List<AbilityTypes>>, data: List<AbilityTypes>?) {
                // If view is null when the result arrives, the result is dropped.
                view?.initTypesData(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.showErrorPage(errorMsg)
            }
        }))
    }
}
