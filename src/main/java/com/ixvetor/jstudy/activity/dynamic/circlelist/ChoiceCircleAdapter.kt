/*
 * Binds each Circle to a row that shows its cover and name, and passes taps on the row background
 * to the registered ChoiceCircleCallback. Until a callback is set, taps do nothing.
 */
package com.ixvetor.jstudy.activity.dynamic.circlelist

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.circle.Circle
import kotlinx.android.synthetic.main.item_choice_circle.view.*

class ChoiceCircleAdapter(val context:Context):CommonRvAdapter<Circle,ChoiceCircleAdapter.ViewHolder>(context) {
    private var mCallback:ChoiceCircleCallback?=null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_choice_circle,parent,false))
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: Circle) {
        val circleCover = data.circleCover
        // Cover loading is handed to ImageLoaderUtil along with the adapter's context.
        ImageLoaderUtil.loadRoundCourseCover(context,circleCover,holder.itemView.iv_circle_choose_cover)
        holder.itemView.tv_choice_circle_name.text = data.circleName
        holder.itemView.v_circle_bg.setOnClickListener {
            // The lambda captures the Circle bound to this row, so a tap reports the item from the
            // most recent bind.
            mCallback?.chooseThisCircle(data)
        }
    }

    class ViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){

    }

    fun setChoiceCircleListener(listener:ChoiceCircleCallback){
        mCallback = listener
    }

    interface ChoiceCircleCallback{
        fun chooseThisCircle(circle: Circle)
    }
}
