/*
 * Adapter for the expandable salary list. Each Salary in its private list is a group, and that
 * Salary's detail list holds its children. updateData replaces the whole list and triggers a
 * redraw. The group and child view methods reuse recycled rows through holder objects stored in
 * each view's tag, and format amounts with a "￥ " prefix.
 */
package com.ixvetor.jstudy.activity.salary

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.Salary

class SalaryAdapter(context: Context) : BaseExpandableListAdapter() {
    private val mInflater: LayoutInflater
    /**
     * The adapter owns this list; updateData copies entries into it, so later changes to the
     * caller's list do not affect what is shown.
     */
    private val mSalaryData = ArrayList<Salary>()


    init {
        mInflater = LayoutInflater.from(context)
    }


    /**
     * Null or empty input leaves the list empty. The notify call runs in every case, so the view
     * also redraws when the data is cleared.
     */
    fun updateData(salarys: List<Salary>?) {
        mSalaryData.clear()
        if (salarys != null && salarys.isNotEmpty()) {
            mSalaryData.addAll(salarys)
        }
        this.notifyDataSetChanged()
    }


    override fun getGroupCount(): Int {
        return mSalaryData.size
    }

    /**
     * A null or empty detail gives 0 children, so getChild and getChildView are not requested for
     * that group.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        val detail = mSalaryData[groupPosition].detail
        return if (detail == null || detail.isEmpty()) 0 else mSalaryData[groupPosition].detail!!.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return mSalaryData[groupPosition]
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        // The non-null assertion relies on getChildrenCount having reported children for this
        // group.
        return mSalaryData[groupPosition].detail!![childPosition]
    }

    /**
     * Ids are just positions; with hasStableIds returning false, the list does not rely on them
     * across updates.
     */
    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Every child shares id 0.
        return 0
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    /**
     * A new row is inflated only when no recycled view is passed in, and its holder is kept in the
     * tag. A recycled row's tag is cast back to GroupViewHolder.
     */
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val groupViewHolder: GroupViewHolder// 一级条目的视图控件的holder
        var convertView = convertView
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_lv_salary_first, parent, false)
            groupViewHolder = GroupViewHolder()
            groupViewHolder.title = convertView.findViewById(R.id.tv_salary_group_title)
            groupViewHolder.udt = convertView.findViewById(R.id.tv_salary_group_udt)
            groupViewHolder.expandView = convertView.findViewById(R.id.iv_salary_img)
            convertView.tag = groupViewHolder
        }else{
            groupViewHolder = (convertView.tag)as GroupViewHolder
        }
        val salary= (getGroup(groupPosition)as Salary)
        groupViewHolder.title?.text = salary.title ?: ""
        // A total of "1200.00" shows as "￥ 1200.00"; a null total shows only the prefix.
        groupViewHolder.udt?.text = "￥ "+(salary.total ?: "")
        return convertView!!
    }

    /**
     * Same recycling scheme as the group rows, with the child layout and ChildViewHolder.
     */
    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val childViewHolder: ChildViewHolder// 二级条目的视图控件的holder
        var convertView = convertView
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_lv_salary_second, parent, false)
            childViewHolder = ChildViewHolder()
            childViewHolder.title = convertView.findViewById(R.id.tv_salary_child_title)
            childViewHolder.udt = convertView.findViewById(R.id.tv_salary_child_udt)
            convertView.tag = childViewHolder
        }else{
            childViewHolder = (convertView.tag) as ChildViewHolder
        }
        mSalaryData[groupPosition].detail?.let {subItemSalary ->
            subItemSalary[childPosition].let { base ->
                childViewHolder.title?.text = base.title ?: ""
                childViewHolder.udt?.text = "￥ "+(base.total?: "")
            }
        }
        return convertView!!
    }

    /**
     * Every child row reports as selectable.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }



    /**
     * Fields stay null until the row is inflated; the setters above use safe calls, so a missing
     * view is skipped.
     */
    inner class GroupViewHolder{
        var title:TextView? = null
        var udt:TextView? = null
        var expandView:ImageView? = null
    }
    inner class ChildViewHolder{
        var title:TextView? = null
        var udt:TextView? = null
    }
}
