/*
 * Builds the rows of a lesson list: each row shows a 1-based number and title, a completion count,
 * a type icon, a duration, a lock or play state and an exam badge. `bindHolder` derives every
 * visual from the `pay`, `lessonStudyStatus`, `lessonType`, `videoTime` and `isCheck` fields of
 * `LessonInfo`. A row tap either shows a toast explaining why the lesson cannot be opened or
 * passes the item to the callback registered through `setCourseChooseListener`. One duration
 * `StringBuilder`/`Formatter` pair is created on first use and reused by every bind.
 */
package com.ixvetor.jstudy.adapter.lesson

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.widget.RoundBgTextView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.study.LessonInfo
import com.ixvetor.jstudy.util.MediaTimeUtil

import java.util.Formatter
import java.util.Locale

/**
 * 描述　:课程选择适配器
 */
class LessonCourSeAdapter(val context: Context):CommonRvAdapter<LessonInfo,LessonCourSeAdapter.ViewHolder>(context){
    /**
     * Green marks the title of a lesson with study status 1 and the "待考试" badge background; gray
     * marks the "已考试" badge.
     */
    private val mGreenColor = Color.parseColor("#30B871")
    private val mGrayColor = Color.parseColor("#ADADAD")
    private var mCallback:CourseChooseCallback?=null
    /**
     * Both are created lazily on the first row that has a duration, then shared by every later
     * bind instead of being allocated per row.
     */
    private var formatBuilder: StringBuilder?=null
    private var formatter: Formatter?=null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.item_rv_lesson_course_pop,parent,false)
        return ViewHolder(view)
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: LessonInfo) {
        // Position is zero-based, so row 0 with title "Intro" reads "1 Intro".
        holder.courseTitle.text="${position+1} ${data.title}"
        holder.trView.text="${NumberUtil.formatNumber(data.lessonCompletedPerson)}人完成学习"
        setCourseType(data.lessonType,holder.typeView)
        // Lessons of type 5 never show a duration, and neither do rows without `videoTime`; the
        // text is set to null explicitly because recycled holders keep the previous row's text.
        if(data.lessonType==null|| data.lessonType!= 5){
            if(data.videoTime!=null){
                if(formatBuilder==null){
                    formatBuilder=StringBuilder()
                }
                if(formatter==null){
                    formatter=Formatter(formatBuilder, Locale.getDefault())
                }
                // `videoTime` is scaled by 1000 before formatting, so a value of 90 is passed as
                // 90000.
                holder.videoTime.text=MediaTimeUtil.getStringForTimeOnlyMints(formatBuilder!!,formatter!!,(data.videoTime!!.toLong()*1000))
            }else{
                holder.videoTime.text=null
            }
        }else{
            holder.videoTime.text=null
        }
        // Only paid-state "0" rows can show a play state: status 1 gets the playing icon and a
        // green title, status 2 the play icon, and any other status the lock. Every other `pay`
        // value is locked with a black title.
        if(data.pay=="0"){
            if(data.lessonStudyStatus==1){
                ImageLoaderUtil.loadImage(context,R.mipmap.icon_cour_chose_playing,holder.courseState)
                holder.courseTitle.setTextColor(mGreenColor)
            }else if(data.lessonStudyStatus==2){
                ImageLoaderUtil.loadImage(context,R.mipmap.icon_cour_chose_play,holder.courseState)
                holder.courseTitle.setTextColor(Color.BLACK)
            }else{
                ImageLoaderUtil.loadImage(context,R.mipmap.icon_cour_chose_lock,holder.courseState)
                holder.courseTitle.setTextColor(Color.BLACK)
            }
        }else{
            ImageLoaderUtil.loadImage(context,R.mipmap.icon_cour_chose_lock,holder.courseState)
            holder.courseTitle.setTextColor(Color.BLACK)
        }

        // The badge appears only when `isCheck` is 0; visibility is reset in both branches so
        // recycled holders do not keep a stale badge.
        if(data.isCheck==0){
                if(holder.hasExam.visibility == View.INVISIBLE){
                    holder.hasExam.visibility=View.VISIBLE
                }
                if(data.pay=="0" && data.lessonStudyStatus==1){
                    holder.hasExam.text="已考试"
                    holder.hasExam.setFullStatus(mGrayColor)
                }else{
                    holder.hasExam.text="待考试"
                    holder.hasExam.setFullStatus(mGreenColor)
                }
        }else{
            if(holder.hasExam.visibility==View.VISIBLE){
                holder.hasExam.visibility=View.INVISIBLE
            }
        }
        // With `pay` "0", statuses 0 and 3 are rejected with a toast and all others reach the
        // callback; with any other `pay` value the tap only prompts for purchase.
        holder.itemView.setOnClickListener {
            if(data.pay=="0"){
                if(data.lessonStudyStatus == 0 || data.lessonStudyStatus == 3){
                    ToastUtil.showToast("请先完成前一门课节学习")
                }else{
                    mCallback?.courseChoose(data)
                }
            }else{
                ToastUtil.showToast("请先购买该课程!")
            }
        }
    }

    /**
     * Types 4 and 6 share the book icon; an unknown type passes resource id 0 to the loader.
     */
    private fun setCourseType(type: Int, imageView: ImageView) {
        when(type){
            1 -> {
                ImageLoaderUtil.loadImage(context,R.mipmap.icon_clist_video_color,imageView)
            }
            2 -> {
                ImageLoaderUtil.loadImage(context,R.mipmap.icon_clist_audio_color,imageView)
            }
            3 -> {
                ImageLoaderUtil.loadImage(context,R.mipmap.icon_pdf_color,imageView)
            }
            4 -> {
                ImageLoaderUtil.loadImage(context,R.mipmap.icon_clist_book_color,imageView)
            }
            5 -> {
                ImageLoaderUtil.loadImage(context,R.mipmap.icon_clist_link_color,imageView)
            }
            6 -> {
                ImageLoaderUtil.loadImage(context,R.mipmap.icon_clist_book_color,imageView)
            }
            else -> {
                ImageLoaderUtil.loadImage(context,0,imageView)
            }
        }
    }
    /**
     * Looks up each child view once per holder so binds only assign content.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val courseTitle:TextView = itemView.findViewById(R.id.tv_course_choose_title)
        val courseState:ImageView = itemView.findViewById(R.id.iv_course_status)
        val typeView:ImageView = itemView.findViewById(R.id.iv_lesson_type)
        val trView:TextView = itemView.findViewById(R.id.tv_lesson_tr)
        val videoTime:TextView = itemView.findViewById(R.id.tv_video_time)
        val hasExam:RoundBgTextView= itemView.findViewById(R.id.tv_lesson_has_exam)
    }

    /**
     * Until this is called, taps that pass the checks in `bindHolder` do nothing.
     */
    fun setCourseChooseListener(listener:CourseChooseCallback){
        mCallback=listener
    }

    interface CourseChooseCallback{
        fun courseChoose(data:LessonInfo)
    }
}
