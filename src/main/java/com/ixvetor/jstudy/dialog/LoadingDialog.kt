/*
 * Builds a loading dialog from a fixed layout with an optional message line. Settings are
 * collected on the nested builder and applied only in create, which inflates the layout, fills or
 * hides the message and sets both cancel flags. Builder changes made after create do not reach a
 * dialog that already exists.
 */
package com.ixvetor.jstudy.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.ixvetor.jstudy.R

class LoadingDialog : Dialog {
    constructor(context: Context) : super(context)
    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    /**
     * Holds settings until create. Every setter returns the same builder so calls can be chained,
     * and one builder can create several dialogs with the same settings.
     */
    class Builder(private val context: Context) {
        private var message: String? = null
        private var isShowMessage = false
        private var isCancelable = false
        private var isCancelOutside = false //点击外面是否可取消,默认为false,不可取消
        // Setting a message also turns message display on, so a later setShowMessage(false) is
        // needed to hide it again.
        fun setMessage(message: String): Builder {
            this.message = message
            isShowMessage = true
            return this
        }

        fun setShowMessage(isShowMessage: Boolean): Builder {
            this.isShowMessage = isShowMessage
            return this
        }

        fun setCancelable(isCancelable: Boolean): Builder {
            this.isCancelable = isCancelable
            return this
        }

        fun setCancelOutside(isCancelOutside: Boolean): Builder {
            this.isCancelOutside = isCancelOutside
            return this
        }

        fun create(): LoadingDialog {
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(R.layout.common_dialog_loading, null)
            val loadingDialog = LoadingDialog(context)
            // The window background is fully transparent, so only the inflated layout's own
            // background is visible.
            loadingDialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val l_msg = view.findViewById<TextView>(R.id.tips_loading_msg)
            // With display off, the text view is set to GONE instead of being left blank, so it
            // takes no space in the layout.
            if (isShowMessage) {
                l_msg.text = message
            } else {
                l_msg.visibility = View.GONE
            }
            loadingDialog.setContentView(view)
            loadingDialog.setCancelable(isCancelable)
            loadingDialog.setCanceledOnTouchOutside(isCancelOutside)
            return loadingDialog
        }

    }
}
