/*
 * Loads a learn card with its works and weekly entries for the commit screen, and submits the
 * master's grade and comments. Each method checks its required ids and returns early when one is
 * null; otherwise it registers a LearnCardModle request with addSubscrib. getLearnCardInfo and
 * gradeAndComment wrap their request in showLoading and hideLoading, calling hideLoading on both
 * outcomes. The two list loads run without a loading view and report only failures, as toasts.
 */
package com.zy.mentor.prentice.learcard.commit

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.zy.mentor.bean.LearnCardInfo
import com.zy.mentor.bean.WeekLearnCard
import com.zy.mentor.bean.WorkLearnCard
import com.zy.mentor.modle.LearnCardModle

class LearncardCommitPresenter : BasePresenter<LearncardCommitContract.View>(),
    LearncardCommitContract.Presenter {
    private val mLearcardModle = LearnCardModle()
    /**
     * relationId and status are required, while discipleId is passed on even when null; note that
     * the model receives them in the order relationId, discipleId, status.
     */
    override fun getLearnCardInfo(status: String?,relationId: String?, discipleId: String?) {
        if (relationId == null || status == null) {
            ToastUtil.showToast("数据错误，请重试!")
            return
        }
        view?.showLoading()
        addSubscrib(
            mLearcardModle.getLearnCardInfo(
                relationId, discipleId, status, object : SubscribCallback<LearnCardInfo>() {
                    override fun onSuccess(
                        response: BaseResponse<LearnCardInfo>,
                        data: LearnCardInfo?
                    ) {
                        // On success a null body still reaches initData; on failure initData is
                        // not called and only a toast appears.
                        view?.hideLoading()
                        view?.initData(data)
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        view?.hideLoading()
                        ToastUtil.showToast(errorMsg)
                    }
                }
            ))
    }

    /**
     * The three ids are required; the three comment texts may be null and are forwarded as they
     * are, followed by two null arguments to the model.
     */
    override fun gradeAndComment(
        relationId: String?,
        masterId: String?,
        discipleId: String?,
        masterCommentYs: String?,
        masterCommentDts: String?,
        masterCommentYj: String?
    ) {
        if (relationId == null || masterId == null || discipleId == null) {
            ToastUtil.showToast("数据错误，请重试!")
            return
        }
        view?.showLoading()
        addSubscrib(
            mLearcardModle.gradeAndComment(
                relationId, masterId, discipleId, masterCommentYs, masterCommentDts,
                masterCommentYj, null, null, object : SubscribCallback<Any>() {
                    // The response data is ignored; the view learns of success only through
                    // msGradeSuccess, after the toast is shown.
                    override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                        view?.hideLoading()
                        ToastUtil.showToast("提交成功!")
                        view?.msGradeSuccess()
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        view?.hideLoading()
                        ToastUtil.showToast(errorMsg)
                    }
                }
            )
        )
    }

    /**
     * Returns silently when masterId or relationId is null, unlike the card and grade calls, which
     * show a toast; discipleId may be null.
     */
    override fun getWorksList(masterId: String?, relationId: String?, discipleId: String?) {
        if (masterId == null || relationId == null ) return
        addSubscrib(
            mLearcardModle.getWorksList(masterId,relationId,discipleId,object : SubscribCallback<List<WorkLearnCard>>(){
                override fun onSuccess(
                    response: BaseResponse<List<WorkLearnCard>>,
                    data: List<WorkLearnCard>?
                ) {
                    // The list reaches initWoksData unchanged, null included.
                    view?.initWoksData(data)
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    ToastUtil.showToast(errorMsg)
                }
            })
        )
    }

    /**
     * Same checks and flow as getWorksList, but results go to initWeeksData.
     */
    override fun getWeeksList(masterId: String?, relationId: String?, discipleId: String?) {
        if (masterId == null || relationId == null ) return
        addSubscrib(
            mLearcardModle.getWeeksList(masterId,relationId,discipleId,object : SubscribCallback<List<WeekLearnCard>>(){
                override fun onSuccess(
                    response: BaseResponse<List<WeekLearnCard>>,
                    data: List<WeekLearnCard>?
                ) {
                    view?.initWeeksData(data)
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    ToastUtil.showToast(errorMsg)
                }
            })
        )
    }
}
