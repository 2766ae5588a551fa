/*
 * Shows the course part of a search result page as a vertical list nested inside one row of an
 * outer multi-type list. The binder keeps the current search text and an outer click listener.
 * Each view holder builds its own SearchCourseAdapter once, and every bind pushes the search text
 * and then the row's course list into it. A course click travels from the adapter to the holder
 * and then to the binder's listener, which is read at click time and may be set after the rows
 * exist.
 */
package com.ixvetor.jstudy.holder.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.SearchCourseAdapter
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.bean.search.SearchCourseBean

import me.drakeet.multitype.ItemViewBinder

class SearchCourseBinder : ItemViewBinder<SearchCourseBean, SearchCourseBinder.ViewHolder>() {
    /**
     * Copied into each holder's adapter only in onBindViewHolder, so a new value reaches rows
     * already on screen only when they are bound again.
     */
    private var mSearchText: String? = null
    private var mCallback: SearchCallback? = null

    override fun onBindViewHolder(holder: ViewHolder, item: SearchCourseBean) {
        // The text is set before refreshData so the adapter already holds it when it reloads its
        // rows.
        holder.mAdapter?.setSeartchText(mSearchText)
        holder.mAdapter?.refreshData(item.courses)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // The same layout as SearchLectureBinder; only the inner list's orientation and the title
        // text differ.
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
        fun onSearchThisCourse(course: Course)
    }

    /**
     * Declared inner so the click forwarding can reach the binder's mCallback.
     */
    inner class ViewHolder(valueView: View) : RecyclerView.ViewHolder(valueView),
        SearchCourseAdapter.SearchCallback {
        var mAdapter: SearchCourseAdapter? = null

        init {
            val mSearchTitle = valueView.findViewById<TextView>(R.id.tv_search_title)
            // The header text is fixed in code and is the same for every bound item.
            mSearchTitle.text = "课程"
            val context = valueView.context
            mAdapter = SearchCourseAdapter(context)
            mAdapter?.setSearchListener(this)
            val manager = LinearLayoutManager(context)
            valueView.findViewById<RecyclerView>(R.id.rv_search_lecture).layoutManager = manager
            valueView.findViewById<RecyclerView>(R.id.rv_search_lecture).adapter = mAdapter
        }

        /**
         * If no listener has been set, mCallback is null and the click is dropped.
         */
        override fun onSearchThisCourse(data: Course) {
            mCallback?.onSearchThisCourse(data)
        }
    }
}
