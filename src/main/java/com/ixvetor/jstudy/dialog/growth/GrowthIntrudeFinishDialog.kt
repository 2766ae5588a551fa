/*
 * Shows a full-screen result dialog after an exam on one course of a growth path. It shows the
 * score, a pass or fail badge, up to three stars and a button that leads to the next course.
 * initExamData stores the result and a copy of the course list, finds the position of the current
 * course, and fills the views. The four buttons dismiss the dialog and then either call the host's
 * GrowthIntrudeCallback, open the exam result screen, or close the exam screens and open the next
 * lesson. initExamData looks views up with findViewById, so it is meant to run once onCreate has
 * set the layout.
 */
package com.ixvetor.jstudy.dialog.growth

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.ixvetor.core.base.BaseDialog
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.StackActivitys
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.study.exam.ExamResultActivity
import com.ixvetor.jstudy.activity.study.exam.paperinfo.PaperInfoActivity
import com.ixvetor.jstudy.activity.study.examinate.ExamActivity
import com.ixvetor.jstudy.bean.exam.ExamResult
import com.ixvetor.jstudy.bean.growth.GrowthIntr
import com.ixvetor.jstudy.lessondetail.LessonDetailActivity
import com.zy.mentor.widget.GrantBtnView

/**
 * Not cancelable, so one of the four buttons is the only way out. Every button dismisses the
 * dialog before it does anything else.
 */
class GrowthIntrudeFinishDialog(context: Context) : BaseDialog(context, R.style.dialog) {

    private var mCallback: GrowthIntrudeCallback? = null
    private var mGrowthId: String? = null
    /**
     * Private copy of the growth course list. The next button reads it to pick the course after
     * the current one.
     */
    private var mCourseIds: ArrayList<GrowthIntr> = arrayListOf()
    /**
     * Position in mCourseIds whose growthId matches the id given to initExamData, or null when
     * nothing matches. When it is null, the next button opens no lesson.
     */
    private var mCurrentCourseIndex: Int? = null

    private var mExamResult: ExamResult? = null
    private var mTitle: String? = null

