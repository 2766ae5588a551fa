/*
 * Shows CourseType entries as a single-choice list. The selected row gets green text and a
 * right-side drawable, and every other row gets black text and no drawable. The selection is
 * stored in each CourseType's isSelect flag inside the adapter's datas list. A tap clears every
 * flag, sets its own, redraws all rows and then reports the choice through the
 * TeacherTypeChooseCallback.
 */
package com.ixvetor.jstudy.adapter.course

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.CourseType

class CourseTypesAdapter(context: Context) : CommonRvAdapter<CourseType, CourseTypesAdapter.ViewHolder>(context) {

    private val context = context

    fun getContext() = context

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private var mCallback: TeacherTypeChooseCallback? = null

    /**
     * One instance is shared by every selected row; its bounds are set in init because
     * setCompoundDrawables uses existing bounds and shows nothing without them.
     */
    private var mSelectedDrawable = context.resources.getDrawable(R.mipmap.icon_teacher_type_selected)

    private var mBlackColor: Int? = null
    private var mGreenColor: Int? = null

    init {
        mSelectedDrawable?.setBounds(0, 0, mSelectedDrawable?.minimumWidth ?: 0, mSelectedDrawable?.minimumHeight
                ?: 0)

        // Parsed once here rather than on every bind; the 0 fallbacks in bindHolder apply only if
        // these are null.
        mBlackColor = Color.parseColor("#494949")
        mGreenColor = Color.parseColor("#00BC69")
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: CourseType) {
        // The ViewHolder keeps no view references, so the TextView is looked up by id on each
        // access.
        holder.itemView.findViewById<TextView>(R.id.tv_teacher_types_name).text = data.typeName

        if (data.isSelect) {
            // The third argument is the right-hand slot, which puts the drawable after the name.
            holder.itemView.findViewById<TextView>(R.id.tv_teacher_types_name).setCompoundDrawables(null, null, mSelectedDrawable, null)
            holder.itemView.findViewById<TextView>(R.id.tv_teacher_types_name).setTextColor(mGreenColor ?: 0)
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_teacher_types_name).setCompoundDrawables(null, null, null, null)
            holder.itemView.findViewById<TextView>(R.id.tv_teacher_types_name).setTextColor(mBlackColor ?: 0)
        }

        holder.itemView.findViewById<TextView>(R.id.tv_teacher_types_name).setOnClickListener {

            // single choice: clear the previous selection
            datas.filter { it.isSelect }.forEach {
                it.isSelect = false
            }

            data.isSelect = true
            // A full refresh is needed so the previously selected row, bound to another holder,
            // repaints black.
            notifyDataSetChanged()
            // The position was captured at bind time; the callback runs after the flags change and
            // the refresh is requested.
            mCallback?.chooseType(data, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.item_rv_teacher_types, parent, false)
        return ViewHolder(view)
    }

    fun setChooseTypeListener(listener: TeacherTypeChooseCallback) {
        this.mCallback = listener
    }

    interface TeacherTypeChooseCallback {
        fun chooseType(group: CourseType, position: Int)
    }

}
