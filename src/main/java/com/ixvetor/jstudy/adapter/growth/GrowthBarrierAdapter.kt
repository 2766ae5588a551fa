/*
 * Shows a selectable row of growth posts. Each item loads its cover and name, and the selected
 * item gets white text and a green background. A small lock icon appears when the post's
 * growBarrierList is null or empty. Tapping an item moves the selection to it, rebinds the list
 * and reports the item and its position to the callback set through setBarrierListener.
 */
package com.ixvetor.jstudy.adapter.growth

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.growth.GrowthPostBarrier

import kotlinx.android.synthetic.main.item_rv_growth_barrier.view.*

class GrowthBarrierAdapter(val context: Context
                           ): CommonRvAdapter<GrowthPostBarrier,
        GrowthBarrierAdapter.ViewHolder>(context) {

    // Stays null until setBarrierListener is called; clicks still move the selection without it.
    private var mCallback: BarrierCallback? = null

    //黑色
    private val mBlackColor = Color.parseColor("#181810")

    interface  BarrierCallback{
        fun onBarrierCallback(data: GrowthPostBarrier,position: Int)
    }
    inner class ViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val  view = mInflater.inflate(R.layout.item_rv_growth_barrier, parent, false)
        return ViewHolder(view)
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: GrowthPostBarrier) {
        ImageLoaderUtil.loadRoundCourseCover(context, data.image,
            holder.itemView.iv_barrier_post)

        holder.itemView.tv_barrier_post.text = data.postName
        if(data.isSelected){
            holder.itemView.tv_barrier_post.setTextColor(Color.WHITE)
            ImageLoaderUtil.loadImage(context ,R.drawable.icon_barrier_item_bg_green,
                holder.itemView.iv_barrier_bg)
        }else{
            holder.itemView.tv_barrier_post.setTextColor(mBlackColor)
            ImageLoaderUtil.loadImage(context ,R.drawable.icon_barrier_item_bg,
                holder.itemView.iv_barrier_bg)
        }
        if(data.growBarrierList.isNullOrEmpty()){
            ImageLoaderUtil.loadImage(context ,R.drawable.icon_growth_lock_little,
                holder.itemView.iv_barrier_lock)
        }else{
            // A non-empty barrier list loads resource id 0 into the lock view in place of the lock
            // icon.
            ImageLoaderUtil.loadImage(context ,0,
                holder.itemView.iv_barrier_lock)
        }
        holder.itemView.setOnClickListener {
            //先取消当前选中的那一项，再选中被点击的这一项
            for (itD in getDatas()) {
                if(itD.isSelected){
                    itD.isSelected = false
                    // Stopping at the first match assumes no more than one item is marked selected
                    // at a time.
                    break
                }
            }
            data.isSelected = true
            // Rebinds every row so that both the old and the new selection redraw; the callback
            // then fires with the already updated data.
            notifyDataSetChanged()
            mCallback?.onBarrierCallback(data, position)
        }
    }

    fun setBarrierListener(listener: BarrierCallback ){
        this.mCallback = listener
    }
}
