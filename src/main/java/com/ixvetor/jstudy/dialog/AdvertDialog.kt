/*
 * Shows one advert image in a dialog and reports taps on that image. onCreate reads the advert
 * only once to load its image, so setAdvertPath must be called before the first show. The listener
 * is read at click time and can be set at any point. Tapping either the close icon or the image
 * dismisses the dialog, but only a tap on the image calls back with the advert.
 */
package com.ixvetor.jstudy.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ixvetor.core.base.BaseDialog
import com.ixvetor.core.bean.Advert
import com.ixvetor.jstudy.R

/**
 * 唯一广告显示
 */
class AdvertDialog(context: Context) : BaseDialog(context, R.style.dialog) {
    private var mAdvert: Advert? = null
    private var mCallback: AdvertHitCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_advert)

        findViewById<ImageView>(R.id.iv_advert_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })

        findViewById<ImageView>(R.id.iv_advert_advert).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()

                // Runs after dismiss, and the advert passed on is null if setAdvertPath was never
                // called.
                mCallback?.advertHit(mAdvert)
            }
        })

        if (mAdvert != null) {
            // The disk cache keeps only the decoded resource. Without an advert, the view keeps
            // whatever image its layout sets.
            Glide.with(context).load(mAdvert?.image).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(findViewById<ImageView>(R.id.iv_advert_advert))
        }
    }


    fun setAdvertPath(advert: Advert) {
        this.mAdvert = advert
    }

    fun setAdvertHitListener(listener: AdvertHitCallback) {
        this.mCallback = listener
    }

    interface AdvertHitCallback {
        fun advertHit(advert: Advert?)
    }

}
