/*
 * Shows each MasterScoreBean as a selectable score chip, made of a bold number and a smaller unit
 * character. The selection is kept in each bean's isSelect flag. A click first calls onScoreClick,
 * then marks the bean selected, then reports the score through afterSelectScore, and finally
 * rebinds the whole list so that every chip's selected state and text color refresh. This order
 * lets the listener change other beans before this one is marked.
 */
package com.zy.mentor.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.zy.mentor.R
import com.zy.mentor.bean.MasterScoreBean

import kotlinx.android.synthetic.main.men_item_rv_score_get.view.*

class MasterScoreGetAdapter(context: Context) : CommonRvAdapter<MasterScoreBean, MasterScoreGetAdapter.ViewHolder>(context) {
    private var mCallback: ScoreGetCallback? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(
                R.layout.men_item_rv_score_get, parent, false))
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: MasterScoreBean) {
        with(holder.itemView) {
            tv_score_get.text = formatScore(data.score)
            // The selected state and text color are both set on every bind because holders are
            // reused.
            tv_score_get.isSelected = data.isSelect
            tv_score_get.setTextColor(if (data.isSelect) Color.WHITE else Color.BLACK)
            tv_score_get.setOnClickListener(
                    object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            mCallback?.onScoreClick()
                            // Only this bean is set to true here, and other beans keep their flags
                            // unless the callback changes them.
                            data.isSelect = true
                            mCallback?.afterSelectScore(data.score)
                            // Rebinding every row updates chips whose flags changed, not just this
                            // one.
                            notifyDataSetChanged()
                        }
                    }
            )
        }
    }

    interface ScoreGetCallback {
        fun onScoreClick()
        fun afterSelectScore(score: String?)
    }

    // Bold score followed by a smaller, normal-weight unit character
    private fun formatScore(score: String): CharSequence {
        val spannedString = SpannableString(score + "分")
        // The last character is the unit, so "85" becomes "85分" of length 3: the unit span covers
        // 2 to 3 and the bold span covers 0 to 2.
        spannedString.setSpan(AbsoluteSizeSpan(12, true), spannedString.length - 1, spannedString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannedString.setSpan(StyleSpan(Typeface.NORMAL), spannedString.length - 1, spannedString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannedString.setSpan(StyleSpan(Typeface.BOLD), 0, spannedString.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return spannedString
    }

    // The listener is optional, and without one a click still selects the bean and rebinds the
    // list.
    fun setOnScoreGetListener(listener: ScoreGetCallback) {

        mCallback = listener
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
