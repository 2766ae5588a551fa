/*
 * Binds friend-ranking entries into list rows showing an avatar, a name marked when the entry is
 * the current user, a growth value, a certificate count and a rank. Rows with isOpenTree equal to
 * 1 show the growth value with a "g" suffix, a certificate-count line, and a rank shown as a medal
 * image for 1 to 3 or as a number otherwise. Other rows show a not-opened label in the muted color
 * and blank the remaining fields. The host registers a lookFriendHomeCallback through
 * setLookHomeListener. Tapping a row passes its friendId and two flags to that callback.
 */
package com.zy.growtree.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.widget.CircleImageView
import com.zy.growtree.R
import com.zy.growtree.bean.TreeFriends

class TreeFriendsAdapter(val context: Context) : CommonRvAdapter<TreeFriends, TreeFriendsAdapter.ViewHolder>(context) {

    private val mNotOpenColor = Color.parseColor("#999999")
    private val mOpenedColor = Color.parseColor("#2A2A2A")

    private val mResource = context.resources

    private var mCallback: lookFriendHomeCallback? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(mInflater.inflate(R.layout.tree_item_rv_friends, parent, false))

    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: TreeFriends) {

        ImageLoaderUtil.loadLittleAvatar(context, data.headUrl, holder.itemView.findViewById<CircleImageView>(R.id.civ_friend_avatar))

        // An isOurSelf value of exactly 1 appends the "(myself)" marker. Any other value shows the
        // bare name.
        if (data.isOurSelf == 1) {

            holder.itemView.findViewById<TextView>(R.id.tv_friend_name).text = data.userName + " (我自己)"

        } else {

            holder.itemView.findViewById<TextView>(R.id.tv_friend_name).text = data.userName

        }

        // Only isOpenTree == 1 counts as opened. Zero or any other value takes the else branch.
        if (data.isOpenTree == 1) {

            // 已开通
            holder.itemView.findViewById<TextView>(R.id.tv_friend_power).text = "${data.growthValue}g"

            holder.itemView.findViewById<TextView>(R.id.tv_friend_power).setTextColor(mOpenedColor)

            holder.itemView.findViewById<TextView>(R.id.tv_friend_desc).text = "已获得${data.proofNum}个成长树凭证"

            // Each branch sets both the rank image and the rank text and clears the one it does
            // not use, so a recycled row never keeps a medal or number from its previous item. For
            // example, rank 5 clears the image and shows "5".
            when (data.rank) {
                1 -> {

                    holder.itemView.findViewById<ImageView>(R.id.iv_friend_num).setImageResource(R.mipmap.tree_rank1)
                    holder.itemView.findViewById<TextView>(R.id.tv_friend_num).text = null

                }
                2 -> {

                    holder.itemView.findViewById<ImageView>(R.id.iv_friend_num).setImageResource(R.mipmap.tree_rank2)
                    holder.itemView.findViewById<TextView>(R.id.tv_friend_num).text = null
                }
                3 -> {

                    holder.itemView.findViewById<ImageView>(R.id.iv_friend_num).setImageResource(R.mipmap.tree_rank3)
                    holder.itemView.findViewById<TextView>(R.id.tv_friend_num).text = null

                }
                else -> {

                    holder.itemView.findViewById<ImageView>(R.id.iv_friend_num).setImageDrawable(null)
                    holder.itemView.findViewById<TextView>(R.id.tv_friend_num).text = data.rank.toString()

                }
            }

        } else {

            // Not-opened rows clear the description, the image and the number, because a recycled
            // view may still hold an opened friend's values.
            holder.itemView.findViewById<TextView>(R.id.tv_friend_power).text = "未开通"

            holder.itemView.findViewById<TextView>(R.id.tv_friend_power).setTextColor(mNotOpenColor)

            holder.itemView.findViewById<TextView>(R.id.tv_friend_desc).text = null

            holder.itemView.findViewById<ImageView>(R.id.iv_friend_num).setImageDrawable(null)

            holder.itemView.findViewById<TextView>(R.id.tv_friend_num).text = null

        }

        // The whole row is the click target. The two Int flags become Booleans here, so the
        // callback sees true only when a flag equals 1. The listener is replaced per bind so it
        // uses this row's data.
        holder.itemView.setOnClickListener {

            mCallback?.lookHome(data.friendId, data.isOurSelf == 1, data.isOpenTree == 1)

        }

    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    /**
     * Receives the tapped friend's id, which may be null, together with whether the entry is the
     * current user and whether its tree is opened.
     */
    interface lookFriendHomeCallback {

        fun lookHome(friendId: String?, isMyself: Boolean, isOpenTree: Boolean)

    }

    fun setLookHomeListener(listener: lookFriendHomeCallback) {

        mCallback = listener

    }

}
