/*
 * Lists job rows, each holding a nested list of ability details drawn by its own
 * AbilityListAdapter2. Two flags stored on each AbilityListJob drive the layout: isExpand shows or
 * empties the nested list, and isSecondExpand chooses between all details and the first two when
 * there are more than two. Click handlers flip these flags on the data item and call
 * notifyDataSetChanged, so the state stays with the data rather than the recycled views. A detail
 * chosen in a nested list travels from that list's adapter through the ViewHolder to the
 * AbilityListCallback set on this adapter.
 */
package com.ixvetor.jstudy.abilitycheck.list

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.ability.AbilityDetail
import com.ixvetor.jstudy.bean.ability.AbilityListJob

class AbilityListAdapter1(val context: Context) : CommonRvAdapter<AbilityListJob, AbilityListAdapter1.ViewHolder>(context) {
    private var mCallback: AbilityListCallback? = null

    /**
     * The arrow and expand/collapse drawables are loaded once and shared by every row.
     */
    private val mUpDrawable = ResourcesCompat.getDrawable(context.resources, R.drawable.icon_ab_up_green, null)
    private val mDownDrawable = ResourcesCompat.getDrawable(context.resources, R.drawable.icon_ab_down_green, null)
    private val mExpand = ResourcesCompat.getDrawable(context.resources, R.drawable.men_learncard_expand, null)
    private val mShark = ResourcesCompat.getDrawable(context.resources, R.drawable.men_learncard_shark, null)

    /**
     * setCompoundDrawables uses each drawable's existing bounds, so the bounds are fixed here at
     * the minimum size; without them the icons would not draw at a usable size.
     */
    init {
        mUpDrawable?.apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }

        mDownDrawable?.apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }

        mExpand?.apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }

        mShark?.apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.item_rv_ability_list1, parent, false)
        return ViewHolder(view)
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: AbilityListJob) {
        holder.itemView.findViewById<TextView>(R.id.tv_ab_job).text = data.postName
        if (data.isExpand) {
            // The condition reduces to more than two details. For example, with five details the
            // toggle appears, showing the first two while collapsed and all five when expanded;
            // with two or fewer, the toggle is hidden and every detail is listed.
            if (data.abilityInfoRespVoList != null && data.abilityInfoRespVoList!!.isNotEmpty() && data.abilityInfoRespVoList!!.size > 2) {
                if (holder.itemView.findViewById<TextView>(R.id.tv_ab_item_show_more).visibility == View.GONE) {
                    holder.itemView.findViewById<TextView>(R.id.tv_ab_item_show_more).visibility = View.VISIBLE
                }
                if (data.isSecondExpand) {
                    holder.itemView.findViewById<TextView>(R.id.tv_ab_item_show_more).text = "收起"
                    holder.itemView.findViewById<TextView>(R.id.tv_ab_item_show_more).setCompoundDrawables(null, null, null, mShark)
                    holder.mAdapter?.refreshData(data.abilityInfoRespVoList)
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tv_ab_item_show_more).text = "查看更多"
                    holder.itemView.findViewById<TextView>(R.id.tv_ab_item_show_more).setCompoundDrawables(null, null, null, mExpand)
                    // subList(0, 2) is a view over the first two entries of the item's list.
                    holder.mAdapter?.refreshData(data.abilityInfoRespVoList!!.subList(0, 2))
                }
            } else {
                if (holder.itemView.findViewById<TextView>(R.id.tv_ab_item_show_more).visibility == View.VISIBLE) {
                    holder.itemView.findViewById<TextView>(R.id.tv_ab_item_show_more).visibility = View.GONE
                }
                holder.mAdapter?.refreshData(data.abilityInfoRespVoList)
            }

            // Expanded rows show the up arrow at the end of the job title; collapsed rows show the
            // down arrow.
            holder.itemView.findViewById<TextView>(R.id.tv_ab_job).setCompoundDrawables(null, null, mUpDrawable, null)
        } else {
            if (holder.itemView.findViewById<TextView>(R.id.tv_ab_item_show_more).visibility == View.VISIBLE) {
                holder.itemView.findViewById<TextView>(R.id.tv_ab_item_show_more).visibility = View.GONE
            }
            // Collapsed rows hand null to the nested adapter in place of any list.
            holder.mAdapter?.refreshData(null)
            holder.itemView.findViewById<TextView>(R.id.tv_ab_job).setCompoundDrawables(null, null, mDownDrawable, null)
        }

        // The listeners are reassigned on every bind and capture the current item, so a recycled
        // holder acts on the row it now shows. notifyDataSetChanged rebinds all rows.
        holder.itemView.findViewById<View>(R.id.v_ab_show_more).setOnClickListener {
            data.isExpand = !data.isExpand
            notifyDataSetChanged()
        }
        holder.itemView.findViewById<TextView>(R.id.tv_ab_item_show_more).setOnClickListener {
            // isSecondExpand is not reset when the outer row collapses, so reopening the row
            // restores its previous more/less state.
            data.isSecondExpand = !data.isSecondExpand
            notifyDataSetChanged()
        }
    }


    fun setAbilityListCallback(listener: AbilityListCallback) {
        mCallback = listener
    }

    /**
     * Each holder builds its nested RecyclerView and adapter once in init and reuses them across
     * bindings.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), AbilityListAdapter2.AbilityListCallback {
        var mAdapter: AbilityListAdapter2? = null

        init {
            itemView.findViewById<RecyclerView>(R.id.rv_ab_item_list).layoutManager = LinearLayoutManager(context)
            // With isFocusableInTouchMode off, the nested list does not take focus in touch mode.
            itemView.findViewById<RecyclerView>(R.id.rv_ab_item_list).isFocusableInTouchMode = false
            mAdapter = AbilityListAdapter2(context)
            mAdapter?.setAbilityListener(this)
            itemView.findViewById<RecyclerView>(R.id.rv_ab_item_list).adapter = mAdapter
        }

        /**
         * Relays the nested list's selection to the outer callback; if no callback was set, the
         * selection is dropped.
         */
        override fun chooseThisAbility(item: AbilityDetail) {
            mCallback?.chooseThisAbility(item)
        }
    }

    interface AbilityListCallback {
        fun chooseThisAbility(item: AbilityDetail)
    }
}
