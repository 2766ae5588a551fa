package com.ixvetor.jstudy.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.LessonTextInfo
import com.ixvetor.jstudy.bean.study.LessonInfo

/**
 * The two buttons under a lesson: the left one (practice, or material) calls goDesi, the right one
 * (exam) calls goExam. The view hides itself when neither button is shown.
 */
class LBExamBtnView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface ExamBtnCallback {
        fun goDesi()
        fun goExam()
    }

    private var mCallback: ExamBtnCallback? = null
    private val mLeftBtn: TextView
    private val mRightBtn: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_lb_exam_btn, this, true)
        mLeftBtn = findViewById(R.id.tv_exam_btn_left)
        mRightBtn = findViewById(R.id.tv_exam_btn_right)
        mLeftBtn.setOnClickListener { mCallback?.goDesi() }
        mRightBtn.setOnClickListener { mCallback?.goExam() }
    }

    fun setExamListener(callback: ExamBtnCallback) {
        mCallback = callback
    }

    fun setBtnText(left: String, right: String) {
        mLeftBtn.text = left
        mRightBtn.text = right
    }

    fun initBtnStatus(showLeft: Boolean, showRight: Boolean) {
        mLeftBtn.visibility = if (showLeft) View.VISIBLE else View.GONE
        mRightBtn.visibility = if (showRight) View.VISIBLE else View.GONE
        visibility = if (showLeft || showRight) View.VISIBLE else View.GONE
    }

    /**
     * Lesson detail: the buttons show only on the last tab. Practice needs a practice text (and
     * is not offered on a growth path), the exam needs an exam on the lesson.
     */
    fun initLessonDetailBtn(info: LessonInfo?, textInfo: LessonTextInfo?, isLastPage: Boolean, isFromGrows: Boolean) {
        if (!isLastPage) {
            visibility = View.GONE
            return
        }
        val showPractice = !isFromGrows && !textInfo?.lessonText.isNullOrEmpty()
        val showExam = info?.examType != null
        initBtnStatus(showPractice, showExam)
    }

    /**
     * Learn-bar video: material when the lesson has a ppt, the exam when it has one; the exam
     * button is active while the exam is still to be checked (isCheck 1). Nothing shows while the
     * comment area is hidden or the media comes from outside (mediaFrom set).
     */
    fun initView(pptPath: String?, isCheck: Int, examType: String?, showComment: Boolean, mediaFrom: String?) {
        mLeftBtn.text = "资料"
        mRightBtn.text = "考试"
        if (!showComment || mediaFrom != null) {
            visibility = View.GONE
            return
        }
        initBtnStatus(!pptPath.isNullOrEmpty(), examType != null)
        mRightBtn.isEnabled = isCheck == 1
    }
}
