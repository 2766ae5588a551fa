/*
 * Backs a news list screen. It loads a page of news items through RecomentModle and passes them to
 * the view, and it opens a screen for a tapped item based on the item's type string. Each request
 * is registered with addSubscrib. Types 6 and 7 first make a network check for mentor identity or
 * growth permission, and the screen they open depends on the result. The view's loading indicator
 * shows while that check runs. Every call on the view uses view?, so it is skipped when view is
 * null.
 */
package com.ixvetor.jstudy.activity.study.recommend.newslist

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
import com.ixvetor.jstudy.activity.study.recommend.NewsLongPicActivity
import com.ixvetor.jstudy.activity.teacherdetail.TeacherDetailActivity
import com.ixvetor.jstudy.bean.NewsttBean
import com.ixvetor.jstudy.bean.growth.PostRight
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

class NewsPresenter : BasePresenter<NewsContract.View>(), NewsContract.Presenter {
    /**
     * One model instance serves the list request and both permission checks.
     */
    private val mNewsModel = RecomentModle()
    override fun getNewsList(groupId: String?, orderType: String, startNum: Int, showLoading: Boolean) {
        // showLoading only decides whether the full loading page appears first.
        if (showLoading) {
            view?.showLoadingPage()
        }

        addSubscrib(mNewsModel.getNewsList(
                groupId,
                orderType,
                startNum,
                object : SubscribCallback<ListResponse<NewsttBean>>() {
                    override fun onSuccess(response: BaseResponse<ListResponse<NewsttBean>>, data: ListResponse<NewsttBean>?) {
                        // refreshComplete runs on both success and failure, so a pull-to-refresh
                        // indicator always stops once the request ends.
                        view?.refreshComplete()
                        // When data is null, initNewsList receives null rather than an empty list.
                        view?.initNewsList(data?.list)
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        view?.refreshComplete()
                        view?.showErrorPage(errorMsg)
                    }
                }))
    }

    /**
     * Chooses the destination from data.type. A type not listed here, such as 9, opens nothing.
     * Types 3, 4, 5 and 8 open their screen only when content is non-empty. The other types pass
     * content on unchecked.
     */
    override fun goDetail(context: Context, data: NewsttBean) {
//类型  1：大图新闻 2：周推荐文章  3 课程详情  4 := pointtype 具体的课程体 5 := 老师详情 6 导师识别 7 := 成长日志  8 := schoollessonvideo , 10 := 学习宝典  11:学习包列表（12 := sptype，集训营课程 13 := exercise 期末复习）
        var type = data?.type
        addWeeklyTr(data?.id)
        when (type) {
            "1" -> NewsLongPicActivity.startThisActivity(context,
                    data?.content, data?.title, data?.createTime)
            "2" -> {
                val weeklyIntent = Intent(context, WeeRecDetailActivity::class.java)
                weeklyIntent.putExtra("url", data?.link)
                weeklyIntent.putExtra("title", data?.title)
                weeklyIntent.putExtra("id", data?.id)
                weeklyIntent.putExtra("cover", data?.cover)
                weeklyIntent.putExtra("isNews", true)
                context.startActivity(weeklyIntent)
            }
            "3" -> {
                // Here content holds the course reference for CheckCourseUtil. The ?: "" only
                // satisfies the non-null parameter, because emptiness was already ruled out.
                if (!TextUtils.isEmpty(data?.content)) {
                    val checkCourse = CheckCourseUtil()
                    checkCourse.startCheckCourse(context, data?.content ?: "")
                }
            }
            "4" -> {
                if (!TextUtils.isEmpty(data?.content)) {
                    // typeName is passed along with content, so the course list can show it
                    // alongside the type.
                    CourseListActivity.navToType(context, data?.content
                            ?: "", data?.typeName)
                }
            }
            "5" -> {
                if (!TextUtils.isEmpty(data?.content)) {
                    TeacherDetailActivity.start(context, data?.content
                            ?: "")
                }
            }
            "6" -> mentorRecognise(context)
            "7" -> checkGrowthPermission(context)
            "8" -> {
                if (!TextUtils.isEmpty(data?.content)) {
                    LessonDetailActivity.startThisActivity(context, data?.content)
                }
            }
            "10" -> {
                // For type 10 the screen depends on lessonType. Values 1 and 2 both open
                // LessonDetailActivity with content. Values 3, 4 and 6 open LBLessonDetailActivity
                // with content as "id". Value 5 opens a web page from lessonPath and title. Any
                // other value opens nothing. For example, lessonType "4" with content "x" starts
                // LBLessonDetailActivity with id "x".
                if (data?.lessonType == "1"){
                    LessonDetailActivity.startThisActivity(context, data?.content)
                }
                if (data?.lessonType == "2"){
                    LessonDetailActivity.startThisActivity(context, data?.content)
                }
                if (data?.lessonType == "3" || data?.lessonType == "4" ||
                        data?.lessonType == "6"){
                    var rIntent = Intent(context, LBLessonDetailActivity::class.java)
                    rIntent!!.putExtra("id", data?.content)
                    context.startActivity(rIntent)
                }
                if (data?.lessonType == "5"){
                    var rIntent = Intent(context, LBWebActivity::class.java)
                    rIntent!!.putExtra("url", data?.lessonPath)
                    rIntent!!.putExtra("title", data?.title)
                    context!!.startActivity(rIntent)
                }

            }
            "11" -> context.startActivity(Intent(context, LBHomeActivity::class.java))
            "12" -> {
                SpCourseDetailActivity.startThisActivity(context, data?.content)
            }
            "13" -> {
                // content is the first argument and the second is left null, with context passed
                // last.
                PaperInfoActivity.startThisActivity(data?.content, null, context)

            }
        }
    }

