/*
 * Shows each Dynamic item as one row of a learn-share list. The row gets its avatar, name, publish
 * time, counts, like icon and three text sections taken from tagged parts of publishContent.
 * bindHolder does all of this, then sets click handlers that either pass the item to the
 * LearnShareCallback given in setLearnShareListener or open a detail or profile activity. The date
 * formatters, calendars and like drawables are created once and shared by every bind. Until a
 * listener is set, the delete, share and like taps do nothing.
 */
package com.ixvetor.jstudy.learnshare.list

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.adapter.CommonHeaderRvAdapter
import com.ixvetor.core.os.lastClickTime
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.core.widget.NameWithFlagView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.dynamic.personinfo.PersonHomePageActivity
import com.ixvetor.jstudy.bean.circle.Dynamic
import com.ixvetor.jstudy.dynamic.detail.DynamicDetailsActivity
import com.ixvetor.jstudy.dynamic.list.DynamicDateUtil
import com.ixvetor.jstudy.util.FormatTimeUtil
import com.zy.feedback.widget.GoodAnimation

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.regex.Pattern

class LearnShareListAdapter(val context: Context) : CommonHeaderRvAdapter<Dynamic, LearnShareListAdapter.ViewHolder>(context) {

    /**
     * Actions the adapter hands back to its owner. onGoodUp also receives the adapter position the
     * row had when it was bound.
     */
    interface LearnShareCallback {
        fun onGoodUp(data: Dynamic, position: Int)
        fun onDelete(data: Dynamic)
        fun onShare(data: Dynamic)
    }

    private var mCallback: LearnShareCallback? = null

    fun setLearnShareListener(listener: LearnShareCallback) {
        mCallback = listener
    }

    /**
     * These formatters, mDate and both calendars are reused on every bind and passed to
     * DynamicDateUtil, so the adapter makes no new objects per row. They are not thread-safe, so
     * bind only from the UI thread.
     */
    private val mRegionFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private val mOnlyHourFormat = SimpleDateFormat("MM月dd日 HH:mm")
    private val mAllFormat = SimpleDateFormat("yyyy年MM月dd日 HH:mm")
    private val mDate = Date()
    private val mTodayCalendar = Calendar.getInstance()
    private val mOtherCalendar = Calendar.getInstance()

    private val mCommentString = "评论"
    private val mParseString = "点赞"
    private val mShareString = "分享"

    /**
     * 超过24小时显示实际的发布时间
     */
    private val mOneDayTime = 24 * 3600

    /**
     * Each pattern captures the shortest text between its "{tag:" and the next "}". [\s\S] lets
     * the text span line breaks. For "{xdth:ab}{yzds:c\nd}", xdth gives "ab" and yzds gives
     * "c\nd".
     */
    private val xdthPattern = Pattern.compile("\\{xdth:([\\s\\S]*?)\\}")
    private val yzdsPattern = Pattern.compile("\\{yzds:([\\s\\S]*?)\\}")
    private val zxdsPattern = Pattern.compile("\\{zxds:([\\s\\S]*?)\\}")

    /**
     * Both drawables are single shared instances. bindHolder compares the current image to them by
     * reference, so it must always set these same objects.
     */
    private val mHasGoodDrawable = ResourcesCompat.getDrawable(context.resources, R.mipmap.gd_sm_fram25, null)
    private val mNotGoodDrawable = ResourcesCompat.getDrawable(context.resources, R.drawable.icon_dynamic_list_goods, null)

