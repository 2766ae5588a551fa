/*
 * Binds a StudyHomeNeaest item to a row that holds a horizontal inner list of its
 * lessonWatchHisList and a "more" view that opens StudyHistoryActivity. Each ViewHolder creates
 * its StudyHomeCourseNearAdapter once, when the holder is created. Binding only passes new data to
 * that adapter, so a recycled row keeps its inner list setup and just swaps the contents.
 */
package com.ixvetor.jstudy.fragment.study.home.binder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.fragment.study.StudyHistoryActivity
import com.ixvetor.jstudy.fragment.study.home.StudyHomeFlagView
import com.ixvetor.jstudy.fragment.study.home.modle.StudyHomeNeaest
import com.ixvetor.jstudy.view.course.StudyHomeMoreView

import me.drakeet.multitype.ItemViewBinder

//点击了更多 (跳转学习历史)
class SutdyHomeCourseNearBinder(val context: Context) : ItemViewBinder<StudyHomeNeaest, SutdyHomeCourseNearBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_rv_study_home_out, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: StudyHomeNeaest) {
        // mAdapter is always set in the holder's init, so every bind replaces the inner list's
        // data instead of rebuilding the list.
        holder.mAdapter?.refreshData(item.lessonWatchHisList)
    }

    /**
     * The holder is inner so its init can use the binder's context for the layout manager, the
     * adapter and the navigation call.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var mAdapter: StudyHomeCourseNearAdapter? = null

        init {
            itemView.findViewById<RecyclerView>(R.id.rv_study_home_out).apply {
                // The horizontal orientation makes the recently studied lessons scroll sideways
                // inside the vertical home list.
                layoutManager = LinearLayoutManager(this@SutdyHomeCourseNearBinder.context, LinearLayoutManager.HORIZONTAL, false)
            }


            itemView.findViewById<RecyclerView>(R.id.rv_study_home_out).apply {
                isFocusableInTouchMode = false
            }
            // The adapter belongs to this holder, not to an item, so a holder reused for another
            // StudyHomeNeaest shows that item's lessons only after onBindViewHolder calls
            // refreshData.
            mAdapter = StudyHomeCourseNearAdapter(context)
            itemView.findViewById<RecyclerView>(R.id.rv_study_home_out).adapter = mAdapter

            itemView.findViewById<StudyHomeFlagView>(R.id.tv_study_home_out_title).apply {
                setText("最近在学")
            }


            // The same history screen opens whichever item this row shows, so the click needs no
            // item data.
            itemView.findViewById<StudyHomeMoreView>(R.id.shmv_study_home_out_more).setOnClickListener(object: View.OnClickListener{
                override fun onClick(v: View?) {
                    StudyHistoryActivity.nav(context)
                }

            })
        }

    }

}
