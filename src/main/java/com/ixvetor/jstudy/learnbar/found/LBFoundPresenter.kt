/*
 * Fetches one page of learn bar courses from LearnBarModle at the given startNum and hands the
 * result to the attached view.
 */
package com.ixvetor.jstudy.learnbar.found

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.jstudy.bean.learnbar.LBDatas
import com.ixvetor.jstudy.modle.LearnBarModle

class LBFoundPresenter : BasePresenter<LBFoundContract.View>(), LBFoundContract.Presenter {
    private val mLearnBarModle = LearnBarModle()
    override fun getStudyBar(showLoading: Boolean, startNum: Int) {
        // Only the initial load asks for the full loading page; refreshes and paging pass false.
        if (showLoading)
            view?.showLoadingPage()


        addSubscrib(
            mLearnBarModle.getLearnBarData("1", null, null, null, null, startNum, null,
                object : SubscribCallback<LBDatas>() {
                    override fun onSuccess(
                        response: BaseResponse<LBDatas>,
                        data: LBDatas?
                    ) {
                        // refreshComplete is sent on success and failure alike, so the pull
                        // indicator stops before the data or the error is shown.
                        view?.refreshComplete()
                        view?.initStudyBar(data?.results?.list)

                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        view?.refreshComplete()
                        view?.showErrorPage(errorMsg)
                    }
                })
        )
    }

}
