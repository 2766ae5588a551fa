/*
 * Checks ability-check permission by requesting the ability list with a null argument and using
 * only the outcome. First it shows the loading page. Any success counts as permission, even with
 * null or empty data, and the request is registered through addSubscrib.
 */
package com.ixvetor.jstudy.abilitycheck.list

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.jstudy.bean.ability.AbilityListJob
import com.ixvetor.jstudy.modle.AbilityModle

class AbilityListPresenter : BasePresenter<AbilityListContract.View>(), AbilityListContract.Presenter {

    private val mModle  = AbilityModle()

    override fun checkAbilityPermission() {
        getView()?.showLoadingPage()
        addSubscrib(mModle.getAbilityList(null, object : SubscribCallback<List<AbilityListJob>>(){
            override fun onSuccess(response: BaseResponse<List<AbilityListJob>>, data: List<AbilityListJob>?) {
                getView()?.hasPermission()
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                // error code 1023: no permission for the ability check
                errorCode?.let {
                    // The return skips the generic error page. A null code, or any other code,
                    // falls through to showErrorPage.
                    if (it == 1023){
                        getView()?.noPermission()
                        return
                    }
                }

                getView()?.showErrorPage(errorMsg)
            }
        }))
    }


}
