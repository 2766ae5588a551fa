/*
 * Inflates a two-button header layout and forwards taps on its buttons to one optional callback.
 * Every constructor ends in the three-argument one, which inflates the layout into this
 * LinearLayout and registers the view itself as click listener. Taps do nothing until
 * setPostBarAnswerListener is called.
 */
package com.ixvetor.jstudy.view.postbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.ixvetor.jstudy.R
import kotlinx.android.synthetic.main.item_rv_postbar_answer_btns.view.*

/**
 * 帖子回答头部按钮
 */
class PostBarAnswerBtnsView : LinearLayout, View.OnClickListener {
    private var mCallback: PostBarAnswerCallback? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet? = null, dstyleAttr: Int = 0) : super(context, attributeSet, dstyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.item_rv_postbar_answer_btns, this)

        v_postbar_invate.setOnClickListener(this)
        v_postbar_toanswer.setOnClickListener(this)
    }

    interface PostBarAnswerCallback {
        fun onInvated()
        fun onToAnswer()
    }

    // Dispatches by view id. A click from any other view, or before a listener is set, does
    // nothing.
    override fun onClick(v: View?) {
        when {
            v?.id == R.id.v_postbar_invate -> mCallback?.onInvated()
            v?.id == R.id.v_postbar_toanswer -> mCallback?.onToAnswer()
        }
    }

    fun setPostBarAnswerListener(listener: PostBarAnswerCallback) {
        mCallback = listener
    }
}
