/*
 * Shows a tall strategy image inside a nested scroll view and fades the title bar from transparent
 * to opaque white as the page scrolls. Glide fetches the image into a cached File, and that file's
 * URI is passed to the subsampling view, which decodes from disk instead of taking a decoded
 * bitmap. onCreate registers the activity as the scroll listener and measures 44dp. onScrollChange
 * then uses that height to work out the bar's alpha for each scroll position.
 */
package com.zy.growtree.ui

import android.graphics.Color
import android.net.Uri
import android.os.Bundle

import androidx.core.widget.NestedScrollView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ViewTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.ixvetor.core.base.mvp.BaseMvpActivity
import com.ixvetor.core.util.DisplayUtil
import com.ixvetor.core.widget.TitleBarView
import com.zy.growtree.R

import java.io.File

/**
 * The activity is its own scroll listener, so every scroll of the NestedScrollView registered in
 * onCreate ends up in onScrollChange.
 */
class TreeStrategyActivity : BaseMvpActivity() ,NestedScrollView.OnScrollChangeListener {
    /**
     * Color.WHITE is 0xFFFFFFFF, so red, green and blue are each 255 and the title bar fades toward
     * white.
     */
    private val red = Color.red(Color.WHITE)
    private val green = Color.green(Color.WHITE)
    private val blue = Color.blue(Color.WHITE)
    /**
     * Pixel height of 44dp, set in onCreate and used in onScrollChange as the scroll distance over
     * which the bar becomes fully opaque.
     */
    private var mDp_44: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tree_activity_strategy)
        findViewById<NestedScrollView>(R.id.nsv_strategy)
            .setOnScrollChangeListener(this)
        mDp_44 = DisplayUtil.dp2px(this, 44f).toInt()

        Glide.with(this)
            .load(R.mipmap.tree_ic_strategy_detail)
            .downloadOnly(object : ViewTarget<SubsamplingScaleImageView, File>(
                findViewById<SubsamplingScaleImageView>(R.id.iv_strategy_img)) {
                override fun onResourceReady(
                    resource: File,
                    transition: Transition<in File>?
                ) {
                    findViewById<SubsamplingScaleImageView>(R.id.iv_strategy_img)
                        .setImage(ImageSource.uri(Uri.fromFile(resource)))
                }
            })
    }

    override fun onScrollChange(
        v: NestedScrollView?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // A scroll position of zero or below means the page is at the top, so the bar becomes
        // fully transparent.
        if (scrollY > 0) {
            // For example, if mDp_44 is 132px, a scrollY of 66 gives alpha 127, and anything past
            // 132px is clamped to 255.
            val alpha = scrollY * 255 / mDp_44
            findViewById<TitleBarView>(R.id.tbv_tree_strategy).setBackgroundColor(
                Color.argb(if (alpha > 255) 255 else alpha, red, green, blue))
        } else {
            findViewById<TitleBarView>(R.id.tbv_tree_strategy).setBackgroundColor(Color.TRANSPARENT)
        }
    }


}
