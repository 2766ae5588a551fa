/*
 * Shows saved signatures as a single-choice list. Tapping a signature image clears every other
 * selection, marks that one, redraws the whole list and reports it through SignHistoryCallback.
 * The close icon on the selected row reports a delete request. Nothing is reported until
 * setSignListener has been called.
 */
package com.ixvetor.jstudy.abilitycheck.sign

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.ability.AbilitySignHistory

import kotlinx.android.synthetic.main.item_rv_ability_sign_his.view.*

class AbilitySignHistoryAdapter(val context: Context) :
    CommonRvAdapter<AbilitySignHistory, AbilitySignHistoryAdapter.ViewHolder>(context) {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface SignHistoryCallback {
        fun chooseThisSign(data: AbilitySignHistory)

        fun deleteThisSign(data: AbilitySignHistory)
    }

    private var mCallback: SignHistoryCallback? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.item_rv_ability_sign_his, parent, false)
        return ViewHolder(view)
    }

    // Selection comes from each item's isSelected flag, so it survives rebinding and recycling.
    // The selected row gets the green background and a visible close icon, and INVISIBLE keeps the
    // icon's space so every row keeps the same layout.
    override fun bindHolder(holder: ViewHolder, position: Int, data: AbilitySignHistory) {

        ImageLoaderUtil.loadImage(context, data.signUrl, holder.itemView.iv_sign_his)
        if (data.isSelected) {
            holder.itemView.iv_sign_his.setBackgroundResource(R.drawable.common_btn_green)
            holder.itemView.iv_sign_close.visibility = View.VISIBLE
        } else {
            holder.itemView.iv_sign_his.setBackgroundResource(R.drawable.tree_sp_white_round5_bg)
            holder.itemView.iv_sign_close.visibility = View.INVISIBLE
        }

        // notifyDataSetChanged redraws every row because the row that loses its selection can be
        // anywhere in datas, not only at this position.
        holder.itemView.iv_sign_his.setOnClickListener {
            datas.filter { it.isSelected }.forEach {
                it.isSelected = false
            }
            data.isSelected = true
            notifyDataSetChanged()
            mCallback?.chooseThisSign(data)
        }

        holder.itemView.iv_sign_close.setOnClickListener {
            mCallback?.deleteThisSign(data)
        }
    }

    fun setSignListener(listener: SignHistoryCallback) {
        mCallback = listener
    }
}