    private fun addWeeklyTr(id: String?) {
    }

    /**
     * 学习征程 检查入场资格
     */
    private fun checkGrowthPermission(context: Context) {

        // This uses showLoading rather than showLoadingPage, so the list stays visible during the
        // check. hideLoading runs in both callbacks.
        view?.showLoading()
        addSubscrib(mNewsModel.getGrowPermission(
                object : SubscribCallback<PostRight>() {
                    override fun onSuccess(response: BaseResponse<PostRight>, data: PostRight?) {
                        view?.hideLoading()
                        // On success the level choice screen always opens, and the returned
                        // PostRight is not read.
                        LevelChooseActivity.startThisActivity(context)
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        view?.hideLoading()
                        // On failure the error code decides what happens. 1028 opens
                        // GrowSplashActivity. 1085 opens LevelChooseActivity, the same screen as
                        // success. Any other code, or a null code, shows errorMsg as a toast.
                        when (errorCode) {
                            1028 -> GrowSplashActivity.startThisActivity(context)
                            1085 -> LevelChooseActivity.startThisActivity(context)
                            else -> ToastUtil.showToast(errorMsg)
                        }
                    }
                }
        ))
    }


    /**
     * 导师身份识别
     */
    private fun mentorRecognise(context: Context) {
        view?.showLoading()
        addSubscrib(mNewsModel.mentorRecognise(
                object : SubscribCallback<IdentityInfo>() {
                    override fun onSuccess(response: BaseResponse<IdentityInfo>, data: IdentityInfo?) {
                        view?.hideLoading()
                        // On success the returned identity is handed to recogniseResult, which
                        // picks the home screen.
                        recogniseResult(data, context)
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        view?.hideLoading()
                        ToastUtil.showToast(errorMsg)
                    }
                }
        ))

    }

    private fun recogniseResult(data: IdentityInfo?, context: Context) {
        // Only mentorType "1" opens MasterHomeActivity. Any other value, including null data,
        // opens PrenticeHomeActivity. Both receive mentorRead, which may be null.
        if (data?.mentorType == "1") {//导师
            MasterHomeActivity.nav(context, data?.mentorRead)
        } else {//导徒
            PrenticeHomeActivity.startThisActivity(context, data?.mentorRead)
        }
    }
}
