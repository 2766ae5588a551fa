/*
 * Binds the parts of a post row that every row type shares: author name and avatar, the inline
 * comment preview list and the pinned or featured badge. Views are looked up once at construction
 * and kept as fields, so subclasses and adapters can fill the remaining parts. Each holder also
 * owns one comment adapter, attached to its nested list in init. initCommonData has to run on
 * every bind, because each branch resets what the previously bound post set, such as click
 * listeners, list visibility and the badge image.
 */
package com.ixvetor.jstudy.dynamic.list

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.os.lastClickTime
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.widget.ExpandableTextView
import com.ixvetor.core.widget.NameWithFlagView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.dynamic.personinfo.PersonHomePageActivity
import com.ixvetor.jstudy.bean.circle.Dynamic
import com.ixvetor.jstudy.dynamic.detail.DynamicDetailsActivity

open class DynamicBaseHolder(itemView: View, val context: Context) : RecyclerView.ViewHolder(itemView) {
    // 发帖人头像
    val userAvatar: ImageView = itemView.findViewById<View>(R.id.civ_dynamic_avatar) as ImageView

    val userName: NameWithFlagView = itemView.findViewById<View>(R.id.nwfv_dynamic) as NameWithFlagView//发帖人昵称

    val publishTime: TextView = itemView.findViewById<View>(R.id.tv_dynamic_time) as TextView//帖子发表时间

    val deleteView: TextView = itemView.findViewById<View>(R.id.tv_dynamic_delete) as TextView//删除动态按钮

    val contentView: ExpandableTextView = itemView.findViewById<View>(R.id.mlv_dynamic) as ExpandableTextView//帖子内容

    val shareView: TextView = itemView.findViewById<View>(R.id.tv_dynamic_share_num) as TextView//分享数量

    val commentView: TextView = itemView.findViewById<View>(R.id.tv_dynamic_comment_num) as TextView//评论数量

    val goodImgView: ImageView = itemView.findViewById<View>(R.id.iv_gd_small) as ImageView//赞图标

    val goodTextView: TextView = itemView.findViewById<View>(R.id.likeCountTV) as TextView//赞数量

    val goodBgView: TextView = itemView.findViewById<View>(R.id.v_dynamic_good) as TextView//赞背景

    val infinityView: TextView = itemView.findViewById<View>(R.id.tv_dynamic_infinity_good) as TextView//无限赞

    val flagImgView: ImageView = itemView.findViewById<View>(R.id.iv_dynamic_type) as ImageView//帖子精品置顶状态标识符

    val goodCenterView: ImageView = itemView.findViewById<View>(R.id.iv_good_center) as ImageView

    val goodParentView: FrameLayout = itemView.findViewById<View>(R.id.fl_dynamic_good_headers) as FrameLayout

    val commentListView: RecyclerView = itemView.findViewById<View>(R.id.rv_dy_list_comment) as RecyclerView

    var mCommentAdapter: DynamicListCommentAdapter? = null

    /**
     * The nested adapter and layout manager are created once per holder; later binds only swap the
     * comment data through refreshData.
     */
    init {
        mCommentAdapter = DynamicListCommentAdapter(context)
        commentListView.layoutManager = LinearLayoutManager(context)
        commentListView.adapter = mCommentAdapter
        commentListView.isFocusableInTouchMode = false
    }

    fun initCommonData(dynamic: Dynamic?, tag: Int, mAiteTextColor: Int) {
        // A null post returns at once, so every view keeps whatever the previous bind left in it.
        if (dynamic == null) return
        userName.setNameValue(dynamic.userName)
        ImageLoaderUtil.loadLittleAvatar(context, dynamic.headUrl, userAvatar)
        // The anonymous flag is a string, and only the exact value "1" counts as anonymous.
        val isAnonymous = dynamic.isAnonymous == "1"
        if (isAnonymous) {
            //匿名用户
            userName.setNameFlag("1", "1")
            userName.setTextColor(mAiteTextColor)
            userAvatar.setOnClickListener(null)
        } else {
            userName.setNameFlag(dynamic.isVip, dynamic.isLecturer)
            userName.setTextColor(Color.BLACK)
            // A tag of 1 turns avatar clicks off for named authors too; any other tag opens the
            // author's home page.
            if (tag != 1) {
                userAvatar.setOnClickListener {
                    // Debounce: with lastClickTime at 1000 ms, a click at 1300 ms gives 300, which
                    // is not over 500, so it is ignored. lastClickTime is a shared value imported
                    // from elsewhere, so any other code that updates it also delays this click.
                    if (System.currentTimeMillis() - lastClickTime > 500) {
                        // canDel is an Int here and is compared with 1 to pass a boolean.
                        PersonHomePageActivity.startThisActivity(context, dynamic.userId, true, dynamic.canDel == 1)
                        lastClickTime = System.currentTimeMillis()
                    }
                }
            } else {
                //禁用头像点击事件
                userAvatar.setOnClickListener(null)
            }
        }

        val commentList = dynamic.commentList
        if (commentList == null || commentList.isEmpty()) {
            if (commentListView.visibility == View.VISIBLE) {
                commentListView.visibility = View.GONE
            }
            // The callback is cleared when there are no comments, so a recycled holder keeps no
            // listener tied to an earlier post.
            mCommentAdapter?.setCommentListener(null)
        } else {
            if (commentListView.visibility == View.GONE) {
                commentListView.visibility = View.VISIBLE
            }
            mCommentAdapter?.refreshData(dynamic.commentList)
            // The listener captures this bind's dynamic, so tapping comment text opens details for
            // the post now shown.
            mCommentAdapter?.setCommentListener(object : DynamicListCommentAdapter.CommentCallback {
                override fun toDynamicDetail() {
                    DynamicDetailsActivity.nav(context, dynamic)
                }
            })
        }

        val stick = dynamic.isStick
        // An isStick of 0 is checked first and wins over isHandpick, so the top icon shows even
        // for a featured post. When neither flag is 0, the badge is cleared.
        if (stick != null && stick == 0) {
            //置顶
            ImageLoaderUtil.loadImage(context, R.drawable.icon_dynamic_top_golde, flagImgView)
        } else if (dynamic.isHandpick == 0) {
            //精品
            ImageLoaderUtil.loadImage(context, R.mipmap.icon_goodest, flagImgView)
        } else {
            flagImgView.setImageDrawable(null)
        }
    }
}
