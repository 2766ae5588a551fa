/*
 * Holds the views that both question row layouts share: title, poster avatar, name with flags, the
 * tr and answer-count texts and creation time. Each view is looked up once by id from itemView, so
 * both layouts must contain every one of these ids.
 */
package com.ixvetor.jstudy.postbar.postlist

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.widget.NameWithFlagView
import com.ixvetor.jstudy.R

open class PostBarBaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val title : TextView = itemView.findViewById(R.id.tv_pb_same_title)
    val pAvatar : ImageView = itemView.findViewById(R.id.civ_pb_same_avatar)
    val name : NameWithFlagView = itemView.findViewById(R.id.nwfv_pb_same)
    val tr : TextView = itemView.findViewById(R.id.tv_scan_sum)
    val answerCount : TextView = itemView.findViewById(R.id.tv_answer_sum)
    val createTime : TextView = itemView.findViewById(R.id.tv_pb_same_time)
}
