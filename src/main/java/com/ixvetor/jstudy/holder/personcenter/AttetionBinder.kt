/*
 * Turns a list of Fans into RecyclerView rows, each with an avatar, a flagged name and a follow
 * button styled by followStatus. onCreateViewHolder inflates item_attetion, bindHolder passes each
 * Fans to its ViewHolder, and bindData sets the views and attaches both click handlers. Button
 * taps go to the listener set through setAttentionListener, gated by the shared lastClickTime;
 * avatar taps open PersonHomePageActivity for that user.
 */
package com.ixvetor.jstudy.holder.personcenter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.os.lastClickTime
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.widget.NameWithFlagView
import com.ixvetor.core.widget.RoundBgTextView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.dynamic.personinfo.PersonHomePageActivity
import com.ixvetor.jstudy.bean.UserHomePageInfo
import com.ixvetor.jstudy.bean.personcenter.Fans

class AttetionBinder(val context: Context): CommonRvAdapter<Fans, AttetionBinder.ViewHolder>(context) {
    /**
     * Null until setAttentionListener runs or it is assigned directly; while null, button taps do
     * nothing but still refresh lastClickTime.
     */
    var attentionClickLintener: onAttentionClickLintener? = null
    /**
     * Color ints handed to RoundBgTextView.setFullStatus: the light one for followed and mutual
     * rows, the green one for rows not yet followed.
     */
    private val mWhiteBg = Color.parseColor("#ffe6e6e6")
    private val mGreenBg = Color.parseColor("#30b871")

    /**
     * Bounds are set once here because setCompoundDrawables draws nothing for a drawable without
     * bounds; if the resource resolves to null, the not-followed button shows no icon.
     */
    private val mAdd: Drawable? =
        ResourcesCompat.getDrawable(context.resources, R.mipmap.icon_add_subscrition_white, null)?.apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }
    private val mGrayColor = ContextCompat.getColor(context, R.color.color_ADADAD)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val converView = mInflater.inflate(R.layout.item_attetion, parent, false)
        return ViewHolder(converView)


    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: Fans) {
        holder.bindData(data)
    }

    fun setAttentionListener(listener: onAttentionClickLintener) {
        attentionClickLintener = listener
    }

    interface onAttentionClickLintener {
        fun attentionClicked(data: Fans)
    }

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val headIV = itemView.findViewById<ImageView>(R.id.headIV)
        val userNameTV = itemView.findViewById<NameWithFlagView>(R.id.userNameTV)
        val focusBgView: RoundBgTextView = itemView.findViewById(R.id.v_focus_bg)
        val subscriptionTV = itemView.findViewById<TextView>(R.id.subscriptionTV)

        fun bindData(data: Fans) {
            ImageLoaderUtil.loadLittleAvatar(context, data.headUrl, headIV)
            userNameTV.setNameValue(data.userName)
            userNameTV.setNameFlag(data.isVip, data.isLecturer)

            // Every branch sets text, icon, background and text color, so a recycled row carries
            // nothing over from its last Fans; a followStatus matching none of the three keeps
            // whatever the view last showed.
            when (data.followStatus) {
                UserHomePageInfo.PERSON_ATTETION_STATUS_FOURCED -> {
                    subscriptionTV.text = context.getString(R.string.attentioned)
                    subscriptionTV.setCompoundDrawables(null, null, null, null)
                    focusBgView.setFullStatus(mWhiteBg)
                    subscriptionTV.setTextColor(mGrayColor)
                }

                UserHomePageInfo.PERSON_ATTETION_STATUS_UNFOURCE -> {
                    subscriptionTV.text = context.getString(R.string.attention)
                    subscriptionTV.setCompoundDrawables(mAdd, null, null, null)
                    focusBgView.setFullStatus(mGreenBg)
                    subscriptionTV.setTextColor(Color.WHITE)
                }

                UserHomePageInfo.PERSON_ATTETION_STATUS_BOTH -> {
                    // 互相关注
                    subscriptionTV.text = context.getString(R.string.attetion_both)
                    subscriptionTV.setCompoundDrawables(null, null, null, null)
                    focusBgView.setFullStatus(mWhiteBg)
                    subscriptionTV.setTextColor(mGrayColor)
                }

            }


            // The lambda is replaced on every bind, so a tap reports the Fans now shown.
            // lastClickTime is a top-level property shared with FansBinder and any other code that
            // uses it, and only accepted taps update it: with it at 1000, a tap at 1300 is dropped
            // and one at 1600 fires and stores 1600.
            subscriptionTV.setOnClickListener {
                if (System.currentTimeMillis() - lastClickTime > 500){
                    attentionClickLintener?.apply {
                        attentionClicked(data)
                    }
                    lastClickTime = System.currentTimeMillis()
                }
            }

            headIV.setOnClickListener {
                PersonHomePageActivity.startThisActivity(context, data.userId, true, false)
            }
        }
    }
}
