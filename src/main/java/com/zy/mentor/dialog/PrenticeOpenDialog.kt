package com.zy.mentor.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import com.ixvetor.core.base.BaseDialog
import com.ixvetor.core.util.ImageLoaderUtil
import com.zy.mentor.R
import com.zy.mentor.widget.GrantBtnView

/**
 * 开启徒弟制度提示
 */
class PrenticeOpenDialog(context: Context, val isPrentice: Boolean) : BaseDialog(context) {
    private var mCallback: OpenMasterCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.men_dialog_prentice_open)

        val dialogWindow = window
        val lp: WindowManager.LayoutParams? = dialogWindow?.attributes
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT//宽度占满屏幕
        lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT//高度自适应
        // Reassigning attributes is what applies the width and height changes to the window.
        dialogWindow?.attributes = lp
        // A transparent window background, so only the layout's own drawing is visible
        // around the content.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(false)

        if (isPrentice) {
            //徒弟申请拜师弹窗
            ImageLoaderUtil.loadImage(context, R.drawable.men_pren_open, findViewById<ImageView>(R.id.iv_pren_open))

        } else {
            //师傅收徒弟弹窗
            ImageLoaderUtil.loadImage(context, R.drawable.men_master_open, findViewById<ImageView>(R.id.iv_pren_open))

            // Only the master variant recolours the button, with a gradient from colorStart to
            // colorEnd. The prentice variant keeps the button's default colours.
            val colorStart = Color.parseColor("#335DB2")
            val colorEnd = Color.parseColor("#648EE3")

            findViewById<GrantBtnView>(R.id.tv_prentice_open).setBtnColor(colorStart, colorEnd)
        }
        // The same button is used in both variants. It dismisses, then calls openMaster.
        findViewById<GrantBtnView>(R.id.tv_prentice_open).setOnClickListener {
            dismiss()
            mCallback?.openMaster()
        }
    }


    interface OpenMasterCallback {
        fun openMaster()
    }

    fun setMasterListener(listener: OpenMasterCallback) {
        mCallback = listener
    }
}
