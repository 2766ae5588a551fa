/*
 * Binds a list of SpCourse items for a course package detail screen, each row showing a cover,
 * title, synopsis, a price or learn control, and a nested lesson list driven by its own
 * SpCourseDetailAdapter4. The host calls setIsBuy to supply the purchase flag and package id,
 * which setCourseFlag, the nested adapter and CheckCourseUtil then read. Expansion lives in each
 * item's isExpand field: click handlers flip it and call notifyDataSetChanged, and bindHolder then
 * fills or empties the nested list and swaps the arrow icon. Within bindHolder, setCourseFlag runs
 * first because the learn view visibility it sets decides whether the tr count is shown.
 */
package com.ixvetor.jstudy.adapter.exercise.detail

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.CheckCourseUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.SpCourse
import com.ixvetor.jstudy.view.course.CourseStartLearnView

class SpCourseDetailAdapter3(val context: Context) : CommonRvAdapter<SpCourse, SpCourseDetailAdapter3.ViewHolder>(context) {

    /**
     * Holds the package-level purchase flag from setIsBuy. Only the value "1" makes setCourseFlag
     * show prices instead of the learn control.
     */
    private var mIsBuyAll: String? = null
    /**
     * Package id passed to the nested lesson adapter and to CheckCourseUtil when a course is
     * opened. It stays null until setIsBuy is called.
     */
    private var mPackageId: String? = null

    private var mBlackColor = 0
    private var mGreenColor = 0
    /**
     * Icons placed to the left of the tr count. mReadHot is used once tr reaches 10000, and
     * mBlackHot below that.
     */
    private var mBlackHot: Drawable? = null
    private var mReadHot: Drawable? = null

    init {
        mBlackColor = Color.parseColor("#494949")
        mGreenColor = Color.parseColor("#30B871")
        mBlackHot = context.resources.getDrawable(R.mipmap.cour_play_hot)
        // setCompoundDrawables draws a drawable within its own bounds, so each icon is given its
        // minimum size here. With empty bounds it would not appear.
        if (mBlackHot != null) {
            mBlackHot!!.setBounds(0, 0, mBlackHot!!.minimumWidth, mBlackHot!!.minimumHeight)
        }

        mReadHot = context.resources.getDrawable(R.mipmap.cour_play_hot_red)
        if (mReadHot != null) {
            mReadHot!!.setBounds(0, 0, mReadHot!!.minimumWidth, mReadHot!!.minimumHeight)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.item_rv_cousre_sp_detail3, parent, false)
        return ViewHolder(view)
    }

