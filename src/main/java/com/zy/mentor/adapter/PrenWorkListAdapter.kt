/*
 * Shows a prentice's task list from MasterWorkInfo items. Each row has the decoded subject, a
 * reformatted deadline, the master's avatar and name, the push time, and a status icon with an
 * optional score badge. bindHolder fills the row, delegates the deadline to formatDate and the
 * status visuals to initStatus, then installs a click listener. A task with status "1" opens
 * PrenCommitActivity, and any other status opens MasterWorkDetailActivity in prentice mode. The
 * constructor values isMasterIdentity and studyStatus do not affect binding; they are only
 * forwarded as extras to whichever screen opens.
 */
package com.zy.mentor.adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.DateUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.UnicodeUtil
import com.ixvetor.core.widget.CircleImageView
import com.zy.mentor.R
import com.zy.mentor.bean.MasterWorkInfo
import com.zy.mentor.master.work.detail.MasterWorkDetailActivity
import com.zy.mentor.prentice.work.commit.PrenCommitActivity
import com.zy.mentor.widget.LeanTextView

import java.text.ParseException
import java.text.SimpleDateFormat

class PrenWorkListAdapter(val context: Context,val isMasterIdentity:Boolean,val studyStatus:String?) :
    CommonRvAdapter<MasterWorkInfo, PrenWorkListAdapter.ViewHolder>(context) {
    override fun bindHolder(holder: ViewHolder, position: Int, data: MasterWorkInfo) {
        // The subject is run through UnicodeUtil.unicodeToString before display instead of being
        // shown raw.
        holder.itemView.findViewById<TextView>(R.id.tv_ms_work_title).text =
            UnicodeUtil.unicodeToString(data.taskSubject)
        holder.itemView.findViewById<TextView>(R.id.tv_ms_title_date).text =
            "截止日期:" + formatDate(data.endTime)
        ImageLoaderUtil.loadImage(
            context,
            data.masterHead,
            holder.itemView.findViewById<CircleImageView>(R.id.iv_ms_work_avatar)
        )
        holder.itemView.findViewById<TextView>(R.id.tv_ms_work_name).text = data.masterUserName
        holder.itemView.findViewById<TextView>(R.id.tv_ms_work_push_time).text =
            DateUtil.formatIMDate(data.createTime)

        // The status is read once and captured by the click listener below, so the screen that
        // opens always matches the icon drawn at bind time.
        val status = data.taskStatus
        val mIvStatus = holder.itemView.findViewById<ImageView>(R.id.iv_status)
        val mStatus = holder.itemView.findViewById<LeanTextView>(R.id.v_status_score)
        initStatus(mIvStatus, mStatus, status, data.taskScore)

        // The listener is replaced on every bind, so a recycled row opens the task of its current
        // item, not the one it showed earlier.
        holder.itemView.setOnClickListener {
            val intent: Intent
            // "1" is the not-submitted state according to initStatus, so only those rows go to the
            // submission screen.
            if (status == "1") {
                intent = Intent(context, PrenCommitActivity::class.java)
            } else {
                intent = Intent(context, MasterWorkDetailActivity::class.java)
                intent.putExtra("type", MasterWorkDetailActivity.TYPE_PRENTICE)
            }
            // Both destinations receive the same four extras under the keys exactly as written,
            // including "disciptId".
            intent.putExtra("taskId", data.taskId)
            intent.putExtra("disciptId", data.taskDiscipleId)

            intent.putExtra("isMasterIdentity",isMasterIdentity)
            intent.putExtra("studyStatus",studyStatus)

            context.startActivity(intent)

        }

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.men_item_rv_prentice_work, parent, false))
    }

    /**
     * Every branch sets both the icon and the badge text, clearing whichever one it does not use,
     * so no state from a previous item survives recycling.
     */
    private fun initStatus(
        mIvStatus: ImageView,
        mStatus: LeanTextView,
        status: String,
        score: String?
    ) {
        when (status) {
            "1" -> {//未提交
                mIvStatus.setImageResource(R.mipmap.icon_un_commit)
                mStatus.text = null
            }
            "2" -> {//已提交
                mIvStatus.setImageResource(R.mipmap.icon_un_commented)
                mStatus.text = null
            }
            "5" -> {//逾期
                mIvStatus.setImageResource(R.mipmap.icon_over_due)
                mStatus.text = null
            }
             "3","4" -> {//已点评
                try {
                    val scroe = score?.toInt() ?: 0
                    when {
                        scroe >= 80 -> mIvStatus.setImageResource(R.mipmap.men_ic_score_bg_green)
                        scroe < 60 -> mIvStatus.setImageResource(R.mipmap.men_ic_score_bg_red)
                        else -> mIvStatus.setImageResource(R.mipmap.men_ic_score_bg_brown)
                    }
                } catch (e: Exception) {
                    mIvStatus.setImageDrawable(null)
                }

                mStatus.setDegrees(45)
                // The badge shows the raw score string, not the parsed number, so "85" is
                // displayed as "85分".
                mStatus.text = "${score}分"
            }
            else -> {
                mIvStatus.setImageDrawable(null)
                mStatus.text = null
            }
        }
    }

    /**
     * Converts a "yyyy-MM-dd" string to the "yyyy年MM月dd日" form. A null or empty input, or one that
     * fails to parse, returns an empty string so the label still reads "截止日期:".
     * SimpleDateFormat.parse reads from the start of the string and ignores trailing characters,
     * so a value that also carries a time of day still yields its date.
     */
    private fun formatDate(time: String?): String {
        if (TextUtils.isEmpty(time)) {
            return ""
        }
        try {
            // Both formatters are created on each call, so no SimpleDateFormat instance is shared
            // between calls.
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            val format = SimpleDateFormat("yyyy年MM月dd日")
            return format.format(simpleDateFormat.parse(time))
        } catch (e: ParseException) {
            e.printStackTrace()
            return ""
        }
    }

}
