/*
 * Builds a lesson chooser list that highlights the lesson whose id was given to
 * `setCurrentPlayLessonId`. The current row gets a green card and white text, and shows "正在播放" for
 * types 1 and 2. Other rows get a white card, a lock or play icon from `pay` and
 * `lessonStudyStatus`, and a formatted duration. Rows with `isCheck` 0 prefix their title with an
 * inline image span, white on the current row and green elsewhere. The highlight is read only
 * while binding, so a caller that changes the current id has to rebind the rows before the change
 * shows.
 */
package com.ixvetor.jstudy.adapter.lesson

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.study.LessonInfo
import com.ixvetor.jstudy.util.MediaTimeUtil

import java.util.Formatter
import java.util.Locale

/**
 * 描述　:课节选择列表适配器
 */
class LessonCourseChooseAdapter(val context: Context):CommonRvAdapter<LessonInfo,LessonCourseChooseAdapter.ViewHolder>(context){

    /**
     * One formatter pair is shared by all rows, and duration text is built through it on each
     * bind.
     */
    private val formatBuilder = StringBuilder()
    private val formatter = Formatter(formatBuilder, Locale.getDefault())
    /**
     * Null means no row is highlighted, because the id comparison in `bindHolder` requires a
     * non-null value.
     */
    private var mLessonId:String?=null

    private val mGreenColor = Color.parseColor("#30B871")
    private val mGrayColor = Color.parseColor("#757575")

    /**
     * The same two span instances are attached to the title string of every checked row.
     */
    private var mGreenSpan=ImageSpan(context, R.drawable.icon_course_has_exam_green)
    private var mWhiteSpan=ImageSpan(context, R.drawable.icon_course_has_exam_white)

    private var mCallback:CourseChooseCallback?=null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.item_rv_lesson_course_choose,parent,false)
        return ViewHolder(view)
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: LessonInfo) {
        // The current row clears the type icon and shows the play-status icon only for types 1 and
        // 2.
        if(mLessonId!=null && data.id==mLessonId){
            holder.parentView.setCardBackgroundColor(mGreenColor)
            holder.courseTitle.setTextColor(Color.WHITE)
            holder.courseTime.setTextColor(Color.WHITE)
            if(data.lessonType==1 || data.lessonType==2){
                holder.courseTime.text="正在播放"
                ImageLoaderUtil.loadImage(context,R.mipmap.icon_lb_exo_play,holder.lessonStatus)
            }else{
                holder.courseTime.text=null
                ImageLoaderUtil.loadImage(context,0,holder.lessonStatus)
            }
            ImageLoaderUtil.loadImage(context,0,holder.lessonType)

            if(data.isCheck==0){
                // Two leading spaces let the span replace index 0 while the second space separates
                // icon and text: "Intro" becomes "  Intro" with the first character drawn as the
                // image. A null title leaves only the icon and the space.
                val span = SpannableString("  ${data.title ?: ""}")
                span.setSpan(mWhiteSpan,0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                holder.courseTitle.text = span
            }else{
                holder.courseTitle.text = data.title
            }
        }else{
            holder.parentView.setCardBackgroundColor(Color.WHITE)
            holder.courseTitle.setTextColor(mGrayColor)
            holder.courseTime.setTextColor(mGrayColor)
            if(data.isCheck==0){
                val span = SpannableString("  ${data.title ?: ""}")
                span.setSpan(mGreenSpan,0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                holder.courseTitle.text = span
            }else{
                holder.courseTitle.text = data.title
            }
            ImageLoaderUtil.loadImage(context,0,holder.lessonStatus)

            // A `pay` other than "0" or a status of 3 shows the lock; otherwise types 1 and 2 show
            // the play icon and the rest get resource 0.
            if (data.pay == "0") {
                if(data.lessonStudyStatus==3){
                    ImageLoaderUtil.loadImage(context,R.mipmap.icon_clist_lock,holder.lessonType)
                }else {
                    if(data.lessonType==1){
                        ImageLoaderUtil.loadImage(context,R.mipmap.icon_clist_play,holder.lessonType)
                    }else if(data.lessonType==2){
                        ImageLoaderUtil.loadImage(context,R.mipmap.icon_clist_play,holder.lessonType)
                    }else{
                        ImageLoaderUtil.loadImage(context,0,holder.lessonType)
                    }
                }
            } else {
                ImageLoaderUtil.loadImage(context,R.mipmap.icon_clist_lock,holder.lessonType)
            }
            // Only types 1 and 2 show a time; a missing `videoTime` displays "00:00", otherwise
            // seconds are scaled to milliseconds, so 125 becomes 125000.
            if(data.lessonType==1 || data.lessonType==2){
                if(data.videoTime==null){
                    holder.courseTime.text="00:00"
                }else{
                    holder.courseTime.text=MediaTimeUtil.getStringForTime(formatBuilder,formatter,(data.videoTime!!.toLong()*1000))
                }
            }else{
                holder.courseTime.text=null
            }
        }
        // Taps on the highlighted row and on status-3 rows are ignored; all others reach the
        // callback if one is set.
        holder.parentView.setOnClickListener {
            if(data.id!=mLessonId){
                if(data.lessonStudyStatus != 3){
                    mCallback?.courseChoose(data)
                }
            }
        }
    }

    /**
     * Only stores the id without refreshing the list; the highlight follows on the next bind of
     * each row.
     */
    fun setCurrentPlayLessonId(lessonId:String?){
        mLessonId=lessonId
    }

    fun setCourseChooseListener(listener: CourseChooseCallback){
        mCallback=listener
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val parentView:CardView= itemView.findViewById(R.id.cv_lesson_choose)
        val courseTitle:TextView = itemView.findViewById(R.id.tv_lesson_title)
        val courseTime:TextView = itemView.findViewById(R.id.tv_lesson_time)
        val lessonStatus: ImageView = itemView.findViewById(R.id.iv_lesson_status)
        val lessonType: ImageView = itemView.findViewById(R.id.iv_lesson_type)
    }

    interface CourseChooseCallback{
        fun courseChoose(data:LessonInfo)
    }
}
