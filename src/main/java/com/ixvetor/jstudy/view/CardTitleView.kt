/*
 * Inflates a header layout with a title and a hidden "more" control into this frame, and lets
 * callers set the title and reveal the "more" parts with a click handler. All three constructors
 * call bindLayout, so the child views exist before setTitle or setOnMoreClick look them up.
 */
package com.ixvetor.jstudy.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ixvetor.jstudy.R

class CardTitleView : FrameLayout {

    constructor(context: Context) : super(context) {
        bindLayout(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        bindLayout(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        bindLayout(context)
    }

    private fun bindLayout(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.layout_card_head, this, true)
        // Every instance gets the same fixed tag, so a header can be located by tag within a view
        // tree.
        tag = "cardTitleView"
    }

    /**
     * 设置header的标题文字
     * @param string 标题文字
     * **/
    fun setTitle(string: String) {
        val titleView: TextView = findViewById(R.id.toptitle)
        titleView.text = string
    }

    /**
     * 设置"更多"的点击监听事件
     * @param onClickListener click listener
     * **/
    fun setOnMoreClick(onClickListener: View.OnClickListener) {
        val moreImageView: ImageView = findViewById(R.id.moreImage)
        moreImageView.visibility = View.VISIBLE

        val moreView: TextView = findViewById(R.id.more)
        moreView.visibility = View.VISIBLE

        val moreClickView: TextView = findViewById(R.id.more)
        // Both "more" views become visible, but the listener is attached only to the text view
        // with id more, so taps on the image are not routed to it.
        moreClickView.setOnClickListener(onClickListener)
    }

}
