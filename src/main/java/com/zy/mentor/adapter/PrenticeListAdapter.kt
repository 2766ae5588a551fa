/*
 * Lists PrePrentice items, each row showing avatar, name, post, completed/total task count, weekly
 * count and a learning-status tag. bindHolder hands each item to the ViewHolder's
 * dealWithPrentice, which fills the views. dealWithPrentice then calls setLearnStatus to pick the
 * tag's label and colour from the adapter's colour fields. Tapping a row opens
 * LearncardCommitActivity with the disciple's user id, status and relation id.
 */
package com.zy.mentor.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.widget.CircleImageView
import com.ixvetor.core.widget.RoundBgTextView
import com.zy.mentor.R
import com.zy.mentor.bean.PrePrentice
import com.zy.mentor.prentice.learcard.commit.LearncardCommitActivity

class PrenticeListAdapter(val context: Context) : CommonRvAdapter<PrePrentice, PrenticeListAdapter.ViewHolder>(context) {

    /**
     * The four colours are parsed once per adapter and reused on every bind instead of being
     * parsed per row.
     */
    private val mColorBlue = Color.parseColor("#7AAFFA")
    private val mColorGreen = Color.parseColor("#5BCF9C")
    private val mColorGray = Color.parseColor("#ADADAD")
    private val mColorBrown = Color.parseColor("#FF9B65")


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.men_item_rv_prentice, parent, false))
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: PrePrentice) {
        holder.dealWithPrentice(data)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun dealWithPrentice(data: PrePrentice) {
            ImageLoaderUtil.loadLittleAvatar(
                context, data.headUrl, itemView.findViewById<CircleImageView>(R.id.iv_head)
            )
            itemView.findViewById<TextView>(R.id.tv_pre_name).text = data.discipleUserName
            itemView.findViewById<TextView>(R.id.tv_ms_dept).text = data.postsName
            // Missing counts fall back to "0", so a null taskCompleteCount with a taskCount of 5
            // shows "0/5".
            itemView.findViewById<TextView>(R.id.tv_ms_work).text =
                "${data.taskCompleteCount ?: "0"}/${data.taskCount ?: "0"}"
            itemView.findViewById<TextView>(R.id.tv_ms_week).text =
                "${data.weeklyCount ?: "0"}"

            // The view type here is inferred as RoundBgTextView from setLearnStatus's parameter.
            setLearnStatus(itemView.findViewById(R.id.tv_pre_status), data.status)

            // The listener is reinstalled on each bind, so the extras always come from the item
            // currently shown in the row.
            itemView.setOnClickListener {
                context.startActivity(Intent(context, LearncardCommitActivity::class.java).apply {
                    putExtra("discipleId", data.discipleUserId)
                    putExtra("status", data.status)
                    putExtra("relationId", data.relationId)
                })
            }
        }
    }

    /**
     * Only statuses "3", "5" and "6" get their own label and colour. Any other value, including
     * null, falls through to the "学习中" label with mColorGreen.
     */
    private fun setLearnStatus(statusView: RoundBgTextView, status: String?){
        if (status == "3") {   //出师成功
            statusView.text = "出师成功"
            statusView.setFullStatus(mColorBrown)
        }else if (status == "5") {   //出师失败
            statusView.text = "出师失败"
            statusView.setFullStatus(mColorGray)
        }else if (status == "6") {    //考核中
            statusView.text = "考核中"
            statusView.setFullStatus(mColorBlue)
        } else {  //在学习中
            statusView.text = "学习中"
            statusView.setFullStatus(mColorGreen)
        }
    }
}
