/*
 * Presenter that fetches the unit list through SystemModle and hands the result to the settings
 * view.
 */
package com.ixvetor.jstudy.activity.setting

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.modle.SystemModle

class SettingPresenter : BasePresenter<SettingContract.View>(), SettingContract.Presenter {

    private val mSystemModle: SystemModle = SystemModle()

    /**
     * showLoading controls both the loading indicator and the failure toast. With false, which is
     * what SettingActivity passes, a failure shows nothing and the view's list stays as it was.
     */
    override fun getUnitList(showLoading: Boolean) {
        if(showLoading)
            getView()?.showLoading()
        // The request is registered through addSubscrib. getView() is nullable, so every call to
        // the view is null-safe.
        addSubscrib(mSystemModle.getUnitList(object : SubscribCallback<ArrayList<UnitInfo>>(){
            override fun onSuccess(response: BaseResponse<ArrayList<UnitInfo>>, data: ArrayList<UnitInfo>?) {
                if(showLoading)
                    getView()?.hideLoading()
                // data may be null, and it is passed on unchanged into the view's mUnits.
                getView()?.initUnitList(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                if(showLoading) {
                    getView()?.hideLoading()
                    ToastUtil.showCustomToast(errorMsg)
                }
            }
        }))
    }
}
