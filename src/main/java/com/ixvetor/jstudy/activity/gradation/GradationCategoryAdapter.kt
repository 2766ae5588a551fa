/*
 * A grid of labels in which one tap makes a single label checked: isCheck "1" marks the chosen
 * label and "2" an unchosen one. Each tap rewrites isCheck across the whole list, notifies the
 * listener set through setLabelListener, and then redraws every item.
 */
package com.ixvetor.jstudy.activity.gradation

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.login.LabelBean

class GradationCategoryAdapter(val context: Context) : CommonRvAdapter<LabelBean, GradationCategoryAdapter.ViewHolder>(context) {

    private var mCallback: NormalLabelCallback? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_rv_gradation_category, parent, false))
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: LabelBean) {
        // Only the string "1" counts as checked; any other value, including null, draws as
        // unchecked.
        holder.labelView.setLabelName(data.labelName, data.isCheck == "1")
        // This looks up the same view the holder keeps in labelView. Each bind replaces the
        // listener, so it always captures the item currently bound at that position.
        holder.itemView.findViewById<GradationLabelView>(R.id.rbtv_gradation_category)
            .setOnClickListener {
                // single choice: clear the previous selection
                for(bean in datas){
                    if(bean.isCheck == "1"){
                        bean.isCheck = "2"
                    }
                }
                // The tapped label is set even if it was already checked, so tapping it again
                // keeps it selected and still fires the callback.
                data.isCheck = "1"
                mCallback?.normalLabelChoose()
                // A full refresh is used because both the previously checked row and the new one
                // change.
                notifyDataSetChanged()
            }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val labelView: GradationLabelView = itemView.findViewById(R.id.rbtv_gradation_category)
    }

    fun setLabelListener(listener: NormalLabelCallback) {
        mCallback = listener
    }

    interface NormalLabelCallback {
        fun normalLabelChoose()
    }

}
