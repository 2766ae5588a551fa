/*
 * Screen where a master reviews an apprentice's relation-end or graduation request, read from the
 * launching intent's "data" Prentice and "mark" string. onCreate fills the views, and the refuse
 * and agree buttons call the presenter's dealWithRelationApply with "3" or "2"; only agree passes
 * mark and relationId. When the presenter reports success, dealApplySuccess posts two LiveEventBus
 * events, shows a toast and closes the screen.
 */
package com.zy.mentor.prentice.relationsus

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.util.DateUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.widget.CircleImageView
import com.ixvetor.core.widget.TitleBarView
import com.zy.mentor.R
import com.zy.mentor.bean.Prentice
import com.zy.mentor.master.answer.PrenticesListActivity
import com.zy.mentor.widget.GrantBtnView
import java.text.SimpleDateFormat

/**
 * 师傅同意徒弟 关系解除申请 或 出师申请 页面
 */
class PrenRelationApplyActivity : MvpActvity<PrenRelationApplyPresenter>(), PrenRelationApplyContract.View {


    override fun createPresenter(): PrenRelationApplyPresenter? {
        return PrenRelationApplyPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setStatBarDark(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.men_activity_pren_realtion_apply)
        val data =intent.getParcelableExtra<Prentice>("data")
        // mark is forwarded to the presenter as the status argument, but only on agree.
        val mark = intent.getStringExtra("mark")
        // Only the early-graduation mark relabels the title, reason heading and note; other marks
        // keep the layout's texts.
        if (mark == PrenticesListActivity.TYPE_APPLY_OUT_PRE){
            findViewById<TitleBarView>(R.id.tbv_pren_apply).setTitleName("提前出师申请")
            findViewById<TextView>(R.id.tv_reason_title).text = "提前出师申请原因"
            findViewById<TextView>(R.id.tv_apply_note).text = "TA向你发起提前出师申请，是否同意出师？"
        }
        initView(data)
        findViewById<GrantBtnView>(R.id.gbv_refuse).setOnClickListener {
            // Refusal sends "3" with no status and no relation id.
            presenter?.dealWithRelationApply("3",data.recordId,null,null)
        }
        findViewById<GrantBtnView>(R.id.gbv_agree).setOnClickListener {
            // Agree sends "2" with mark as status and the relationId; dealApplySuccess later
            // receives this same code back.
            presenter?.dealWithRelationApply("2",data.recordId,mark,data.relationId)
        }
    }

    /**
     * 当结束申请处理之后
     */
    override fun dealApplySuccess(apply:String) {
        //处理成功，广播出去，也更新学习卡包的数据
        LiveEventBus.get().with("pren_out_pre_success").post(Any())
        // Both events are posted on every success, whether the request was agreed or refused.
        LiveEventBus.get().with("master_learncard_commit_suc").post(Any())
        // apply is the code the pressed button sent, so "2" means agreed and "3" means refused.
        if (apply == "2"){
            ToastUtil.showCustomToast("已同意徒弟申请")
        }
        if (apply == "3"){
            ToastUtil.showCustomToast("已拒绝徒弟申请")
        }
        finish()
    }

    private fun initView(data: Prentice){
        ImageLoaderUtil.loadLittleAvatar(this,data.disHeadUrl,findViewById<CircleImageView>(R.id.civ_ms_list))
        findViewById<TextView>(R.id.tv_ms_dept).text = data.disEmpNum
        findViewById<TextView>(R.id.tv_ms_list_content).text = data.disPostsName
        findViewById<TextView>(R.id.tv_name_ms_list).text = data.disUserName
        // Only the department falls back to placeholder text when null; the other fields are set
        // as received.
        findViewById<TextView>(R.id.tv_pren_dept).text = data.disAllDeptName ?: "暂无信息"
        findViewById<TextView>(R.id.tv_learn_date).text = formatLearnTime(data.passTime,data.endTime)
        findViewById<TextView>(R.id.tv_apply_date).text = formageApplyTime(data.recordTime)
        findViewById<TextView>(R.id.tv_reason).text = data.reason
    }

    /**
     * 格式化学习时间
     */
    private fun formatLearnTime(passTime:String?,endTime:String?):CharSequence{
        // Null times count as length 0, so their bold spans are empty; for a 10-character passTime
        // the first span covers offsets 5 to 15, right after the 5-character prefix.
        val spanPass = passTime?.length ?: 0
        val spanEnd = endTime?.length ?: 0
        val spanString = SpannableString("学习时间:${passTime ?: ""}至${endTime ?: ""}")
        val index = spanString.indexOf("至")
        spanString.setSpan(StyleSpan(Typeface.BOLD),5,5+spanPass, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The end span counts endTime's length back from the end of the text, so it covers exactly
        // endTime.
        spanString.setSpan(StyleSpan(Typeface.BOLD),spanString.length-spanEnd,spanString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // index is the first "至", which follows passTime; only that separator character is greyed.
        spanString.setSpan(ForegroundColorSpan(Color.parseColor("#757575")),index,index+1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spanString
    }

    /**
     * 格式化申请时间
     */
    private fun formageApplyTime(createTime:String?):CharSequence{
        // DateUtil.formatDate is given the full timestamp pattern and the date-only pattern, so
        // the shown text is the date part of createTime.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val format1 = SimpleDateFormat("yyyy-MM-dd")
        val spannableResult = SpannableString("申请时间:" + DateUtil.formatDate(createTime,format,format1))
        // Offset 5 skips the "申请时间:" prefix, so only the formatted date is bold.
        spannableResult.setSpan(StyleSpan(Typeface.BOLD),5,spannableResult.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableResult
    }


}
