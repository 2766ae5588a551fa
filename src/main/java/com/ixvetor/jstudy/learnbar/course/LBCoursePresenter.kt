/*
 * Loads one page of courses for an id and sort type through LearnBarModle and reports back to the
 * view. On either outcome it calls refreshComplete before initData or showErrorPage.
 */
package com.ixvetor.jstudy.learnbar.course

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.learnbar.LBDatas
import com.ixvetor.jstudy.modle.LearnBarModle

class LBCoursePresenter : BasePresenter<LBCourseContract.View>(), LBCourseContract.Presenter {

    private val mLbModle: LearnBarModle = LearnBarModle()

    override fun getCourseList(id: String?, type: String, startNum: Int,  isShowLoading: Boolean) {
        // A null id shows a toast and sends no request; the view gets no callback.
        if(id == null) {
            ToastUtil.showToast("数据错误,请重试!")
            return
        }
        if(isShowLoading) getView()?.showLoading()
        addSubscrib(mLbModle.getLearnBarData("2", null, null, null , id, startNum, type, object : SubscribCallback<LBDatas>() {
            override fun onSuccess(response: BaseResponse<LBDatas>, data: LBDatas?) {
                getView()?.refreshComplete()
                // Only the nested results list is passed on; a null anywhere along that chain
                // gives initData null.
                getView()?.initData(data?.results?.list)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.refreshComplete()
                getView()?.showErrorPage(errorMsg)
            }

        }))
    }
}