    /**
     * Sets the width and height of the window attributes to MATCH_PARENT, so the dialog covers the
     * whole screen and is not a centered card.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_growth_intrude_finish)
        val lp = window?.attributes
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = lp
        setCancelable(false)

        ImageLoaderUtil.loadImage(context, R.drawable.icon_intrude_light, findViewById<ImageView>(R.id.iv_intr_light))

        ImageLoaderUtil.loadImage(context, R.drawable.icon_intr_bg, findViewById<ImageView>(R.id.iv_intr_bg))

        ImageLoaderUtil.loadImage(context, R.drawable.icon_intr_star1_gray, findViewById<ImageView>(R.id.iv_star1_gray))

        ImageLoaderUtil.loadImage(context, R.drawable.icon_intr_star2_gray, findViewById<ImageView>(R.id.iv_star2_gray))

        ImageLoaderUtil.loadImage(context, R.drawable.icon_intr_star3_gray, findViewById<ImageView>(R.id.iv_star3_gray))

        ImageLoaderUtil.loadImage(context, R.drawable.icon_intr_next_btn, findViewById<ImageView>(R.id.iv_intr_next_bg))

        ImageLoaderUtil.loadImage(context, R.drawable.icon_intr_agin_btn, findViewById<ImageView>(R.id.iv_intr_again_bg))

        val backBtn = findViewById<GrantBtnView>(R.id.gbv_intr_back)
        // The back button only closes. The host decides through finishThisActivity what the screen
        // behind does.
        backBtn.setOnClickListener {
            dismiss()
            if (mCallback != null) {
                mCallback!!.finishThisActivity()
            }
        }

        val intrDetailBtn = findViewById<GrantBtnView>(R.id.gbv_intr_detail)
        // The host is asked to finish first, and then the result screen is started from the
        // dialog's context with the result and title that initExamData stored.
        intrDetailBtn.setOnClickListener {
            dismiss()
            //打开考试结果页面
            if (mCallback != null) {
                mCallback!!.finishThisActivity()
            }
            // mExamResult and mTitle are null unless initExamData ran before the tap.
            ExamResultActivity.startThisActivity(context, mExamResult, mTitle)
        }

        val nextStep = findViewById<TextView>(R.id.tv_intr_next)
        // Closes the lesson, paper and exam screens through StackActivitys, opens the next course
        // when there is one, then closes ExamResultActivity. This leaves the screen below those
        // pages in place.
        nextStep.setOnClickListener {
            //打开下一关
            dismiss()
            //关闭已经打开的页面
            StackActivitys.getInstance().finishActivity(LessonDetailActivity::class.java)
            StackActivitys.getInstance().finishActivity(PaperInfoActivity::class.java)
            StackActivitys.getInstance().finishActivity(ExamActivity::class.java)
            //从打开下一关页面
            mCurrentCourseIndex?.let {
                // The next index must fall inside the list. With 3 courses and index 1, it opens
                // mCourseIds[2]. With index 2, no lesson opens, but the screens are still closed.
                if (it + 1 >= 0 && it + 1 < mCourseIds.size) {
                    val nextCourse = mCourseIds[it + 1]
                    // Passes the next course's lessonId and growthId and the full course list, so
                    // the next lesson can run this same lookup again.
                    LessonDetailActivity.startThisActivity(
                        context,
                        nextCourse.lessonId, true,
                        nextCourse.growthId, mCourseIds
                    )
                }
            }
            // 停留在初始页面
            StackActivitys.getInstance().finishActivity(ExamResultActivity::class.java)
        }

        val intrAgainBtn = findViewById<TextView>(R.id.tv_intr_again)
        // Behaves the same as the back button: dismiss, then ask the host to finish.
        intrAgainBtn.setOnClickListener {
            dismiss()
            if (mCallback != null) {
                mCallback!!.finishThisActivity()
            }
        }
    }

    /**
     * Replaces any earlier data on every call: the list is cleared before copying, and the index
     * is reset to null before the search.
     */
    fun initExamData(
        examResult: ExamResult?,
        growthCourse: ArrayList<GrowthIntr>?,
        growthId: String?,
        title: String?
    ) {
        mExamResult = examResult
        mTitle = title

        mGrowthId = growthId
        mCourseIds.clear()
        growthCourse?.also {
            mCourseIds.addAll(it)
        }
        // A local copy of the index that starts at -1 and is used for the text and visibility
        // below. mCurrentCourseIndex stays null for the next button.
        var currentCourseIndex = -1
        mCurrentCourseIndex = null
        // The loop does not stop at the first match, so if several entries share growthId, the
        // last one wins.
        growthCourse?.forEachIndexed { index, growthIntr ->
            if (growthId == growthIntr.growthId) {
                mCurrentCourseIndex = index
                currentCourseIndex = index
            }
        }

        // A null examResult leaves every result view as the layout defines it, while the course
        // list and index are still stored.
        if (examResult != null) {
            findViewById<TextView>(R.id.tv_intr_score)?.apply {
                text = "${examResult.score}分"
            }

            findViewById<TextView>(R.id.tv_intr_sum_right)?.apply {
                text = "${examResult.trueNum}题"
            }

            findViewById<TextView>(R.id.tv_intr_sum_total)?.apply {
                text = "${examResult.total}题"
            }

            //成绩对应的结果
            // 0 and 1 are both passes and differ only in the status icon. Every other value,
            // including null, is shown as a failure.
            when (examResult.resultType) {
                0 -> { // "优秀"
                    ImageLoaderUtil.loadImage(
                        context,
                        R.drawable.icon_intr_perfect,
                        findViewById<ImageView>(R.id.iv_intr_status)
                    )
                    // The level number shown is one-based. Index 2 gives "恭喜!你已通过第3关".
                    val courseName = "恭喜!你已通过第${currentCourseIndex + 1}关"
                    val nextPassCourse = SpannableString(courseName)
                    // The eight characters before the number come first, so start 8 and end
                    // length-1 color only the digits. For "恭喜!你已通过第3关" (length 10) the span is
                    // [8,9), which covers "3".
                    nextPassCourse.setSpan(
                        ForegroundColorSpan(Color.parseColor("#30B871")),
                        8, nextPassCourse.length - 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    findViewById<TextView>(R.id.tv_intr_note)?.apply {
                        text = nextPassCourse
                    }

                    // 通过课程是最后一个，还是中间的
                    if (currentCourseIndex >= (growthCourse?.size ?: 0) - 1) {
                        // This branch runs when the current index is the last one (index 2 of 3).
                        // When growthCourse is null the threshold is -1, so the next button is
                        // always hidden.
                        findViewById<ImageView>(R.id.iv_intr_next_bg)?.apply {
                            visibility = View.INVISIBLE
                        }

                        findViewById<TextView>(R.id.tv_intr_next)?.apply {
                            visibility = View.INVISIBLE
                        }
                    } else {
                        findViewById<ImageView>(R.id.iv_intr_next_bg)?.apply {
                            visibility = View.VISIBLE
                        }

                        findViewById<TextView>(R.id.tv_intr_next)?.apply {
                            visibility = View.VISIBLE
                        }
                    }
                }
                1 -> { // "良好"
                    ImageLoaderUtil.loadImage(
                        context,
                        R.drawable.icon_intr_suc,
                        findViewById<ImageView>(R.id.iv_intr_status)
                    )
                    val courseName = "恭喜!你已通过第${currentCourseIndex + 1}关"
                    val nextPassCourse = SpannableString(courseName)
                    nextPassCourse.setSpan(
                        ForegroundColorSpan(Color.parseColor("#30B871")),
                        8, nextPassCourse.length - 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    findViewById<TextView>(R.id.tv_intr_note)?.apply {
                        text = nextPassCourse
                    }

                    // 通过课程是最后一个，还是中间的
                    if (currentCourseIndex >= (growthCourse?.size ?: 0) - 1) {
                        findViewById<ImageView>(R.id.iv_intr_next_bg)?.apply {
                            visibility = View.INVISIBLE
                        }

                        findViewById<TextView>(R.id.tv_intr_next)?.apply {
                            visibility = View.INVISIBLE
                        }
                    } else {
                        findViewById<ImageView>(R.id.iv_intr_next_bg)?.apply {
                            visibility = View.VISIBLE
                        }

                        findViewById<TextView>(R.id.tv_intr_next)?.apply {
                            visibility = View.VISIBLE
                        }
                    }
                }
                else -> {
                    // 不合格
                    ImageLoaderUtil.loadImage(
                        context,
                        R.drawable.icon_intr_failure,
                        findViewById<ImageView>(R.id.iv_intr_status)
                    )
                    // Any result type other than 0 or 1 hides the next button, so a failed level
                    // can only be retried or left.
                    findViewById<TextView>(R.id.tv_intr_note)?.apply {
                        text = "抱歉!闯关失败"
                    }

                    findViewById<ImageView>(R.id.iv_intr_next_bg)?.apply {
                        visibility = View.INVISIBLE
                    }

                    findViewById<TextView>(R.id.tv_intr_next)?.apply {
                        visibility = View.INVISIBLE
                    }
                }
            }

            //评级，1-3星，  1,2,3
            when (examResult.passLv) {
                "1" -> {
                    // passLv is compared as a string. "1" lights only the first star, and any
                    // other value, including null, leaves the yellow stars untouched over the gray
                    // ones that onCreate loaded.
                    ImageLoaderUtil.loadImage(
                        context,
                        R.drawable.icon_intr_star1_yellow,
                        findViewById<ImageView>(R.id.iv_star1_yellow)
                    )

                    // Resource 0 is passed for stars that were not earned in place of a drawable.
                    ImageLoaderUtil.loadImage(
                        context,
                        0,
                        findViewById<ImageView>(R.id.iv_star2_yellow)
                    )

                    ImageLoaderUtil.loadImage(
                        context,
                        0,
                        findViewById<ImageView>(R.id.iv_star3_yellow)
                    )
                }
                "2" -> {
                    ImageLoaderUtil.loadImage(
                        context,
                        R.drawable.icon_intr_star1_yellow,
                        findViewById<ImageView>(R.id.iv_star1_yellow)
                    )

                    ImageLoaderUtil.loadImage(
                        context,
                        R.drawable.icon_intr_star2_yellow,
                        findViewById<ImageView>(R.id.iv_star2_yellow)
                    )

                    ImageLoaderUtil.loadImage(
                        context,
                        0,
                        findViewById<ImageView>(R.id.iv_star3_yellow)
                    )
                }
                "3" -> {
                    ImageLoaderUtil.loadImage(
                        context,
                        R.drawable.icon_intr_star1_yellow,
                        findViewById<ImageView>(R.id.iv_star1_yellow)
                    )

                    ImageLoaderUtil.loadImage(
                        context,
                        R.drawable.icon_intr_star2_yellow,
                        findViewById<ImageView>(R.id.iv_star2_yellow)
                    )

                    ImageLoaderUtil.loadImage(
                        context,
                        R.drawable.icon_intr_star3_yellow,
                        findViewById<ImageView>(R.id.iv_star3_yellow)
                    )
                }
            }
        }
    }

    /**
     * Must be set before a button is tapped. Otherwise the back, detail and again buttons only
     * dismiss.
     */
    fun setGrowthListener(listener: GrowthIntrudeCallback) {
        mCallback = listener
    }

    /**
     * Implemented by the host screen. finishThisActivity is called after dismiss by the back,
     * detail and again buttons.
     */
    interface GrowthIntrudeCallback {
        fun finishThisActivity()
    }

}
