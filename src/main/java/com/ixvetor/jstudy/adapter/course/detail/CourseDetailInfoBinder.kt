/*
 * Fills one RecyclerView row of a multitype list from a CourseSimpleDetail: title, type, star
 * rating and score, play count with an icon that changes at 10000, description, date, an optional
 * long image and an optional lecturer block. The lecturer data is not part of the item but a
 * single field set through setLectureInfo, so it applies to every row bound afterwards. ViewHolder
 * prepares the two play-count icons once per holder, with bounds already set, and each bind only
 * picks one of them. Values that fail to convert fall back to zero texts instead of failing the
 * bind.
 */
package com.ixvetor.jstudy.adapter.course.detail

import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ViewTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.core.widget.CircleImageView
import com.ixvetor.core.widget.ratingbar.MaterialRatingBar
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.teacherdetail.TeacherDetailActivity
import com.ixvetor.jstudy.bean.Lecturer
import com.ixvetor.jstudy.bean.study.CourseSimpleDetail

import java.io.File

import me.drakeet.multitype.ItemViewBinder

// 课程详情
class CourseDetailInfoBinder : ItemViewBinder<CourseSimpleDetail, CourseDetailInfoBinder.ViewHolder>() {
    private var mLectureInfo: Lecturer? = null
    override fun onBindViewHolder(holder: ViewHolder, item: CourseSimpleDetail) {
        val context = holder.itemView.context
        holder.itemView.findViewById<TextView>(R.id.tv_course_info_title).text = item.title
        holder.itemView.findViewById<TextView>(R.id.tv_course_type).text = item.typeName
        try {
            // The score is halved to fit the star bar, so 8.6 gives 4.3 stars and null gives 0; a
            // failed conversion lands in the catch, which also sets 0.
            holder.itemView.findViewById<MaterialRatingBar>(R.id.mrb_course_detail_star).rating =
                    (item.comperScore?.toFloat() ?: 0f) / 2
        } catch (e: Exception) {
            holder.itemView.findViewById<MaterialRatingBar>(R.id.mrb_course_detail_star).rating = 0f
        }
        // The text shows the raw score, not the halved one, and "0" when the score is null.
        holder.itemView.findViewById<TextView>(R.id.tv_course_score).text = "${item.comperScore ?: "0"}分"
        try {
            // Null tr counts as 0, and a value that fails toInt goes to the catch, which shows "0"
            // with the plain icon.
            val tr: Int = item.tr?.toInt() ?: 0
            holder.itemView.findViewById<TextView>(R.id.tv_course_hot).text = NumberUtil.formatNumber(tr)
            // The cutoff is strict, so 9999 gets the plain icon and 10000 gets the red one.
            // setCompoundDrawables draws only drawables that have bounds, which the holder set up
            // front.
            if (tr < 10000) {
                holder.itemView.findViewById<TextView>(R.id.tv_course_hot).
                        setCompoundDrawables(holder.black,
                                null,
                                null,
                                null)

            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_course_hot).
                        setCompoundDrawables(holder.hot,
                                null,
                                null,
                                null)
            }
        } catch (e: Exception) {
            holder.itemView.findViewById<TextView>(R.id.tv_course_hot).text = "0"
            holder.itemView.findViewById<TextView>(R.id.tv_course_hot).
                    setCompoundDrawables(holder.black,
                            null,
                            null,
                            null)
        }
        holder.itemView.findViewById<TextView>(R.id.tv_course_detail_desc).text =
                item.synopsis
        holder.itemView.findViewById<TextView>(R.id.tv_course_date).text = item.createTime
        // TextUtils.isEmpty is true for both null and "", so either one hides the image view.
        if (TextUtils.isEmpty(item.graphicIntroduction)) {
            holder.itemView.findViewById<SubsamplingScaleImageView>(R.id.ssiv_course_detail).visibility = View.GONE
        } else {
            holder.itemView.findViewById<SubsamplingScaleImageView>(R.id.ssiv_course_detail).visibility = View.VISIBLE
            // downloadOnly hands back a cached file instead of a bitmap, and the subsampling view
            // decodes that file in tiles, which copes with very tall images. The target is bound
            // to the view, so Glide replaces an earlier request on the same view when the holder
            // is reused.
            Glide.with(context)
                    .load(item.graphicIntroduction)
                    .downloadOnly(object : ViewTarget<SubsamplingScaleImageView, File>(holder.itemView.findViewById(R.id.ssiv_course_detail)){
                        override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                            // Zoom is turned off before the image is set, so the picture is only
                            // displayed and not zoomable.
                            holder.itemView.findViewById<SubsamplingScaleImageView>(R.id.ssiv_course_detail).isZoomEnabled = false
                            holder.itemView.findViewById<SubsamplingScaleImageView>(R.id.ssiv_course_detail).setImage(ImageSource.uri(Uri.fromFile(resource)))
                        }
                    })
        }
        // mLectureInfo is shared by every item this binder binds. While it is null the lecturer
        // block stays hidden.
        if (null != mLectureInfo) {
            holder.itemView.findViewById<ConstraintLayout>(R.id.cl_course_lect).visibility = View.VISIBLE
            ImageLoaderUtil.loadLittleAvatar(context, mLectureInfo?.lecturerHead, holder.itemView.findViewById<CircleImageView>(R.id.civ_course_lect))
            holder.itemView.findViewById<TextView>(R.id.tv_course_lect_name).text = mLectureInfo?.lecturerName
            holder.itemView.findViewById<TextView>(R.id.tv_course_lect_desc).text = mLectureInfo?.note
            try {
                // A null countItem shows as 0; an exception from formatting falls back to the
                // fixed "0条内容" text.
                holder.itemView.findViewById<TextView>(R.id.tv_lect_conten_sum).text = "${NumberUtil.formatNumber(mLectureInfo?.countItem ?: 0)}条内容"
            } catch (e: Exception) {
                holder.itemView.findViewById<TextView>(R.id.tv_lect_conten_sum).text = "0条内容"
            }
            try {
                // followCount is converted with toInt; null gives 0 and a failed conversion gives
                // the "0人订阅" fallback.
                val dingyue = mLectureInfo?.followCount?.toInt() ?: 0
                holder.itemView.findViewById<TextView>(R.id.tv_lect_dy).text = "${NumberUtil.formatNumber(dingyue)}人订阅"
            } catch (e: Exception) {
                holder.itemView.findViewById<TextView>(R.id.tv_lect_dy).text = "0人订阅"
            }
            // A new listener replaces the old one on every bind, so a reused holder never keeps a
            // stale listener.
            holder.itemView.findViewById<ConstraintLayout>(R.id.cl_course_lect).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // mLectureInfo is read when the click happens, so a later setLectureInfo
                    // changes which teacher opens.
                    TeacherDetailActivity.start(context, mLectureInfo?.id)
                }
            })
        } else {
            // Rows bound before the lecturer is set keep this hidden state until they are bound
            // again.
            holder.itemView.findViewById<ConstraintLayout>(R.id.cl_course_lect).visibility = View.GONE
        }
    }

    /**
     * This only stores the value and does not notify any adapter, so rows already on screen change
     * only after the list is rebound.
     */
    fun setLectureInfo(lectureInfo: Lecturer?) {
        mLectureInfo = lectureInfo
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.item_rv_course_detail_info, parent, false)
        return ViewHolder(root)
    }

    /**
     * As an inner class, each holder keeps a reference to its binder.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var hot: Drawable?

        var black: Drawable?

        init {
            // Bounds come from the drawable's minimum size, with 0 when the drawable is null.
            hot = itemView.context.resources.getDrawable(R.mipmap.cour_play_hot_red)
            hot?.setBounds(0, 0, hot?.minimumWidth ?: 0, hot?.minimumHeight ?: 0)

            black = itemView.context.resources.getDrawable(R.mipmap.cour_play_hot)
            black?.setBounds(0, 0, black?.minimumWidth ?: 0, black?.minimumHeight ?: 0)
        }
    }
}
