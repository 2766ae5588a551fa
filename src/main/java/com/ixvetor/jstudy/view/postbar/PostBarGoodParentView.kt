/*
 * Shows the agree and oppose buttons for one answer and reports their taps through GoodCallback.
 * setBtnsInfo picks one of two states from answerInfo.isAssess. When not yet assessed, both
 * buttons and the divider show over a stroked background. When already assessed, only pb_goodup
 * shows, over a filled background. Taps reach the listener set by setGoodListener, or nowhere if
 * none is set.
 */
package com.ixvetor.jstudy.view.postbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.postbar.answerlist.PostBarAnswerInfo
import kotlinx.android.synthetic.main.widget_postbar_goodup.view.*

/**
 * 点赞和点踩父布局
 */
class PostBarGoodParentView : LinearLayout, View.OnClickListener {
    private var mCallback: GoodCallback? = null
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet? = null, dstyleAttr: Int = 0) : super(context, attributeSet, dstyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.widget_postbar_goodup, this)

        pb_goodup.setOnClickListener(this)
        pb_opponent.setOnClickListener(this)
    }

    interface GoodCallback {
        fun onLeftGood()
        fun onRightGood()
    }

    fun setGoodListener(listener: GoodCallback) {
        mCallback = listener
    }

    /**
     * 点赞或者 点踩按钮状态
     */
    fun setBtnsInfo(answerInfo: PostBarAnswerInfo, bgColor: Int) {
        // "0" means no vote yet. Any other value, including an unexpected one, takes the voted
        // branch.
        if (answerInfo.isAssess == "0") {//未操作
            rtv_good_bg.setStrikeStatus(bgColor)
            pb_goodup.setGoodup(false, true, answerInfo.agreeCount, answerInfo.opposeCount)
            pb_opponent.setGoodup(false, false, answerInfo.agreeCount, answerInfo.opposeCount)
            // Restores the views here because an earlier call through the voted branch may have
            // hidden them.
            if (pb_opponent.visibility == View.GONE) {
                pb_opponent.visibility = View.VISIBLE
            }
            if (v_pb_good_line.visibility == View.GONE) {
                v_pb_good_line.visibility = View.VISIBLE
            }
        } else {//已经操作过
            rtv_good_bg.setFullStatus(bgColor)
            // The second flag is true only for "1", which matches the true pb_goodup gets in the
            // unvoted branch. For any other non-"0" value, pb_goodup is drawn with false, the flag
            // pb_opponent gets there.
            pb_goodup.setGoodup(true, answerInfo.isAssess == "1", answerInfo.agreeCount, answerInfo.opposeCount)
            if (pb_opponent.visibility == View.VISIBLE) {
                pb_opponent.visibility = View.GONE
            }
            if (v_pb_good_line.visibility == View.VISIBLE) {
                v_pb_good_line.visibility = View.GONE
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.pb_goodup -> mCallback?.onLeftGood()
            R.id.pb_opponent -> mCallback?.onRightGood()
        }
    }
}
