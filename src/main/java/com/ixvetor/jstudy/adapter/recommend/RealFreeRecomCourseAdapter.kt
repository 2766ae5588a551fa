/*
 * Binds Course items into rows of a home recommendation list, each showing a cover, the title and
 * a formatted tr count with a flame icon, and sends each row tap to a detail, web or check screen.
 * The two flame icons are loaded and sized once in the constructor and shared by every row.
 * bindHolder picks one of them per row, then chooses the destination from isSchool, lessonType and
 * cpType.
 */
package com.ixvetor.jstudy.adapter.recommend

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.CheckCourseUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.learnbar.LBWebActivity
import com.ixvetor.jstudy.learnbar.detail.LBLessonDetailActivity
import com.ixvetor.jstudy.lessondetail.LessonDetailActivity
import com.ixvetor.jstudy.spexercise.detail.SpCourseDetailActivity

class RealFreeRecomCourseAdapter(context: Context) : CommonRvAdapter<Course, RealFreeRecomCourseAdapter.ViewHolder>(context) {
    private var mShowFree = true
    private var mBlackHot: Drawable? = context.resources.getDrawable(R.mipmap.cour_play_hot)
    private var mReadHot: Drawable? = context.resources.getDrawable(R.mipmap.cour_play_hot_red)

    /**
     * setCompoundDrawables draws a drawable at its current bounds, so both icons need bounds set
     * here. Without them they have zero size and do not show.
     */
    init {
        mBlackHot?.setBounds(0, 0, mBlackHot!!.minimumWidth, mBlackHot!!.minimumHeight)
        mReadHot?.setBounds(0, 0, mReadHot!!.minimumWidth, mReadHot!!.minimumHeight)

    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: Course) {
        val context = holder.itemView.context
        // Uses gifCover and falls back to cover only when gifCover is null.
        ImageLoaderUtil.loadRoundCourseCoverWithCache(context,
            data.gifCover ?: data.cover,
            holder.itemView.findViewById(R.id.iv_discount_cover)
        )

        holder.itemView.findViewById<TextView>(R.id.tv_discount_title).text = data.title
        holder.itemView.findViewById<TextView>(R.id.tv_discount_hot).text = NumberUtil.formatNumber(data.tr)

        // Counts below 10000 get the black icon and 10000 or more get the red one, so 9999 is
        // black and 10000 is red.
        if (data.tr < 10000)
            holder.itemView.findViewById<TextView>(R.id.tv_discount_hot).setCompoundDrawables(mBlackHot, null, null, null)
        else
            holder.itemView.findViewById<TextView>(R.id.tv_discount_hot).setCompoundDrawables(mReadHot, null, null, null)

        // The listener is replaced on every bind, so a recycled row always opens the Course it
        // currently shows.
        holder.itemView.setOnClickListener {

            // With isSchool "2" the route depends on lessonType. Any other or null lessonType goes
            // to LBLessonDetailActivity with lessonId under the "id" extra.
            if (data.isSchool == "2") {
                when {
                    data.lessonType == "1" -> {
                        LessonDetailActivity.startThisActivity(context, data.lessonId)
                    }
                    data.lessonType == "2" -> {
                        LessonDetailActivity.startThisActivity(context, data.lessonId)
                    }
                    data.lessonType == "7" -> {
                        // This branch passes data.id rather than lessonId.
                        val checkCourseUtil = CheckCourseUtil()
                        checkCourseUtil.startCheckCourse(context,data.id);
                    }
                    data.lessonType=="5"->{
                        LBWebActivity.startThisActivity(context,data.lessonPath,data.title)
                    }
                    else -> {
                        val intent = Intent(context, LBLessonDetailActivity::class.java)
                        intent.putExtra("id", data.lessonId)
                        context.startActivity(intent)
                    }
                }
            } else {
                // Outside the isSchool "2" branch only cpType matters. "2" opens
                // SpCourseDetailActivity, and anything else, including null, goes through
                // CheckCourseUtil, both with data.id.
                if (data.cpType == "2") {
                    SpCourseDetailActivity.startThisActivity(context, data.id)
                }else{
                    val checkCourseUtil = CheckCourseUtil()
                    checkCourseUtil.startCheckCourse(context,data.id);
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_rv_home_recom_free, parent, false))
    }


    fun showFreeTag(isShow: Boolean) {
        mShowFree = isShow
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
