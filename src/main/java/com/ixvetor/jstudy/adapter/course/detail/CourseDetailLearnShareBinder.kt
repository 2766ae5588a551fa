/*
 * Binds the learn-share section of a course detail page: a nested list of shares, a share count, a
 * "view all" link and a blank view that opens publishing. Each ViewHolder owns a
 * LearnShareListAdapter and registers itself as that adapter's callback. It forwards share, delete
 * and like events to the single binder-level LearnShareCallback. The course id and name are stored
 * on the binder and read only when a click opens an activity, so they should be set before the
 * user can tap.
 */
package com.ixvetor.jstudy.adapter.course.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.util.NumberUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.circle.Dynamic
import com.ixvetor.jstudy.bean.course.CourseLearnShare
import com.ixvetor.jstudy.learnshare.list.LSListActivity
import com.ixvetor.jstudy.learnshare.list.LearnShareListAdapter
import com.ixvetor.jstudy.learnshare.publish.LSPublishActivity
import com.ixvetor.jstudy.view.course.CourseLearnShareBlankView

import me.drakeet.multitype.ItemViewBinder

/**
 * The context passed in is used for each holder's adapter and layout manager and for starting
 * activities.
 */
class CourseDetailLearnShareBinder(val context: Context)
    : ItemViewBinder<CourseLearnShare, CourseDetailLearnShareBinder.ViewHolder>() {
    private var mCallback: LearnShareCallback? = null

    /**
     * Course id and name are shared by all holders and default to null until the setters are
     * called.
     */
    private var mCourseId: String? = null
    private var mCourseName: String? = null

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ViewHolder {
        val view = inflater.inflate(R.layout.item_rv_course_detail_learn_share, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: CourseLearnShare) {
        // The adapter is reused across binds, so the list is replaced with the current item's
        // shares.
        holder.shareAdapter?.refreshData(item.shareList)

        // A positive count shows the formatted number in parentheses and reveals "view all". Zero
        // or a negative count clears the text and hides the link.
        if (item.shareCount > 0) {
            holder.sharePersons.text = "(" + NumberUtil.formatNumber(item.shareCount) + "人分享)"
            // The link switches only between INVISIBLE and VISIBLE, so it keeps its layout space,
            // and a GONE link is left unchanged.
            if (holder.showAll.visibility == View.INVISIBLE) {
                holder.showAll.visibility = View.VISIBLE
            }
        } else {
            holder.sharePersons.text = null
            if (holder.showAll.visibility == View.VISIBLE) {
                holder.showAll.visibility = View.INVISIBLE
            }
        }
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view), LearnShareListAdapter.LearnShareCallback {
        val sharePersons: TextView = view.findViewById(R.id.tv_cls_title1)
        val showAll: TextView = view.findViewById(R.id.tv_cls_look_all)
        private val shareBlank: CourseLearnShareBlankView = view.findViewById(R.id.clsb_cls_to_share)
        private val learnShareView: RecyclerView = view.findViewById(R.id.rv_cls_to_share)

        var shareAdapter: LearnShareListAdapter? = null

        init {
            shareAdapter = LearnShareListAdapter(context)
            shareAdapter!!.setLearnShareListener(this)
            learnShareView.layoutManager = LinearLayoutManager(context)
            learnShareView.isFocusableInTouchMode = false
            learnShareView.adapter = shareAdapter

            // Listeners are set once per holder and read mCourseId and mCourseName at click time,
            // so later setter calls still take effect.
            shareBlank.setOnShareListener(View.OnClickListener {
                LSPublishActivity.startThisActivity(context, mCourseId, mCourseName)
            })

            showAll.setOnClickListener(View.OnClickListener {
                LSListActivity.startThisActivity(context, mCourseId, mCourseName)
            })
        }


        override fun onShare(data: Dynamic) {
            mCallback?.onShare(data)
        }

        override fun onDelete(data: Dynamic) {
            mCallback?.onDelete(data)
        }

        /**
         * The adapter's row position is dropped because the binder callback only takes the share
         * itself.
         */
        override fun onGoodUp(data: Dynamic, position: Int) {
            mCallback?.onGoodUp(data)
        }

    }

    fun setCourseId(courseId: String?) {
        mCourseId = courseId
    }

    fun setCourseName(coursName: String?) {
        mCourseName = coursName
    }

    interface LearnShareCallback {
        fun onShare(data: Dynamic)

        fun onDelete(data: Dynamic)

        fun onGoodUp(data: Dynamic)
    }

    /**
     * Replaces any earlier listener. Until one is set, share, delete and like events are ignored.
     */
    fun setLearnListener(listener: LearnShareCallback) {
        mCallback = listener
    }
}
