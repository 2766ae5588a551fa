/*
 * Binds one AbilityUsers row in a MultiType list: avatar, name, department, a coloured status
 * badge, and a click handler that routes by abilityStauts. A tap on the logged-in user's own row
 * only shows a toast. Otherwise, status "0" goes to the UserBinderCallback and "1" opens the
 * first-check screen. Status "2" either calls back or reopens the first check, depending on
 * isCheck, and "3" opens the second-check screen. mId is passed through unchanged to both check
 * activities.
 */
package com.ixvetor.jstudy.abilitycheck.contact

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.info.AppSetting
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.abilitycheck.firstcheck.AbilityFirstCheckActivity
import com.ixvetor.jstudy.abilitycheck.secheck.AbilitySecheckActivity
import com.ixvetor.jstudy.bean.ability.AbilityUsers
import com.ixvetor.jstudy.view.ability.AbilityStartView

import me.drakeet.multitype.ItemViewBinder

class AbilityContactUserBinder(
        val context: Context,
        val mId: String?
) : ItemViewBinder<AbilityUsers, AbilityContactUserBinder.ViewHolder>() {
    private val mEmpColor = Color.parseColor("#757575")
    private val mGreenColor = Color.parseColor("#30B871")
    private val mBlueColor = Color.parseColor("#239AE5")

    /**
     * Optional; while unset, the status "0" tap and the status "2" tap with isCheck "1" do
     * nothing.
     */
    private var mCallback: UserBinderCallback? = null
    interface UserBinderCallback {
        fun unFinishLearn(item: AbilityUsers)

        fun abilitiedNote(item: AbilityUsers)
    }
    fun setUserBinderListener(listener: UserBinderCallback) {
        mCallback = listener
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_rv_ability_contact2, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: AbilityUsers) {
        ImageLoaderUtil.loadLittleAvatar(context, item.headUrl, holder.avatar)
        // A null name falls back to a fixed placeholder label.
        holder.userName.text = item.abilityUserName ?: "暂无昵称"
        holder.deptView.text = item.deptName

        // Badge colour: "2" is blue, "3" is grey, and every other value, including "0" and "1", is
        // green with the not-checked label.
        when (item.abilityStauts) {
            "2" -> {
                holder.startView.text = "已首次检核"
                holder.startView.setFullBackColor(mBlueColor)
            }
            "3" -> {
                holder.startView.text = "已完成检核"
                holder.startView.setFullBackColor(mEmpColor)
            }
            else -> {
                holder.startView.text = "未检核"
                holder.startView.setFullBackColor(mGreenColor)
            }
        }
        holder.itemView.setOnClickListener { _: View ->
            if (AppSetting.inst.userId == item.abilityUserId) {
                ToastUtil.showCustomToast("您不能检核自己")
            } else when (item.abilityStauts) {
                "0" -> {
                    mCallback?.unFinishLearn(item)
                }
                "1" -> {
                    AbilityFirstCheckActivity.startThisActivity(context, mId, item.abilityUserId, item.abilityUserName, item.empNum)
                }
                "2" -> {
                    // Only isCheck "1" goes to the callback; any other value, null included, opens
                    // the first check again.
                    if (item.isCheck == "1") {
                        mCallback?.abilitiedNote(item)
                    } else {
                        AbilityFirstCheckActivity.startThisActivity(context, mId, item.abilityUserId, item.abilityUserName, item.empNum)
                    }
                }
                "3" -> {
                    //进行第二次检核
                    AbilitySecheckActivity.startThisActivity(context, mId, item.abilityUserId, item.abilityUserName, item.empNum)
                }
                else -> {}
            }
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: ImageView = itemView.findViewById(R.id.civ_ab_con_avatar)
        val userName: TextView = itemView.findViewById(R.id.tv_ab_con_name)
        val startView: AbilityStartView = itemView.findViewById(R.id.tv_ab_con_status)
        val deptView: TextView = itemView.findViewById(R.id.tv_ab_con_dept)
    }

}
