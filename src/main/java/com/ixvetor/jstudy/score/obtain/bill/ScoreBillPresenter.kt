/*
 * Loads the points records and the two shop system parameters for the bill screen. Each request
 * shows loading on the view, is registered through addSubscrib, and on either outcome hides
 * loading before passing the data on or showing a toast with the error. The shop queries share one
 * SystemModle that is created on first use. The list request always ends by calling
 * refreshComplete so the pull layout stops, whether it succeeds or fails.
 */
package com.ixvetor.jstudy.score.obtain.bill

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.SystemBean
import com.ixvetor.jstudy.bean.credit.CreditCount
import com.ixvetor.jstudy.modle.CreditModle
import com.ixvetor.jstudy.modle.SystemModle

class ScoreBillPresenter : BasePresenter<ScoreBillContract.View>(), ScoreBillContract.Presenter {

    private val mScoreBillModle = CreditModle()
    /**
     * Created lazily by whichever shop query runs first, and then reused by both.
     */
    private var mSystemModle: SystemModle? = null

    override fun queryShopPermission() {
        if (mSystemModle == null) {
            mSystemModle = SystemModle()
        }
        view?.showLoading()
        // STORE_MENU_STATUS returns the shop's open status, which the view compares against "0".
        addSubscrib(mSystemModle?.getSystemParams("STORE_MENU_STATUS", object : SubscribCallback<SystemBean>() {
            override fun onSuccess(response: BaseResponse<SystemBean>, data: SystemBean?) {
                view?.hideLoading()
                view?.initShopPermission(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun queryShopUrl() {
        if (mSystemModle == null) {
            mSystemModle = SystemModle()
        }
        view?.showLoading()
        // STORE_MENU_URL returns the address that the view hands to ShopWebActivity.
        addSubscrib(mSystemModle?.getSystemParams("STORE_MENU_URL", object : SubscribCallback<SystemBean>() {
            override fun onSuccess(response: BaseResponse<SystemBean>, data: SystemBean?) {
                view?.hideLoading()
                view?.initShopUrl(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun getScoreBillData(startNum: Int, showLoading: Boolean) {
        // Loading is shown only for the first load. Refresh and load-more rely on the pull
        // layout's own indicator.
        if (showLoading)
            view?.showLoading()
        addSubscrib(mScoreBillModle.getCreditData(null, 0, startNum, object : SubscribCallback<CreditCount>() {
            override fun onSuccess(response: BaseResponse<CreditCount>, data: CreditCount?) {
                view?.hideLoading()
                // The pull layout is finished before the rows are applied. The view reads its
                // refresh mode in both calls, so the mode is still the one set for this request.
                view?.refreshComplete()
                // A missing body or list is passed on as null.
                view?.initScoreData(data?.baseVo?.list)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                view?.refreshComplete()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }
}
