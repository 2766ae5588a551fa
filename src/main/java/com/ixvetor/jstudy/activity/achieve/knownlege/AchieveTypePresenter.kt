/*
 * Presenter for the achievement screen that fetches data through HomeModle and CourseModle and
 * passes each result to the attached view. Every request is wrapped in a SubscribCallback and
 * registered with addSubscrib. On success the payload goes to a view method; on failure the
 * message is either toasted or passed to a view error method. Null ids are rejected up front with
 * a toast, and no request is made. getMyAchievement drives paging: startNum is the offset, and
 * showLoading both shows the loading page and is handed on to showErrorPage.
 */
package com.ixvetor.jstudy.activity.achieve.knownlege

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.Achievement
import com.ixvetor.jstudy.bean.MyAchieveInfo
import com.ixvetor.jstudy.bean.recommend.CourseType
import com.ixvetor.jstudy.modle.CourseModle
import com.ixvetor.jstudy.modle.HomeModle

class AchieveTypePresenter :BasePresenter<AchieveTypeContract.View>(),AchieveTypeContract.Presenter{

    private val mHomeModle = HomeModle()
    private val mCourseModle = CourseModle()

    override fun getAchieveType() {
        addSubscrib(mHomeModle.getHomeTitles(object : SubscribCallback<List<CourseType>>() {
            override fun onSuccess(response: BaseResponse<List<CourseType>>, data: List<CourseType>?) {
                // The safe call skips the update when no view is attached.
                view?.initAchieveType(data)
            }


            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun getCourseSubTitle(id: String?) {
        if (id == null) {
            ToastUtil.showToast("数据错误，请重试!")
            return
        }
        // This call uses a different CourseType class from the recommend one above, so the type is
        // fully qualified.
        addSubscrib(mHomeModle.getCourseSubTitle(id, object : SubscribCallback<List<com.ixvetor.jstudy.bean.CourseType>>() {

            override fun onSuccess(response: BaseResponse<List<com.ixvetor.jstudy.bean.CourseType>>, data: List<com.ixvetor.jstudy.bean.CourseType>?) {
                // The parent id is passed back with the list so the view can tell which category
                // the subtitles belong to.
                view?.initSubTitle(id,data)
            }


            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.showTypesError(errorMsg)
            }
        }))
    }

    override fun getMyAchievement(typeId1: String?, typeId2: String?, orderType: String?,  startNum: Int ,showLoading: Boolean) {
        if(showLoading){
            view?.showLoadingPage()
        }
        // The fourth argument is always null here. refreshComplete runs on both outcomes, so the
        // pull-to-refresh indicator stops either way.
        addSubscrib(mCourseModle.getMyAchievement(typeId1, typeId2, orderType, null, startNum,
                object :SubscribCallback<ListResponse<Achievement>>(){
                    override fun onSuccess(response: BaseResponse<ListResponse<Achievement>>, data: ListResponse<Achievement>?) {
                        view?.refreshComplete()
                        view?.initData(data?.list)
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        view?.refreshComplete()
                        view?.showErrorPage(errorMsg,showLoading)
                    }
                }))
    }

    override fun deleteAchievement(paperId: String?) {
        if(paperId == null){
            ToastUtil.showToast("该记录不存在,请重试!")
            return
        }
        addSubscrib(mCourseModle.deleteMyAchievement(paperId,object :SubscribCallback<Any>(){
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun getMyExamBriefInfo() {
        addSubscrib(mCourseModle.getMyExamBriefInfo(object :SubscribCallback<MyAchieveInfo>(){
            override fun onSuccess(response: BaseResponse<MyAchieveInfo>, data: MyAchieveInfo?) {
                view?.initMyExamBriefInfo(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
            }
        }))
    }

}
