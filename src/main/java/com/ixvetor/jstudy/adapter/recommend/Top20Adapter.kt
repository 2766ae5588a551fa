/*
 * Binds a ranked list of Course items into list rows, each showing a cover, title, synopsis, a
 * learner count with a threshold-chosen icon, and a rank marker. The first three positions get
 * their own badge image and no number, while later rows print position plus one over a shared
 * background. Tapping a row opens one of two detail flows chosen by the course's cpType. The two
 * hot-icon drawables are created once per adapter and reused by every row.
 */
package com.ixvetor.jstudy.adapter.recommend

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.CheckCourseUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.core.widget.RoundBgTextView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.spexercise.detail.SpCourseDetailActivity

class Top20Adapter(context: Context) :
    CommonRvAdapter<Course, Top20Adapter.ViewHolder>(context) {
    /**
     * Shared by every bound row. Its bounds are set in init because setCompoundDrawables draws a
     * drawable at its existing bounds.
     */
    private val mBlackHot: Drawable = context.resources.getDrawable(R.mipmap.cour_play_hot)
    private val mReadHot: Drawable = context.resources.getDrawable(R.drawable.icon_recom_top20_hot)

    init {
        // Bounds are set to the intrinsic minimum size so the icon draws at natural size beside
        // the text.
        mBlackHot.setBounds(0, 0, mBlackHot.minimumWidth, mBlackHot.minimumHeight)
        mReadHot.setBounds(0, 0, mReadHot.minimumWidth, mReadHot.minimumHeight)
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: Course) {
        val context = holder.itemView.context
        // The animated cover wins whenever it is non-null; otherwise the static cover is used.
        val cover = data.gifCover ?: data.cover
        ImageLoaderUtil.loadRoundCourseCoverWithCache(
            context,
            cover,
            holder.itemView.findViewById(R.id.iv_top20_cover)
        )

        holder.itemView.findViewById<TextView>(R.id.tv_top20_title).text = data.title
        holder.itemView.findViewById<TextView>(R.id.tv_top20_sub_title).text = data.synopsis
        holder.itemView.findViewById<RoundBgTextView>(R.id.tv_top20_hot).text =
            "已有" + NumberUtil.formatNumber(data.tr) + "人学习"
        // The check is strictly greater, so tr of 10000 gets mBlackHot and 10001 gets mReadHot.
        if (data.tr>10000) {
            holder.itemView.findViewById<RoundBgTextView>(R.id.tv_top20_hot).setCompoundDrawables(mReadHot, null, null, null)
        } else {
            holder.itemView.findViewById<RoundBgTextView>(R.id.tv_top20_hot).setCompoundDrawables(mBlackHot, null, null, null)
        }
        // The listener captures this bind's data, and a later bind of the recycled row replaces
        // it.
        holder.itemView.setOnClickListener {
            // Only cpType exactly "2" goes to the special-exercise detail screen; any other value,
            // including null, goes through CheckCourseUtil.
            if (data.cpType == "2") {
                SpCourseDetailActivity.startThisActivity(context,data.id)
            } else {
                CheckCourseUtil().startCheckCourse(context, data.id)
            }
        }

        // Rows are recycled, so every branch sets both the number text and the tag image;
        // otherwise a previous row's rank would linger.
        when (position) {
            0 -> {
                holder.itemView.findViewById<TextView>(R.id.tv_top20_num).text = null
                ImageLoaderUtil.loadImage(
                    context,
                    R.drawable.icon_top20_top1,
                    holder.itemView.findViewById(R.id.iv_top20_tag)
                )
            }
            1 -> {
                holder.itemView.findViewById<TextView>(R.id.tv_top20_num).text = null
                ImageLoaderUtil.loadImage(
                    context,
                    R.drawable.icon_top20_top2,
                    holder.itemView.findViewById(R.id.iv_top20_tag)
                )
            }
            2 -> {
                holder.itemView.findViewById<TextView>(R.id.tv_top20_num).text = null
                ImageLoaderUtil.loadImage(
                    context,
                    R.drawable.icon_top20_top3,
                    holder.itemView.findViewById(R.id.iv_top20_tag)
                )
            }
            else -> {
                // For example, position 3 shows "4", continuing after the three badge-only ranks.
                holder.itemView.findViewById<TextView>(R.id.tv_top20_num).text = "${position + 1}"
                ImageLoaderUtil.loadImage(
                    context,
                    R.drawable.icon_top20_other_bg,
                    holder.itemView.findViewById(R.id.iv_top20_tag)
                )
            }
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself, while parent still
     * supplies layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.cour_item_rv_home_top20, parent, false)

        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
