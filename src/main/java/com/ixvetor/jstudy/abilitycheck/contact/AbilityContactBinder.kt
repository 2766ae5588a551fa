/*
 * Binds each AbilityArea to a row showing its deptName and passes a tap on the row to the
 * ContactCallback set through setContactListener. With no callback set, taps do nothing.
 */
package com.ixvetor.jstudy.abilitycheck.contact

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.ability.AbilityArea

import me.drakeet.multitype.ItemViewBinder

class AbilityContactBinder(val context: Context) : ItemViewBinder<AbilityArea, AbilityContactBinder.ViewHolder>() {

    /**
     * Stays null until setContactListener is called.
     */
    private var mCallback: ContactCallback? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_rv_ability_contact1, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: AbilityArea) {
        holder.addrView.text = item.deptName
        // Set on every bind so that a recycled holder reports the item it now shows.
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                mCallback?.contactCallback(item)
            }
        })
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val addrView: TextView = itemView.findViewById(R.id.tv_ab_con_area)
        private val iconView: ImageView = itemView.findViewById(R.id.iv_ab_con_addr)

        /**
         * The icon is the same for every row, so it loads once per holder rather than once per
         * bind.
         */
        init {
            ImageLoaderUtil.loadImage(context, R.drawable.icon_ability_addr, iconView)
        }
    }

    fun setContactListener(listener: ContactCallback) {
        mCallback = listener
    }

    interface ContactCallback {
        fun contactCallback(item: AbilityArea)
    }
}
