/*
 * Runs the sign screen's two requests through ScoreObtainModle and reports their results to the
 * attached view, registering each subscription through addSubscrib.
 */
package com.ixvetor.jstudy.score.obtain.sign

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.http.SubscribWithNotNotifyCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.score.ScoreRecord
import com.ixvetor.jstudy.modle.ScoreObtainModle

class ScoreSignPresenter : BasePresenter<ScoreSignContract.View>(), ScoreSignContract.Presenter {
    private val mRecoredeModle: ScoreObtainModle = ScoreObtainModle()

    /**
     * Shows loading while signing in; both outcomes hide it, and a failure also toasts the server
     * message.
     */
    override fun sign() {
        getView()?.showLoading()
        addSubscrib(mRecoredeModle.getScoreAtSingAc("1", null, object : SubscribWithNotNotifyCallback<String>() {
            override fun onSuccess(response: BaseResponse<String>, data: String?) {
                getView()?.hideLoading()
                try{
                    // data carries the earned credits as text; a non-numeric value makes toInt
                    // throw, and the catch then skips signSuccess.
                    getView()?.signSuccess(data?.toInt(), response.medalInfo)
                }catch (e: Exception) {
                }
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    /**
     * Loads a month's record without a loading indicator; on success the record, null included,
     * goes to initData, and on failure the view is only asked to redraw its pages.
     */
    override fun getScoreRecorde(time: String) {
        addSubscrib(mRecoredeModle.getScoreRecored(time, object : SubscribCallback<ScoreRecord>() {
            override fun onSuccess(response: BaseResponse<ScoreRecord>, data: ScoreRecord?) {
                getView()?.initData(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.refreshItem()
            }
        }))
    }
}
