/*
 * Fetches a medal's details for a key through ObtainMedalModle and shows loading first. It hides
 * loading in both callbacks. On success it passes the data to the view, and on failure it shows a
 * toast.
 */
package com.ixvetor.core.dialog

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.bean.MedalDetail
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.modle.ObtainMedalModle
import com.ixvetor.core.util.ToastUtil

class MedalDetailPresenter : BasePresenter<MedalDetailContract.View>(),MedalDetailContract.Presenter {

    private val mModle = ObtainMedalModle()

    override fun getMedalDetail(medalKey: String) {
        getView()?.showLoading()
        addSubscrib(mModle.getMedalDetail(medalKey,object : SubscribCallback<MedalDetail>(){
            override fun onSuccess(response: BaseResponse<MedalDetail>, data: MedalDetail?) {
                // getView may be null by the time the callback runs, so each view call is
                // null-safe.
                getView()?.hideLoading()
                getView()?.initData(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.hideLoading()
                // The toast is shown even if no view is attached.
                ToastUtil.showToast(errorMsg)
            }
        }))
    }
}
