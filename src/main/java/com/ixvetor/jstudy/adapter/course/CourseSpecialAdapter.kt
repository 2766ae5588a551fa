/*
 * Binds Course items into special-course rows of a RecyclerView: it loads the cover with Glide,
 * formats the tr count and picks a price label. The two hot icons are sized once in init and
 * reused on every bind. A row tap goes to the CourseCallback set through setOnCourseListener. If
 * no callback is set, the tap starts CheckCourseUtil for the course id instead, and the cancel
 * view does nothing.
 */
package com.ixvetor.jstudy.adapter.course

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.CheckCourseUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.util.RoundTransform

class CourseSpecialAdapter(context: Context) : CommonRvAdapter<Course, CourseSpecialAdapter.ViewHolder>(context) {

    private var mCallback: CourseCallback? = null

    private val context = context

    /**
     * Loaded once per adapter so each bind only swaps references; the bounds are set in init
     * because setCompoundDrawables draws a drawable at its existing bounds.
     */
    private var mBlackHot: Drawable? = context.resources.getDrawable(R.mipmap.cour_play_hot)
    private var mReadHot: Drawable? = context.resources.getDrawable(R.mipmap.cour_play_hot_red)

    fun getContext(): Context {
        return context
    }

    init {
        // Sizes each icon to its intrinsic minimum; a null drawable falls back to 0 through the
        // elvis operator.
        mBlackHot?.setBounds(0, 0, mBlackHot?.minimumWidth ?: 0, mBlackHot?.minimumHeight ?: 0)
        mReadHot?.setBounds(0, 0, mReadHot?.minimumWidth ?: 0, mReadHot?.minimumHeight ?: 0)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val courseCover = itemView.findViewById<ImageView>(R.id.iv_special_course_cover)
        val courseTitle = itemView.findViewById<TextView>(R.id.tv_special_course_title)
        val trView = itemView.findViewById<TextView>(R.id.tv_special_course_hot)
        val flagView = itemView.findViewById<TextView>(R.id.tv_special_course_date)
        val descView = itemView.findViewById<TextView>(R.id.tv_special_course_desc)
        val mainView = itemView.findViewById<ConstraintLayout>(R.id.cl_course_main)
        val deleteView = itemView.findViewById<TextView>(R.id.tv_sp_cancel_collect)
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: Course) {
        // The same placeholder is shown while loading and on failure, and RoundTransform(5) is
        // applied to the loaded image.
        Glide.with(context)
                .load(data.cover)
                .transform(RoundTransform(5))
                .placeholder(R.drawable.common_place_holder_course)
                .error(R.drawable.common_place_holder_course)
                .into(holder.courseCover)

        holder.courseTitle.text = data.title
        holder.trView.text = NumberUtil.formatNumber(data.tr)
        holder.descView.text = data.synopsis

        // courses above 10000 get the red "hot" icon
        if (data.tr > 10000) {
            holder.trView.setCompoundDrawables(mReadHot, null, null, null)
        } else {
            // A tr of exactly 10000 lands here and gets the black icon.
            holder.trView.setCompoundDrawables(mBlackHot, null, null, null)
        }

        // A payFlag of 0 is always free. Otherwise an isDiscountPrice of "1" selects discountPrice
        // and any other value selects price. Only the exact string "0.00" becomes 免费, so "0" or
        // "0.0" shows as a ￥ amount.
        if (data.payFlag != 0) {
            if (data.isDiscountPrice == "1") {
                if (data.discountPrice == "0.00") {
                    holder.flagView.text = "免费"
                } else {
                    // A null discountPrice shows as ￥0 rather than 免费; the same holds for price
                    // below.
                    holder.flagView.text = "￥${data.discountPrice ?: "0"}"
                }
            } else {
                if (data.price == "0.00") {
                    holder.flagView.text = "免费"
                } else {
                    holder.flagView.text = "￥${data.price ?: "0"}"
                }
            }
        } else {
            holder.flagView.text = "免费"
        }


        // Both listeners are reassigned on each bind so a recycled holder acts on its current
        // Course.
        holder.mainView.setOnClickListener {
            if (mCallback != null) {
                mCallback?.onCourseCallback(data)
            } else {
                // Reached only when no callback has been set.
                CheckCourseUtil().startCheckCourse(getContext(), data.id)
            }
        }

        holder.deleteView.setOnClickListener {
            // Without a callback the tap is ignored.
            mCallback?.cancelCollect(data)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.item_rv_course_special, parent, false)
        return ViewHolder(view)
    }

    /**
     * Listeners read mCallback at click time, so rows already bound use the new callback without a
     * rebind.
     */
    fun setOnCourseListener(listener: CourseCallback) {
        this.mCallback = listener
    }

    interface CourseCallback {
        fun onCourseCallback(data: Course)

        fun cancelCollect(data: Course)
    }
}
