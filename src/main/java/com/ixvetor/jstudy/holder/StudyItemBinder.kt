/*
 * Binds study-history rows in a multitype list. onCreateViewHolder inflates the row, and
 * onBindViewHolder has the ViewHolder fill in text, icons and the cover image, then attaches two
 * click listeners for the item. A row tap opens a lesson detail screen chosen from isSchool and
 * lessonType. The delete label passes the item to the OnHisDelCallback registered through
 * setDelListener. The callback is read at click time, so it can be set before or after rows are
 * bound, and with none set delete taps do nothing.
 */
package com.ixvetor.jstudy.holder

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.StudyHItemBean
import com.ixvetor.jstudy.bean.study.LessonInfo
import com.ixvetor.jstudy.learnbar.detail.LBLessonDetailActivity
import com.ixvetor.jstudy.lessondetail.LessonDetailActivity

import java.text.SimpleDateFormat
import java.util.TimeZone

import me.drakeet.multitype.ItemViewBinder

class StudyItemBinder : ItemViewBinder<StudyHItemBean, StudyItemBinder.ViewHolder>() {

    private var mCallback: OnHisDelCallback? = null

    override fun onBindViewHolder(holder: ViewHolder, item: StudyHItemBean) {
        holder.bind(item)
        val context = holder.itemView.context
        // Listeners are set again on every bind so a recycled row always acts on the item it now
        // shows.
        holder.itemView.findViewById<RelativeLayout>(R.id.rl_study_his).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // When isSchool is "2", lessonType "1", "2" or "7" opens LessonDetailActivity, and
                // any other type opens LBLessonDetailActivity with the lesson id under the "id"
                // extra. Rows with any other isSchool value open LessonDetailActivity.
                if(item.isSchool == "2") {
                    if (item.lessonType == "1") {
                        LessonDetailActivity.startThisActivity(context, item.lessonId)
                    } else if (item.lessonType == "2") {
                        LessonDetailActivity.startThisActivity(context, item.lessonId)
                    }else if (item.lessonType == "7") {
                        LessonDetailActivity.startThisActivity(context, item.lessonId)
                    }else{
                        val intent = Intent(context, LBLessonDetailActivity::class.java)
                        intent.putExtra("id", item.lessonId)
                        context.startActivity(intent)
                    }
                }else{
                    LessonDetailActivity.startThisActivity(context, item.lessonId)
                }
            }

        })
        //删除
        holder.del.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mCallback?.hisDelCallback(item)
            }

        })

    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.layout_study_h_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * Views are looked up once when the holder is created, and two hot icons are prepared here, so
     * bind only swaps values and drawables.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView
        var desc: TextView
        var author: TextView
        var dijijie: TextView
        var overDate: TextView
        var image: ImageView
        var del: TextView
        private var mBlackHot: Drawable? = null
        private var mReadHot: Drawable? = null

        init {
            title = itemView.findViewById(com.zy.ontt.R.id.title)
            desc = itemView.findViewById(R.id.desc)
            author = itemView.findViewById(R.id.author)
            dijijie = itemView.findViewById(R.id.dijijie)
            overDate = itemView.findViewById(R.id.overDate)
            image = itemView.findViewById(R.id.image)
            del = itemView.findViewById(R.id.del)
            //按钮图标
            mBlackHot = itemView.context.resources.getDrawable(R.mipmap.cour_play_hot)
            // Bounds are set by hand because setCompoundDrawables draws with the drawable's own
            // bounds, which start empty.
            mBlackHot?.setBounds(0, 0, mBlackHot!!.minimumWidth, mBlackHot!!.minimumHeight)
            mReadHot = itemView.context.resources.getDrawable(R.mipmap.cour_play_hot_red)
            mReadHot?.setBounds(0, 0, mReadHot!!.minimumWidth, mReadHot!!.minimumHeight)
        }

        @SuppressLint("SetTextI18n")
        fun bind(item: StudyHItemBean) {
            val context = itemView.context
            title.text = item.courseTitle
            desc.text = item.courseSynopsis

            val dateFormat = SimpleDateFormat("HH:mm:ss")
            itemView.findViewById<TextView>(R.id.tv_learn_his_tr).text = NumberUtil.formatNumber(item.tr)
            // Counts above 10000 get the red icon, while exactly 10000 or less keeps the black
            // one.
            if(item.tr > 10000){
                itemView.findViewById<TextView>(R.id.tv_learn_his_tr).setCompoundDrawables(mReadHot, null, null, null)
            }else{
                itemView.findViewById<TextView>(R.id.tv_learn_his_tr).setCompoundDrawables(mBlackHot, null, null, null)
            }

            // watchLength is read as whole seconds, and only lesson types "1" and "2" show it.
            if((item.lessonType == "1" || item.lessonType == "2") && !TextUtils.isEmpty(item.watchLength)){
                // The formatter renders in the default zone, so subtracting that zone's raw offset
                // makes the milliseconds read as elapsed time. For example, 3725 s becomes 3725000
                // ms and shows as 01:02:05.
                author!!.text = context.getString(R.string.already_watch,dateFormat.format(item.watchLength!!.toInt()*1000-TimeZone.getDefault().rawOffset))
            }else{
                // Cleared so a recycled row does not keep another item's watch time.
                author.text = ""
            }

            overDate!!.text = item.lastTime

            // def_image shows while loading and on failure, and only the decoded resource is
            // cached on disk.
            Glide.with(itemView.context).load(item.courseCover).diskCacheStrategy(
                DiskCacheStrategy.RESOURCE).placeholder(R.drawable.def_image)
                .centerCrop()
                .error(R.drawable.def_image)
                .into(image)

             val lessonList = item.lessonList
             if (lessonList != null){
                 // 1-based position of the current lesson, 0 when not in the list
                 val position = lessonList.indexOfFirst { lesson: LessonInfo -> lesson.id == item.lessonId } + 1
                 // The position fills the dijijie string, so a lesson at index 2 shows as 3.
                 dijijie.text = context.getString(R.string.dijijie, position)
             }else{
                 dijijie.text = ""
             }

        }

    }
    fun setDelListener(callback: OnHisDelCallback) {
        this.mCallback = callback
    }

    interface OnHisDelCallback {
        fun hisDelCallback(item: StudyHItemBean)
    }
}
