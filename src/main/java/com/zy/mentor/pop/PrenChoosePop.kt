/*
 * Implements a drop-down PopupWindow whose three text entries each close the popup and then call
 * one method of the registered PrenChooseCallback. The screen registers a callback, calls
 * setPrenticeData to show or hide the graduate and dissolve entries, and then calls showPop with
 * an anchor view. The identity switch entry is never hidden.
 */
package com.zy.mentor.pop

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.zy.mentor.R
import com.zy.mentor.bean.PrenticeInfo

/**
 * The prentice home menu: switch to the master identity, and while learning with a master
 * ("1" learning, "6" assessment) apply to graduate or dissolve the relation.
 */
class PrenChoosePop(activity: Activity) : PopupWindow(activity), View.OnClickListener {

    private var mCallback: PrenChooseCallback? = null
    private val mApplyOut: TextView
    private val mRelease: TextView

    init {
        val view = LayoutInflater.from(activity).inflate(R.layout.men_pop_pren_choose, null)
        contentView = view
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // PopupWindow needs a background drawable before outside touches can dismiss it on some
        // platform levels. Together with isOutsideTouchable, this is what lets a tap outside close
        // the menu.
        setBackgroundDrawable(BitmapDrawable())
        isOutsideTouchable = true
        isFocusable = true
        mApplyOut = view.findViewById(R.id.tv_pren_apply_out)
        mRelease = view.findViewById(R.id.tv_pren_release)
        view.findViewById<TextView>(R.id.tv_pren_change_id).setOnClickListener(this)
        mApplyOut.setOnClickListener(this)
        mRelease.setOnClickListener(this)
    }

    /**
     * Only the entry visibility changes here, so this has to run before showPop for the menu to
     * reflect the current status. With null data both comparisons are false and both entries are
     * hidden. With status "6" both are shown.
     */
    fun setPrenticeData(data: PrenticeInfo?) {
        val learning = data?.status == "1" || data?.status == "6"
        mApplyOut.visibility = if (learning) View.VISIBLE else View.GONE
        mRelease.visibility = if (learning) View.VISIBLE else View.GONE
    }

    fun setPrenChooseListener(listener: PrenChooseCallback) {
        mCallback = listener
    }

    fun showPop(anchor: View) {
        showAsDropDown(anchor)
    }

    override fun onClick(view: View?) {
        // The popup is dismissed before the callback runs, so any dialog or screen the callback
        // opens does not appear under a still-open menu.
        dismiss()
        when (view?.id) {
            R.id.tv_pren_change_id -> mCallback?.changeId()
            R.id.tv_pren_apply_out -> mCallback?.applyOut()
            R.id.tv_pren_release -> mCallback?.releaseRelation()
        }
    }

    interface PrenChooseCallback {

        fun changeId()

        fun applyOut()

        fun releaseRelation()
    }
}
