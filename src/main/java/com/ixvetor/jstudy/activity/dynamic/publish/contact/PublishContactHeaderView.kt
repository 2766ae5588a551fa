/*
 * Binds a header row that shows a horizontal list of area records and a wrap of removable name
 * chips for the item's selected users. Each bind refreshes the record adapter from localArea and
 * rebuilds the chips from localUser. Tapping a chip's close icon removes that chip, deletes the
 * user from the same localUser list by userId, and reports the user through the callback. Record
 * picks go from the ViewHolder to that callback as well, so setPublishContactListener must be
 * called before taps can be reported.
 */
package com.ixvetor.jstudy.activity.dynamic.publish.contact

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.widget.WrapLayout
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.abilitycheck.contact.AbilityContactRecordAdapter
import com.ixvetor.jstudy.bean.ability.AbilityArea
import com.ixvetor.jstudy.bean.ability.AbilityUsers
import me.drakeet.multitype.ItemViewBinder

class PublishContactHeaderView(val context: Context) : ItemViewBinder<PublishContactLocalBean, PublishContactHeaderView.ViewHolder>() {

    /**
     * Built from the binder's own context and used only for the chip views, not the row layout
     * itself.
     */
    private val mInflater = LayoutInflater.from(context)

    private var mCallback: PublishContactCallback? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.widget_publish_contact_header, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: PublishContactLocalBean) {
        // Runs on every bind, even when the user list is empty, so the record strip always
        // reflects localArea.
        holder.mRecordAdapter?.refreshData(item.localArea)
        // A null or empty user list hides the whole contact group and clears any chips left from
        // an earlier bind.
        if (item.localUser.isNullOrEmpty()) {
            //隐藏已注册的通讯录
            if (holder.itemView.findViewById<WrapLayout>(R.id.wl_publish_contact).childCount > 0)
                holder.itemView.findViewById<WrapLayout>(R.id.wl_publish_contact).removeAllViews()
            holder.itemView.findViewById<Group>(R.id.gp_ab_contact).visibility = View.GONE
        } else {
            holder.itemView.findViewById<Group>(R.id.gp_ab_contact).visibility = View.VISIBLE
            val count = holder.itemView.findViewById<WrapLayout>(R.id.wl_publish_contact).childCount
            // Chips are rebuilt on every bind so the names and close handlers follow the bound item.
            if (count > 0)
                holder.itemView.findViewById<WrapLayout>(R.id.wl_publish_contact).removeAllViews()
            for (users in item.localUser) {
                // Inflated with attachToRoot false so the WrapLayout supplies the layout params,
                // and the chip is then added explicitly below.
                val nameView = mInflater.inflate(R.layout.item_wp_dynamic_contact, holder.itemView.findViewById(R.id.wl_publish_contact), false)
                nameView.findViewById<TextView>(R.id.tv_contact_name)?.text = "@${users.userName}"
                nameView.findViewById<ImageView>(R.id.iv_contact_close)?.setOnClickListener {
                    // Chip removal, list change and callback happen together, so the bean stays in
                    // step without a rebind; for example, localUser [A(id 1), B(id 2)] with B's
                    // close tapped leaves [A], removes B's chip and passes B to resetAdapterItem.
                    holder.itemView.findViewById<WrapLayout>(R.id.wl_publish_contact).removeView(nameView)
                    removeUser(item.localUser, users)
                    mCallback?.resetAdapterItem(users)
                }
                holder.itemView.findViewById<WrapLayout>(R.id.wl_publish_contact).addView(nameView)
            }
        }
    }

    /**
     * 移除当前的通讯录
     */
    private fun removeUser(users: ArrayList<AbilityUsers>, user: AbilityUsers) {
        // The iterator is used so the element can be removed during the walk without a concurrent
        // modification error.
        val iterator = users.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            // Matches by userId, not by reference, and stops at the first hit, so if ids are
            // duplicated only the first entry is removed.
            if (next.userId == user.userId) {
                iterator.remove()
                break
            }
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), AbilityContactRecordAdapter.RecordCallback {

        var mRecordAdapter: AbilityContactRecordAdapter? = null

        init {
            // One adapter per holder, created once here, so it is reused across binds and only
            // refreshed with new data.
            mRecordAdapter = AbilityContactRecordAdapter(context)
            mRecordAdapter?.setRecordListener(this)
            itemView.findViewById<RecyclerView>(R.id.tv_ab_con_dao).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(R.id.tv_ab_con_dao).adapter = mRecordAdapter
        }

        /**
         * 重新选择通讯录
         */
        override fun chooseThisContact(data: AbilityArea) {
            // Scrolls to the last record position; with 3 records that is position 2. It then
            // hands the chosen area to the host.
            itemView.findViewById<RecyclerView>(R.id.tv_ab_con_dao).smoothScrollToPosition((mRecordAdapter?.datas?.size ?: 0) - 1)
            mCallback?.chooseThisContact(data)
        }

    }

    /**
     * 选择通讯录
     */
    fun setPublishContactListener(listener: PublishContactCallback) {
        // Holds only one listener, so a later call replaces the earlier one.
        this.mCallback = listener
    }

    interface PublishContactCallback {
        fun chooseThisContact(data: AbilityArea)

        fun resetAdapterItem(item: AbilityUsers)
    }
}
