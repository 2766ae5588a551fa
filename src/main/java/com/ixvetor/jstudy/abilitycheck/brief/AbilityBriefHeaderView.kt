/*
 * Header row of the sheet overview list, with a title whose post name is green, two counts with a
 * smaller unit suffix, and an empty-state image and text. The activity fills it through
 * initHeaderView when header data arrives. It calls showRecordTitle after each record page to
 * toggle the empty state.
 */
package com.ixvetor.jstudy.abilitycheck.brief

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.ability.AbilityBrief

import kotlinx.android.synthetic.main.widget_ability_brief_header.view.*

/**
 * AbilityBriefHeaderView
 */
class AbilityBriefHeaderView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    // One span instance is reused for every title that initHeaderView builds.
    private val mForegroundSpan = ForegroundColorSpan(Color.parseColor("#31B871"))
    init {
        LayoutInflater.from(context).inflate(R.layout.widget_ability_brief_header, this)
    }

    fun initHeaderView(data: AbilityBrief?){
        // Null data leaves every view as it was.
        data?.run {
            val postName = this.postName ?: ""
            val spanStr = SpannableString("$postName ${this.title}")
            // Colours only the post name: a 5-character post name gets a span from 0 to 5, and a
            // null post name gives an empty span at 0.
            spanStr.setSpan(mForegroundSpan, 0, postName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv_ab_brief_title.text = spanStr

            val countStr = SpannableString(NumberUtil.formatNumber(this.gradeTotal) + "人次")
            //设置末尾“人次”的字体大小
            countStr.setSpan(AbsoluteSizeSpan(11, true), countStr.length - 2, countStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)


            val joinCountStr = SpannableString(NumberUtil.formatNumber(this.myGradeCount) + "人次")
            joinCountStr.setSpan(AbsoluteSizeSpan(11, true), joinCountStr.length - 2, joinCountStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            tv_ability_count.text = countStr
            tv_ability_join.text = joinCountStr
        }
    }

    /**
     * 有考核记录时隐藏空布局，否则显示空布局
     */
    fun showRecordTitle(isShow:Boolean){
        if(isShow){
            // Each view changes only when its visibility differs, so repeated calls do nothing,
            // and a view set to INVISIBLE is left unchanged by both branches.
            if(iv_brief_record_empty.visibility == View.VISIBLE){
                iv_brief_record_empty.visibility = View.GONE
            }
            if(tv_brief_record_empty.visibility == View.VISIBLE){
                tv_brief_record_empty.visibility = View.GONE
            }
        }else{
            if(iv_brief_record_empty.visibility == View.GONE){
                iv_brief_record_empty.visibility = View.VISIBLE
                // The image loads only on the switch from GONE to VISIBLE, not on every call.
                ImageLoaderUtil.loadImage(context,R.mipmap.icon_empty_bee,iv_brief_record_empty)
            }
            if(tv_brief_record_empty.visibility == View.GONE){
                tv_brief_record_empty.visibility = View.VISIBLE
            }
        }

    }
}
