/*
 * Renders the left list of ability types and keeps a single selection. The selection lives in each
 * AbilityTypes' isSelected flag, and bindHolder draws the indicator line, background, text color
 * and boldness from that flag. A tap clears every flag, sets the tapped item's flag, redraws the
 * whole list and then notifies the TypeCallback.
 */
package com.ixvetor.jstudy.abilitycheck.list.other

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.ability.AbilityTypes

class AbilityOtherTypeAdapter1(context: Context) :
    CommonRvAdapter<AbilityTypes, AbilityOtherTypeAdapter1.ViewHolder>(context) {
    /**
     * Set through setTypeListener. If it is never set, taps still change the selection but nothing
     * is notified.
     */
    private var mCallback: TypeCallback? = null
    //文本选中的颜色值
    private val mTextSelectColor = Color.parseColor("#30B871")
    //文本未选中的颜色值
    private val mTextUnSelectColor = Color.parseColor("#181818")
    //item选中状态的背景
    private val mBgDrawable = ColorDrawable(Color.parseColor("#F9F9F9"))
    //item正常状态的背景
    private val mTransparentDrawable = ColorDrawable(Color.TRANSPARENT)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.item_rv_course_learn_title, parent, false)
        return ViewHolder(view)
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: AbilityTypes) {
        holder.typeName.setText(data.zoneName)
        //判断是否选中，选中需要变化背景、文字颜色和字体，包括左侧的导航符也需要改变显示
        if (data.isSelected) {
            // Both branches set every attribute because recycled holders may still show the other
            // state. Visibility and background are written only when they differ.
            if (holder.line.visibility == View.INVISIBLE) {
                holder.line.visibility = View.VISIBLE
            }
            // Drawables are compared by reference. All rows share the same two ColorDrawable
            // instances.
            if (holder.itemView.background != mBgDrawable) {
                holder.itemView.background = mBgDrawable
            }
            holder.typeName.setTextColor(mTextSelectColor)
            holder.typeName.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            //取消隐藏，这里点击时其他的都会执行进来，所以保险起见还是都执行一遍
            if (holder.line.visibility == View.VISIBLE) {
                holder.line.visibility = View.INVISIBLE
            }
            if (holder.itemView.background != mTransparentDrawable) {
                holder.itemView.background = mTransparentDrawable
            }
            holder.typeName.setTextColor(mTextUnSelectColor)
            holder.typeName.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
        //添加点击事件，选中点击的变化，恢复其他没点击的
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Clears the flag on every item, so after the tap only the tapped item is
                // selected.
                for (types in getDatas()) {
                    //如果数据的前一个选中状态为true的话，需要替换掉
                    if (types.isSelected) {
                        types.isSelected = false
                    }
                }
                //更新真实的数据为选中
                data.isSelected = true
                // The whole list is refreshed because the position of the previously selected row
                // is not tracked.
                notifyDataSetChanged()
                // This also fires when the tapped item was already selected, and the activity
                // ignores that case.
                mCallback?.chooseThisType(data)
            }
        })
    }

    fun setTypeListener(listener: TypeCallback) {
        mCallback = listener
    }

    interface TypeCallback {
        fun chooseThisType(data: AbilityTypes)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val line: View = itemView.findViewById(R.id.v_course_title_idr)
        val typeName: TextView = itemView.findViewById(R.id.tv_course_title)
    }
}
