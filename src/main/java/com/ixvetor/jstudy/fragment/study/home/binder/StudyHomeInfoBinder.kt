/*
 * Fills the study-center info row of a multitype list. It shows today's study time, total study
 * time and consecutive punch days in three text fields, plus a paged grid of applets with a dot
 * indicator. onBindViewHolder formats the numbers through three cached SpannableString builders.
 * It then shows or hides the pager and indicator depending on whether the item has applets, and
 * hands the applets to the holder, which splits them into pages of four for StudyHomeFunAdapter.
 * Page changes move the indicator, and an applet tap travels from the adapter's AppLinkCallback to
 * the StudyHomeInfoCallback set through setStudyHomeListener; the caches and page list live on the
 * binder, so every holder it creates shares them.
 */
package com.ixvetor.jstudy.fragment.study.home.binder

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.learnreport.LearnReportActivity
import com.ixvetor.jstudy.activity.punch.PunchActivity
import com.ixvetor.jstudy.activity.study.learnrank.StudyTopActivity
import com.ixvetor.jstudy.fragment.study.home.modle.StudyHomeApplet
import com.ixvetor.jstudy.fragment.study.home.modle.StudyHomeInfo
import com.ixvetor.jstudy.view.PagerIndicatorView

import me.drakeet.multitype.ItemViewBinder

/**
 * 学习中心学习信息栏
 */
class StudyHomeInfoBinder(val context: Context) : ItemViewBinder<StudyHomeInfo, StudyHomeInfoBinder.ViewHolder>() {

    /**
     * Last formatted strings for today, total and streak; each is rebuilt only when its input
     * value differs from the matching value stored below.
     */
    private var mStudyToday: SpannableString? = null
    private var mStudyTotal: SpannableString? = null
    private var mStudySerial: SpannableString? = null

    /**
     * Input values that produced the cached strings above, compared before any reformatting.
     */
    private var mToady: Long? = null
    private var mTotal: Long? = null
    private var mSerial: Long? = null

    /**
     * Applets grouped into pages of four, cleared and rebuilt on every createViewPager call, then
     * handed to the pager adapter.
     */
    private var mAppLetsParent: MutableList<MutableList<StudyHomeApplet>>? = null

