/*
 * Fetches one page of study-bar courses for a keyword through LearnBarModle and reports back to
 * the view. Every path, including a null keyword, calls refreshComplete first so the pull
 * indicator stops. On success, the result list, which may be null, goes to initStudyBar. On
 * failure, the error message is shown as a toast and view data is left unchanged.
 */
package com.ixvetor.jstudy.learnbar.search

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.learnbar.LBDatas
import com.ixvetor.jstudy.modle.LearnBarModle

class LBSearchPresenter : BasePresenter<LBSearchContract.View>(), LBSearchContract.Presenter {

    private val mLearnBarModle = LearnBarModle()

    override fun getStudyBar(keywords: String?, startNum: Int) {
        // Only null skips the request; an empty string is still sent.
        if (keywords == null) {
            view?.refreshComplete()
            return
        }

        addSubscrib(
                mLearnBarModle.getLearnBarData("1", keywords, null, null, null, startNum, null, object : SubscribCallback<LBDatas>() {
                    override fun onSuccess(response: BaseResponse<LBDatas>, data: LBDatas?) {
                        view?.refreshComplete()
                        view?.initStudyBar(data?.results?.list)
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        view?.refreshComplete()
                        ToastUtil.showToast(errorMsg)
                    }
                })
        )
    }
}
