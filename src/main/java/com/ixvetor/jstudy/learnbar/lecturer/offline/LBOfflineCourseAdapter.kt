/*
 * Binds offline course records into list rows. Each row shows a title, address, sponsor, target, a
 * coloured status badge, a sign-in count, a score and a time range, and tapping a row routes to
 * "/zxing/lbsign" with the course's offineId. createHolder supplies the item views, and bindHolder
 * fills them using label, colour, span and date-format fields that live on the adapter and are
 * shared by every bind. Because rows are recycled, each branch of bindHolder writes every view it
 * touches, so no value from an earlier course stays visible.
 */
package com.ixvetor.jstudy.learnbar.lecturer.offline

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.ixvetor.core.adapter.CommonStateAdapter
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.core.widget.RoundBgTextView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.learnbar.LBOfflineCourse

import java.text.SimpleDateFormat
import java.util.Calendar

class LBOfflineCourseAdapter(val context: Context) : CommonStateAdapter<LBOfflineCourse, LBOfflineCourseAdapter.ViewHolder>(context) {

    /**
     * Both spans are created on first use in bindHolder and then reused for every row, so the same
     * span objects are attached to each row's sign-in text.
     */
    private var mBlackForegroundSpan: ForegroundColorSpan? = null
    private var mBlockSpan: StyleSpan? = null
    /**
     * These are the badge labels chosen by data.status in bindHolder. mSinged is the suffix after
     * the sign-in count, and mEmpty replaces a missing address, sponsor or target.
     */
    private val mUnStart = "待开课"
    private val mSigning = "签到中"
    private val mStarting = "授课中"
    private val mFinish = "已结束"
    private val mSinged = "人已线下签到学习"
    private val mEmpty = "无"

    /**
     * Badge colours: blue for status "0", green for "1" and "2", and mColorBlows for every other
     * status.
     */
    private val mColorBlue = Color.parseColor("#7AAFFA")
    private val mColorGreen = Color.parseColor("#30B871")
    private val mColorBlows = Color.parseColor("#757575")
    /**
     * This is written to the score view whenever no score is shown, which clears text left over
     * from a recycled row.
     */
    private val mEmptyScore = ""

    /**
     * mRegionformat parses the incoming begin and end times. mTargetformat renders them for
     * display and ends in "HH:mm", which the same-day shortening relies on.
     */
    private val mRegionformat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private val mTargetformat = SimpleDateFormat("yyyy年MM月dd日 HH:mm")
    /**
     * These scratch calendars are reused on each bind to compare the begin and end days instead of
     * allocating new ones.
     */
    private val mCalendar1 = Calendar.getInstance()
    private val mCalendar2 = Calendar.getInstance()

