/*
 * Supplies the StudyDataBean row type for a multitype adapter by inflating layout_study_data;
 * onBindViewHolder reads nothing from the bean, so every row shows the layout as inflated.
 */
package com.ixvetor.jstudy.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.StudyDataBean

import me.drakeet.multitype.ItemViewBinder

class StudyDataBinder: ItemViewBinder<StudyDataBean, StudyDataBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val v = inflater.inflate(R.layout.layout_study_data, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: StudyDataBean) {

    }

    /**
     * The holder keeps no view references, since binding touches no child views.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
