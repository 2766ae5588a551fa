/*
 * Shows a lesson's attachments as one multitype list item that holds a nested RecyclerView. Each
 * holder builds its own LessonDataFileAdapter and registers itself as that adapter's callback. It
 * forwards each click to the binder's DownloadCallback, so a click passes from the row button to
 * the adapter, then the holder, the binder and the listener.
 */
package com.ixvetor.jstudy.lessondetail.data

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.bean.LessonFiles
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.LessonFileData

import me.drakeet.multitype.ItemViewBinder

class LessonDataFileBinder(val context: Context) :
    ItemViewBinder<LessonFileData, LessonDataFileBinder.ViewHolder>() {

    var mCallback: DownloadCallback? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_rv_lesson_data, parent, false)
        return ViewHolder(view)
    }

    /**
     * Binding only swaps the nested adapter's data; the title, layout manager and adapter are
     * fixed once in the holder's init.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: LessonFileData) {
        holder.mAdapter?.refreshData(item.files)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        LessonDataFileAdapter.FileDownloadCallback {

        val titleView: TextView = itemView.findViewById(R.id.tv_lesson_data_title)
        val contentView: RecyclerView = itemView.findViewById(R.id.rv_lesson_data)
        var mAdapter: LessonDataFileAdapter? = null

        init {
            titleView.text = "课节附件"
            contentView.layoutManager = LinearLayoutManager(context)
            contentView.isFocusableInTouchMode = false

            mAdapter = LessonDataFileAdapter(context)
            mAdapter?.setFileDownloadListener(this)
            contentView.adapter = mAdapter
        }

        /**
         * The binder's mCallback is read at click time, so a listener set after holders exist
         * still receives clicks.
         */
        override fun downloadThisFile(fileData: LessonFiles) {
            mCallback?.downloadFile(fileData)
        }
    }

    fun setDownloadListener(listener: DownloadCallback) {
        this.mCallback = listener
    }

    interface DownloadCallback {
        fun downloadFile(fileData: LessonFiles)
    }
}
