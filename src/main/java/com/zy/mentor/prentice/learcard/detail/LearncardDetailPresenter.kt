/*
 * Loads a learning card's detail data from LearnCardModle and passes it to the attached view. Each
 * of the three requests is registered through addSubscrib with a SubscribCallback. On success the
 * callback hands the data, possibly null, to the matching view init method. On failure it shows
 * the error message as a toast. Only the card info request shows and hides a loading indicator.
 * Because getView() is called null-safely, results that arrive with no view attached are dropped.
 */
package com.zy.mentor.prentice.learcard.detail

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.zy.mentor.bean.LearnCardInfo
import com.zy.mentor.bean.WeekLearnCard
import com.zy.mentor.bean.WorkLearnCard
import com.zy.mentor.modle.LearnCardModle

/**
 * 学习卡片详情P层
 */
class LearncardDetailPresenter : BasePresenter<LearncardDetailContract.View>(), LearncardDetailContract.Presenter {
    /**
     * One model instance serves all three requests.
     */
    private val mLearcardModle = LearnCardModle()
    override fun getLearnCardInfo(status: String?, relationId: String?, discipleId: String?) {
        // Only relationId and status are required, and discipleId may stay null. The model takes
        // the arguments in a different order: relationId, discipleId, status.
        if (relationId != null && status != null) {
            getView()?.showLoading()
            addSubscrib(mLearcardModle.getLearnCardInfo(relationId, discipleId, status, object : SubscribCallback<LearnCardInfo>() {
                override fun onSuccess(response: BaseResponse<LearnCardInfo>, data: LearnCardInfo?) {
                    // Loading is hidden on both outcomes, so the indicator shown before the
                    // request does not stay up.
                    getView()?.hideLoading()
                    getView()?.initData(data)
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    getView()?.hideLoading()
                    ToastUtil.showToast(errorMsg)
                }
            }))
        } else {
            // When an argument is missing, a generic error toast is shown and no request is sent.
            ToastUtil.showToast("数据错误，请重试!")
        }
    }

    override fun getWorksList(masterId: String?, relationId: String?, discipleId: String?) {
        // Unlike getLearnCardInfo, a missing masterId or relationId is ignored silently, with no
        // request and no toast.
        if (masterId != null && relationId!=null){
            addSubscrib(mLearcardModle.getWorksList(masterId, relationId, discipleId, object : SubscribCallback<List<WorkLearnCard>>() {
                override fun onSuccess(response: BaseResponse<List<WorkLearnCard>>, data: List<WorkLearnCard>?) {
                    getView()?.initWoksData(data)
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    ToastUtil.showToast(errorMsg)
                }
            }))
        }
    }

    override fun getWeeksList(masterId: String?, relationId: String?, discipleId: String?) {
        // The same required-argument rule as getWorksList applies, with no loading indicator.
        if (masterId!=null && relationId !=null){
            addSubscrib(mLearcardModle.getWeeksList(masterId, relationId, discipleId, object :SubscribCallback<List<WeekLearnCard>>(){
                override fun onSuccess(response: BaseResponse<List<WeekLearnCard>>, data: List<WeekLearnCard>?) {
                    getView()?.initWeeksData(data)
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    ToastUtil.showToast(errorMsg)
                }
            }))
        }
    }
}
