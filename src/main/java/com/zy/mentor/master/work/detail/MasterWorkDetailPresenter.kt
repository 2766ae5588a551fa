package com.zy.mentor.master.work.detail

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.zy.mentor.bean.MasterWorkInfo
import com.zy.mentor.bean.WeekComment
import com.zy.mentor.modle.LearnCardModle
import com.zy.mentor.modle.MasterModle

/**
 * Runs the requests for the work-detail screen. Each method hands a SubscribCallback to a model
 * call and registers it with addSubscrib. Most of them show the view's loading indicator first,
 * hide it in both outcomes, and show the error message as a toast on failure. Successful results
 * go to view callbacks, or to LiveEventBus channels that other screens can listen on.
 */
class MasterWorkDetailPresenter : BasePresenter<MasterWorkDetailContract.View>(), MasterWorkDetailContract.Presenter {
    /**
     * Created on the first shareToMentoBar call and reused after that.
     */
    private var mLearnBarModle: LearnCardModle? = null
    private val mMasterModle: MasterModle = MasterModle()
    override fun queryWorkDetail(taskId: String?, discipleUserId: String?) {
        // A missing id returns silently, before the loading indicator is shown and before any
        // request is sent.
        if (taskId == null) return
        if (discipleUserId == null) return
        view?.showLoading()
        addSubscrib(mMasterModle.getWorkDetail(taskId, discipleUserId, object : SubscribCallback<MasterWorkInfo>() {
            override fun onSuccess(response: BaseResponse<MasterWorkInfo>, data: MasterWorkInfo?) {
                view?.hideLoading()
                view?.initData(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun shareToMentoBar(moveId: String?) {
        // A null moveId shows a toast and sends no request.
        moveId ?: run {
            ToastUtil.showToast("数据错误，请重试!")
            return
        }
        if (mLearnBarModle == null) {
            mLearnBarModle = LearnCardModle()
        }
        view?.showLoading()
        addSubscrib(mLearnBarModle!!.shareToMentoBar(moveId, "2", object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                view?.hideLoading()
                // Posts an empty payload on "mentor_bar_share_suc" so listeners know a share
                // finished.
                LiveEventBus.get().with("mentor_bar_share_suc").post(Any())
                ToastUtil.showToast("转发成功")
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun comment(taskCompleteId: String, complete: String?, masterComment: String?, masterApproval: String?, status: String?, taskId: String?, categoryId: String?, score: String?) {
        view?.showLoading()
        // Passes null as the fifth model argument; every other value comes from the caller.
        addSubscrib(mMasterModle.comment(taskCompleteId, complete, masterComment, masterApproval, null, status, taskId, categoryId, score, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                view?.hideLoading()
                // The branch depends only on the status that was passed in, not on the response.
                // With no status, the score is posted on "live_comment_suc". With a status, an
                // event goes out on "live_pren_work_suc" and the view's deleteWorkSuccess runs.
                if (status == null) {
                    ToastUtil.showCustomToast("点评成功!")
                    LiveEventBus.get().with("live_comment_suc").post(score)
                } else {
                    ToastUtil.showCustomToast("删除成功!")
                    LiveEventBus.get().with("live_pren_work_suc").post(Any())
                    view?.deleteWorkSuccess()
                }

            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun addWorkComment(taskId: String, masterId: String?, discipleId: String?, publishContent: String) {
        // A null masterId or discipleId returns silently, with no loading indicator and no
        // request.
        if (masterId == null) return
        if (discipleId == null) return
        view?.showLoading()
        addSubscrib(mMasterModle.addWorkComment(taskId, masterId, discipleId, publishContent, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                view?.hideLoading()
                // The view reloads the list instead of adding the new comment locally.
                view?.refresh()
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun queryWorkComment(taskId: String?, masterId: String?, discipleId: String?,startNum: Int) {
        if (taskId == null) return
        if (masterId == null) return
        if (discipleId == null) return
        // Shows no loading indicator. Both outcomes call refreshCompelte so the view's refresh
        // state always ends, and on success a null response gives initComment null.
        addSubscrib(mMasterModle.queryWorkComment(taskId, masterId, discipleId,startNum, object : SubscribCallback<ListResponse<WeekComment>>() {
            override fun onSuccess(response: BaseResponse<ListResponse<WeekComment>>, data: ListResponse<WeekComment>?) {
                view?.refreshCompelte()
                view?.initComment(data?.list)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.refreshCompelte()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun deleteWorkComment(id: String) {
        view?.showLoading()
        addSubscrib(mMasterModle.deleteWorkComment(id, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                view?.hideLoading()
                // As with adding a comment, the view reloads rather than removing the item
                // locally.
                view?.refresh()
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }
}
