/*
 * Renders a recommended-teacher section in a multitype list. Each holder inflates the section
 * layout once, then sets up a horizontal nested list and a see-all link. Every bind after that
 * only swaps the title text and the nested adapter's data. The nested adapter is created per
 * holder in init, so a recycled holder keeps its adapter, and refreshData replaces the adapter's
 * contents instead of building a new one.
 */
package com.ixvetor.jstudy.holder.recommend

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.os.lastClickTime
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.lecture.LecturerListActivity
import com.ixvetor.jstudy.adapter.recommend.RecomLectureAdapter
import com.ixvetor.jstudy.bean.RecomTeacherBean
import kotlinx.android.synthetic.main.layout_teacher_h.view.*
import me.drakeet.multitype.ItemViewBinder

class TeacherHBinder : ItemViewBinder<RecomTeacherBean, TeacherHBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val v = inflater.inflate(R.layout.layout_teacher_h, parent, false)
        return ViewHolder(v, inflater)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: RecomTeacherBean) {
        with(holder.itemView) {
            // A null title falls back to a fixed default, and either value then passes through
            // formatTitle.
            tv_lecture_title.text = formatTitle(item.title ?: "名师推荐")
            holder.mAdapter?.refreshData(item.datas)
        }
    }

    class ViewHolder(itemView: View, var inflater: LayoutInflater) :
            RecyclerView.ViewHolder(itemView) {

        var mAdapter: RecomLectureAdapter? = null

        init {
            val context = itemView.context
            // Ignore clicks arriving within 500 ms of the last handled one
            itemView.tv_lecture_all.setOnClickListener {
                // lastClickTime is an imported top-level property, so the throttle window is held
                // outside this holder rather than per row.
                if (System.currentTimeMillis() - lastClickTime > 500L) {
                    context.startActivity(Intent(context, LecturerListActivity::class.java))
                    lastClickTime = System.currentTimeMillis()
                }
            }
            this.mAdapter = RecomLectureAdapter(context)
            itemView.rv_lecture_home.isFocusableInTouchMode = false
            itemView.rv_lecture_home.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            itemView.rv_lecture_home.adapter = mAdapter
        }
    }

    /**
     * Titles of 12 characters or fewer pass unchanged; a 15-character title keeps its first 12 and
     * gains "...", giving 15 characters again.
     */
    private fun formatTitle(title: String): String {
        return if (title.length <= 12) title else title.substring(0, 12) + "..."
    }
}
