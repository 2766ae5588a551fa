/*
 * Loads one page of the user's results for a search screen, choosing the data source by type code.
 * "ZSK" queries CourseModle.getMyAchievement, and any other code, including null, queries
 * TryExamModle.getMyExamList. Both paths can show a loading page first. On completion they end the
 * view's refresh, then either pass the result list to the view or show the error page with the
 * message.
 */
package com.ixvetor.jstudy.activity.achieve.search

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.jstudy.bean.Achievement
import com.ixvetor.jstudy.bean.TryExam
import com.ixvetor.jstudy.modle.CourseModle
import com.ixvetor.jstudy.modle.TryExamModle

class AchieveSearchPresenter : BasePresenter<AchieveSearchContract.View>(),
    AchieveSearchContract.Presenter {

    /**
     * Created lazily on the first request of its kind and reused afterwards, so each model is
     * built at most once per presenter.
     */
    private var mCourseModle : CourseModle? = null
    private var mExamMode : TryExamModle? = null

    override fun getAchievement(keywords: String?, typeCode: String?,startNum: Int, showLoading: Boolean) {

        if (showLoading)
            getView()?.showLoadingPage()

        // Exact, case-sensitive match only, so "zsk" or null falls into the exam branch.
        if (typeCode == "ZSK"){
            if (mCourseModle == null)
                mCourseModle = CourseModle()

            // The first three arguments are passed as null, while keywords and startNum are
            // forwarded unchanged.
            addSubscrib(mCourseModle?.getMyAchievement(null, null, null,keywords, startNum, object : SubscribCallback<ListResponse<Achievement>>(){
                override fun onSuccess(response: BaseResponse<ListResponse<Achievement>>, data: ListResponse<Achievement>?) {
                    getView()?.refreshComplete()
                    getView()?.initAchievement(data?.list)
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    getView()?.refreshComplete()
                    getView()?.showErrorPage(errorMsg)
                }
            }))
        }else{
            if (mExamMode == null)
                mExamMode = TryExamModle()

            addSubscrib(mExamMode?.getMyExamList(keywords, startNum, object : SubscribCallback<ListResponse<TryExam>>(){
                override fun onSuccess(response: BaseResponse<ListResponse<TryExam>>, data: ListResponse<TryExam>?) {
                    getView()?.refreshComplete()
                    getView()?.initExamData(data?.list)
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    getView()?.refreshComplete()
                    getView()?.showErrorPage(errorMsg)
                }
            }))
        }
    }

}
