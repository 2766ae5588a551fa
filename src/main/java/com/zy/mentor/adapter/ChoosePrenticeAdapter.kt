/*
 * Shows selectable Prentice rows with an avatar, a name and a department. The selected state is
 * kept on each Prentice object, not in the adapter. A tap flips that item's isSelect flag and
 * calls the SelectCallback with no arguments. It then redraws the whole list so each row's tv_cb
 * matches its item's flag.
 */
package com.zy.mentor.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.zy.mentor.R
import com.zy.mentor.bean.Prentice

import kotlinx.android.synthetic.main.men_item_rv_choose_pren.view.*

class ChoosePrenticeAdapter(val context: Context) :
    CommonRvAdapter<Prentice, ChoosePrenticeAdapter.ViewHoder>(context) {
    private var mCallback: SelectCallback? = null

    override fun bindHolder(
        holder: ViewHoder,
        position: Int,
        data: Prentice
    ) {
        // Selection is drawn from the data on every bind, so a recycled row never keeps a previous
        // item's checked look.
        holder.itemView.tv_cb.isSelected = data.isSelect
        ImageLoaderUtil.loadImage(
            context,
            data.headUrl,
            holder.itemView.civ_avatar
        )
        holder.itemView.tv_choose_name.text = data.discipleUserName
        holder.itemView.tv_choose_dept.text = data.discipleDept
        holder.itemView.setOnClickListener {
            // The flag flips before the callback fires, so a listener that counts selected items
            // already sees the new state.
            data.isSelect = !data.isSelect
            if (mCallback != null) {
                mCallback?.onSelect()
            }
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHoder {
        return ViewHoder(mInflater.inflate(R.layout.men_item_rv_choose_pren, parent, false))
    }


    inner class ViewHoder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface SelectCallback {
        fun onSelect()
    }

    fun setSelectListener(listener: SelectCallback) {
        this.mCallback = listener
    }
}
