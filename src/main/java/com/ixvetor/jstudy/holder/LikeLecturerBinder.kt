/*
 * Fills each row of a lecturer list from a Lecturer item: onCreateViewHolder inflates
 * layout_like_lecturer_item into a ViewHolder, and bindHolder writes avatar, name, score, total,
 * region, role and note. Tapping the row opens TeacherDetailActivity for that lecturer; the del
 * button hands the item to the LecturerCallback from setLecturerListener.
 */
package com.ixvetor.jstudy.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.os.lastClickTime
import com.ixvetor.core.os.toMaxValue
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.teacherdetail.TeacherDetailActivity
import com.ixvetor.jstudy.base.adapter.BaseViewHolder
import com.ixvetor.jstudy.bean.Lecturer

class LikeLecturerBinder constructor(val context: Context) : CommonRvAdapter<Lecturer, LikeLecturerBinder.ViewHolder>(context) {

    /**
     * Null until setLecturerListener runs; del taps then do nothing.
     */
    private var mCallback: LecturerCallback? = null

    private val mFocurseString = "关注量"

    private val mScoreString = "分"

    fun setLecturerListener(listener: LecturerCallback) {
        mCallback = listener
    }

    interface LecturerCallback {
        fun onCancelFocuse(data: Lecturer)
    }

    class ViewHolder constructor(itemView: View) : BaseViewHolder(itemView) {
        var imageView: ImageView = itemView.findViewById(R.id.image)
        var name: TextView = itemView.findViewById(R.id.name)
        var score: TextView = itemView.findViewById(R.id.score)
        var follow: TextView = itemView.findViewById(R.id.follow)
        var lab: TextView = itemView.findViewById(R.id.lab)
        var note: TextView = itemView.findViewById(R.id.note)
        var container: ConstraintLayout = itemView.findViewById(com.zy.ontt.R.id.container)
        var del: TextView = itemView.findViewById(R.id.del)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var itemView = mInflater.inflate(R.layout.layout_like_lecturer_item, parent, false)
        return ViewHolder(itemView)
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: Lecturer) {
        ImageLoaderUtil.loadRoundCourseCover(context, data.lecturerHead, holder.imageView)
        holder.name.text = data.lecturerName
        // Uses INVISIBLE, not GONE, so the row keeps its space; a null or empty comperScore hides
        // it, and "8.5" shows as "8.5" plus mScoreString. Both branches run on every bind because
        // recycled holders keep the last row's visibility.
        if (!data.comperScore.isNullOrEmpty()){
            if (holder.score.visibility == View.INVISIBLE)
                holder.score.visibility = View.VISIBLE
            holder.score.text = data.comperScore+mScoreString
        }else{
            if (holder.score.visibility == View.VISIBLE)
                holder.score.visibility = View.INVISIBLE
        }
        holder.follow.text = mFocurseString + "  " + toMaxValue(data.total.toString())
        // A null region or dutyRole becomes an empty string, so region null with role "A" shows "
        // | A" rather than "null | A".
        holder.lab.text = (data.region ?: "") + " | " + (data.dutyRole ?: "")
        holder.note.text = data.note
        holder.container.setOnClickListener {
            // Ignores taps within 500 ms of the last accepted one; lastClickTime is the same value
            // LoadBinder's buttons check, so a tap here holds them off too.
            if (System.currentTimeMillis() - lastClickTime > 500L) {
                TeacherDetailActivity.start(context, data.lecturerId)
                lastClickTime = System.currentTimeMillis()
            }
        }
        holder.del.setOnClickListener {
            mCallback?.onCancelFocuse(data)
        }
    }
}
