/*
 * Binds people-search results into list rows, each with an avatar, a name whose first match of the
 * search term is tinted, a department, and a follow button whose label and color depend on
 * followStatus. The host stores the term with setSearchString and registers a TreeFocusCallback
 * with setFocusListener. bindHolder reads both on every bind. Tapping the button passes that row's
 * TreeFriendRecommend to the callback.
 */
package com.zy.growtree.adapter

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.widget.CircleImageView
import com.ixvetor.core.widget.RoundBgTextView
import com.zy.growtree.R
import com.zy.growtree.bean.TreeFriendRecommend

class TreeFriendSearchAdapter(val context: Context) : CommonRvAdapter<TreeFriendRecommend, TreeFriendSearchAdapter.ViewHolder>(context) {

    private val mGreenColor = Color.parseColor("#30B871")
    private val mGrayColor = Color.parseColor("#ADADAD")

    /**
     * Search term to tint in names. Null or empty turns tinting off. It is read only at bind time,
     * so a change shows up only on rows bound after it.
     */
    private var mSearchString: String? = null

    /**
     * Null until setFocusListener is called, so button taps before that do nothing.
     */
    private var mCallback: TreeFocusCallback? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(mInflater.inflate(R.layout.tree_item_rv_recommend, parent, false))

    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: TreeFriendRecommend) {

        ImageLoaderUtil.loadLittleAvatar(context, data.headUrl, holder.itemView.findViewById<CircleImageView>(R.id.civ_tree_recom_avatar))

        // A null userName becomes an empty string so formatSearchChar always receives a non-null
        // value.
        holder.itemView.findViewById<TextView>(R.id.tv_recom_name).text = formatSearchChar(data.userName ?: "")

        holder.itemView.findViewById<TextView>(R.id.tv_recom_emp).text = data.dept

        // Status "3" makes the button INVISIBLE rather than GONE, so it keeps its space. Every
        // other status sets it VISIBLE again, which a recycled row that was hidden earlier needs.
        if (data.followStatus == "3") {

            holder.itemView.findViewById<RoundBgTextView>(R.id.rgt_focus_status).visibility = View.INVISIBLE

        } else {

            holder.itemView.findViewById<RoundBgTextView>(R.id.rgt_focus_status).visibility = View.VISIBLE

            // Only "1" gets the gray "followed" label. Any other value, null included, gets the
            // green "follow" label.
            if (data.followStatus == "1") {

                holder.itemView.findViewById<RoundBgTextView>(R.id.rgt_focus_status).text = "已关注"

                holder.itemView.findViewById<RoundBgTextView>(R.id.rgt_focus_status).setFullStatus(mGrayColor)

            } else {

                holder.itemView.findViewById<RoundBgTextView>(R.id.rgt_focus_status).text = "关注"

                holder.itemView.findViewById<RoundBgTextView>(R.id.rgt_focus_status).setFullStatus(mGreenColor)

            }

        }

        // The listener is replaced on every bind so it captures this row's data rather than the
        // data of whatever item the recycled view showed before.
        holder.itemView.findViewById<RoundBgTextView>(R.id.rgt_focus_status).setOnClickListener {

            mCallback?.focusCallback(data)

        }

    }


    fun setSearchString(condition: String?) {

        mSearchString = condition

    }

    /**
     * Returns the plain text when there is no term or no match. Otherwise it tints only the first
     * case-sensitive match: for the name "Li Ming" and the term "Ming", indexOf gives 3 and the
     * span covers 3 to 7.
     */
    private fun formatSearchChar(condition: String): CharSequence {

        if (TextUtils.isEmpty(mSearchString)) {

            return condition

        }

        if (!condition.contains(mSearchString!!)) {

            return condition

        }

        val highLightChar = SpannableString(condition)

        val start = condition.indexOf(mSearchString!!)

        // EXCLUSIVE_EXCLUSIVE keeps the span from widening over text inserted at either edge.
        highLightChar.setSpan(ForegroundColorSpan(mGreenColor), start, start + mSearchString!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return highLightChar

    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    interface TreeFocusCallback {

        fun focusCallback(data: TreeFriendRecommend)

    }

    fun setFocusListener(listener: TreeFocusCallback) {

        mCallback = listener

    }


}