    override fun createHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_rv_learn_share_list, parent, false))
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: Dynamic) {
        ImageLoaderUtil.loadLittleAvatar(context, data.headUrl, holder.userAvatar)
        holder.userName.setNameValue(data.userName)
        holder.userName.setNameFlag(data.isVip, data.isLecturer)
        //时间格式
        val time = data.diffTime
        // diffTime is compared with 24*3600 and so is treated as seconds. A value of 90000 is over
        // 86400 and shows a formatted date. A value of 3600 goes to FormatTimeUtil.formatSecond.
        if (time > mOneDayTime) {
            //超过一天
            holder.publishTime.text = DynamicDateUtil.formatMsgData(data.publishTime, mRegionFormat,
                    mOnlyHourFormat, mAllFormat, mDate,
                    mTodayCalendar,
                    mOtherCalendar)
        } else {
            //一天内按秒数格式化
            holder.publishTime.text = FormatTimeUtil.formatSecond(time)
        }

        //分享者可以删除认领的分享--1是、0否
        val canDel = data.canDel
        // Only 1 shows the delete button. The listener is set again on every bind because the
        // holder is recycled and must capture the current item.
        if (canDel == 1) {
            if (holder.deleteView.visibility == View.GONE) {
                holder.deleteView.visibility = View.VISIBLE
            }
            holder.deleteView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // lastClickTime is a shared timestamp from the core package. Taps within 500
                    // ms of the last accepted tap are dropped, so one item is not deleted twice.
                    if (System.currentTimeMillis() - lastClickTime > 500L) {
                        mCallback?.onDelete(data)
                        lastClickTime = System.currentTimeMillis()
                    }
                }
            })
        } else {
            // Any value other than 1 hides the button. Its old listener stays attached, but a
            // hidden view gets no taps.
            if (holder.deleteView.visibility == View.VISIBLE) {
                holder.deleteView.visibility = View.GONE
            }
        }
        //是否关联了课程
        val title = data.courseTitle
        // Both null and "" hide the course line. Otherwise the line is made visible again in case
        // a recycled row had hidden it.
        if (title.isNullOrEmpty()) {
            if (holder.courseTitle.visibility == View.VISIBLE) {
                holder.courseTitle.visibility = View.GONE
            }
        } else {
            if (holder.courseTitle.visibility == View.GONE) {
                holder.courseTitle.visibility = View.VISIBLE
            }
            holder.courseTitle.text = data.courseTitle
        }

        //评论、分享、点赞数为0时显示文字
        val commenNum = data.commentNum
        // Counts of 0 or below show the word "评论" instead of a number, and the next two lines do
        // the same with their own labels.
        holder.commentView.text = if (commenNum > 0) NumberUtil.formatNumber(commenNum) else mCommentString
        val shareNum = data.shareNum
        holder.shareView.text = if (shareNum > 0) NumberUtil.formatNumber(shareNum) else mShareString
        val goodNum = data.praiseNum
        holder.goodText.text = if (goodNum > 0) NumberUtil.formatNumber(goodNum) else mParseString

        //从发布内容中解析三段文字
        holder.xdth.text = null
        holder.todoView.text = null
        holder.justView.text = null
        // All three texts were cleared first, so a recycled row never keeps the last item's
        // sections. Each tag is searched separately and only its first match is used. A missing
        // tag leaves its view empty.
        if (!data.publishContent.isNullOrEmpty()) {
            val xdthMatcher = xdthPattern.matcher(data.publishContent)
            val yzdsMatcher = yzdsPattern.matcher(data.publishContent)
            val zxdsMatcher = zxdsPattern.matcher(data.publishContent)
            if (xdthMatcher.find()) {
                holder.xdth.text = xdthMatcher.group(1)
            }
            if (yzdsMatcher.find()) {
                holder.todoView.text = yzdsMatcher.group(1)
            }
            if (zxdsMatcher.find()) {
                holder.justView.text = zxdsMatcher.group(1)
            }
        }

        //点赞动画
        if (data.isDoGoodAnimation) {
            // Fresh animations are made for each bind that has the flag set. After 1000 ms the
            // flag is cleared so a later rebind shows the static icon, and the big overlay is
            // removed.
            val bigGoodAn = GoodAnimation(context, true)
            val smallGoodAn = GoodAnimation(context, false)
            holder.goodCenterView.setImageDrawable(bigGoodAn)
            holder.goodSmallView.setImageDrawable(smallGoodAn)
            bigGoodAn.start()
            smallGoodAn.start()
            holder.goodCenterView.postDelayed({
                data.isDoGoodAnimation = false
                holder.goodCenterView.setImageDrawable(null)
            }, 1000L)
            holder.goodSmallView.postDelayed(object : Runnable {
                override fun run() {
                    /**
                     * 动画结束后切换为点赞图标
                     */
                    if (holder.goodSmallView.drawable == smallGoodAn) {
                        holder.goodSmallView.setImageDrawable(mHasGoodDrawable)
                    }
                }
            }, 1000)
        } else {
            holder.goodCenterView.setImageDrawable(null)
            // "0" gets the liked icon. Any other value, null included, gets the not-liked icon.
            // The reference check skips setting a drawable that is already shown.
            if (data.praiseStatus == "0") {
                if (holder.goodSmallView.drawable != mHasGoodDrawable) {
                    holder.goodSmallView.setImageDrawable(mHasGoodDrawable)
                }
            } else {
                if (holder.goodSmallView.drawable != mNotGoodDrawable) {
                    holder.goodSmallView.setImageDrawable(mNotGoodDrawable)
                }
            }
        }
        /**
         * 分享
         */
        holder.shareView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mCallback?.onShare(data)
            }
        })
        /**
         * 点赞
         */
        holder.goodBgView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The position captured when the row was bound is passed on.
                mCallback?.onGoodUp(data, position)
            }
        })
        /**
         * 整条跳转到详情
         */
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                DynamicDetailsActivity.nav(context, data)
            }
        })
        /**
         * 点击头像去个人详情
         */
        holder.userAvatar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The last argument is true only when this item's canDel is 1.
                PersonHomePageActivity.startThisActivity(context, data.userId, true,
                        data.canDel == 1)
            }
        })
    }

    /**
     * Looks up every child view once per inflated row so bindHolder can reuse them.
     */
    inner class ViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
        //用户头像
        val userAvatar: ImageView = itemView.findViewById(R.id.civ_dynamic_avatar)

        //用户名称
        val userName: NameWithFlagView = itemView.findViewById(R.id.nwfv_dynamic)

        //发布时间
        val publishTime: TextView = itemView.findViewById(R.id.tv_dynamic_time)

        //效果
        val xdth: TextView = itemView.findViewById(R.id.tv_dynamic_ls_xdth)

        //困惑
        val todoView: TextView = itemView.findViewById(R.id.tv_dynamic_ls_todo)

        //所想
        val justView: TextView = itemView.findViewById(R.id.tv_dynamic_ls_just)

        /**
         * 认领的课程
         */
        val courseTitle: TextView = itemView.findViewById(R.id.tv_dynamic_location_text)

        /**
         * 删除
         */
        val deleteView: TextView = itemView.findViewById(R.id.tv_dynamic_delete)

        //分享
        val shareView: TextView = itemView.findViewById(R.id.tv_dynamic_share_num)

        //评论
        val commentView: TextView = itemView.findViewById(R.id.tv_dynamic_comment_num)

        /**
         * 小点赞图标
         */
        val goodSmallView: ImageView = itemView.findViewById(R.id.iv_gd_small)
        /**
         * Shows the like count, or "点赞" when the count is zero.
         */
        val goodText: TextView = itemView.findViewById(R.id.likeCountTV)

        /**
         * 点赞点击区域
         */
        val goodBgView: View = itemView.findViewById(R.id.v_dynamic_good)

        /**
         * 播放大点赞的控件
         */
        val goodCenterView: ImageView = itemView.findViewById(R.id.iv_good_center)
    }
}
