/*
 * Shows an exam's outcome in a dialog 30 dp narrower than the screen. It has a status icon chosen
 * from the result type, the correct count, score and total with small unit suffixes, and a
 * five-column grid of per-question entries from ExamResultAdapter. onCreate creates the adapter,
 * so initExamData must come after it for the grid to fill. Confirm only dismisses the dialog.
 */
package com.ixvetor.jstudy.dialog

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixvetor.core.base.BaseDialog
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.exam.ExamResultAdapter
import com.ixvetor.jstudy.bean.exam.ExamAnswerInfo
import com.ixvetor.jstudy.bean.exam.ExamResult
import com.ixvetor.jstudy.util.DisplayUtil

/**
 * 考试结果展示
 */
class ExamResultDialog(context: Context) : BaseDialog(context, R.style.dialog) {

    private var mAdapter:ExamResultAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_exam_result)
        val window = window
        val wl = window?.attributes
        // The width is the display width minus the pixel size DisplayUtil gives for 30 dp. The
        // height follows the content.
        wl?.width = DisplayUtil.getDisplayWidth(context)-DisplayUtil.dip2px(context,30f)
        wl?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = wl

        findViewById<TextView>(R.id.tv_exam_confirm).setOnClickListener {
            dismiss()
        }
        mAdapter = ExamResultAdapter(context)
        findViewById<RecyclerView>(R.id.rv_exam_result).layoutManager = GridLayoutManager(context,5)
        findViewById<RecyclerView>(R.id.rv_exam_result).adapter = mAdapter

    }

    fun initExamData(data:ExamResult?){
        val type = data?.resultType
        findViewById<ImageView>(R.id.iv_exam_result_status)?.let {
            // resultType 0 shows icon_very_good and 1 shows icon_score_normal. Any other value,
            // including a null result or a null type, shows icon_score_low.
            if (type==null || type !=0){
                if (type ==1){
                    Glide.with(context).load(R.mipmap.icon_score_normal).into(findViewById<ImageView>(R.id.iv_exam_result_status))
                }else{
                    Glide.with(context).load(R.mipmap.icon_score_low).into(findViewById<ImageView>(R.id.iv_exam_result_status))
                }
            }else{
                Glide.with(context).load(R.mipmap.icon_very_good).into(findViewById<ImageView>(R.id.iv_exam_result_status))
            }
        }

        // With null data only the icon changes; the three texts and the grid keep whatever they
        // showed before.
        if (data!=null){
            findViewById<TextView>(R.id.tv_exam_result_right)?.text = createSp(data.trueNum,"题")
            findViewById<TextView>(R.id.tv_exam_result_score)?.text = createSp(data.score,"分")
            findViewById<TextView>(R.id.tv_exam_result_total)?.text = createSp(data.total,"题")

            // Merges the four lists in the fixed order blankList, schooseList, mchooseList,
            // judgeList, so grid positions follow that order. Null or empty lists add nothing.
            val list = mutableListOf<ExamAnswerInfo>()
            data.blankList?.let {
                if (it.isNotEmpty()){
                    list.addAll(it)
                }
            }
            data.schooseList?.let {
                if (it.isNotEmpty()){
                    list.addAll(it)
                }
            }
            data.mchooseList?.let {
                if (it.isNotEmpty()){
                    list.addAll(it)
                }
            }
            data.judgeList?.let {
                if (it.isNotEmpty()){
                    list.addAll(it)
                }
            }
            mAdapter?.refreshData(list)
        }
    }

    private fun createSp(num:Int,sub:String):CharSequence{
        // The span covers only the last character, so sub should be one character. For example, 85
        // and 分 give 85分 with 分 at 12 dp, since the true flag reads the size as dip.
        val sp = SpannableString("$num$sub")
        sp.setSpan(AbsoluteSizeSpan(12,true),sp.length-1,sp.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return sp
    }
}
