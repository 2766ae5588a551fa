/*
 * Turns a list of Fans into RecyclerView rows inflated from item_fans, each showing an avatar, a
 * flagged name and a follow button styled by followStatus. bindHolder forwards each Fans to
 * ViewHolder.bindData, which sets the views, swaps the button's own background drawable per state
 * and attaches the click handlers. Button taps reach the listener given to setFansListener,
 * throttled by the imported lastClickTime; avatar taps open PersonHomePageActivity for that user.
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
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.dynamic.personinfo.PersonHomePageActivity
import com.ixvetor.jstudy.bean.UserHomePageInfo
import com.ixvetor.jstudy.bean.personcenter.Fans

class FansBinder(val context: Context): CommonRvAdapter<Fans, FansBinder.ViewHolder>(context) {
    /**
     * Set through setFansListener; while null, taps are swallowed yet still stamp lastClickTime,
     * starting a new 500 ms window.
     */
    var attentionClickLintener: onAttentionClickLintener? = null
    /**
     * Loaded once per adapter, so every followed or mutual row points at this same Drawable
     * instance, and every not-followed row at the single mGreenBg.
     */
    private val mWhiteBg: Drawable? =
        ResourcesCompat.getDrawable(context.resources, R.drawable.bg_like_person_attentioned, null)
    private val mGreenBg: Drawable? =
        ResourcesCompat.getDrawable(context.resources, R.drawable.bg_like_person_add_subscription, null)
    // setCompoundDrawables needs explicit bounds to draw the icon
    private val mAdd: Drawable? =
        ResourcesCompat.getDrawable(context.resources, R.mipmap.icon_add_subscrition_white, null)?.apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }
    /**
     * Gray text for followed and mutual rows; not-followed rows get white text on the green
     * background.
     */
    private val mGrayColor = ContextCompat.getColor(context, R.color.color_ADADAD)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val converView = mInflater.inflate(R.layout.item_fans, parent, false)
        return ViewHolder(converView)


    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: Fans) {
        holder.bindData(data)
    }

    fun setFansListener(listener: onAttentionClickLintener) {
        attentionClickLintener = listener
    }

    interface onAttentionClickLintener {
        fun attentionClicked(data: Fans)
    }

    /**
     * Unlike the holder in AttetionBinder, which colors a separate RoundBgTextView, this one
     * paints each state straight onto subscriptionTV's own background.
     */
    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val headIV = itemView.findViewById<ImageView>(R.id.headIV)
        val userNameTV = itemView.findViewById<NameWithFlagView>(R.id.userNameTV)
        val subscriptionTV = itemView.findViewById<TextView>(R.id.subscriptionTV)

        fun bindData(data: Fans) {
            ImageLoaderUtil.loadLittleAvatar(context, data.headUrl, headIV)
            userNameTV.setNameValue(data.userName)
            userNameTV.setNameFlag(data.isVip, data.isLecturer)

            // Each branch resets text, left icon, background and text color together so a recycled
            // row never mixes states; an unlisted followStatus leaves the previous row's look in
            // place.
            when (data.followStatus) {
                UserHomePageInfo.PERSON_ATTETION_STATUS_FOURCED -> {
                    subscriptionTV.text = context.getString(R.string.attentioned)
                    subscriptionTV.setCompoundDrawables(null, null, null, null)
                    subscriptionTV.background = mWhiteBg
                    subscriptionTV.setTextColor(mGrayColor)
                }

                UserHomePageInfo.PERSON_ATTETION_STATUS_UNFOURCE -> {
                    subscriptionTV.text = context.getString(R.string.attention)
                    subscriptionTV.setCompoundDrawables(mAdd, null, null, null)
                    subscriptionTV.background = mGreenBg
                    subscriptionTV.setTextColor(Color.WHITE)
                }

                UserHomePageInfo.PERSON_ATTETION_STATUS_BOTH -> {
                    // 互相关注
                    subscriptionTV.text = context.getString(R.string.attetion_both)
                    subscriptionTV.setCompoundDrawables(null, null, null, null)
                    subscriptionTV.background = mWhiteBg
                    subscriptionTV.setTextColor(mGrayColor)
                }

            }


            // The check is strict: a tap exactly 500 ms after the last accepted one is dropped,
            // while one at 501 ms passes. The lambda captures this bind's data, and the next bind
            // replaces it.
            subscriptionTV.setOnClickListener {
                if (System.currentTimeMillis() - lastClickTime > 500){
                    attentionClickLintener?.apply {
                        attentionClicked(data)
                    }
                    lastClickTime = System.currentTimeMillis()
                }
            }

            // Rebinding replaces this listener too, so the opened page always belongs to the
            // userId of the row now shown.
            headIV.setOnClickListener {
                PersonHomePageActivity.startThisActivity(context, data.userId, true, false)
            }
        }
    }
}
