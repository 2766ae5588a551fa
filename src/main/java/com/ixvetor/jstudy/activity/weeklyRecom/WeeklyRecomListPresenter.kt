/*
 * Loads pages of weekly recommendations into the view and turns a tapped recommendation into
 * navigation. getWeeklyData asks RecomentModle for one page, ends the view's refresh state on
 * either outcome, then passes on the list or the error message. goDetail first sends a tracking
 * request for the item id, then picks a destination from the item's type string. Two of the types
 * first make a network call, for mentor identity or growth permission, and navigate from that
 * callback. Every request is registered through addSubscrib, and every view call goes through
 * getView()?, so it is skipped whenever getView() returns null.
 */
package com.ixvetor.jstudy.activity.weeklyRecom

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.CheckCourseUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.activity.recommend.weekly.WeeRecDetailActivity
import com.ixvetor.jstudy.activity.study.CourseListActivity
import com.ixvetor.jstudy.activity.study.exam.paperinfo.PaperInfoActivity
import com.ixvetor.jstudy.activity.teacherdetail.TeacherDetailActivity
import com.ixvetor.jstudy.bean.growth.PostRight
import com.ixvetor.jstudy.bean.recommend.WeeklyRecom
import com.ixvetor.jstudy.growth.GrowSplashActivity
import com.ixvetor.jstudy.growth.levelchoose.LevelChooseActivity
import com.ixvetor.jstudy.learnbar.LBHomeActivity
import com.ixvetor.jstudy.learnbar.LBWebActivity
import com.ixvetor.jstudy.learnbar.detail.LBLessonDetailActivity
import com.ixvetor.jstudy.lessondetail.LessonDetailActivity
import com.ixvetor.jstudy.modle.RecomentModle
import com.ixvetor.jstudy.spexercise.detail.SpCourseDetailActivity
import com.zy.mentor.bean.IdentityInfo
import com.zy.mentor.master.MasterHomeActivity
import com.zy.mentor.prentice.PrenticeHomeActivity

class WeeklyRecomListPresenter : BasePresenter<WeeklyRecomListContract.View>(), WeeklyRecomListContract.Presenter {

    /**
     * One model instance serves every request this presenter makes.
     */
    private val mRecommendModle = RecomentModle()

    /**
     * startNum is passed to the model unchanged. Callers pass showLoading as false to keep the
     * current content on screen while the request runs.
     */
    override fun getWeeklyData(groupId: String?, orderType: String, startNum: Int, showLoading: Boolean) {
        if (showLoading) {
            getView()?.showLoadingPage()
        }
        addSubscrib(mRecommendModle.weeklyRecommend(groupId, orderType, startNum, object : SubscribCallback<ListResponse<WeeklyRecom>>() {
            override fun onSuccess(response: BaseResponse<ListResponse<WeeklyRecom>>, data: ListResponse<WeeklyRecom>?) {
                // refreshComplete is called in both callbacks, so the view's refresh state ends
                // whatever the outcome.
                getView()?.refreshComplete()
                // If data is null, initData receives null rather than an empty list.
                getView()?.initData(data?.list)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.refreshComplete()
                getView()?.showErrorPage(errorMsg)
            }

        }))
    }

