/*
 * Binds a list of Course items into rows inflated from layout_td_citem, filling in the cover,
 * title, synopsis, two formatted counters and a time label. Two icons are loaded once in the
 * constructor and picked for each row by its tr count. Each row shows either a ScoreGiveView or a
 * fallback text, depending on total. Clicks on the inner LinearLayout open
 * CourseApprDetailActivity through one shared Intent, while clicks elsewhere on the row go through
 * CheckCourseUtil.
 */
package com.ixvetor.jstudy.adapter.teacher

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.CheckCourseUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.study.course.courseapprdetail.CourseApprDetailActivity
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.view.ScoreGiveView

class TeacherInfoAdapter(private val context: Context) : CommonRvAdapter<Course, TeacherInfoAdapter.ViewHolder>(context) {

    /**
     * Created on the first click and reused afterwards. Each click overwrites the same "id" and
     * "title" extras, so only the clicked item's values are sent.
     */
    private var mIntent: Intent? = null
    private var mBlackHot: Drawable? = null
    private var mReadHot: Drawable? = null

    /**
     * Both icons are loaded once here and shared by every row, so bindHolder does no resource
     * loading.
     */
    init {
        mBlackHot = getContext().resources.getDrawable(R.mipmap.cour_play_hot)
        mReadHot = getContext().resources.getDrawable(R.mipmap.cour_play_hot_red)
        // Bounds are needed because setCompoundDrawables draws with the drawable's current bounds.
        // Without them the icon would have zero size.
        if (mBlackHot != null) {
            mBlackHot!!.setBounds(0, 0, mBlackHot!!.minimumWidth, mBlackHot!!.minimumHeight)
        }
        if (mReadHot != null) {
            mReadHot!!.setBounds(0, 0, mReadHot!!.minimumWidth, mReadHot!!.minimumHeight)
        }

    }

    fun getContext() = context

    override fun bindHolder(holder: ViewHolder, position: Int, item: Course) {
        ImageLoaderUtil.loadRoundCourseCover(getContext(), item.cover,
                holder.itemView.findViewById(R.id.iv_lecter_detail))
        holder.itemView.findViewById<TextView>(R.id.tv_lecter_detail_title).text = item.title
        holder.itemView.findViewById<TextView>(R.id.tv_lecter_detail_desc).text = item.synopsis
        holder.itemView.findViewById<TextView>(R.id.tv_lecter_detail_shows).text = NumberUtil.formatNumber(item.tr)
        holder.itemView.findViewById<TextView>(R.id.tv_lecter_detail_comment).text = NumberUtil.formatNumber(item.commentNum)
        holder.itemView.findViewById<TextView>(R.id.tv_lecter_detail_date).text = formatDotDate(item.createTime)
        // A row with tr = 10000 gets the red icon, while 9999 gets the black one. Both branches
        // set a drawable, so a recycled view never keeps the previous row's icon.
        if (item.tr >= 10000) {
            holder.itemView.findViewById<TextView>(R.id.tv_lecter_detail_shows).setCompoundDrawables(mReadHot, null, null, null)
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_lecter_detail_shows).setCompoundDrawables(mBlackHot, null, null, null)
        }

        // Both branches set the visibility of both views because holders are recycled. With total
        // = 10 the score view is shown and filled through initData, while with 9 only the text
        // view is shown.
        if (item.total >= 10) {
            holder.itemView.findViewById<TextView>(R.id.tv_lecture_detail_little).visibility = View.GONE
            holder.itemView.findViewById<ScoreGiveView>(R.id.sgv_lecture_detail).visibility = View.VISIBLE
            holder.itemView.findViewById<ScoreGiveView>(R.id.sgv_lecture_detail).initData(item)
        } else {
            holder.itemView.findViewById<ScoreGiveView>(R.id.sgv_lecture_detail).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tv_lecture_detail_little).visibility = View.VISIBLE
        }

        // A new listener is set on every bind, replacing the one from the row this holder showed
        // before, so it always captures the current item.
        holder.itemView.findViewById<LinearLayout>(R.id.cv_lecture_detail).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mIntent == null) {
                    mIntent = Intent(getContext(), CourseApprDetailActivity::class.java)
                }
                mIntent?.putExtra("id", item.id)
                mIntent?.putExtra("title", item.title)
                getContext().startActivity(mIntent)
            }
        })

        // Handles clicks on the row that the cv_lecture_detail listener does not take.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                CheckCourseUtil().startCheckCourse(getContext(), item.id)
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): ViewHolder {
        val itemView = mInflater.inflate(R.layout.layout_td_citem, parent, false)
        return ViewHolder(itemView)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    /**
     * Null or empty time gives an empty string, so no suffix appears on its own. Otherwise the
     * time text is returned as is, followed by a space and a fixed suffix.
     */
    private fun formatDotDate(time: String?): String {
        if (TextUtils.isEmpty(time)) return ""
        return "$time 上架"
    }

}