    /**
     * Every view is rebound from data on each call, because a recycled holder keeps whatever the
     * previous item set.
     */
    override fun bindHolder(holder: ViewHolder, position: Int, data: SpCourse) {

        ImageLoaderUtil.loadImageWithPlaceHolder(context, data.cover, holder.itemView.findViewById(R.id.iv_course_item_cover) as ImageView)
        holder.itemView.findViewById<TextView>(R.id.tv_course_item_title)?.text = data.title
        holder.itemView.findViewById<TextView>(R.id.tv_course_item_desc)?.text = data.synopsis

        // The nested adapter gets the course and package id before its rows are replaced.
        holder.mAdapter?.setCourseInfo(data, mPackageId)
        // A collapsed item passes null so that a recycled holder does not keep showing the
        // previous item's lessons.
        if (data.isExpand) {
            holder.mAdapter?.refreshData(data.packageLessonList)
            ImageLoaderUtil.loadImage(context, R.drawable.icon_spec_up, holder.itemView.findViewById(R.id.iv_sp_course_expand) as ImageView)
        } else {
            holder.mAdapter?.refreshData(null)
            ImageLoaderUtil.loadImage(context, R.drawable.icon_spec_down, holder.itemView.findViewById(R.id.iv_sp_course_expand) as ImageView)
        }

        // Must run before the visibility check below, which reads the learn view state set here.
        holder.setCourseFlag(data)

        holder.itemView?.findViewById<CourseStartLearnView>(R.id.rtv_course_flag_learn)?.initLearnBtn(data)
        holder.itemView?.findViewById<CourseStartLearnView>(R.id.rtv_course_flag_learn)?.setCourseLearnListener(object : CourseStartLearnView.CourseStartLearnCallback {
            override fun startLearn() {
                CheckCourseUtil().startCheckCourse(context, data.id, mPackageId)
            }
        })

        // The learn control and the tr count take turns: when the learn view is visible the count
        // is hidden, otherwise the count shows the formatted tr with an icon.
        if (holder.itemView?.findViewById<CourseStartLearnView>(R.id.rtv_course_flag_learn)?.visibility == View.VISIBLE) {
            if (holder.itemView?.findViewById<TextView>(R.id.tv_course_item_tr)?.visibility == View.VISIBLE) {
                holder.itemView?.findViewById<TextView>(R.id.tv_course_item_tr)?.visibility = View.GONE
            }
        } else {

            if (holder.itemView?.findViewById<TextView>(R.id.tv_course_item_tr)?.visibility == View.GONE) {
                holder.itemView?.findViewById<TextView>(R.id.tv_course_item_tr)?.visibility = View.VISIBLE
            }
            holder.itemView?.findViewById<TextView>(R.id.tv_course_item_tr)?.text = NumberUtil.formatNumber(data.tr)

            // For example, tr 12000 gets mReadHot and tr 9999 gets mBlackHot.
            if (data.tr >= 10000) {
                holder.itemView?.findViewById<TextView>(R.id.tv_course_item_tr)?.setCompoundDrawables(mReadHot, null, null, null)
            } else {
                holder.itemView?.findViewById<TextView>(R.id.tv_course_item_tr)?.setCompoundDrawables(mBlackHot, null, null, null)
            }
        }

        // The cover and the expand arrow both toggle the flag on the item itself.
        // notifyDataSetChanged rebinds every row, which redraws the arrow and the nested list from
        // isExpand.
        holder.itemView?.findViewById<ImageView>(R.id.iv_sp_course_expand)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                data.isExpand = !data.isExpand
                notifyDataSetChanged()
            }

        })

        holder.itemView?.findViewById<ImageView>(R.id.iv_course_item_cover)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                data.isExpand = !data.isExpand
                notifyDataSetChanged()
            }

        })

        holder.itemView?.findViewById<View>(R.id.v_click_view)?.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                // A free course (payFlag "0") or one with isBuy "2" opens through CheckCourseUtil.
                // Any other course only expands or collapses.
                if ("0" == data.payFlag || "2" == data.isBuy) {
                    CheckCourseUtil().startCheckCourse(context, data.id, mPackageId)
                } else {
                    data.isExpand = !data.isExpand
                    notifyDataSetChanged()
                }
            }
        })

    }

    /**
     * Stores state that is read at bind time, so rows already bound change only on their next
     * bind.
     */
    fun setIsBuy(isBuy: String?, packageId: String?) {
        mIsBuyAll = isBuy
        mPackageId = packageId
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each holder owns one nested adapter, created once in init and reused across binds.
         */
        var mAdapter: SpCourseDetailAdapter4? = null

        init {
            // The inner list has focus in touch mode and nested scrolling turned off, so it does
            // not take part in nested scrolling with the outer list.
            itemView?.findViewById<RecyclerView>(R.id.rv_sp_course_lesson)?.layoutManager = LinearLayoutManager(context)
            itemView?.findViewById<RecyclerView>(R.id.rv_sp_course_lesson)?.setFocusableInTouchMode(false)
            itemView?.findViewById<RecyclerView>(R.id.rv_sp_course_lesson)?.setNestedScrollingEnabled(false)
            mAdapter = SpCourseDetailAdapter4(context)
            itemView?.findViewById<RecyclerView>(R.id.rv_sp_course_lesson)?.adapter = mAdapter
        }

        /**
         * Picks one of three states: payFlag "0" shows a fixed text label, mIsBuyAll "1" shows a
         * styled price text, and anything else shows the learn control and hides the text.
         */
        fun setCourseFlag(data: SpCourse) {
            if ("0" == data.payFlag) {
                itemView?.findViewById<CourseStartLearnView>(R.id.rtv_course_flag_learn)?.visibility = View.GONE
                itemView?.findViewById<TextView>(R.id.tv_course_flag_learn)?.visibility = View.VISIBLE
                itemView?.findViewById<TextView>(R.id.tv_course_flag_learn)?.setText("免费")
            } else if ("1" == mIsBuyAll) {
                itemView?.findViewById<CourseStartLearnView>(R.id.rtv_course_flag_learn)?.visibility = View.GONE
                itemView?.findViewById<TextView>(R.id.tv_course_flag_learn)?.visibility = View.VISIBLE

                var alreadyBuy = false;
                if ("2" == data.isBuy) {
                    alreadyBuy = true
                }
                var isSale = false;
                if ("1" == data.isSale) {
                    isSale = true
                }
                // The sale price leads when isSale is "1", otherwise the package price leads. The
                // price always follows after a space, and "(已购买)" is appended when isBuy is "2".
                var priceContent: SpannableString? = null
                if (isSale) {
                    priceContent = SpannableString("\u00a5" + data.salePrice + " " + "\u00a5" + data.price + if (alreadyBuy) "(已购买)" else "")
                } else {
                    priceContent = SpannableString("\u00a5" + data.packagePrice + " " + "\u00a5" + data.price + if (alreadyBuy) "(已购买)" else "")
                }
                var start = 0
                var end = 0
                if (priceContent != null) {
                    // Styling starts at the last yen sign, so only the trailing price is struck
                    // through, set to 10dp and coloured. For example, "¥99 ¥199" gives start 4 and
                    // end 8. With the suffix the length is 13, end is still 8, and positions 8 to
                    // 13 turn green.
                    start = priceContent.lastIndexOf("\u00a5")
                    if (alreadyBuy) {
                        // the "(已购买)" suffix is 5 characters long
                        end = priceContent.length - 5
                        priceContent.setSpan(StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        priceContent.setSpan(ForegroundColorSpan(mGreenColor), end, priceContent.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    } else {
                        end = priceContent.length
                        priceContent.setSpan(StrikethroughSpan(), start, priceContent.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    priceContent?.setSpan(StyleSpan(Typeface.NORMAL), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    priceContent?.setSpan(ForegroundColorSpan(mBlackColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    priceContent?.setSpan(AbsoluteSizeSpan(10, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                itemView?.findViewById<TextView>(R.id.tv_course_flag_learn)?.setText(priceContent)
            } else {
                itemView?.findViewById<CourseStartLearnView>(R.id.rtv_course_flag_learn)?.visibility = View.VISIBLE
                itemView?.findViewById<TextView>(R.id.tv_course_flag_learn)?.visibility = View.GONE
            }
        }

    }

}
