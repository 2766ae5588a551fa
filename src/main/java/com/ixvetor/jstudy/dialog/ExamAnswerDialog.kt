/*
 * Shows an answer sheet as a bottom sheet sized to a fixed fraction of the screen height, with
 * questions in a six-column grid through ExamAnswerAdapter. onCreate must run before
 * setExamAnswers, because the adapter is only created there. setExamAnswers fills the grid and
 * enables submit only when every entry has an answer. Submit taps go to the ExamSubmitCallback set
 * through setSubmitListener.
 */
package com.ixvetor.jstudy.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.BaseDialog
import com.ixvetor.core.os.lastClickTime
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.exam.ExamAnswerAdapter
import com.ixvetor.jstudy.bean.exam.ExamAnswerInfo
import com.ixvetor.jstudy.util.DisplayUtil

/**
 * 答题卡弹窗
 */
class ExamAnswerDialog(context: Context) : BaseDialog(context, R.style.dialog) {
    private var mAdapter: ExamAnswerAdapter? = null
    private var mCallback: ExamSubmitCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_answer_sheet)
        val window = window
        val wl = window?.attributes
        wl?.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Multiplies before dividing so integer math keeps precision: a 1334 px tall display gives
        // 1334*500/667 = 1000 px.
        wl?.height = DisplayUtil.getDisplayHeight(context)*500/667
        wl?.gravity = Gravity.BOTTOM
        window?.attributes = wl

        findViewById<ImageView>(R.id.iv_answer_close).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_answer_submit).setOnClickListener {
            // Ignores taps within 500 ms of the last recorded one. lastClickTime is an imported
            // top-level value, so any other code that writes it also delays this button.
            if (System.currentTimeMillis()- lastClickTime>500){
                mCallback?.examSubmitCallback()
                lastClickTime = System.currentTimeMillis()
            }
        }
        findViewById<RecyclerView>(R.id.rv_answer_exam).layoutManager = GridLayoutManager(context,6)
        mAdapter = ExamAnswerAdapter(context)
        findViewById<RecyclerView>(R.id.rv_answer_exam).adapter = mAdapter
    }

    /**
     * 试卷答案
     */
    fun setExamAnswers(examAnswer:List<ExamAnswerInfo>?){
        mAdapter?.refreshData(examAnswer)

        var num = 0
        examAnswer?.forEach {
            if (it.getmMyAnswer()!=null){
                num++
            }
        }
        // A null list keeps submit disabled. An empty list gives num 0, which equals size 0, so it
        // enables submit. With 3 of 4 answered, submit stays disabled at alpha 0.6.
        if (examAnswer ==null || num  != examAnswer.size){
            findViewById<TextView>(R.id.tv_answer_submit)?.isEnabled=false
            findViewById<TextView>(R.id.tv_answer_submit)?.alpha=0.6f
        }else{
            findViewById<TextView>(R.id.tv_answer_submit)?.isEnabled=true
            findViewById<TextView>(R.id.tv_answer_submit)?.alpha=1f
        }
    }

    fun setSubmitListener(listener:ExamSubmitCallback){
        mCallback =listener
    }

    interface ExamSubmitCallback{
        fun examSubmitCallback()
    }
}
