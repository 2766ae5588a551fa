/*
 * Binds the entries of a detail list, where each entry is either a weekly report (type "1") or an
 * assigned task with its answer (type "2"). It also shows each entry's agree/disagree state.
 * bindHolder picks the label texts, body fields, image grid contents, dates and score badge from
 * the entry's type, then styles the vote control from praiseStatus. Taps on the vote controls are
 * forwarded to the registered MentorBarDetailCallback along with the entry and its position. Each
 * ViewHolder owns a nested grid adapter for the entry's pictures, and keeps the layout's original
 * section titles so that recycled rows can restore them.
 */
package com.zy.mentor.adapter

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.DateUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.core.widget.CircleImageView
import com.ixvetor.core.widget.RoundBgTextView
import com.zy.mentor.R
import com.zy.mentor.bean.MentorBar
import com.zy.mentor.widget.LeanTextView
import kotlinx.android.synthetic.main.men_item_rv_mentorbar_detail.view.*
import java.text.SimpleDateFormat

class MentorBarDetailAdapter(val context: Context) : CommonRvAdapter<MentorBar, MentorBarDetailAdapter.ViewHolder>(context) {
    private var mNextData: MentorBar? = null
    private var mCallback: MentorBarDetailCallback? = null
    /**
     * Title accent colours come from the entry type: the orange-ish value for type "1" and blue
     * for type "2". Green styles the vote control in every praise state.
     */
    private val mBlueColor = Color.parseColor("#0D9BFF")
    private val mBroweColor = Color.parseColor("#FF7B2E")
    private val mGreenColor = Color.parseColor("#30B871")
    /**
     * Full date-time and date-only patterns, handed together to DateUtil.formatDate for every date
     * line except the header date.
     */
    private val mRegionFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private val mTargetFormat = SimpleDateFormat("yyyy-MM-dd")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.men_item_rv_mentorbar_detail, parent, false))
    }

    /**
     * Rows are recycled, so each branch resets every view the other branches change. Otherwise a
     * report row could keep a task row's score, comment or end date.
     */
    override fun bindHolder(holder: ViewHolder, position: Int, data: MentorBar) {
        holder.itemView.tv_bar_title.text = formateTitle(data)
        ImageLoaderUtil.loadLittleAvatar(context, data.headUrl, holder.itemView.civ_bar_avatar)
        holder.itemView.tv_bar_date.text = DateUtil.formatOnlyDate(data.stbCreateTime)

        // The report branch clears the score badge and hides the comment and end-date views, then
        // shows the experience section. The next-week field and the other-matters field fall back
        // to a placeholder when null.
        if (data.type == "1") {
            holder.itemView.iv_detail_score.setImageDrawable(null)
            holder.itemView.tv_detail_sore.text = null
            holder.itemView.tv_ms_title.text = "本周工作:"
            holder.itemView.tv_pren_title.text = "下周工作:"
            holder.itemView.tv_ms_title_title.text = data.newJob

            holder.itemView.tv_pren_title_title.text = data.lastJob ?: "无"
            holder.itemView.tv_get_exprience.text = data.otherMatter ?: "无"
            // Picture addresses are one comma-separated string, split into a list for the grid.
            // For example, "a,b,c" gives three cells. An empty or null string passes null so the
            // grid empties.
            if (TextUtils.isEmpty(data.weeklyLinkAddr)) {
                holder.mImageAdapter?.refreshData(null)
            } else {
                holder.mImageAdapter?.refreshData(data.weeklyLinkAddr?.split(","))
            }
            // The title is restored from the value captured at inflation, because the fallback
            // branch below sets it to null.
            holder.itemView.tv_get_exprience_title.text = holder.mExperienceTitle
            holder.itemView.tv_get_exprience_title.visibility = View.VISIBLE
            holder.itemView.tv_get_exprience.visibility = View.VISIBLE
            holder.itemView.tv_comment_title.visibility = View.GONE
            holder.itemView.tv_comment.visibility = View.GONE
            holder.itemView.tv_date_end.visibility = View.GONE
            holder.itemView.tv_date_title.text = "提交日期:" + DateUtil.formatDate(data.weeklyCreateTime, mRegionFormat, mTargetFormat)
        } else if (data.type == "2") {
            holder.setScoreValue(data.score)
            holder.itemView.tv_ms_title.text = "师傅命题:"
            holder.itemView.tv_pren_title.text = "徒弟回答:"
            holder.itemView.tv_ms_title_title.text = data.taskSubject
            holder.itemView.tv_pren_title_title.text = data.complete
            holder.itemView.tv_comment.text = data.masterComment ?: "无"
            if (TextUtils.isEmpty(data.taskLinkAddr)) {
                holder.mImageAdapter?.refreshData(null)
            } else {
                holder.mImageAdapter?.refreshData(data.taskLinkAddr?.split(","))
            }
            holder.itemView.tv_get_exprience_title.visibility = View.GONE
            holder.itemView.tv_get_exprience.visibility = View.GONE
            holder.itemView.tv_comment_title.text = holder.mCommentTitle
            holder.itemView.tv_comment_title.visibility = View.VISIBLE
            holder.itemView.tv_comment.visibility = View.VISIBLE
            holder.itemView.tv_date_end.visibility = View.VISIBLE
            holder.itemView.tv_date_end.text = "截止日期:" + DateUtil.formatDate(data.endTime, mRegionFormat, mTargetFormat)
            holder.itemView.tv_date_title.text = "回答日期:" + DateUtil.formatDate(data.subTime, mRegionFormat, mTargetFormat)
        } else {
            holder.itemView.iv_detail_score.setImageDrawable(null)
            holder.itemView.tv_detail_sore.text = null
            holder.itemView.tv_ms_title.text = null
            holder.itemView.tv_pren_title.text = null
            holder.itemView.tv_comment_title.text = null
            holder.itemView.tv_ms_title_title.text = null
            holder.itemView.tv_pren_title_title.text = null
            holder.itemView.tv_comment.text = null
            holder.mImageAdapter?.refreshData(null)
            holder.itemView.tv_date_end.text = null
            holder.itemView.tv_date_title.text = null
            holder.itemView.tv_get_exprience_title.text = null
            holder.itemView.tv_get_exprience.text = null
            holder.itemView.tv_comment_title.text = null
            holder.itemView.tv_comment.text = null
            holder.itemView.tv_date_end.text = null
        }

        // "1" and "2" both fill the background and draw white text. "1" shows the agree count, and
        // "2" shows the disagree count in the same text view. Any other value gives an outlined
        // style with the agree count and both green icons.
        if (data.praiseStatus == "1") {
            holder.itemView.rbtv_bar_bg.setFullStatus(mGreenColor)
            holder.itemView.tv_bar_agree.setTextColor(Color.WHITE)
            holder.itemView.tv_bar_agree.text = "已赞同 " + NumberUtil.formatNumber(data.yesCount)
            ImageLoaderUtil.loadImage(context, R.drawable.men_white_up, holder.itemView.iv_bar_agreen)
            ImageLoaderUtil.loadImage(context, 0, holder.itemView.iv_bar_disagreen)
        } else if (data.praiseStatus == "2") {
            holder.itemView.rbtv_bar_bg.setFullStatus(mGreenColor)
            holder.itemView.tv_bar_agree.setTextColor(Color.WHITE)
            holder.itemView.tv_bar_agree.text = "已反对 " + NumberUtil.formatNumber(data.noCount)
            ImageLoaderUtil.loadImage(context, 0, holder.itemView.iv_bar_agreen)
            ImageLoaderUtil.loadImage(context, R.drawable.men_white_down, holder.itemView.iv_bar_disagreen)
        } else {
            holder.itemView.rbtv_bar_bg.setStrikeStatus(mGreenColor)
            holder.itemView.tv_bar_agree.setTextColor(mGreenColor)
            holder.itemView.tv_bar_agree.text = "赞同 " + NumberUtil.formatNumber(data.yesCount)
            ImageLoaderUtil.loadImage(context, R.drawable.men_green_up, holder.itemView.iv_bar_agreen)
            ImageLoaderUtil.loadImage(context, R.drawable.men_green_down, holder.itemView.iv_bar_disagreen)
        }

        // Listeners are replaced on every bind and capture this entry and the position passed to
        // this bind. While no callback is registered, taps do nothing because of the safe call.
        holder.itemView.v_bar_agree_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mCallback?.dealWithMentorBar(data, "1", position)
            }
        })
        holder.itemView.iv_bar_disagreen.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mCallback?.dealWithMentorBar(data, "2", position)
            }
        })
    }

    /**
     * Returns null when the user name is null, which leaves the title blank. Otherwise it returns
     * the name, a fixed three-character connector and the category label, with only the label
     * coloured.
     */
    private fun formateTitle(data: MentorBar): CharSequence? {
        val name = data.userName
        if (null == name) {
            return null
        } else {
            var category: String = ""
            var color: Int = Color.BLACK
            if (data.type == "1") {
                category = "每周周报"
                color = mBroweColor
            } else if (data.type == "2") {
                category = "命题作业"
                color = mBlueColor
            }
            val spanTitle = SpannableString(name + "分享的" + category)
            // The span starts after the name plus the three connector characters. For example, a
            // five-character name with label "命题作业" gives a 12-character string, so the span
            // covers indices 8 to 12. For unknown types the label is empty and the start equals
            // the length.
            spanTitle.setSpan(ForegroundColorSpan(color), name.length + 3, spanTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            return spanTitle
        }
    }

    fun setNextData(nextData: MentorBar?) {
        mNextData = nextData
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    fun setMentorBarListener(listener: MentorBarDetailCallback) {
        mCallback = listener
    }

    /**
     * Inner class, so it can reach the adapter's context for the grid and image loading.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mImageAdapter: MentorBarImageAdapter? = null
        /**
         * Read once from the freshly inflated layout, before any bind changes these views. This
         * keeps the layout's own title text for later restoring.
         */
        val mExperienceTitle: CharSequence? = itemView.tv_get_exprience_title.text
        val mCommentTitle: CharSequence? = itemView.tv_comment_title.text

        init {
            // A three-column grid with nested scrolling turned off, so the picture grid does not
            // scroll on its own inside the list. Each holder gets its own image adapter.
            itemView.lcgv_pic_learn_card.layoutManager = GridLayoutManager(context, 3)
            itemView.lcgv_pic_learn_card.setNestedScrollingEnabled(false)
            mImageAdapter = MentorBarImageAdapter(context)
            itemView.lcgv_pic_learn_card.adapter = mImageAdapter
        }

        /**
         * Null, or text that does not parse as an integer, clears the badge text and passes 0 as
         * the image resource. Any valid number picks one of three icons and shows the number with
         * a unit suffix.
         */
        fun setScoreValue(score: String?) {
            if (score == null) {
                ImageLoaderUtil.loadImage(context, 0, itemView.iv_detail_score)
                itemView.tv_detail_sore.text = null
            } else {
                try {
                    val intScore = Integer.parseInt(score)
                    // The bands are 80 and above, below 60, and 60–79 in between. For example,
                    // "75" is not ≥ 80 and not < 60, so it gets the middle icon. "80" gets the
                    // green one.
                    if (intScore >= 80) {
                        ImageLoaderUtil.loadImage(context, R.mipmap.men_ic_score_green, itemView.iv_detail_score)
                        itemView.tv_detail_sore.text = score + "分"
                    } else if (intScore < 60) {
                        ImageLoaderUtil.loadImage(context, R.mipmap.men_ic_score_red, itemView.iv_detail_score)
                        itemView.tv_detail_sore.text = score + "分"
                    } else {
                        ImageLoaderUtil.loadImage(context, R.mipmap.men_ic_score_blown, itemView.iv_detail_score)
                        itemView.tv_detail_sore.text = score + "分"
                    }
                } catch (ex: Exception) {
                    ImageLoaderUtil.loadImage(context, 0, itemView.iv_detail_score)
                    itemView.tv_detail_sore.text = null
                }
            }
        }
    }

    /**
     * The action is "1" from the agree button and "2" from the disagree icon. The position is the
     * one the row had when it was bound.
     */
    interface MentorBarDetailCallback {
        fun dealWithMentorBar(data: MentorBar, action: String, position: Int)
    }
}
