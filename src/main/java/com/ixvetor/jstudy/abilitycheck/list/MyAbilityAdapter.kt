/*
 * Turns each AbilityInfo record into one list row: a coloured post name with the title, the score,
 * the time, both checkers and a grade image. Each row also has a detail button that opens the
 * record's second-check screen. The base CommonRvAdapter supplies the inflater and calls
 * bindHolder for each position.
 */
package com.ixvetor.jstudy.abilitycheck.list

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.abilitycheck.secheck.AbilitySecheckActivity
import com.ixvetor.jstudy.bean.ability.AbilityInfo

import kotlinx.android.synthetic.main.item_rv_ability_my.view.*

/**
 * 能力检测记录列表的适配器
 */
class MyAbilityAdapter(val context: Context) : CommonRvAdapter<AbilityInfo, MyAbilityAdapter.ViewHolder>(context) {
    // Read once when the adapter is built and passed with every detail launch. If it is null, a
    // null name and a null number are passed.
    private val mUserInfo = UserContext.getUser()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = mInflater.inflate(R.layout.item_rv_ability_my, parent, false)
        return ViewHolder(view)
    }

    private val mForegroundSpan = ForegroundColorSpan(Color.parseColor("#31B871"))

    override fun bindHolder(holder: ViewHolder, position: Int, data: AbilityInfo) {
        val postName = data.postName ?: ""
        val title = SpannableString(postName + " " + data.title)
        // Only the post name is coloured: post "A" and title "B" give "A B", with characters 0 to
        // 1 in green. A null post name gives an empty span, so nothing is coloured.
        title.setSpan(mForegroundSpan, 0, postName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        holder.itemView.tv_ab_info_title.text = title
        // score is reused for three different fields. The full score is appended only when it is
        // non-empty, so 80 and 100 show 80分(满分100), while 80 alone shows 80分.
        var score = data.compositeFullScore
        if (score.isNullOrEmpty()) {
            holder.itemView.tv_ab_info_score.text = "${data.compositeScore ?: ""}分"
        } else {
            holder.itemView.tv_ab_info_score.text = "${data.compositeScore ?: ""}分(满分${data.compositeFullScore ?: ""})"
        }

        holder.itemView.tv_ab_info_time.text = data.secondCheckTime ?: "-"
        // Each checker's employee number appears in brackets after the name only when it is
        // non-empty.
        score = data.firstEmpNum
        if (score.isNullOrEmpty()) {
            holder.itemView.tv_ab_info_men1.text = "${data.firstUserName ?: ""}"
        } else {
            holder.itemView.tv_ab_info_men1.text = "${data.firstUserName ?: ""}(${data.firstEmpNum ?: ""})"
        }
        score = data.secondEmpNum
        if (score.isNullOrEmpty()) {
            holder.itemView.tv_ab_info_men2.text = "${data.secondUserName ?: ""}"
        } else {
            holder.itemView.tv_ab_info_men2.text = "${data.secondUserName ?: ""}(${data.secondEmpNum ?: ""})"
        }
        ImageLoaderUtil.loadImage(context, data.gradeUrl, holder.itemView.iv_ab_status)
        // The listener is set again on every bind, so a recycled row opens the record now bound to
        // it, not an earlier one.
        holder.itemView.tv_ab_look_detail.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AbilitySecheckActivity.startThisActivity(
                    context,
                    data.abilityId,
                    data.abilityUserId,
                    mUserInfo?.userName,
                    mUserInfo?.empNum
                )
            }
        })
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {}
}
