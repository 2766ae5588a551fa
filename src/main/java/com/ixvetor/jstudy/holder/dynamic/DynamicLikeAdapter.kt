/*
 * Shows the users who liked a dynamic post as RecyclerView rows. Each row binds one DynamicLike
 * into an avatar, a name with VIP and lecturer flags, a signature and a follow button. Taps on the
 * follow button go to the DynamicLikeCallback registered through setDynamicListener. Taps on the
 * avatar open that user's home page.
 */
package com.ixvetor.jstudy.holder.dynamic

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.adapter.CommonStateAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.dynamic.personinfo.PersonHomePageActivity
import com.ixvetor.jstudy.bean.circle.DynamicLike
import kotlinx.android.synthetic.main.item_dynamic_like.view.*

class DynamicLikeAdapter(private val context: Context) : CommonStateAdapter<DynamicLike, DynamicLikeAdapter.ViewHolder>(context) {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // The same green fills the button when the user is followed, and outlines it with matching
    // text when they are not yet followed.
    private val mGreenColor = Color.parseColor("#30B872")
    // Stays null until setDynamicListener is called, so follow taps before then are dropped by the
    // safe call.
    private var mCallback: DynamicLikeCallback? = null


    override fun createHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = layoutInflater.inflate(R.layout.item_dynamic_like, parent, false)
        return ViewHolder(view)
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: DynamicLike) {
        ImageLoaderUtil.loadLittleAvatar(context, data.headUrl, holder.itemView.civ_dynamic_like_avatar)
        holder.itemView.nwfv_dynamic_like.setNameValue(data.userName)
        holder.itemView.nwfv_dynamic_like.setNameFlag(data.isVip, data.isLecturer)
        holder.itemView.tv_dynamic_like_dept.text = data.userSign

        // Status 1 shows a filled green 已关注 (followed) button, and 2 shows an outlined green + 关注
        // (follow) button. Any other value, 3 included, leaves the button with a transparent fill
        // and no text.
        when (data.followStatus) {
            1 -> {
                holder.itemView.rtv_dynamic_like_focus.setFullStatus(mGreenColor)
                holder.itemView.rtv_dynamic_like_focus.setTextColor(Color.WHITE)
                holder.itemView.rtv_dynamic_like_focus.text = "已关注"
            }
            2 -> {
                holder.itemView.rtv_dynamic_like_focus.setStrikeStatus(mGreenColor)
                holder.itemView.rtv_dynamic_like_focus.setTextColor(mGreenColor)
                holder.itemView.rtv_dynamic_like_focus.text = "+ 关注"
            }
            else -> {
                holder.itemView.rtv_dynamic_like_focus.setFullStatus(Color.TRANSPARENT)
                holder.itemView.rtv_dynamic_like_focus.setText(null)
            }
        }

        // Set on every bind, so a recycled row reports the DynamicLike it currently shows. Rows
        // with status 3 never reach the callback.
        holder.itemView.rtv_dynamic_like_focus.setOnClickListener {
            if (data.followStatus != 3) {
                mCallback?.onLikeCallback(data)
            }
        }

        // Uses the userId captured at this bind, so a recycled row opens the right person's page.
        holder.itemView.civ_dynamic_like_avatar.setOnClickListener {
            PersonHomePageActivity.nav(context, data.userId)
        }
    }

    fun setDynamicListener(listener: DynamicLikeCallback) {
        mCallback = listener
    }


    interface DynamicLikeCallback {
        fun onLikeCallback(data: DynamicLike)
    }
}
