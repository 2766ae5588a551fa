/*
 * Lists Prentice records with avatar, name with employee number, department, and start and end
 * times. The mark passed at construction fixes the mode for the whole adapter. The prentice-list
 * and apply-out modes also show sex, age and a colored learning-status badge, and a tap opens the
 * learning-card commit screen. Every other mark hides those fields, and a tap opens the
 * relation-apply screen with the record and the mark. Because mark never changes, all rows of one
 * adapter take the same branch.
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
import com.zy.mentor.bean.Prentice
import com.zy.mentor.master.answer.PrenticesListActivity
import com.zy.mentor.prentice.learcard.commit.LearncardCommitActivity
import com.zy.mentor.prentice.relationsus.PrenRelationApplyActivity
import com.zy.mentor.util.IdentyInfoUtil

class MsPrenticesAdapter(val context: Context, val mark: String)
    : CommonRvAdapter<Prentice, MsPrenticesAdapter.ViewHolder>(context) {

    private val mColorBlue = Color.parseColor("#7AAFFA")
    private val mColorGreen = Color.parseColor("#5BCF9C")
    private val mColorGray = Color.parseColor("#ADADAD")
    private val mColorBrown = Color.parseColor("#FF9B65")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.men_item_rv_prentice_list, parent, false))
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: Prentice) {
        ImageLoaderUtil.loadLittleAvatar(context, data.disHeadUrl, holder.itemView.findViewById<CircleImageView>(R.id.civ_pren))
        holder.itemView.findViewById<TextView>(R.id.tv_pren_name).text = data.disUserName + "(" + data.disEmpNum + ")"
        // The same mark check is repeated in the click listener, so both checks must be changed
        // together when a mode is added.
        if (mark == PrenticesListActivity.TYPE_PRENTICE_LIST || mark == PrenticesListActivity.TYPE_APPLY_OUT) {
            holder.itemView.findViewById<TextView>(R.id.tv_pren_sex).text = "性别:" + IdentyInfoUtil.getSex(data.gender)
            holder.itemView.findViewById<TextView>(R.id.tv_pren_age).text = "年龄:" + IdentyInfoUtil.getAge(data.age)
            setLearnStatus(holder.itemView.findViewById<RoundBgTextView>(R.id.rgv_status), data.status)
        } else {
            // These views are never made visible again. That holds only because mark is fixed, so
            // no recycled row ever needs them back.
            holder.itemView.findViewById<TextView>(R.id.tv_pren_sex).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tv_pren_age).visibility = View.GONE
            holder.itemView.findViewById<RoundBgTextView>(R.id.rgv_status).setFullStatus(0)
        }
        // A null department falls back to a placeholder text.
        holder.itemView.findViewById<TextView>(R.id.tv_pren_dept).text = data.disAllDeptName
                ?: "暂无信息"
        holder.itemView.findViewById<TextView>(R.id.tv_time_start).text = data.passTime
        holder.itemView.findViewById<TextView>(R.id.tv_time_end).text = data.endTime
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mark == PrenticesListActivity.TYPE_PRENTICE_LIST || mark == PrenticesListActivity.TYPE_APPLY_OUT) {
                    var i = Intent(context, LearncardCommitActivity::class.java)
                    // This branch passes the ids and status as extras, not the whole record as the
                    // other branch does.
                    i.putExtra("discipleId", data.discipleId)
                    i.putExtra("status", data.status)
                    i.putExtra("relationId", data.relationId)
                    context.startActivity(i)
                } else {
                    val i = Intent(context, PrenRelationApplyActivity::class.java)
                    i.putExtra("data", data)
                    i.putExtra("mark", mark)
                    context.startActivity(i)
                }
            }
        })
    }


    /**
     * Maps status codes to a label and a badge color: "3" gets brown, "5" gray and "6" blue. Any
     * other value, null included, gets the default label in green.
     */
    private fun setLearnStatus(statusView: RoundBgTextView, status: String?) {
        if (status == "3") {
            statusView.text = "出师成功"
            statusView.setFullStatus(mColorBrown)
        } else if (status == "5") {
            statusView.text = "出师失败"
            statusView.setFullStatus(mColorGray)
        } else if (status == "6") {
            statusView.text = "考核期"
            statusView.setFullStatus(mColorBlue)
        } else {
            statusView.text = "学习中"
            statusView.setFullStatus(mColorGreen)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
