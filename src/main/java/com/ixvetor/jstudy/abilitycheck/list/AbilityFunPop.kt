/*
 * Shows a drop-down popup menu with three entries (change ids, prentice-from list and record).
 * Each tap dismisses the popup first and then forwards to the MasterFunCallback registered through
 * setMasterFunListener; with no callback registered, a tap only closes the popup. showRecordBtn
 * shows or hides the record entry and its divider line to match the screen the caller reports.
 */
package com.ixvetor.jstudy.abilitycheck.list

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.ixvetor.jstudy.R

class AbilityFunPop(context: Context) : PopupWindow(context), View.OnClickListener {
    private var mCallback: MasterFunCallback? = null
    private var mLineView: View? = null
    private var mRecordView: View? = null

    init {
        val view: View = LayoutInflater.from(context).inflate(R.layout.pop_ability_fun, null)
        //设置contentView
        contentView = view
        //设置宽高
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // An empty background drawable is set so that, together with the two flags below, a touch
        // outside the popup closes it.
        setBackgroundDrawable(BitmapDrawable())
        //设置可以获取集点
        isOutsideTouchable = true
        isFocusable = true

        // These two views are kept in fields so showRecordBtn can toggle them later; mRecordView
        // is the same view as the record entry wired below.
        mLineView = view.findViewById(R.id.v_ms_fun_line1)
        mRecordView = view.findViewById(R.id.tv_id_record)

        val ids = view.findViewById<TextView>(R.id.tv_id_change)
        ids.setOnClickListener(this)
        val record = view.findViewById<TextView>(R.id.tv_id_record)
        record.setOnClickListener(this)
        val prenticeFrom = view.findViewById<TextView>(R.id.tv_prentice_from_list)
        prenticeFrom.setOnClickListener(this)
    }

    /**
     * 根据当前界面显示或隐藏记录按钮
     */
    fun showRecordBtn(whichView: Int) {
        // Only the value 1 shows the record entry and divider; any other value hides both.
        // Visibility is written only when it differs from the current state.
        if (whichView == 1) {
            if (null != mLineView && mLineView?.visibility == View.GONE) {
                mLineView?.visibility = View.VISIBLE
            }
            if (null != mRecordView && mRecordView?.visibility == View.GONE) {
                mRecordView?.visibility = View.VISIBLE
            }
        } else {
            if (null != mLineView && mLineView?.visibility == View.VISIBLE) {
                mLineView?.visibility = View.GONE
            }
            if (null != mRecordView && mRecordView?.visibility == View.VISIBLE) {
                mRecordView?.visibility = View.GONE
            }
        }
    }


    /**
     * The popup is dismissed before the callback runs, so a callback that opens another screen
     * starts with the menu already closed. Clicks from any other view id are ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_id_change -> {
                dismiss()
                mCallback?.changeIds()
            }
            R.id.tv_prentice_from_list -> {
                dismiss()
                mCallback?.prenticeFroms()
            }
            R.id.tv_id_record -> {
                dismiss()
                mCallback?.abilityRecord()
            }
        }
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    fun setMasterFunListener(listener: MasterFunCallback) {
        mCallback = listener
    }

    interface MasterFunCallback {
        fun changeIds()
        fun prenticeFroms()
        fun abilityRecord()
    }
}
