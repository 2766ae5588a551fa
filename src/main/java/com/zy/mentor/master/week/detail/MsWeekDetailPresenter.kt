/*
 * Backs the week detail screen: it loads a week's detail, shares a move to the mentor bar, deletes
 * comments and the week, and publishes comments. Each action calls a model with a SubscribCallback
 * and passes the result to addSubscrib. Most callbacks first hide the loading view, then either
 * notify the view or show the error message as a toast. Two fields carry state between calls:
 * mIsFirstLoad decides whether a detail load shows the loading view, and mLearnBarModle is built
 * on the first share and reused after that.
 */
package com.zy.mentor.master.week.detail

import android.text.TextUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.zy.mentor.bean.WeekInfo
import com.zy.mentor.modle.LearnCardModle
import com.zy.mentor.modle.MasterModle
import com.zy.mentor.modle.PrenticeModle

class MsWeekDetailPresenter : BasePresenter<MsWeekDetailContract.View>(), MsWeekDetailContract.Prsenter {

    private val mMasterModle = MasterModle()
    private val mPrenticeModle = PrenticeModle()
    /**
     * Stays null until the first shareToMentorBar call creates it. Later shares reuse the same
     * instance.
     */
    private var mLearnBarModle: LearnCardModle? = null
    /**
     * True until the first detail response, whether it succeeds or fails. Only that first
     * getMasterDetail shows the loading view; later calls rely on refreshComplete alone.
     */
    private var mIsFirstLoad = true

    override fun getMasterDetail(weeklyId: String?, startNum: Int) {
        // A null id returns without any view callback, so refreshComplete is not called for this
        // request.
        if (weeklyId == null) {
            return
        }
        if (mIsFirstLoad) {
            view?.showLoading()
        }
        addSubscrib(mMasterModle.getWeekDetail(weeklyId, startNum, object : SubscribCallback<WeekInfo>() {
            override fun onSuccess(response: BaseResponse<WeekInfo>, data: WeekInfo?) {
                view?.hideLoading()
                // The flag is also cleared on failure (below), so a failed first load does not
                // bring back the loading view on retry.
                mIsFirstLoad = false
                view?.refreshComplete()
                // data may be null and is passed to the view unchanged.
                view?.initData(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                mIsFirstLoad = false
                view?.refreshComplete()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun shareToMentorBar(moveId: String?) {
        if (moveId == null) {
            ToastUtil.showToast("数据错误，请重试!")
            return
        }
        val learnBarModle = mLearnBarModle ?: LearnCardModle().also { mLearnBarModle = it }
        view?.showLoading()
        // The fixed "1" argument is passed through as is.
        addSubscrib(learnBarModle.shareToMentoBar(moveId, "1", object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                view?.hideLoading()
                // Posted only on success, with an empty payload, so observers of
                // "mentor_bar_share_suc" elsewhere can react to the share.
                LiveEventBus.get().with("mentor_bar_share_suc").post(Any())
                ToastUtil.showToast("转发成功")
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    /**
     * Unlike the other actions, this shows no loading view. deleteSuccess is called only on
     * success.
     */
    override fun deleteComment(id: String) {
        addSubscrib(mMasterModle.deleteWeekComment(id, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                ToastUtil.showToast("删除成功")
                view?.deleteSuccess()
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }

        }))
    }

    override fun deleteWeek(weeklyId: String?, masterId: String?, newJob: String?) {
        // A null or empty newJob stops here with a toast and no request. This check is also why
        // the newJob!! below cannot throw. weeklyId and masterId are not checked and are passed on
        // even if null.
        if (TextUtils.isEmpty(newJob)) {
            ToastUtil.showToast("删除失败，请重试!")
            return
        }
        view?.showLoading()
        // the week is deleted through addWeek with the flag "1"
        addSubscrib(mPrenticeModle.addWeek(weeklyId, masterId, newJob!!, null, null, null, "1", object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                view?.hideLoading()
                ToastUtil.showToast("删除成功")
                view?.deleteWeekSuccess()
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }

        }))
    }

    override fun publishComment(weeklyId: String?, publishContent: String) {
        // A null or empty id returns silently, and publishContent is not checked here. That same
        // isEmpty check keeps weeklyId!! from throwing.
        if (TextUtils.isEmpty(weeklyId)) {
            return
        }
        view?.showLoading()
        addSubscrib(mMasterModle.publishWeekComment(weeklyId!!, publishContent, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                view?.hideLoading()
                // No toast on success; any feedback is left to the view.
                view?.publishSuccess()
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }

        }))
    }

}
