/*
 * Shows a list in which every row is a group of courses, all drawn in one of five themed layouts
 * picked by the background element. getItemViewType folds that element into 0 to 4,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder gives each
 * holder its group, position, intrude type and course ids. setGrowCourseElement and
 * setAllCourseIds do not notify the list, so they affect only rows bound afterwards, such as after
 * refreshData.
 */
package com.ixvetor.jstudy.adapter.growth

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.growth.GrowthCourseInfo
import com.ixvetor.jstudy.bean.growth.GrowthIntr

/**
 * Describe: 成长的内容适配器
 * */
class GrowthCourseAdapter(val context: Context
                             ): RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    //每一项是一组课程
    private val mDatas = mutableListOf<List<GrowthCourseInfo>>()

    /**
     * Returns the live backing list; changes made through it are not reported to RecyclerView.
     */
    fun getDatas(): MutableList<List<GrowthCourseInfo>>{
        return mDatas
    }

    fun refreshData(data: List<List<GrowthCourseInfo>>?){
        mDatas.clear()
        data?.let {
            mDatas.addAll(it)
        }
        notifyDataSetChanged()
    }

    private val mInflater = LayoutInflater.from(context)

    /**
     * Passed unchanged to every row holder; defaults to 1.
     */
    private var mIntrudeType = 1
    //背景主题序号，取值超过4时按5取余
    private var mBackGroundElement: Int? = 0

    /**
     * Every position returns the same type, so these values keep holders of different themes apart
     * in RecyclerView's pool.
     */
    private val TYPE_THEM_1 = 10001
    private val TYPE_THEM_2 = 10002
    private val TYPE_THEM_3 = 10003
    private val TYPE_THEM_4 = 10004
    private val TYPE_THEM_5 = 10005

    private var mCourseIds: ArrayList<GrowthIntr>? = null

    fun setAllCourseIds(courseIds: ArrayList<GrowthIntr>?){
        this.mCourseIds = courseIds
    }

    fun setGrowCourseElement(element: Int, intrudeType: Int){
        this.mBackGroundElement = element
        this.mIntrudeType = intrudeType
    }

    override fun getItemViewType(position: Int): Int {
        // Reduces the element modulo 5 and stores the result back in the field: 7 gives 7 / 5 = 1,
        // then 7 - 5 = 2, so TYPE_THEM_3. A negative value is left as is and falls to TYPE_THEM_5.
        val tempEle = (mBackGroundElement?:0) / 5
        if(tempEle>=1){
            mBackGroundElement = (mBackGroundElement?:0) - tempEle * 5
        }
        return when(mBackGroundElement){
            0 -> TYPE_THEM_1
            1 -> TYPE_THEM_2
            2 -> TYPE_THEM_3
            3 -> TYPE_THEM_4
            else -> TYPE_THEM_5
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Switches on the field rather than on viewType, so it relies on getItemViewType having
        // already reduced it; unreduced, an element of 7 would inflate the fifth layout instead of
        // the third.
        return when (mBackGroundElement) {
            0 -> {
                val menuView = mInflater.inflate(
                    R.layout.item_rv_growth_course1,
                    parent,
                    false
                )
                GrowthCourseViewHolder1(menuView)
            }
            1 -> {
                val menuView = mInflater.inflate(
                    R.layout.item_rv_growth_course2,
                    parent,
                    false
                )
                GrowthCourseViewHolder2(menuView)
            }
            2 -> {
                val menuView = mInflater.inflate(
                    R.layout.item_rv_growth_course3,
                    parent,
                    false
                )
                GrowthCourseViewHolder3(menuView)
            }
            3 -> {
                val menuView = mInflater.inflate(
                    R.layout.item_rv_growth_course4,
                    parent,
                    false
                )
                GrowthCourseViewHolder4(menuView)
            }
            else -> {
                val menuView = mInflater.inflate(
                    R.layout.item_rv_growth_course5,
                    parent,
                    false
                )
                GrowthCourseViewHolder5(menuView)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The when smart-casts holder to each concrete class so its initGrowthItem can be called;
        // a holder of any other type is left unbound.
        when(holder){
            is GrowthCourseViewHolder1 -> {
                holder.initGrowthItem(mDatas[position], position, mIntrudeType, mCourseIds)
            }
            is GrowthCourseViewHolder2 -> {
                holder.initGrowthItem(mDatas[position], position, mIntrudeType, mCourseIds)
            }
            is GrowthCourseViewHolder3 -> {
                holder.initGrowthItem(mDatas[position], position, mIntrudeType, mCourseIds)
            }
            is GrowthCourseViewHolder4 -> {
                holder.initGrowthItem(mDatas[position], position, mIntrudeType, mCourseIds)
            }
            is GrowthCourseViewHolder5 -> {
                holder.initGrowthItem(mDatas[position], position, mIntrudeType, mCourseIds)
            }

        }
    }

    /**
     * Counts course groups, not individual courses.
     */
    override fun getItemCount(): Int {
        return mDatas.size
    }
}
