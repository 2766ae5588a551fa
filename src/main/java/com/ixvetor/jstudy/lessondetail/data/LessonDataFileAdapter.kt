/*
 * Renders a list of LessonFiles rows, each with a name and one action button whose look depends on
 * hasDownload. Files not yet downloaded get a solid green download button, and downloaded files
 * get a light-green share button. Both states fire the same downloadThisFile callback, so the
 * listener must choose between download and share. The listener is set through
 * setFileDownloadListener; clicks made before that are ignored.
 */
package com.ixvetor.jstudy.lessondetail.data

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.bean.LessonFiles
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.widget.RoundBgTextView
import com.ixvetor.jstudy.R

class LessonDataFileAdapter(val context: Context) :
    CommonRvAdapter<LessonFiles, LessonDataFileAdapter.ViewHolder>(context) {

    private val mGreenColor = Color.parseColor("#30B871")
    private val mHalfGreenColor = Color.parseColor("#EAF8F1")
    private val mDownloadString = "下载"
    private val mShareString = "转发"

    private val mShareDrawable: Drawable? = ResourcesCompat.getDrawable(
        context.resources,
        R.drawable.icon_lesson_data_share,
        null
    )

    private val mDownloadDrawable: Drawable? = ResourcesCompat.getDrawable(
        context.resources,
        R.drawable.icon_lesson_data_download,
        null
    )

    private var mCallback: FileDownloadCallback? = null

    /**
     * setCompoundDrawables draws nothing without bounds, so each icon is sized to its minimum
     * dimensions once here and shared by every row.
     */
    init {
        mShareDrawable?.setBounds(0, 0, mShareDrawable.minimumWidth, mShareDrawable.minimumHeight);
        mDownloadDrawable?.setBounds(
            0,
            0,
            mDownloadDrawable.minimumWidth,
            mDownloadDrawable.minimumHeight
        );
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.item_rv_lesson_data_files, parent, false)
        return ViewHolder(view)
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: LessonFiles) {
        holder.fileName.text = data.fileName

        // Each branch sets all four button properties because rows are recycled; leaving one out
        // would keep the previous row's state.
        if (data.hasDownload) {
            holder.fileBtn.setCompoundDrawables(mShareDrawable, null, null, null)
            holder.fileBtn.setFullStatus(mHalfGreenColor)
            holder.fileBtn.text = mShareString
            holder.fileBtn.setTextColor(mGreenColor)
        } else {
            holder.fileBtn.setCompoundDrawables(mDownloadDrawable, null, null, null)
            holder.fileBtn.setFullStatus(mGreenColor)
            holder.fileBtn.text = mDownloadString
            holder.fileBtn.setTextColor(Color.WHITE)
        }

        // The listener captures this row's data and is replaced on every bind, so a recycled view
        // reports its current file.
        holder.fileBtn.setOnClickListener {
            mCallback?.downloadThisFile(data)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val fileImage: ImageView = itemView.findViewById(R.id.iv_data_file)
        val fileName: TextView = itemView.findViewById(R.id.tv_data_file_name)
        val fileBtn: RoundBgTextView = itemView.findViewById(R.id.rtv_data_btn)

        init {
            // The file icon is the same for every row, so it is loaded once when the holder is
            // created rather than on each bind.
            ImageLoaderUtil.loadImage(context, R.mipmap.icon_file, fileImage)
        }
    }

    fun setFileDownloadListener(listener: FileDownloadCallback) {
        this.mCallback = listener
    }

    interface FileDownloadCallback {
        fun downloadThisFile(fileData: LessonFiles)
    }
}
