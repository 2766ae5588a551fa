/*
 * Binds Lecturer items into rows showing an avatar, name and note, and colors the current search
 * text inside each name. setSeartchText only stores the text, which is read at bind time, so rows
 * must be bound again before a new highlight appears. A row click opens TeacherDetailActivity for
 * that lecturer and then notifies the optional SearchCallback.
 */
package com.ixvetor.jstudy.adapter.teacher

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.teacherdetail.TeacherDetailActivity
import com.ixvetor.jstudy.bean.Lecturer

/**
 * 描述:顶部滑动视图
 */
class TopTeacherAdapter(private val context: Context) : CommonRvAdapter<Lecturer, TopTeacherAdapter.ViewHolder>(context) {

    private var mCallback: SearchCallback? = null
    /**
     * Null or empty means names are shown without any highlight.
     */
    private var mSearchText: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.widget_item_top_teacher, parent, false)
        return ViewHolder(view)
    }

    fun getContext() = context

    override fun bindHolder(holder: ViewHolder, position: Int, data: Lecturer) {
        ImageLoaderUtil.loadTopTeacherImage(getContext(), data.lecturerHead, holder.itemView.findViewById(R.id.iv_teacher_avatar))
        holder.itemView.findViewById<TextView>(R.id.iv_teacher_name).text = changeSpan(data.lecturerName)
        holder.itemView.findViewById<TextView>(R.id.tv_teacher_brief).text = data.note
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The detail screen is started before the callback is told. data.id is
                // force-unwrapped, so a Lecturer without an id throws here.
                TeacherDetailActivity.start(getContext(), data.id!!)
                mCallback?.onSearchThisCourse(data)
            }
        })
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    fun setSeartchText(searchText: String?) {
        this.mSearchText = searchText
    }

    /**
     * Returns null for an empty name and the plain name when there is no search text, otherwise a
     * SpannableString. Only the first match is colored: name "abcab" with search "ab" colors
     * indexes 0 to 2. A name without a match comes back with no span.
     */
    private fun changeSpan(title: String?): CharSequence? {
        if (TextUtils.isEmpty(title)) return null
        if (TextUtils.isEmpty(mSearchText)) return title
        val spannable = SpannableString(title)
        val color = ForegroundColorSpan(Color.parseColor("#30B871"))
        if (title!!.contains(mSearchText!!)) {
            spannable.setSpan(color, title.indexOf(mSearchText!!), title.indexOf(mSearchText!!) + mSearchText!!.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one.
     */
    fun setSearchListener(listener: SearchCallback) {
        this.mCallback = listener
    }

    interface SearchCallback {
        fun onSearchThisCourse(data: Lecturer)
    }
}
