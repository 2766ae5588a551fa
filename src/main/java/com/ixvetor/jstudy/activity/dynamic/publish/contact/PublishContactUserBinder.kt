/*
 * Binds one user row showing an avatar, a name with an optional employee number, a selected state
 * and a department, and forwards row taps to the callback. Search text set through setSearchText
 * turns its first match in the name text green. The text is read only while a row binds, so new
 * search text shows only on rows bound after it is set.
 */
package com.ixvetor.jstudy.activity.dynamic.publish.contact

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.widget.CircleImageView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.ability.AbilityUsers
import me.drakeet.multitype.ItemViewBinder

class PublishContactUserBinder(val context: Context) : ItemViewBinder<AbilityUsers, PublishContactUserBinder.ViewHolder>() {

    private var mCallback: UserBinderCallback? = null
    /**
     * Null or empty means no highlight is applied.
     */
    private var mSearchString: String? = null
    private val mEmpColor: Int = Color.parseColor("#757575")
    private val mGreenColor: Int = Color.parseColor("#30B871")

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_rv_publish_contact, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: AbilityUsers) {
        ImageLoaderUtil.loadLittleAvatar(context, item.headUrl, holder.itemView.findViewById<CircleImageView>(R.id.civ_ab_con_avatar))
        setUserName(holder.itemView.findViewById(R.id.tv_ab_con_name), item)
        holder.itemView.findViewById<View>(R.id.tv_ab_con_status).isSelected = item.isSelected
        holder.itemView.findViewById<TextView>(R.id.tv_ab_con_dept).text = item.deptName

        // Set again on every bind so a recycled holder reports the item it now shows.
        holder.itemView.setOnClickListener {
            mCallback?.chooseThisUser(item)
        }
    }

    private fun setUserName(userName: TextView, data: AbilityUsers) {
        // Placeholder text is used when the bean has no userName.
        val name = data.userName ?: "暂无昵称"
        if (data.empNum.isNullOrEmpty()) {
            userName.text = name
        } else {
            // For example, name "Li" with empNum "007" gives "Li (工号007)", and the part from index
            // 2 to the end is gray and 14dp.
            val nickname = SpannableString(name + " (工号" + data.empNum + ")")
            nickname.setSpan(ForegroundColorSpan(mEmpColor), name.length, nickname.length, SPAN_EXCLUSIVE_EXCLUSIVE)
            nickname.setSpan(AbsoluteSizeSpan(14, true), name.length, nickname.length, SPAN_EXCLUSIVE_EXCLUSIVE)
            // Highlighting happens only in this employee-number branch, and the match may fall in
            // the number part; for search "007", indexOf gives 6 and indexes 6 to 9 turn green.
            if (!mSearchString.isNullOrEmpty() && nickname.contains(mSearchString!!)) {
                val intStart = nickname.indexOf(mSearchString!!)
                nickname.setSpan(ForegroundColorSpan(mGreenColor), intStart, intStart + mSearchString!!.length, SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            userName.text = nickname
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setSearchText(searchText: String?) {
        this.mSearchString = searchText
    }

    fun setUserBinderListener(listener: UserBinderCallback) {
        this.mCallback = listener
    }

    interface UserBinderCallback {
        fun chooseThisUser(item: AbilityUsers)
    }
}
