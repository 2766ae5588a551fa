/*
 * Shows a wrap-content menu with three entries and acts as the click listener for all of them,
 * mapping each view id to one callback method. Each tap first dismisses the popup and then
 * notifies the callback, so the handler runs with the popup already closed. Unlike the delete
 * popup, this one leaves the host window's opacity unchanged.
 */
package com.zy.mentor.pop

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.zy.mentor.R

class MasterFunPop(context: Context) : PopupWindow(context),View.OnClickListener {

    private var mCallback: MasterFunCallback? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.men_pop_master_fun, null)
        contentView = view
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // A background is needed for outside touches to close the popup on older platform
        // versions.
        setBackgroundDrawable(BitmapDrawable())
        isOutsideTouchable = true
        isFocusable = true
        view.findViewById<TextView>(R.id.tv_id_change).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_prentice_from_list).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_prentices_list).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // A null view or any other id matches no branch, so the tap is ignored and the popup stays
        // open.
        when(view?.id){
            R.id.tv_id_change ->{
                dismiss()
                mCallback?.changeIds()
            }
            R.id.tv_prentice_from_list ->{
                dismiss()
                mCallback?.prenticeFroms()
            }
            R.id.tv_prentices_list ->{
                dismiss()
                mCallback?.prentices()
            }
        }
    }

    /**
     * Replaces any earlier listener; without one, taps still dismiss the popup.
     */
    fun setMasterFunListener(listener: MasterFunCallback){
        mCallback = listener
    }

    interface MasterFunCallback{

        fun changeIds()

        fun prenticeFroms()

        fun prentices()

    }

}
