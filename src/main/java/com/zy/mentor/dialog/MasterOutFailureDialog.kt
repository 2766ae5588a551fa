/*
 * Shows a dialog styled with callPhoneStyle that loads three bundled drawables into its image
 * views. Its one button closes the dialog and opens the learning card list screen.
 */
package com.zy.mentor.dialog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ixvetor.core.base.BaseDialog
import com.ixvetor.core.util.ImageLoaderUtil
import com.zy.mentor.R
import com.zy.mentor.prentice.learcard.LearncardListActivity
import kotlinx.android.synthetic.main.men_dialog_master_out_failure.*

/**
 * <pre>
 *     desc   : 导师-出师失败称号弹框
 * </pre>
 */
class MasterOutFailureDialog(context: Context) : BaseDialog(context, R.style.callPhoneStyle) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.men_dialog_master_out_failure)
        // Sizing is left to the BaseDialog helper, called after the content view is set.
        setWidthAndHeight(false)

        ImageLoaderUtil.loadImage(context, R.drawable.men_out_failure_bg, iv_out_failure_bg)
        ImageLoaderUtil.loadImage(context, R.drawable.men_out_failure_cup, iv_out_failure_cup)
        ImageLoaderUtil.loadImage(context, R.drawable.men_out_failure_text, iv_out_failure_text)

        gbv_look_learn_card.setOnClickListener {
            // The dialog is dismissed first, then LearncardListActivity is started from the
            // dialog's context.
            dismiss()
            //查看学习卡片
            context.startActivity(Intent(context, LearncardListActivity::class.java))
        }
    }
}
