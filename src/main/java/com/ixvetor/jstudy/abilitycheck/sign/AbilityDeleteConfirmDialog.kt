/*
 * Shows a confirmation dialog for deleting a history signature. It is sized to 270/375 of the
 * display width. Confirm dismisses the dialog and then calls the registered DeleteSignCallback.
 * Cancel only dismisses it.
 */
package com.ixvetor.jstudy.abilitycheck.sign

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.WindowManager
import com.ixvetor.core.base.BaseDialog
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.util.DisplayUtil
import kotlinx.android.synthetic.main.dialog_ability_unlearn.*

class AbilityDeleteConfirmDialog(context: Context) : BaseDialog(context, R.style.dialog) {

  // Stays null until setDeleteSignListener is called; confirm then only dismisses.
  private var mCallback: DeleteSignCallback? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.dialog_ability_unlearn)

    val lp = window?.attributes
    // Integer math, e.g. width 1080 gives 1080*270/375 = 777.
    lp?.width = DisplayUtil.getDisplayWidth(context) * 270 / 375
    lp?.height = WindowManager.LayoutParams.WRAP_CONTENT

    window?.attributes = lp

    tv_unlearn_content.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

    // Overwrites any text set earlier through setContentText.
    tv_unlearn_content.text = "是否确认删除历史签名？"
    tv_unlearn_notify.text = "取消"
    tv_unlearn_notify.setTextColor(Color.parseColor("#757575"))
    tv_unlearn_confirm.setOnClickListener {
      dismiss()
      mCallback?.deleteSign()
    }

    tv_unlearn_notify.setOnClickListener {
      dismiss()
    }
  }

  // The safe call makes this a no-op while the content view is not yet inflated.
  fun setContentText(text: String?) {
    tv_unlearn_content?.text = text
  }

  fun setDeleteSignListener(listener: DeleteSignCallback) {
    mCallback = listener
  }

  interface DeleteSignCallback {
    fun deleteSign()
  }
}
