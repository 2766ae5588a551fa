/*
 * Drives the punch-card screen by running three independent requests: the punch detail, which is
 * shown behind a loading indicator, a score report after a share, and a system parameter that
 * supplies the download QR code. Each request is registered through addSubscrib. Every call on the
 * view is null-safe, so a result is dropped if the view is no longer attached.
 */
package com.ixvetor.jstudy.activity.punch

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.SystemBean
import com.ixvetor.jstudy.bean.punch.PunchBean
import com.ixvetor.jstudy.modle.CourseModle
import com.ixvetor.jstudy.modle.ScoreObtainModle
import com.ixvetor.jstudy.modle.SystemModle

/**
 * 打卡
 */
class PunchPresenter : BasePresenter<PunchContract.View>(), PunchContract.Presenter {

    private val mCourseModle = CourseModle()
    /**
     * Created on the first shareSuccess call and reused for every later share.
     */
    private var mScoreModle: ScoreObtainModle? = null
    private val mSystemModle = SystemModle()
    override fun getDetail() {
        view?.showLoading()
        // On failure the loader is hidden and the server message is toasted, but initData is not
        // called, so the screen keeps its previous content.
        addSubscrib(mCourseModle.getPunchDetail(object : SubscribCallback<PunchBean>() {
            override fun onSuccess(response: BaseResponse<PunchBean>, data: PunchBean?) {
                view?.hideLoading()
                view?.initData(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun shareSuccess(recordId: String?) {
        if (mScoreModle == null) {
            mScoreModle = ScoreObtainModle()
        }
        // Sends the fixed code "9" together with the record id; neither callback touches the view,
        // so a share gives no on-screen result.
        addSubscrib(mScoreModle?.getScore("9", recordId,
                object : SubscribCallback<String>() {
                    override fun onSuccess(response: BaseResponse<String>, data: String?) {
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    }
                }))
    }

    override fun getDownloadUrl() {
        // On failure nothing happens, so no QR code is set.
        addSubscrib(mSystemModle.getSystemParams("ZHIYUN_DOWNLOAD_URL", object : SubscribCallback<SystemBean>() {
            override fun onSuccess(response: BaseResponse<SystemBean>, data: SystemBean?) {
                view?.initDownloadQRCode(data?.paramValue)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
            }
        }))
    }
}
