/*
 * Loads and submits a rating through LearnCardModle and reports results to the attached view. Each
 * request is registered with addSubscrib, and failures only show a toast.
 */
package com.zy.mentor.prentice.grade

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.zy.mentor.bean.PrenticeInfo
import com.zy.mentor.modle.LearnCardModle

class PrenGradePresenter : BasePresenter<PrenGradeContract.View>(), PrenGradeContract.Presenter {
    private var mGradeModle = LearnCardModle()
    override fun getGradeInfo(id: String?) {
        // A null id sends no request and shows nothing.
        if (id == null) return
        addSubscrib(mGradeModle.getGradeInfo(id, object : SubscribCallback<PrenticeInfo>() {
            override fun onSuccess(response: BaseResponse<PrenticeInfo>, data: PrenticeInfo?) {
                // Null data is passed through, and the view then leaves the screen unchanged.
                view?.initGradeInfo(data)
            }

            public override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }
        }));
    }

    override fun commitGrade(info: PrenticeInfo?, score: Int, comment: String?) {
        // Returns silently while info has not been loaded.
        if (null == info) return
        if (score==0) {
            ToastUtil.showToast("请先完成打分")
            return
        }
        // If any of relationId, masterId or discipleId is null, no request is sent and no message
        // is shown.
        if (null != info.relationId && null != info.masterId && null != info.discipleId) {
            view?.showLoading()
            // Loading is shown before the request and hidden on both success and failure. The
            // score is sent as text, so four stars (score 8) send "8".
            addSubscrib(mGradeModle.gradeAndComment(info.relationId, info.masterId, info.discipleId, null, null, null, score.toString(), comment, object : SubscribCallback<Any>() {
                override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                    view?.hideLoading()
                    ToastUtil.showToast("评分成功")
                    // gradeSuccess makes the view post its event and finish.
                    view?.gradeSuccess()
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    view?.hideLoading()
                    ToastUtil.showToast(errorMsg)
                }
            }))
        }
    }
}
