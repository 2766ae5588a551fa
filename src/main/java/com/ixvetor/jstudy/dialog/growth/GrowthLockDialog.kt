/*
 * Shows a small dialog with a large lock image and a close image. Tapping the close image only
 * dismisses the dialog, and nothing is reported back to the caller.
 */
package com.ixvetor.jstudy.dialog.growth

import android.content.Context
import android.os.Bundle
import android.widget.ImageView

import com.ixvetor.core.base.BaseDialog
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R

class GrowthLockDialog(context: Context) : BaseDialog(context, R.style.callPhoneStyle) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_growth_lock)
        setWidthAndHeight(false)
        ImageLoaderUtil.loadImage(context,R.drawable.icon_growth_lock_big,findViewById(R.id.iv_lock_big))
        ImageLoaderUtil.loadImage(context,R.drawable.icon_growth_close,findViewById(R.id.iv_lock_close))
        findViewById<ImageView>(R.id.iv_lock_close).setOnClickListener {
            dismiss()
        }
    }
}
