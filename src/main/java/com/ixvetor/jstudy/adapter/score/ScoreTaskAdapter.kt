/*
 * Binds the rows of a score task list: each row shows a task's image, rule text, a round progress
 * of points earned against the daily ceiling, and an action button. The button's background and
 * label come from the task's status and integralType. Tapping the button routes by the same
 * integralType, either opening ScoreSignActivity directly or calling a method on the registered
 * ScoreTaskCallback.
 */
package com.ixvetor.jstudy.adapter.score

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.widget.RoundProgressView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.score.ScoreTask
import com.ixvetor.jstudy.score.obtain.sign.ScoreSignActivity

/**
 * 任务
 */
class ScoreTaskAdapter(val context: Context) : CommonRvAdapter<ScoreTask, ScoreTaskAdapter.ViewHolder>(context) {
    /**
     * Stays null until setScoreTaskListener is called, and goToTask uses safe calls, so until then
     * taps on every type except 1 do nothing.
     */
    private var mCallback: ScoreTaskCallback? = null

    override fun bindHolder(holder: ViewHolder, position: Int, data: ScoreTask) {
        ImageLoaderUtil.loadImage(context, data.imageUrl, holder.itemView.findViewById<ImageView>(R.id.iv_score_task))

        holder.itemView.findViewById<TextView>(R.id.tv_score_task_title).setText(data.rule)
        holder.itemView.findViewById<TextView>(R.id.tv_score_task_subtitle).setText(data.ruleDes)
        val achieveScore = data.getedIntegral
        val limitScore = data.ceilingIntegral
        holder.itemView.findViewById<RoundProgressView>(R.id.rpv_progress).setProgress(achieveScore, limitScore)
        // For example, 5 points earned with a ceiling of 20 reads "已获取5分/每日上限20分".
        holder.itemView.findViewById<TextView>(R.id.tv_score_desc).setText("已获取" + achieveScore + "分/每日上限" + limitScore + "分")

        // Only a status of exactly 1 counts as done; null, 0 or any other value gets the green
        // button and a per-type action label.
        if (data.status == null || data.status != 1) {
            holder.itemView.findViewById<TextView>(R.id.tv_score_go).setBackgroundResource(R.drawable.men_selector_green_btn)
            // Types with no branch here, such as 6, 7 or null, show an empty label.
            when (data.integralType) {
                1 -> holder.itemView.findViewById<TextView>(R.id.tv_score_go).text = "去签到"
                2 -> holder.itemView.findViewById<TextView>(R.id.tv_score_go).text = "去看看"
                3 -> holder.itemView.findViewById<TextView>(R.id.tv_score_go).text = "去学习"
                4 -> holder.itemView.findViewById<TextView>(R.id.tv_score_go).text = "去购买"
                5 -> holder.itemView.findViewById<TextView>(R.id.tv_score_go).text = "去发布"
                8 -> holder.itemView.findViewById<TextView>(R.id.tv_score_go).text = "去关注"
                9 -> holder.itemView.findViewById<TextView>(R.id.tv_score_go).text = "去打卡"
                10 -> holder.itemView.findViewById<TextView>(R.id.tv_score_go).text = "去点赞"
                // Types 5 and 11 share this label but route to different callback methods in
                // goToTask.
                11 -> holder.itemView.findViewById<TextView>(R.id.tv_score_go).text = "去发布"
                12 -> holder.itemView.findViewById<TextView>(R.id.tv_score_go).text = "去分享"
                else -> holder.itemView.findViewById<TextView>(R.id.tv_score_go).text = ""
            }

        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_score_go).setBackgroundResource(R.drawable.men_selector_gray_btn)
            holder.itemView.findViewById<TextView>(R.id.tv_score_go).text = "已完成"
        }

        // The listener is set again on every bind because row views are recycled, so a tap always
        // uses the task currently bound to that row.
        holder.itemView.findViewById<TextView>(R.id.tv_score_go).setOnClickListener {
            goToTask(data.integralType)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing false leaves attaching the row to the RecyclerView, which does it itself.
        val view = mInflater.inflate(R.layout.item_rv_score_task, parent, false)

        return ViewHolder(view)
    }

    /**
     * Types with no branch here, such as 6, 7 or null, are ignored.
     */
    private fun goToTask(type: Int?) {
        when (type) {
            1 -> {
                // 签到
                val intent = Intent(context, ScoreSignActivity::class.java)
                context.startActivity(intent)
            }
            2 -> mCallback?.goLookNews()
            3 -> {
                mCallback?.learnDayAfterDay()
            }
            4 -> {
                mCallback?.lessonBuy()
            }
            5 -> {
                mCallback?.publishDynamic()
            }
            8 -> {
                mCallback?.goCareLectruer()
            }
            9 -> {
                mCallback?.goPunch()
            }
            10 -> {
                mCallback?.goGoodDynamic()
            }
            11 -> {
                mCallback?.goPublicDynamic()
            }
            12 -> {
                // 分享
                mCallback?.goShareLecturerAndCourse()
            }
        }
    }

    /**
     * Holds a single listener, so a later call replaces the earlier one.
     */
    fun setScoreTaskListener(listener: ScoreTaskCallback) {
        mCallback = listener
    }

    /**
     * Caches no child views, so bindHolder looks each one up by id on every bind.
     */
    inner class ViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView)

    /**
     * Covers every routed type except 1, which the adapter opens itself, with one method per type.
     */
    interface ScoreTaskCallback {
        fun learnDayAfterDay()
        fun lessonBuy()
        fun publishDynamic()
        fun goCareLectruer()
        fun goPunch()
        fun goGoodDynamic()
        fun goPublicDynamic()
        fun goLookNews()
        fun goShareLecturerAndCourse()
    }
}
