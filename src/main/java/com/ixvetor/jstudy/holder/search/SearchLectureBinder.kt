/*
 * Shows the lecturer part of a search result page as a horizontal strip of TopTeacherAdapter items
 * inside one row of an outer multi-type list. The binder holds the search text and a listener. It
 * copies the text into the holder's adapter on each bind, then gives it the row's lecturers.
 * Clicks go from the adapter to the holder and then to the binder's listener as
 * onSearchThisLecture.
 */
package com.ixvetor.jstudy.holder.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.teacher.TopTeacherAdapter
import com.ixvetor.jstudy.bean.Lecturer
import com.ixvetor.jstudy.bean.search.SearchLectureBean

import me.drakeet.multitype.ItemViewBinder

class SearchLectureBinder : ItemViewBinder<SearchLectureBean, SearchLectureBinder.ViewHolder>() {
    /**
     * Read only at bind time, so setting it affects rows when they are next bound.
     */
    private var mSearchText: String? = null
    private var mCallback: SearchCallback? = null

    override fun onBindViewHolder(holder: ViewHolder, item: SearchLectureBean) {
        holder.mAdapter?.setSeartchText(mSearchText)
        // The text is pushed before the list so the adapter has it when it refreshes.
        holder.mAdapter?.refreshData(item.lecturers)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.item_rv_search_lecture, parent, false)
        return ViewHolder(root)
    }

    fun setSeartchText(text: String?) {
        mSearchText = text
    }

    fun setSearchListener(listener: SearchCallback) {
        mCallback = listener
    }

    interface SearchCallback {
        fun onSearchThisLecture(lecturer: Lecturer)
    }

    inner class ViewHolder(valueView: View) : RecyclerView.ViewHolder(valueView),
        TopTeacherAdapter.SearchCallback {
        var mAdapter: TopTeacherAdapter? = null

        /**
         * Unlike the course binder, this holder never sets tv_search_title, so the header keeps
         * whatever the layout defines.
         */
        init {
            val context = valueView.context
            mAdapter = TopTeacherAdapter(context)
            mAdapter?.setSearchListener(this)
            // Horizontal and not reversed, so lecturers scroll sideways in list order.
            val manager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            valueView.findViewById<RecyclerView>(R.id.rv_search_lecture).layoutManager = manager
            valueView.findViewById<RecyclerView>(R.id.rv_search_lecture).adapter = mAdapter
        }

        /**
         * The adapter's callback is named onSearchThisCourse but carries a Lecturer, which is
         * passed on as onSearchThisLecture; it is dropped when no listener is set.
         */
        override fun onSearchThisCourse(data: Lecturer) {
            mCallback?.onSearchThisLecture(data)
        }
    }
}
