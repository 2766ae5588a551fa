/*
 * Footer for the "me" screen that inflates widget_me_footer into itself and, on construction, uses
 * Glide to load a fixed mipmap image into iv_me_zy.
 */
package com.ixvetor.jstudy.fragment.me

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.ixvetor.jstudy.R

class MeFooterView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_me_footer, this)
        Glide.with(this).load(R.mipmap.icon_recom_top20_bottom1)
                .into(findViewById<ImageView>(R.id.iv_me_zy))
    }
}
