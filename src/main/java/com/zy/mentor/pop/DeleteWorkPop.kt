/*
 * Shows a full-width menu at the bottom of the given view's window, with share, change, delete and
 * cancel rows, and passes each action tap to a single registered callback. showPop dims the host
 * activity and dismiss undoes it, so every close path that calls dismiss() restores the window.
 * Cancel closes the popup, while the three action rows leave it open and only notify the callback.
 * Callers may hide the share row, or the change and delete rows, before showing it.
 */
package com.zy.mentor.pop

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import com.zy.mentor.R

class DeleteWorkPop(val context: Activity) : PopupWindow() {

    private var mCallback: DeleteWorkCallback? = null
    private var mShareBarView: TextView? = null
    private var mChangeView: TextView? = null
    private var mDeleteView: TextView? = null

    init {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        val view = LayoutInflater.from(context).inflate(R.layout.men_pop_delete_work, null)
        contentView = view
        // A non-null background lets outside touches and the back key close the popup on older
        // platform versions.
        setBackgroundDrawable(BitmapDrawable())
        isOutsideTouchable = true
        isFocusable = true
        view.findViewById<TextView>(R.id.tv_delete_cancel).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }

        })
        mShareBarView = view.findViewById(R.id.tv_share_to_mentorbar)
        mChangeView = view.findViewById(R.id.tv_delete_change)
        mDeleteView = view.findViewById(R.id.tv_delete_delete)

        mShareBarView?.setOnClickListener {
            mCallback?.shareToMentorBar()
        }

        mChangeView?.setOnClickListener {
            mCallback?.changeCallback()
        }

        mDeleteView?.setOnClickListener {
            mCallback?.deleteCallback()
        }

    }

    fun hideShareBar(){
        mShareBarView?.visibility = View.GONE
    }

    fun hideChangeAndDelete(){
        mChangeView?.visibility = View.GONE
        mDeleteView?.visibility = View.GONE
    }

    fun showPop(view: View) {
        // Without this guard a second call would show the popup again over a window that is
        // already dimmed.
        if (!isShowing) {
            // Fade the activity window while the popup is shown
            val lp = context.window.attributes
            // Sets the opacity of the whole activity window to 80 percent; dismiss puts it back to
            // 1.0.
            lp.alpha = 0.8f
            context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            context.window.attributes = lp
            showAtLocation(view, Gravity.BOTTOM, 0, 0)
        }
    }

    override fun dismiss() {
        // Overriding dismiss() means cancel, outside taps and back presses all clear the dimming
        // through this one place.
        val lp = context.window.attributes
        lp.alpha = 1.0f
        context.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context.window.attributes = lp
        super.dismiss()
    }

    /**
     * Only one callback is kept, and a later call replaces it; with none set, action taps do
     * nothing.
     */
    fun onDeleteWorkListener(listener: DeleteWorkCallback){
        mCallback = listener
    }

    interface DeleteWorkCallback{

        fun shareToMentorBar()

        fun changeCallback()

        fun deleteCallback()

    }


}
