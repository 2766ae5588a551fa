/*
 * Fetches data for the score screen and passes each result to the attached view. getScoreInfo and
 * queryShopUrl show a loading indicator and hide it on both success and failure, while
 * queryShopPermission runs with no indicator. A failure only shows the error message as a toast,
 * so the view callback is not called. Each request's subscription is handed to addSubscrib.
 */
package com.ixvetor.jstudy.score.obtain.change

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.SystemBean
import com.ixvetor.jstudy.bean.score.ScoreInfo
import com.ixvetor.jstudy.modle.ScoreObtainModle
import com.ixvetor.jstudy.modle.SystemModle

class ScoreChangePresenter : BasePresenter<ScoreChangeContract.View>(), ScoreChangeContract.Presenter {

    private val mScoreTaskModle = ScoreObtainModle()
    private val mSystemModle = SystemModle()

    override fun getScoreInfo() {
        getView()?.showLoading()

        addSubscrib(mScoreTaskModle.getScoreInfo(object : SubscribCallback<ScoreInfo>() {
            override fun onSuccess(response: BaseResponse<ScoreInfo>, data: ScoreInfo?) {
                // getView() can be null once the view is gone, and the result is then dropped
                // without notice.
                getView()?.hideLoading()
                getView()?.initData(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun queryShopPermission() {
        // The view decides from this parameter's value whether the shop entry appears.
        addSubscrib(mSystemModle.getSystemParams("STORE_MENU_STATUS", object : SubscribCallback<SystemBean>() {
            override fun onSuccess(response: BaseResponse<SystemBean>, data: SystemBean?) {
                getView()?.initShopPermission(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }

        }))
    }

    override fun queryShopUrl() {
        getView()?.showLoading()

        // This parameter holds the shop page address. The activity requests it only while it has
        // no cached URL.
        addSubscrib(mSystemModle.getSystemParams("STORE_MENU_URL", object : SubscribCallback<SystemBean>() {
            override fun onSuccess(response: BaseResponse<SystemBean>, data: SystemBean?) {
                getView()?.hideLoading()
                getView()?.initShopUrl(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }

        }))
    }
}
