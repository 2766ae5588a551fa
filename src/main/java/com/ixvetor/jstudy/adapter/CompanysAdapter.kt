/*
 * Fills each row with one Lecturer's rounded avatar, name, score, follow count, optional region
 * and duty line, and note, and opens TeacherDetailActivity with the lecturer id when the row is
 * tapped. The mShowRegion flag is read on every bind, so hideRegion only affects rows bound after
 * it is called. Call it before the list is filled, or refresh the list afterwards. Follow counts
 * arrive as strings and go through formatFollowCount before they are shown.
 */
package com.ixvetor.jstudy.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.teacherdetail.TeacherDetailActivity
import com.ixvetor.jstudy.bean.Lecturer
import com.ixvetor.jstudy.util.RoundTransform

class CompanysAdapter(val context: Context) : CommonRvAdapter<Lecturer, CompanysAdapter.ViewHolder>(context) {

    /**
     * 是否展示 部门字样
     */
    private var mShowRegion: Boolean = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = mInflater.inflate(R.layout.item_rv_lecture_online, parent, false)
        return ViewHolder(itemView)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun bindHolder(holder: ViewHolder, position: Int, data: Lecturer) {
        /**
         * The same drawable serves as placeholder and error image, so a missing or failed avatar
         * looks the same as one still loading.
         */
        Glide.with(context).load(data.lecturerHead)
                .placeholder(R.drawable.sp_place_holder_course7)
                .error(R.drawable.sp_place_holder_course7)
                .transform(RoundTransform(7))
                .into(holder.itemView.findViewById<ImageView>(R.id.iv_lecture_avatar))
        val name: TextView = holder.itemView.findViewById(R.id.tv_lecture_name);
        name.setText(data.lecturerName)
        val tvScore: TextView = holder.itemView.findViewById(R.id.tv_lecture_score)
        tvScore.setText("${data.comperScore}分")
        val tvFocus: TextView = holder.itemView.findViewById(R.id.tv_lecture_focus)
        tvFocus.text = formatFollowCount(data.followCount)
        /**
         * Both branches set visibility explicitly because a recycled row keeps whatever visibility
         * its previous binding left.
         */
        if (mShowRegion) {
            val tvDept: TextView = holder.itemView.findViewById(R.id.tv_lecture_dept)
            tvDept.visibility = View.VISIBLE
            tvDept.text = data.region + "|" + data.dutyRole
        } else {
            val tvDept: TextView = holder.itemView.findViewById(R.id.tv_lecture_dept)
            tvDept.visibility = View.GONE
        }
        val tvDesc: TextView = holder.itemView.findViewById(R.id.tv_lecture_desc)
        tvDesc.text = data.note
        /**
         * The listener is replaced on every bind, so a recycled row always opens the lecturer it
         * currently shows.
         */
        holder.itemView.setOnClickListener {
            TeacherDetailActivity.start(context, data.id)
        }

    }

    /**
     * Null or empty gives "关注量0". "9999" stays "关注量9999". "25000" becomes 25000/10000 = 2, so
     * "关注量2万", because integer division truncates. Non-numeric text such as "abc" makes toInt
     * throw, which is caught and shows "关注量0".
     */
    private fun formatFollowCount(followCount: String?): String {
        if (TextUtils.isEmpty(followCount)) {
            return "关注量0"
        }
        try {
            val integer = followCount!!.toInt()
            if (integer < 10000) {
                // The original string is echoed here rather than the parsed int.
                return "关注量$followCount"
            } else {
                return "关注量${integer / 10000}万"
            }
        } catch (e: Exception) {
            return "关注量0"
        }
    }


    /**
     * Only flips the flag; rows already on screen keep their region line until they are rebound.
     */
    fun hideRegion() {
        mShowRegion = false
    }
}
