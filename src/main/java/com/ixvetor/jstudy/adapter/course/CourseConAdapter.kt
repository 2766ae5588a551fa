/*
 * Lists LessonInfo rows with title, creation time, play count, a play or lock icon and an icon for
 * the lesson type, and announces taps instead of acting on them. Each tap is posted on RxBus under
 * Constants.LESSON_ITEM_CLICKED with the LessonInfo as its payload, so the subscribers to that key
 * decide what happens. The ViewHolder caches nothing, and every view is looked up again on each
 * bind.
 */
package com.ixvetor.jstudy.adapter.course

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.http.Constants
import com.ixvetor.core.os.lastClickTime
import com.ixvetor.core.os.toMaxValue
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.study.LessonInfo

import gorden.rxbus2.RxBus

class CourseConAdapter(context: Context) : CommonRvAdapter<LessonInfo, CourseConAdapter.ViewHolder>(context) {

    @SuppressLint("SetTextI18n")
    override fun bindHolder(holder: ViewHolder, position: Int, data: LessonInfo) {
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = data.title
        holder.itemView.findViewById<TextView>(R.id.createTime).text = data.createTime
        // tr is converted to an Int and back to a string before toMaxValue formats it.
        holder.itemView.findViewById<TextView>(R.id.playCount).text = "播放量  "+toMaxValue(data.tr.toInt().toString())
        // Only a pay value equal to the string "0" gets the play icon; any other value, including
        // null, shows the lock.
        holder.itemView.findViewById<ImageView>(R.id.status).setImageResource(if (data.pay == "0")R.mipmap.icon_clist_play else R.mipmap.icon_clist_lock)
        // Types 1 to 5 map in order to video, audio, PDF, book and link icons.
        when(data.lessonType){
            1 -> holder.itemView.findViewById<ImageView>(R.id.typeImage).setImageResource(R.mipmap.icon_clist_video_color)
            2 -> holder.itemView.findViewById<ImageView>(R.id.typeImage).setImageResource(R.mipmap.icon_clist_audio_color)
            3 -> holder.itemView.findViewById<ImageView>(R.id.typeImage).setImageResource(R.mipmap.icon_pdf_color)
            4 -> holder.itemView.findViewById<ImageView>(R.id.typeImage).setImageResource(R.mipmap.icon_clist_book_color)
            5 -> holder.itemView.findViewById<ImageView>(R.id.typeImage).setImageResource(R.mipmap.icon_clist_link_color)
        }
        holder.itemView.findViewById<RelativeLayout>(R.id.container).setOnClickListener {
            // ignore clicks within 500 ms of the last recorded click
            if(System.currentTimeMillis() - lastClickTime> 500){
                RxBus.get().send(Constants.LESSON_ITEM_CLICKED, data)
                // lastClickTime is a top-level property imported from core.os, so any other code
                // that writes it shares the same 500 ms window. It is updated only when an event
                // is actually sent.
                lastClickTime = System.currentTimeMillis()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.layout_course_lesson_v,parent,false))
    }

    class ViewHolder(itemView: View ) : RecyclerView.ViewHolder(itemView)
}
