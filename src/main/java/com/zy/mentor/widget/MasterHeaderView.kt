/*
 * A header view for a master's page that inflates its layout, sets default images, and shows the
 * master's profile, counters, a single notice banner and an apprentice list. The constructor wires
 * every tappable view to onClick, which forwards the tap to a MasterHeaderCallback. Taps do
 * nothing until setMasterHeaderListener supplies that callback. initData fills the profile and
 * banner from a MasterInfo, and setPrenticeListData passes rows to the list adapter.
 */
package com.zy.mentor.widget

import android.content.Context
import android.graphics.BitmapFactory
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.UnicodeUtil
import com.zy.mentor.R
import com.zy.mentor.adapter.PrenticeListAdapter
import com.zy.mentor.bean.MasterInfo
import com.zy.mentor.bean.PrePrentice

import kotlinx.android.synthetic.main.men_include_master_head.view.*

class MasterHeaderView : LinearLayout, View.OnClickListener {

    // Stays null until setMasterHeaderListener is called, so every callback call is null-safe and
    // taps before then are ignored.
    private var mCallback: MasterHeaderCallback? = null
    // Created once in the constructor and attached to rv_ms_header, so setPrenticeListData
    // refreshes the same instance.
    private var mAdapter: PrenticeListAdapter? = null

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        // Inflation must come before any synthetic view reference below, because those properties
        // look up children of this layout.
        LayoutInflater.from(context).inflate(R.layout.men_include_master_head, this)
        Glide.with(context).load(R.mipmap.img_def_head).into(iv_master_avatar)
        ImageLoaderUtil.loadImage(context, R.drawable.men_ms_grows_bg, iv_ms_grows)
        ImageLoaderUtil.loadImage(context, R.drawable.men_ms_work_bg, iv_ms_work)
        ImageLoaderUtil.loadImage(context, R.drawable.men_ms_week_bg_v1, iv_ms_week)

        mAdapter = PrenticeListAdapter(context)

        // Nested scrolling is off so the list scrolls with the enclosing container instead of on
        // its own, and it does not take focus in touch mode.
        rv_ms_header.layoutManager = LinearLayoutManager(context)
        rv_ms_header.isNestedScrollingEnabled = false
        rv_ms_header.isFocusableInTouchMode = false
        rv_ms_header.adapter = mAdapter
        // Shows the placeholder brief with the pen icon until initData supplies the real one.
        setBrief(null)
        iv_master_avatar.setOnClickListener(this)
        tv_master_struct.setOnClickListener(this)
        iv_ms_grows.setOnClickListener(this)
        iv_ms_work.setOnClickListener(this)
        iv_ms_week.setOnClickListener(this)
        rbtv_ms_note.setOnClickListener(this)
    }

    interface MasterHeaderCallback {
        fun changeAvatar()
        fun changeBrief()
        fun goGrows()
        fun goWorks()
        fun goWeeks()
        fun applyCallback()
    }

    // Maps the clicked view's id to one callback method. A null view or an unlisted id matches no
    // branch and does nothing.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_master_avatar -> mCallback?.changeAvatar()
            R.id.tv_master_struct -> mCallback?.changeBrief()
            R.id.iv_ms_grows -> mCallback?.goGrows()
            R.id.iv_ms_work -> mCallback?.goWorks()
            R.id.iv_ms_week -> mCallback?.goWeeks()
            R.id.rbtv_ms_note -> mCallback?.applyCallback()
        }
    }

    // Overwrites every profile field on each call. The four counters are shown with a trailing
    // unit character.
    fun initData(master: MasterInfo) {
        ImageLoaderUtil.loadLittleAvatar(context, master.masterHead, iv_master_avatar)
        tv_master_name.text = master.masterUserName
        tv_master_job.text = master.masterDept
        setBrief(UnicodeUtil.unicodeToString(master.masterSign))
        tv_now_study.text = "${master.studyCount}人"
        tv_prentice_total.text = "${master.discipleCount}人"
        tv_out_pre_suc.text = "${master.successCount}人"
        tv_out_pre_failure.text = "${master.faileCount}人"
        // The banner stays hidden unless at least one of the four counts is positive, so negative
        // counts count as none.
        val group = group_ms_note
        if (master.applyCount <= 0 && master.leaveCount <= 0
            && master.disconnectCount <= 0
            && master.advanceLeaveCount <= 0
        ) {
            group.visibility = View.GONE
        } else {
            group.visibility = View.VISIBLE
            // Only one notice is shown, in this order of priority
            if (master.disconnectCount > 0) {
                // Example: disconnect 0, apply 2, leave 5 skips this branch and shows the apply
                // message with applyHeadUrl. The leave notice waits until the higher-priority
                // counts reach zero.
                tv_ms_note.text = "你有${master.disconnectCount}个关系解除通知，请注意查看"
                ImageLoaderUtil.loadLittleAvatar(
                    context, master.disconnectHeadUrl,
                    civ_ms_prentice
                )
            } else if (master.applyCount > 0) {
                tv_ms_note.text = "你有${master.applyCount}个拜师申请，请注意查看"
                ImageLoaderUtil.loadLittleAvatar(context, master.applyHeadUrl, civ_ms_prentice)
            } else if (master.advanceLeaveCount > 0) {
                tv_ms_note.text = "你有${master.advanceLeaveCount}个提前出师申请，请注意查看"
                ImageLoaderUtil.loadLittleAvatar(
                    context, master.advanceLeaveHeadUrl,
                    civ_ms_prentice
                )
            } else if (master.leaveCount > 0) {
                tv_ms_note.text = "你有${master.leaveCount}个出师申请，请注意查看"
                ImageLoaderUtil.loadLittleAvatar(context, master.leaveHeadUrl, civ_ms_prentice)
            }
        }
    }

    // A null or empty brief falls back to the fixed placeholder text. Either way, one space is
    // appended as the anchor for the icon.
    fun setBrief(brief: String?) {
        // The pen bitmap is decoded again on every call. The ImageSpan is created from it each
        // time.
        val bitmap = BitmapFactory.decodeResource(
            context.resources,
            R.drawable.men_pen_green
        )
        val imageSpan = ImageSpan(context, bitmap)
        var string: SpannableString
        if (TextUtils.isEmpty(brief)) {
            string = SpannableString("暂无简介 ")
        } else {
            string = SpannableString("$brief ")
        }
        // The trailing space is replaced by the pen icon
        string.setSpan(imageSpan, string.length - 1, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_master_struct.text = string
    }

    fun setAvatar(path: String?) {
        ImageLoaderUtil.loadImage(context, path, iv_master_avatar)
    }

    fun setPrenticeListData(data: List<PrePrentice>?) {
        // The adapter receives the data even when it is null or empty. Only the title visibility
        // depends on there being rows.
        mAdapter?.refreshData(data)
        if (data != null && data.isNotEmpty()) {
            val title = tv_ms_month_title
            // The title only goes from GONE to VISIBLE. This method never hides it again when a
            // later list is empty.
            if (title.visibility == View.GONE) {
                title.visibility = View.VISIBLE
            }
        }
    }

    // Reveals group_head once. Calling it again leaves it visible.
    fun showMentorBarTitle() {
        val group = group_head
        if (group.visibility == View.GONE) {
            group.visibility = View.VISIBLE
        }
    }

    fun setMasterHeaderListener(listener: MasterHeaderCallback) {
        mCallback = listener
    }
}
