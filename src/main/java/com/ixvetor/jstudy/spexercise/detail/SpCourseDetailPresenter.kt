/*
 * Loads one course's detail by id and reshapes it for an expandable list. The raw course goes to
 * the view first. dealWithData then works off the main thread: it writes purchase state and price
 * totals into the course, groups the sub-courses by typeName, and returns the course followed by
 * an optional holder of the groups. showLDialog is passed through both steps so that each exit
 * ends the same kind of loading it began.
 */
package com.ixvetor.jstudy.spexercise.detail

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.util.ArithUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.SpCourse
import com.ixvetor.jstudy.modle.TryExamModle
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal

class SpCourseDetailPresenter : BasePresenter<SpCourseDetailContract.View>(), SpCourseDetailContract.Presenter {

    private val mSpCourseModle = TryExamModle()

    /**
     * When showLDialog is true, showLoading is paired with hideLoading; when it is false,
     * showLoadingPage is paired with showContentPage or showErrorPage.
     */
    override fun getSpCourseDetail(id: String?, showLDialog: Boolean) {
        // A null id returns before any loading state starts, so nothing needs ending.
        if (id == null) {
            ToastUtil.showToast("数据错误,请返回重试!")
            return
        }
        if (showLDialog) {
            getView()?.showLoading()
        } else {
            getView()?.showLoadingPage()
        }
        addSubscrib(mSpCourseModle.getSpCourseDetail(id, object : SubscribCallback<SpCourse>(){
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                if (showLDialog) {
                    getView()?.hideLoading()
                }
                getView()?.showErrorPage(errorMsg)
            }

            override fun onSuccess(response: BaseResponse<SpCourse>, data: SpCourse?) {
                // When data arrives, loading stays on until dealWithData finishes, and the view
                // holds the same instance that dealWithData then mutates.
                if (data != null) {
                    getView()?.initSpCourseInfo(data)
                    dealWithData(data, showLDialog)
                } else if (showLDialog) {
                    getView()?.hideLoading()
                } else {
                    getView()?.showContentPage()
                }
            }

        }))
    }

    /**
     * 整理SP课程明细，按类型分组
     */
    private fun dealWithData(data: SpCourse, showLDialog: Boolean) {
        // The map runs on the io scheduler and its result is delivered on the main thread.
        addSubscrib(
            Flowable.just(data)
                .observeOn(Schedulers.io())
                .map{ sp ->
                    // 外层列表，第一项为课程本身
                    val groupSpCourses = mutableListOf<SpCourse>().apply { add(sp) }
                    val childrenSpCourse = SpCourse()
                    // 创建分组的map（key:课程类型名称 value 课程）
                    val spExerciseMap = mutableMapOf<String?, MutableList<SpCourse>>()
                    val buyVip = UserContext.getUser()?.isVip
                    var lessonTotal = 0
                    var packageLesson = 0
                    var escapeBuy = 0
                    var buyedTotalPrice = 0.0
                    val list = sp.courseList
                    list?.forEach { course ->
                        val spCourses = spExerciseMap[course.typeName]
                        lessonTotal += course.packageLessonList?.size ?: 0
                        // 分组
                        if (spCourses == null) {
                            val spCourseList = mutableListOf<SpCourse>()
                            spCourseList.add(course)
                            spExerciseMap[course.typeName] = spCourseList
                        } else {
                            spCourses.add(course)
                        }
                        // When isVip is "0", every course is forced to count as a bought paid
                        // course, so its price is added to the total below.
                        if (buyVip == "0") {
                            course.payFlag = "1"
                            course.isBuy = "2"
                        }
                        // Example: A has payFlag "0". B has payFlag "1", isBuy "2", isSale "1" and
                        // salePrice 30. C has payFlag "1", isBuy "1" and packagePrice 20. This
                        // gives packageLesson 1, buyedTotalPrice 30 and escapeBuy 1.
                        if (course.payFlag != "0") {
                            if (course.isBuy == "2") {
                                if (course.isSale == "1") {
                                    buyedTotalPrice = ArithUtil.add(buyedTotalPrice, course.salePrice)
                                } else {
                                    buyedTotalPrice = ArithUtil.add(buyedTotalPrice, course.originalPrice)
                                }
                            } else if (BigDecimal("0.0") != BigDecimal(course.packagePrice.toString())) {
                                escapeBuy += 1
                            } else {
                                // A zero package price marks the course as bought and counts it
                                // with the payFlag "0" courses.
                                course.isBuy = "2"
                                course.payFlag = "0"
                                packageLesson += 1
                            }
                        } else {
                            packageLesson += 1
                        }
                    }
                    // If every course was counted in packageLesson, all of them get isBuy "2" and
                    // payFlag "1", which overwrites the "0" set above; an empty list skips this
                    // because packageLesson stays 0.
                    if (packageLesson > 0 && sp.courseList?.size == packageLesson) {
                        sp.courseList?.forEach { it.isBuy = "2"; it.payFlag = "1" }
                    }
                    // One priced, unbought course marks the whole course as isBuy "1"; otherwise
                    // sp.isBuy keeps the value it was received with.
                    if (escapeBuy > 0) {
                        sp.isBuy = "1"
                    }
                    sp.buyedTotalPrice = buyedTotalPrice
                    sp.lessonCount = lessonTotal

                    var position = 0
                    var isExpand = true
                    val spCourse = mutableListOf<SpCourse>()
                    spExerciseMap.entries.forEach {
                        val filterExercise = SpCourse()
                        // For typeName "A" holding 3 courses, the title becomes "A(3讲)"; a null
                        // key gives "(3讲)".
                        filterExercise.title = (it.key ?: "") + "(" + (it.value?.size ?: 0) + "讲)"
                        filterExercise.courseList = it.value
                        position += it.value?.size ?: 0
                        // Only the first group starts expanded.
                        if (isExpand) {
                            filterExercise.isExpand = true
                            isExpand = false
                        }
                        spCourse.add(filterExercise)
                    }
                    // position ends as the total course count across all groups and is stored as
                    // text in courseId.
                    sp.courseId = position.toString()
                    // With no groups, from a null or empty courseList, the result holds only the
                    // course itself.
                    if (spCourse.isNotEmpty()) {
                        childrenSpCourse.courseList = spCourse
                        groupSpCourses.add(childrenSpCourse)
                    }
                    return@map groupSpCourses
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        if (showLDialog) {
                            getView()?.hideLoading()
                        } else {
                            getView()?.showContentPage()
                        }
                        getView()?.initSpCourseData(it)
                    },
                    {
                        // On error the view gets no list and no error page; only the loading state
                        // is ended.
                        it.printStackTrace()
                        if (showLDialog) {
                            getView()?.hideLoading()
                        } else {
                            getView()?.showContentPage()
                        }
                    })
        )
    }
}