    override fun goDetail(context: Context, data: WeeklyRecom) {
        val type = data.type
        // The tracking request goes out for every tapped item with a non-null id, before any type
        // check. Types with no matching branch are therefore still tracked but open nothing.
        addWeeklyTr(data.id)
        when (type) {
            "1" -> {
                val intent = Intent(context, WeeRecDetailActivity::class.java)
                intent.putExtra("url", data.link);
                intent.putExtra("title", data.title)
                intent.putExtra("cover", data.image)
                intent.putExtra("id", data.id)

                context.startActivity(intent);
            }
            "2" -> {
                // The lesson, course, course-type and lecturer branches navigate only when their
                // id is non-empty. Otherwise the tap only triggers the tracking request.
                if (!TextUtils.isEmpty(data.lessonId)) {
                    LessonDetailActivity.startThisActivity(context, data.lessonId)
                }
            }
            "3" -> {
                if (!TextUtils.isEmpty(data.courseId)) {
                    CheckCourseUtil().startCheckCourse(context, data.courseId)
                }
            }
            "4" -> {
                if (!TextUtils.isEmpty(data.courseTypeId)) {
                    // TextUtils.isEmpty returned false, so courseTypeId is non-null here, which
                    // the !! relies on.
                    CourseListActivity.navToType(context, data.courseTypeId!!, data.typeName)
                }
            }
            "5" -> {
                if (!TextUtils.isEmpty(data.lecturerId)) {
                    TeacherDetailActivity.start(context, data.lecturerId)
                }
            }
            "6" -> {
                // Navigation for this type waits on the mentor identity request, so nothing opens
                // if that request fails.
                mentorRecognise(context)
            }
            "7" -> {
                checkGrowthPermission(context)
            }
            "10" -> {
                // Type "10" is dispatched again on lessonType. "1" and "2" open the lesson detail
                // screen, and "3", "4" and "6" open LBLessonDetailActivity with lessonId. "5"
                // opens LBWebActivity with lessonPath instead of an id. Any other lessonType opens
                // nothing.
                if (data.lessonType == "1") {
                    LessonDetailActivity.startThisActivity(context, data.lessonId)
                }
                if (data.lessonType == "2") {
                    LessonDetailActivity.startThisActivity(context, data.lessonId)
                }
                if (data.lessonType == "3" || data.lessonType == "4" || data.lessonType == "6") {
                    val intent = Intent(context, LBLessonDetailActivity::class.java)
                    intent.putExtra("id", data.lessonId)
                    context.startActivity(intent)
                }
                if (data.lessonType == "5") {
                    val intent = Intent(context, LBWebActivity::class.java)
                    intent.putExtra("url", data.lessonPath)
                    intent.putExtra("title", data.title)
                    context.startActivity(intent)
                }
            }
            "11" -> {
                context.startActivity(Intent(context, LBHomeActivity::class.java))
            }
            "12" -> {
                // Types "12" and "13" carry their target in link rather than in a dedicated id
                // field.
                SpCourseDetailActivity.startThisActivity(context, data.link)
            }
            "13" -> {
                PaperInfoActivity.startThisActivity(data.link, null, context)
            }
        }
    }

    private fun checkGrowthPermission(context: Context) {
        // A loading indicator is shown until the permission request answers, and hideLoading runs
        // in both callbacks.
        getView()?.showLoading()
        addSubscrib(mRecommendModle.getGrowPermission(object : SubscribCallback<PostRight>() {

            override fun onSuccess(response: BaseResponse<PostRight>, data: PostRight?) {
                getView()?.hideLoading()
                LevelChooseActivity.startThisActivity(context)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.hideLoading()
                // Error codes 1028 and 1085 still navigate, to GrowSplashActivity and
                // LevelChooseActivity respectively. Any other failure, including a null code, only
                // shows errorMsg as a toast.
                if (errorCode != null && errorCode == 1028) {
                    GrowSplashActivity.startThisActivity(context)
                } else if (errorCode != null && errorCode == 1085) {
                    LevelChooseActivity.startThisActivity(context)
                } else {
                    ToastUtil.showToast(errorMsg)
                }
            }
        }))
    }

    /**
     * The identity returned here decides which mentor home screen opens. A failure shows only a
     * toast.
     */
    private fun mentorRecognise(context: Context) {
        getView()?.showLoading()
        addSubscrib(mRecommendModle.mentorRecognise(object : SubscribCallback<IdentityInfo>() {
            override fun onSuccess(response: BaseResponse<IdentityInfo>, data: IdentityInfo?) {
                getView()?.hideLoading()
                recogniseResult(data, context)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }


    private fun recogniseResult(data: IdentityInfo?, context: Context) {
        // Only mentorType "1" opens the master home. Any other value, and a null data, open the
        // prentice home, where data?.mentorRead may then be null.
        if (data?.mentorType == "1") {
            MasterHomeActivity.nav(context, data.mentorRead)
        } else {
            PrenticeHomeActivity.startThisActivity(context, data?.mentorRead)
        }
    }

    /**
     * The request is fire-and-forget. A null id sends nothing, and both callbacks are empty, so
     * the result never reaches the view.
     */
    private fun addWeeklyTr(id: String?) {
        if (id == null) {
            return
        }
        addSubscrib(mRecommendModle.addWeeklyTr(id, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {

            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {

            }
        }))
    }
}