    override fun createHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(layoutInflater.inflate(R.layout.item_rv_lb_offline_course, parent, false))
    }

    /**
     * This is called for each visible row. Every field falls back to a placeholder, so recycled
     * views are fully overwritten.
     */
    override fun bindHolder(holder: ViewHolder, position: Int, data: LBOfflineCourse) {
        holder.courseTitle?.text = data.title
        holder.addrView?.text = if(data.addrs.isNullOrEmpty()) mEmpty else data.addrs
        holder.unitView?.text = if(data.sponsor.isNullOrEmpty()) mEmpty else data.sponsor
        holder.targetView?.text = if(data.target.isNullOrEmpty()) mEmpty else data.target
        // Any status other than "0", "1" or "2", including null or unknown values, gets the
        // mFinish label and the grey colour.
        when (data.status) {
            "0" -> {
                holder.stautusView?.text = mUnStart
                holder.stautusView?.setFullStatus(mColorBlue)
            }
            "1" -> {
                holder.stautusView?.text = mSigning
                holder.stautusView?.setFullStatus(mColorGreen)
            }
            "2" -> {
                holder.stautusView?.text = mStarting
                holder.stautusView?.setFullStatus(mColorGreen)
            }
            else -> {
                holder.stautusView?.text = mFinish
                holder.stautusView?.setFullStatus(mColorBlows)
            }
        }

        // Only statuses "1", "2" and "3" show a sign-in count. Every other status hides the count
        // and clears the score.
        if (data.status == "1" || data.status == "2" || data.status == "3") {
            if (holder.signedCount?.visibility == View.GONE) {
                holder.signedCount?.visibility = View.VISIBLE
            }
            val signedCountTemp = "${NumberUtil.formatNumber(data.signCount?:0L)}$mSinged"
            val signedCountContent = SpannableString(signedCountTemp)
            if (mBlackForegroundSpan == null) mBlackForegroundSpan = ForegroundColorSpan(Color.BLACK)
            if (mBlockSpan == null) mBlockSpan = StyleSpan(Typeface.BOLD)
            // The spans cover only the leading number. If NumberUtil.formatNumber yields "12", the
            // text is "12" plus mSinged and endIndex is 2, so just those two characters become
            // bold and black. A null signCount is formatted as 0.
            val endIndex = signedCountContent.length - mSinged.length
            signedCountContent.setSpan(mBlackForegroundSpan, 0, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            signedCountContent.setSpan(mBlockSpan, 0, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.signedCount?.text = signedCountContent

            // A score appears only for status "3" with a non-empty comperScore, with a suffix
            // appended; otherwise the score text is cleared.
            if(data.status == "3"){
                if(data.comperScore.isNullOrEmpty())
                    holder.score?.text = mEmptyScore
                else
                    holder.score?.text = data.comperScore +"分"
            } else holder.score?.text = mEmptyScore
        } else {
            if (holder.signedCount?.visibility == View.VISIBLE) {
                holder.signedCount?.visibility = View.GONE
            }
            holder.score?.text = mEmptyScore
        }

        // The listener is replaced on every bind so that a click carries the offineId of the
        // course now shown in this row.
        holder.itemView.setOnClickListener {
            ARouter.getInstance().build("/zxing/lbsign")
                    .withString("offline_id", data.offineId)
                    .navigation()
        }

        val beginTime = data.beginTime
        val endTime = data.endTime
        // Both times must be present and must parse with mRegionformat. If either is missing, or
        // parsing or formatting throws, the time text is cleared.
        if (!beginTime.isNullOrEmpty() && !endTime.isNullOrEmpty()) {
            try {
                val t1 = mRegionformat.parse(beginTime)
                val t2 = mRegionformat.parse(endTime)
                mCalendar1.time = t1
                mCalendar2.time = t2
                // Only the day-of-year fields of the two calendars are compared.
                var isInSameDay = mCalendar1[Calendar.DAY_OF_YEAR] == mCalendar2[Calendar.DAY_OF_YEAR]
                val beginTimeStr = mTargetformat.format(t1)
                val endTimeStr = mTargetformat.format(t2)
                // On the same day only the end time's "HH:mm" is appended
                val endStr = if (endTimeStr.length >= 5) endTimeStr.substring(endTimeStr.length - 5) else ""
                // On the same day the result is the begin time, "-" and the end's "HH:mm", e.g.
                // ending in "-17:30". Otherwise the full end time goes on a second line after
                // "-\n".
                holder.timeView?.text = if (isInSameDay) "$beginTimeStr-$endStr" else "$beginTimeStr-\n$endTimeStr"
            } catch (e: Exception) {
                holder.timeView?.text = null
            }
        } else holder.timeView?.text = null


    }

    /**
     * Each child view is looked up once per holder. Every field is nullable, and bindHolder writes
     * through ?. so a missing id is skipped rather than crashing.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var courseTitle: TextView? = view.findViewById(R.id.tv_off_title)
        var stautusView: RoundBgTextView? = view.findViewById(R.id.rgv_off_start)
        var addrView: TextView? = view.findViewById(R.id.tv_off_addr)
        var timeView: TextView? = view.findViewById(R.id.tv_off_time)
        var unitView: TextView? = view.findViewById(R.id.tv_off_unit)
        var targetView: TextView? = view.findViewById(R.id.tv_off_target)
        var signedCount: TextView? = view.findViewById(R.id.tv_off_sign_count)
        var score: TextView? = view.findViewById(R.id.tv_sign_out_score)
    }

}
