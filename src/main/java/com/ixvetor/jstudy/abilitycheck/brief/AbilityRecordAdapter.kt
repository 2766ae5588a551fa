/*
 * Binds ability-check user records into a RecyclerView list, showing each row's avatar,
 * department, name with the current search text highlighted, and a status button. The
 * constructor's tag picks the mode: tag 0 gives every row a detail button and opens the first or
 * second check screen from the status field, while any other tag labels and routes rows by
 * abilityStauts. Some clicks go to a SearchCallback registered through setSearchListener instead
 * of opening a screen. setSearchText only stores the text, so highlighting changes only when rows
 * are bound again.
 */
package com.ixvetor.jstudy.abilitycheck.brief

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.adapter.CommonHeaderRvAdapter
import com.ixvetor.core.info.AppSetting
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.abilitycheck.firstcheck.AbilityFirstCheckActivity
import com.ixvetor.jstudy.abilitycheck.secheck.AbilitySecheckActivity
import com.ixvetor.jstudy.bean.ability.AbilityUsers
import com.ixvetor.jstudy.view.ability.AbilityStartView

/**
 * mId is forwarded unchanged to every check activity started from a row; tag 0 selects detail mode
 * and any other value selects status mode.
 */
class AbilityRecordAdapter(val context: Context, val mId: String?, val tag: Int) : CommonHeaderRvAdapter<AbilityUsers, AbilityRecordAdapter.ViewHolder>(context) {
    private var mSearchText: String? = null
    private val mEmpColor = Color.parseColor("#757575")
    private val mGreenColor = Color.parseColor("#30B871")
    private val mBlueColor=Color.parseColor("#239AE5")
    private val mGreenSpan = ForegroundColorSpan(mGreenColor)

    override fun createHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = inflater.inflate(R.layout.item_rv_ability_record, parent, false)
        return ViewHolder(view)
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: AbilityUsers) {
        ImageLoaderUtil.loadLittleAvatar(context, data.headUrl, holder.avatar)
        holder.deptView.text = data.deptName
        setUserName(holder.userName, data)

        // In detail mode every row shows the same blue label, whatever its status.
        if (tag==0){
            holder.startView.text = "查看详情"
            holder.startView.setFullBackColor(mBlueColor)
        }else{
            // Status "2" is blue and "3" is grey; any other value, including "0", "1" or null,
            // shows green 未检核.
            when (data.abilityStauts) {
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
        }

        // The listener is set again on each bind so it captures this row's data, and a recycled
        // view never keeps an earlier item.
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            /**点击条目，按状态码执行不同的操作
             * 0 未完成学习
             * 1 正在完成第一次检核
             * 2 首次检核完毕
             * 3 查看第二次检核记录
             */
            override fun onClick(v: View?) {
               //先判断是不是自己
               if (AppSetting.inst.getUserId() == data.abilityUserId){
                   // This check runs before the mode branch, so users can't open a check on
                   // themselves in either mode.
                   ToastUtil.showCustomToast("您不能检核自己")
                   return
               }
                if (tag==0){
                    // Only status "1" opens the first check with the extra arguments; any other
                    // value, including null, opens the second check.
                    if (data.status=="1"){
                        AbilityFirstCheckActivity.startThisActivity(context,mId,data.abilityUserId,data.abilityUserName,data.empNum,true,null,1,"1")
                    }else{
                        AbilitySecheckActivity.startThisActivity(context,mId,data.abilityUserId,data.abilityUserName,data.empNum)
                    }
                }else {
                    // Statuses outside "0" to "3" do nothing on click, and the callback branches
                    // also do nothing while no callback is registered.
                    when (data.abilityStauts) {
                        "0" ->
                            mCallback?.unFinishLearn(data)
                        //跳转第一次检核
                        "1" ->
                            AbilityFirstCheckActivity.startThisActivity(context, mId, data.abilityUserId, data.abilityUserName, data.empNum)
                        //首次检核完毕
                        "2" -> {
                            if (data.isCheck == "1") {
                                mCallback?.abilitiedNote(data)
                            } else {
                                AbilityFirstCheckActivity.startThisActivity(context, mId, data.abilityUserId, data.abilityUserName, data.empNum)
                            }
                        }
                        "3" ->
                            //完成第二次检核
                            AbilitySecheckActivity.startThisActivity(context, mId, data.abilityUserId, data.abilityUserName, data.empNum)
                    }
                }
            }
        })
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: ImageView = itemView.findViewById(R.id.civ_ab_con_avatar)
        val userName: TextView = itemView.findViewById(R.id.tv_ab_con_name)
        val startView: AbilityStartView = itemView.findViewById(R.id.tv_ab_con_status)
        val deptView: TextView = itemView.findViewById(R.id.tv_ab_con_dept)
    }

    fun setSearchText(searchText: String?) {
        mSearchText = searchText
    }

    private fun setUserName(userName: TextView, data: AbilityUsers) {
        // The fallback is applied before matching, so the placeholder text itself can be
        // highlighted.
        val name = data.abilityUserName ?: "暂无昵称"

        // Null or empty search text shows the plain name with no span.
        if (mSearchText.isNullOrEmpty()) {
            userName.text = name
        } else {
            if (name.contains(mSearchText!!)) {
                val span = SpannableString(name)
                // Only the first occurrence is highlighted; for example, name "张三张" with search
                // "张" gets a span from 0 to 1.
                val start = span.indexOf(mSearchText!!)
                span.setSpan(mGreenSpan, start, start + mSearchText!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                userName.text = span
            } else {
                userName.text = name
            }
        }
    }

    /**
     * Stays null until setSearchListener is called.
     */
    private var mCallback: SearchCallback? = null

    fun setSearchListener(listener: SearchCallback) {
        mCallback = listener
    }

    /**
     * Its methods are reached only in status mode, for status "0" and for status "2" with isCheck
     * "1".
     */
    interface SearchCallback {
        //对未学习完的人员
        fun unFinishLearn(item: AbilityUsers)

        //对已笔记的人员
        fun abilitiedNote(item: AbilityUsers)
    }

}
