/*
 * Binds each Dynamic share post to a row showing the avatar, the name with VIP and lecturer flags,
 * an optional course title, a publish time, and three text slots filled from tagged content. The
 * publish time is relative when the post is under a day old and a full date otherwise, using
 * formatters and calendars that every row reuses. A tap on the avatar opens the person page at
 * most once per 500 ms, and a tap on the row opens the details. A tap on delete goes to the
 * LsDetailCallback given to setLsDetailListener. Each bind resets visibility and text because
 * holders are reused.
 */
package com.ixvetor.jstudy.lessondetail.learn

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.adapter.CommonHeaderRvAdapter
import com.ixvetor.core.os.lastClickTime
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.widget.NameWithFlagView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.circle.Dynamic
import com.ixvetor.jstudy.activity.dynamic.personinfo.PersonHomePageActivity
import com.ixvetor.jstudy.dynamic.detail.DynamicDetailsActivity
import com.ixvetor.jstudy.dynamic.list.DynamicDateUtil
import com.ixvetor.jstudy.util.FormatTimeUtil

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.regex.Pattern

/**
 * Description： lesson detail share list adapter
 */
class LSLessonDetailAdapter(val context: Context) :
    CommonHeaderRvAdapter<Dynamic, LSLessonDetailAdapter.ViewHolder>(context) {


    /**
     * Seconds in one day, so diffTime is treated as seconds when it is compared below.
     */
    private val mOneDayTime = 86400

    /**
     * These three formats, and the Date and Calendars below, are created once and passed to
     * DynamicDateUtil.formatMsgData for every row that is older than a day.
     */
    private val mRegionFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private val mOnlyHourFormat = SimpleDateFormat("MM月dd日 HH:mm")
    private val mAllFormat = SimpleDateFormat("yyyy年MM月dd日 HH:mm")

    private val mDate = Date()
    private val mTodayCalendar = Calendar.getInstance()
    private val mOtherCalendar = Calendar.getInstance()

    /**
     * Each pattern matches "{tag:...}" lazily up to the first closing brace, and [\s\S] lets the
     * value span line breaks. For example, "{xdth:a}{yzds:b}" gives group(1) "a" for xdth and "b"
     * for yzds.
     */
    private val xdthPattern = Pattern.compile("\\{xdth:([\\s\\S]*?)\\}")
    private val yzdsPattern = Pattern.compile("\\{yzds:([\\s\\S]*?)\\}")
    private val zxdsPattern = Pattern.compile("\\{zxds:([\\s\\S]*?)\\}")

    override fun createHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = inflater.inflate(R.layout.item_rv_lesson_detail_learn_share, parent, false)
        return ViewHolder(view)
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: Dynamic) {
        ImageLoaderUtil.loadLittleAvatar(context, data.headUrl, holder.userAvatar)
        holder.userName.setNameValue(data.userName)
        holder.userName.setNameFlag(data.isVip, data.isLecturer)

        val courseTitle = data.courseTitle
        if (courseTitle.isNullOrEmpty()) {
            // Both branches set visibility explicitly so a reused holder never keeps the title
            // state of a previous row.
            if (holder.courseTitleView.visibility == View.VISIBLE) {
                holder.courseTitleView.visibility = View.GONE
            }
        } else {
            if (holder.courseTitleView.visibility == View.GONE) {
                holder.courseTitleView.visibility = View.VISIBLE
            }
            holder.courseTitleView.text = courseTitle
        }

        // publish time format
        val diffTime = data.diffTime
        // For example, diffTime 90000 goes to the absolute date, and 3600 goes to
        // FormatTimeUtil.formatSecond(3600).
        if (diffTime > mOneDayTime) {
            holder.publishTime.text = DynamicDateUtil.formatMsgData(
                data.publishTime,
                mRegionFormat,
                mOnlyHourFormat,
                mAllFormat,
                mDate,
                mTodayCalendar,
                mOtherCalendar
            )
        } else {
            holder.publishTime.text = FormatTimeUtil.formatSecond(diffTime)
        }

        // Each view is written only when its tag is found, and only the first match is used. With
        // empty content or a missing tag, that view is left empty.
        holder.xdthView.text = ""
        // These resets are needed because holders are reused; without them a row that lacks a tag
        // would show the previous row's text.
        holder.yzdsView.text = ""
        holder.justView.text = ""
        if (!data.publishContent.isNullOrEmpty()) {
            val xdthMatcher = xdthPattern.matcher(data.publishContent)
            val yzdsMatcher = yzdsPattern.matcher(data.publishContent)
            val zxdsMatcher = zxdsPattern.matcher(data.publishContent)
            if (xdthMatcher.find()) {
                holder.xdthView.text = xdthMatcher.group(1)
            }
            if (yzdsMatcher.find()) {
                holder.yzdsView.text = yzdsMatcher.group(1)
            }
            if (zxdsMatcher.find()) {
                holder.justView.text = zxdsMatcher.group(1)
            }
        }

        holder.userAvatar.setOnClickListener {
            // lastClickTime is a top-level value imported from com.ixvetor.core.os, so any other
            // code that updates it also delays this click.
            if (System.currentTimeMillis() - lastClickTime > 500) {
                // The last flag is true only when canDel is exactly 1.
                PersonHomePageActivity.startThisActivity(context, data.userId, true, data.canDel != null && data.canDel == 1)
                lastClickTime = System.currentTimeMillis()
            }
        }

        holder.itemView.setOnClickListener {
            DynamicDetailsActivity.nav(context, data)
        }

        // 是否显示删除
        val canDel = data.canDel
        if (canDel != null && canDel == 1) {
            if (holder.deleteView.visibility == View.GONE) {
                holder.deleteView.visibility = View.VISIBLE
            }
            holder.deleteView.setOnClickListener {
                // If no listener has been set, the tap does nothing.
                mCallback?.onDeleteDynamic(data)
            }
        } else if (holder.deleteView.visibility == View.VISIBLE) {
            holder.deleteView.visibility = View.GONE
        }
    }

    /**
     * Receives delete taps. It is null until setLsDetailListener is called.
     */
    private var mCallback: LsDetailCallback? = null

    fun setLsDetailListener(listener: LsDetailCallback) {
        mCallback = listener
    }

    /**
     * The hosting screen implements this to confirm and carry out deleting a post.
     */
    interface LsDetailCallback {
        fun onDeleteDynamic(data: Dynamic)
    }

    /**
     * Each view is looked up once per holder, when the holder is created, and is not looked up
     * again on each bind.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val userAvatar: ImageView = itemView.findViewById(R.id.civ_dynamic_avatar)
        val userName: NameWithFlagView = itemView.findViewById(R.id.nwfv_dynamic)
        val publishTime: TextView = itemView.findViewById(R.id.tv_dynamic_time)
        val xdthView: TextView = itemView.findViewById(R.id.tv_dynamic_ls_xdth)
        val yzdsView: TextView = itemView.findViewById(R.id.tv_dynamic_ls_todo)
        val justView: TextView = itemView.findViewById(R.id.tv_dynamic_ls_just)
        val courseTitleView: TextView = itemView.findViewById(R.id.tv_dynamic_location_text)
        val deleteView: TextView = itemView.findViewById(R.id.tv_dynamic_location_delete)
    }
}
