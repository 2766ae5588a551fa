/*
 * Collects a mock-exam correction. The user picks one of two mutually exclusive types, "1" or "2",
 * and types a message. Commit passes the type and the trimmed message to the ExamFeedCallback.
 * Commit does not dismiss the dialog, and resetFeedInfo clears the type, both selections and the
 * text so the dialog can be shown again.
 */
package com.ixvetor.jstudy.dialog

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.View

import com.ixvetor.core.base.BaseDialog
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.widget.EmojiFilter
import com.ixvetor.jstudy.R
import kotlinx.android.synthetic.main.dialog_exam_feed_back.*

/**
 * 模考反馈
 */
class ExamFeedbackDialog(context: Context) : BaseDialog(context, R.style.dialog), View.OnClickListener {

    private var mCallback: ExamFeedCallback? = null
    // Stays null until a type is tapped. Commit does not require it, so the callback can receive a
    // null type.
    private var mFeedType: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_exam_feed_back)
        setWidthAndHeight(true)
        tv_exam_fee_st.setOnClickListener(this)
        tv_exam_fee_answer.setOnClickListener(this)
        tv_exam_fee_commit.setOnClickListener(this)
        // Emojis are filtered first, then input is capped at 1000 characters.
        edt_exam_fee.filters = arrayOf(EmojiFilter(), InputFilter.LengthFilter(1000))
    }

    /**
     * 重置反馈窗口
     */
    fun resetFeedInfo() {
        // Each view is touched only if it is found, so a missing view is simply skipped.
        mFeedType = null
        val feeStTv = tv_exam_fee_st
        if (feeStTv != null && feeStTv.isSelected) {
            feeStTv.isSelected = false
        }
        val answerTv = tv_exam_fee_answer
        if (answerTv != null && answerTv.isSelected) {
            answerTv.isSelected = false
        }
        val feeEdt = edt_exam_fee
        if (feeEdt != null) {
            feeEdt.setText("")
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            // Selecting this type marks it and clears the other, keeping the selection in step
            // with mFeedType.
            R.id.tv_exam_fee_st -> {
                if (mFeedType != "1") {
                    mFeedType = "1"
                }
                if (!tv_exam_fee_st.isSelected) {
                    tv_exam_fee_st.isSelected = true
                }
                if (tv_exam_fee_answer.isSelected) {
                    tv_exam_fee_answer.isSelected = false
                }
            }
            R.id.tv_exam_fee_answer -> {
                if (mFeedType != "2") {
                    mFeedType = "2"
                }
                if (tv_exam_fee_st.isSelected) {
                    tv_exam_fee_st.isSelected = false
                }
                if (!tv_exam_fee_answer.isSelected) {
                    tv_exam_fee_answer.isSelected = true
                }
            }
            R.id.tv_exam_fee_commit -> {
                // Trimming rejects whitespace-only input. For example, "  " becomes empty and
                // shows the toast instead of committing.
                val msg = edt_exam_fee.text?.toString()?.trim()
                if (msg == null || msg.isEmpty()) {
                    ToastUtil.showCustomToast("请填写你的纠错建议")
                    return
                }
                // Only text is checked here. Closing or resetting the dialog is left to the
                // listener.
                mCallback?.commitFeedCallback(mFeedType, msg)
            }
        }
    }

    interface ExamFeedCallback {
        fun commitFeedCallback(errorType: String?, errorMsg: String?)
    }

    fun setExamListener(listener: ExamFeedCallback) {
        mCallback = listener
    }
}
