/*
 * Connects the interaction screen to three models. Each request's subscription is registered
 * through addSubscrib, and its callback reports to the nullable getView(), so a detached view is
 * skipped. The list load ends the view's refresh on both outcomes. The growth check and the mentor
 * lookup show a loading indicator and hide it on both outcomes before acting.
 */
package com.ixvetor.jstudy.push.interact

import android.content.Context

import com.alibaba.android.arouter.launcher.ARouter

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.growth.GrowthPostRight
import com.ixvetor.jstudy.bean.push.PushInfoList
import com.ixvetor.jstudy.modle.GrowthModle
import com.ixvetor.jstudy.modle.PushModle
import com.ixvetor.jstudy.modle.RecomentModle
import com.zy.mentor.bean.IdentityInfo

class InteractPresenter : BasePresenter<InteractContract.View>(), InteractContract.Presenter {

    private val mPushModle = PushModle()
    private val mRecomentModle = RecomentModle()
    /**
     * Created on the first growth check and reused after that.
     */
    private var mGrowthModle: GrowthModle? = null

    override fun getPushInfoList(type: String?, startNum: Int) {
        // A null type sends no request, so the view's refresh state is left as it was.
        type ?: return
        addSubscrib(mPushModle.getPushInfoList(type, startNum, object : SubscribCallback<ListResponse<PushInfoList>>() {
            override fun onSuccess(response: BaseResponse<ListResponse<PushInfoList>>, data: ListResponse<PushInfoList>?) {
                // Refresh ends before the data arrives. A missing body passes null to initData
                // rather than an empty list.
                getView()?.refreshComplete()
                getView()?.initData(data?.getList())
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.refreshComplete()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    /**
     * Success and code 1085 open the level choice, 1028 the growth splash; other failures only toast.
     */
    override fun checkGrowthPermission(context: Context) {
        if (mGrowthModle == null) {
            mGrowthModle = GrowthModle()
        }
        getView()?.showLoading()
        addSubscrib(mGrowthModle?.growthCheckPermisson(object : SubscribCallback<GrowthPostRight>() {
            override fun onSuccess(response: BaseResponse<GrowthPostRight>, data: GrowthPostRight?) {
                getView()?.hideLoading()
                ARouter.getInstance().build("/app/chooselevel").navigation(context)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.hideLoading()
                // A null error code falls to the toast, like any code other than 1028 and 1085.
                when (errorCode) {
                    1028 -> ARouter.getInstance().build("/app/growthsplash").navigation(context)
                    1085 -> ARouter.getInstance().build("/app/chooselevel").navigation(context)
                    else -> ToastUtil.showToast(errorMsg)
                }
            }
        }))
    }

    override fun mentorRecognise() {
        // The result, null included, goes straight to recogniseResult; failures only toast.
        getView()?.showLoading()
        addSubscrib(mRecomentModle.mentorRecognise(object : SubscribCallback<IdentityInfo>() {
            override fun onSuccess(response: BaseResponse<IdentityInfo>, data: IdentityInfo?) {
                getView()?.hideLoading()
                getView()?.recogniseResult(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }
}
