/*
 * Fetches a medal's detail and the download URL for the share QR code, handing each result back to
 * the attached view. Each request is passed to addSubscrib, and every callback goes through the
 * nullable view, so results arriving with no view attached are dropped.
 */
package com.zy.medal.ui.detail

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.bean.MedalDetail
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.modle.ObtainMedalModle
import com.ixvetor.core.util.ToastUtil
import com.zy.medal.model.MedalModle

class MedalDetailPresenter : BasePresenter<MedalDetailContract.View>(), MedalDetailContract.Presenter {

    private val mModle = MedalModle()
    private val mSystemModle = ObtainMedalModle()
    override fun getMedalDetail(medalKey: String, medalCondition: Long?) {
        // The loader is hidden on both success and failure, so every shown loader is dismissed.
        view?.showLoading()
        addSubscrib(mModle.getMedalDetail(medalKey, medalCondition, object : SubscribCallback<MedalDetail>() {
            override fun onSuccess(response: BaseResponse<MedalDetail>, data: MedalDetail?) {
                view?.hideLoading()
                view?.initData(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }

        }))
    }

    override fun getDownloadUrl() {
        // Only the paramValue entry of the returned map is used; a failure is ignored and leaves
        // the QR code unset.
        addSubscrib(mSystemModle.getSystemParams("ZHIYUN_DOWNLOAD_URL", object : SubscribCallback<Map<String, String>>() {
            override fun onSuccess(response: BaseResponse<Map<String, String>>, data: Map<String, String>?) {
                view?.initShareQRCode(data?.get("paramValue"))
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {

            }
        }))
    }
}
