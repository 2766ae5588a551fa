/*
 * Drives the more-tools screen's network requests and turns each result into a view update, a
 * toast or an activity launch. Every public method shows loading, registers its request through
 * addSubscrib with a SubscribCallback, and hides loading on both success and failure. Because view
 * is used through safe calls, the view updates are skipped while it is null, but toasts and
 * activity launches still happen. Opening the shop takes two requests in order: getShopUrl checks
 * STORE_MENU_STATUS, and only then does queryUrl fetch STORE_MENU_URL.
 */
package com.ixvetor.jstudy.activity.moretools

import android.content.Context

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.SystemBean
import com.ixvetor.jstudy.bean.growth.PostRight
import com.ixvetor.jstudy.bean.menu.MenuResponse
import com.ixvetor.jstudy.growth.GrowSplashActivity
import com.ixvetor.jstudy.growth.levelchoose.LevelChooseActivity
import com.ixvetor.jstudy.modle.RecomentModle
import com.ixvetor.jstudy.modle.SystemModle
import com.zy.mentor.bean.IdentityInfo

class MoreToolsPresenter : BasePresenter<MoreToolsContract.View>(), MoreToolsContract.Presenter {


    private val mRcomentModle = RecomentModle()

    private val mSystemModle = SystemModle()

    override fun getShopUrl() {
        view?.showLoading()
        addSubscrib(mSystemModle.getSystemParams("STORE_MENU_STATUS", object : SubscribCallback<SystemBean>() {
            override fun onSuccess(response: BaseResponse<SystemBean>, data: SystemBean?) {
                view?.hideLoading()
                // Only the exact string "0" continues to the URL lookup. Any other value, or a
                // null data or paramValue, shows the not-open toast instead.
                if (data?.paramValue == "0") {
                    queryUrl()
                } else {
                    ToastUtil.showToast("商城暂未开放")
                }
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }

        }))
    }

    /**
     * The Context is used only to start the next screen. Any successful response opens
     * LevelChooseActivity whatever the PostRight holds.
     */
    override fun checkGrowthPermission(context: Context) {
        view?.showLoading()
        addSubscrib(mRcomentModle.getGrowPermission(object : SubscribCallback<PostRight>() {
            override fun onSuccess(response: BaseResponse<PostRight>, data: PostRight?) {
                view?.hideLoading()
                LevelChooseActivity.startThisActivity(context)

            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                // Two failure codes lead to navigation instead of an error: 1028 opens
                // GrowSplashActivity, and 1085 opens LevelChooseActivity, the same target as
                // success. Any other code, including null, just shows errorMsg.
                when (errorCode) {
                    1028 -> GrowSplashActivity.startThisActivity(context)
                    1085 -> LevelChooseActivity.startThisActivity(context)
                    else -> ToastUtil.showToast(errorMsg)
                }

            }
        }))

    }

    private fun queryUrl() {
        // Loading was hidden in getShopUrl's callback, so it is shown again for this second
        // request.
        view?.showLoading()
        addSubscrib(mSystemModle.getSystemParams("STORE_MENU_URL", object : SubscribCallback<SystemBean>() {
            override fun onSuccess(response: BaseResponse<SystemBean>, data: SystemBean?) {
                view?.hideLoading()
                // A null data or paramValue ends the flow with no message. Otherwise the URL
                // string is passed to goShopping.
                data?.paramValue?.let {
                    view?.goShopping(it)
                }


            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }

        }))
    }

    override fun getAllMenus() {
        view?.showLoading()
        addSubscrib(mRcomentModle.getAllMenus(object : SubscribCallback<MenuResponse>() {
            override fun onSuccess(response: BaseResponse<MenuResponse>, data: MenuResponse?) {
                view?.hideLoading()
                // group is passed on even when data is null, so initData has to accept a null
                // list.
                view?.initData(data?.group)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun mentorRecognise() {
        view?.showLoading()
        addSubscrib(mRcomentModle.mentorRecognise(object : SubscribCallback<IdentityInfo>() {
            override fun onSuccess(response: BaseResponse<IdentityInfo>, data: IdentityInfo?) {
                view?.hideLoading()
                // The IdentityInfo is forwarded as is, possibly null, for recogniseResult to
                // interpret.
                view?.recogniseResult(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }


}
