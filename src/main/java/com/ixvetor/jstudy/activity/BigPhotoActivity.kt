/*
 * Shows one image full screen and closes when the image is tapped. The URL is passed in through
 * the "url" extra, which startThisActivity sets and onCreate reads back.
 */
package com.ixvetor.jstudy.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager

import com.ixvetor.core.base.mvp.BaseMvpActivity
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R

import kotlinx.android.synthetic.main.activity_photo_big.*

/**
 * 大图查看
 */
class BigPhotoActivity : BaseMvpActivity() {
    companion object {
        /***
         *
         * @param imgUrl 图片地址
         */
        public fun startThisActivity(context: Context, imgUrl: String?) {
            // The "url" key must match the key read in onCreate.
            val intent = Intent(context, BigPhotoActivity::class.java)
            intent.putExtra("url", imgUrl)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_big)
        //去除状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        //点击图片关闭
        pv_show_big.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Tapping anywhere on the image finishes the activity.
                this@BigPhotoActivity.finish()
            }
        })
        val imgUrl = intent.getStringExtra("url")

        // A null or empty URL skips loading and leaves the image view blank.
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoaderUtil.loadImage(this, imgUrl, pv_show_big)
        }
    }
}