    /**
     * Receives applet taps from the pager; while it is unset, taps do nothing.
     */
    private var mCallback: StudyHomeInfoCallback? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.item_rv_study_home_info, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: StudyHomeInfo) {
        val root = holder.itemView
        root.findViewById<TextView>(R.id.tv_study_info_learn_today).text = formatTodayTime(item.todayStudy)
        root.findViewById<TextView>(R.id.tv_study_info_learn_total).text = formatTotalTime(item.allStudyTime)
        root.findViewById<TextView>(R.id.tv_study_info_punch).text = formatSerial(item.seriesClock)
        var applets: List<StudyHomeApplet>? = item.appletList
        // True when the list is null or empty; then pager and indicator are hidden, otherwise both
        // are shown and refilled with the new applets.
        if (applets?.isEmpty() != false) {
            val pager = root.findViewById<ViewPager>(R.id.cl_study_info)
            if (pager.visibility == View.VISIBLE) {
                pager.visibility = View.GONE
            }
            val indicator = root.findViewById<PagerIndicatorView>(R.id.indicator_study_info)
            if (indicator.visibility == View.VISIBLE) {
                indicator.visibility = View.GONE
            }
        } else {
            val pager = root.findViewById<ViewPager>(R.id.cl_study_info)
            if (pager.visibility == View.GONE) {
                pager.visibility = View.VISIBLE
            }
            val indicator = root.findViewById<PagerIndicatorView>(R.id.indicator_study_info)
            if (indicator.visibility == View.GONE) {
                indicator.visibility = View.VISIBLE
            }
            holder.createViewPager(item.appletList)
        }

        // 添加监听事件
        root.findViewById<TextView>(R.id.tv_study_info_learn_today).setOnClickListener {
            // Tapping today's time opens the learning report, total opens the ranking and the
            // streak opens punch; listeners are replaced on each bind and start activities from
            // the binder's context.
            val intent = Intent(context, LearnReportActivity::class.java)
            context.startActivity(intent)
        }
        root.findViewById<TextView>(R.id.tv_study_info_learn_total).setOnClickListener { // 今日排行
            val intent = Intent(context, StudyTopActivity::class.java)
            context.startActivity(intent)
        }
        root.findViewById<TextView>(R.id.tv_study_info_punch).setOnClickListener { // 去打卡
            val intent = Intent(context, PunchActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Treats time as seconds: hours = time/3600 and minutes = remainder/60, so 3725 gives "1小时2分".
     * Bold 25dp spans cover the hour digits (0 until the index of "小时") and the minute digits
     * (index+2 until length-1, leaving the trailing 分 plain), here ranges 0..1 and 3..4.
     */
    private fun formatTodayTime(time: Long): CharSequence {
        // Returning the cached string skips recreating spans when the same value is bound again.
        if (mStudyToday != null && mToady != null && mToady == time) return mStudyToday!!
        mToady = time
        var hour = time / 60 / 60
        var min = (time - hour * 60 * 60) / 60
        mStudyToday = SpannableString(String.format("${hour}小时${min}分"))
        var index: Int = mStudyToday?.indexOf("小时") ?: 0
        mStudyToday?.setSpan(StyleSpan(Typeface.BOLD), 0, index, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        mStudyToday?.setSpan(AbsoluteSizeSpan(25, true), 0, index, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        mStudyToday?.setSpan(StyleSpan(Typeface.BOLD), index + 2, mStudyToday?.length!! - 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        mStudyToday?.setSpan(AbsoluteSizeSpan(25, true), index + 2, mStudyToday?.length!! - 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        return mStudyToday!!
    }

    /**
     * Same layout and span ranges as formatTodayTime, applied to the total study time with its own
     * cache.
     */
    private fun formatTotalTime(time: Long): CharSequence {
        if (mStudyTotal != null && mTotal != null && mTotal == time) return mStudyTotal!!
        mTotal = time
        var hour = time / 60 / 60
        var min = (time - hour * 60 * 60) / 60
        mStudyTotal = SpannableString(String.format("${hour}小时${min}分"))
        var index: Int = mStudyTotal?.indexOf("小时") ?: 0
        mStudyTotal?.setSpan(StyleSpan(Typeface.BOLD), 0, index, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        mStudyTotal?.setSpan(AbsoluteSizeSpan(25, true), 0, index, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        mStudyTotal?.setSpan(StyleSpan(Typeface.BOLD), index + 2, mStudyTotal?.length!! - 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        mStudyTotal?.setSpan(AbsoluteSizeSpan(25, true), index + 2, mStudyTotal?.length!! - 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        return mStudyTotal!!
    }

    /**
     * Appends 天 and styles everything before it, so 7 gives "7天" with bold 25dp on range 0..1.
     */
    private fun formatSerial(time: Long): CharSequence {
        if (mStudySerial != null && mSerial != null && mSerial == time) return mStudySerial!!
        mSerial = time
        mStudySerial = SpannableString(String.format("${time}天"))
        mStudySerial?.setSpan(StyleSpan(Typeface.BOLD), 0, mStudySerial?.length!! - 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        mStudySerial?.setSpan(AbsoluteSizeSpan(25, true), 0, mStudySerial?.length!! - 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        return mStudySerial!!
    }

    /**
     * Keeps one pager adapter per row and listens to page changes so the indicator dot follows the
     * visible page.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ViewPager.OnPageChangeListener {

        var mFunAdapter: StudyHomeFunAdapter? = null

        init {
            // Created once per holder; later binds only push new page data into it.
            mFunAdapter = StudyHomeFunAdapter(context)
            itemView.findViewById<ViewPager>(R.id.cl_study_info).adapter = mFunAdapter
        }

        fun createViewPager(applets: List<StudyHomeApplet>) {
            // Removing before adding keeps this holder registered only once, even though the
            // method runs on every bind.
            itemView.findViewById<ViewPager>(R.id.cl_study_info).removeOnPageChangeListener(this)
            itemView.findViewById<ViewPager>(R.id.cl_study_info).addOnPageChangeListener(this)
            if (mAppLetsParent == null) {
                mAppLetsParent = ArrayList()
            } else {
                mAppLetsParent?.clear()
            }
            var page: MutableList<StudyHomeApplet>? = null
            // Starts a new page at indices 0, 4, 8 and so on; ten applets become pages of 4, 4 and
            // 2, so the indicator gets 3 dots.
            applets.forEachIndexed { index, item ->
                if (index % 4 == 0) {// 一页4个
                    page = ArrayList()
                    mAppLetsParent?.add(page!!)
                }
                page?.add(item)
            }
            mFunAdapter?.updateData(mAppLetsParent)
            // Forwards an applet tap from the adapter to the binder's callback.
            mFunAdapter?.setAppLinkListener(object : StudyHomeFunAdapter.AppLinkCallback {
                override fun toAppLink(item: StudyHomeApplet) {
                    mCallback?.dealWithClick(item)
                }
            })
            itemView.findViewById<PagerIndicatorView>(R.id.indicator_study_info).initIndicator(mAppLetsParent?.size
                    ?: 0)// 底部的导航点
        }

        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        /**
         * Highlights the dot matching the newly selected page.
         */
        override fun onPageSelected(position: Int) {
            itemView.findViewById<PagerIndicatorView>(R.id.indicator_study_info).selectIndicator(position)
        }
    }

    /**
     * Implemented by the host screen to handle a tapped applet.
     */
    interface StudyHomeInfoCallback {
        fun dealWithClick(applet: StudyHomeApplet)
    }

    fun setStudyHomeListener(listener: StudyHomeInfoCallback) {
        mCallback = listener
    }

}
