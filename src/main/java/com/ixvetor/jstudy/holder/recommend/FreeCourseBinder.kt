/*
 * Binds a FreeCourseBean into a section with a shortened title, a two-column grid of courses and a
 * refresh control. At creation, each ViewHolder builds its own RealFreeRecomCourseAdapter, grid
 * and rotation animation. onBindViewHolder attaches that animation to the refresh icon, sets the
 * click handler and passes freeCourse to the adapter. The callback is stored on the binder, so one
 * listener registered through setFreeCourseListener serves every holder.
 */
package com.ixvetor.jstudy.holder.recommend

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.recommend.RealFreeRecomCourseAdapter
import com.ixvetor.jstudy.bean.recommend.FreeCourseBean
import me.drakeet.multitype.ItemViewBinder

class FreeCourseBinder : ItemViewBinder<FreeCourseBean, FreeCourseBinder.ViewHolder>() {

    /**
     * Stays null until setFreeCourseListener is called. Until then, the click handler's safe call
     * only spins the icon.
     */
    private var mCallback : FreeCourseCallback ? = null

    override fun onBindViewHolder(holder: ViewHolder, item: FreeCourseBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_course_free).text =
            formatTitle(item.title ?: "免费好课")

        holder.itemView.findViewById<ImageView>(R.id.iv_course_free_refresh).animation = holder.mRotatAnimation
        // The listener is replaced on every bind. It starts the holder's animation before it
        // notifies the callback.
        holder.itemView.findViewById<View>(R.id.v_course_click).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                holder.mRotatAnimation?.start()
                mCallback?.freeCourseCallback()
            }

        })
        holder.mAdapter?.refreshData(item.freeCourse)
    }


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view: View = inflater.inflate(
            R.layout.item_rv_home_top20,
            parent,
            false
        )
        return ViewHolder(view)
    }

    fun setFreeCourseListener(listener: FreeCourseCallback) {
        mCallback = listener
    }

    interface FreeCourseCallback {
        fun freeCourseCallback()
    }

    /**
     * 大于12位，对标题进行格式化
     */
    private fun formatTitle(title: String): String {
        // Truncates to 12 characters plus "..." when the title is longer, the same way the other
        // section binders do.
        return if (title.length > 12) {
            "${title.substring(0, 12)}..."
        } else {
            title
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mAdapter: RealFreeRecomCourseAdapter? = null

        var mRotatAnimation: RotateAnimation ? = null
        init {
            val context = itemView.context
            mAdapter = RealFreeRecomCourseAdapter(context)
            itemView.findViewById<RecyclerView>(R.id.rv_course_free).layoutManager = GridLayoutManager(context,2)
            itemView.findViewById<RecyclerView>(R.id.rv_course_free).adapter = mAdapter
            itemView.findViewById<RecyclerView>(R.id.rv_course_free).isFocusableInTouchMode = false

            // Makes one full turn about the view's own centre, because both pivots are half its
            // size relative to itself. Each turn lasts 1000 ms.
            mRotatAnimation =  RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)
            mRotatAnimation?.duration = 1000
        }

    }


}
