/*
 * Binds a StudyHomeCourseRec item to a card with a nested vertical course list. Each holder
 * creates its StudyHomeCourseRecAdapter once and keeps it, so a bind only changes the title and
 * hands over the new courses. The change button on every holder calls the one listener stored on
 * the binder.
 */
package com.ixvetor.jstudy.fragment.study.home.binder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.fragment.study.home.StudyHomeFlagView
import com.ixvetor.jstudy.fragment.study.home.modle.StudyHomeCourseRec

import me.drakeet.multitype.ItemViewBinder

/**
 * Recommended courses of the study home, titled with the user's label; "换一批" asks the host for the next batch.
 */
class StudyHomeCourseRecBinder(val context: Context) :
    ItemViewBinder<StudyHomeCourseRec, StudyHomeCourseRecBinder.ViewHolder>() {

    /**
     * Shared by all holders and read when the button is tapped, so it can be set after holders
     * exist; while it is null, taps do nothing.
     */
    private var mCallback: RecBinderCallback? = null

    interface RecBinderCallback {
        fun recBinderCallback()
    }

    fun setRecListener(callback: RecBinderCallback) {
        mCallback = callback
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_rv_study_home_rec, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: StudyHomeCourseRec) {
        // A null or empty label gives the generic title; a label X gives "X推荐".
        holder.itemView.findViewById<StudyHomeFlagView>(R.id.tv_study_home_rec_title)
            .setText(if (item.labelName.isNullOrEmpty()) "推荐课程" else "${item.labelName}推荐")
        holder.mAdapter.refreshData(item.courseRec)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mAdapter = StudyHomeCourseRecAdapter(context)

        init {
            itemView.findViewById<RecyclerView>(R.id.rv_study_home_rec).apply {
                layoutManager = LinearLayoutManager(context)
                isFocusableInTouchMode = false
                adapter = mAdapter
            }
            // Set once per holder, so a reused holder keeps the same click handler for whatever
            // item it shows.
            itemView.findViewById<View>(R.id.tv_study_home_rec_change).setOnClickListener {
                mCallback?.recBinderCallback()
            }
        }
    }
}
