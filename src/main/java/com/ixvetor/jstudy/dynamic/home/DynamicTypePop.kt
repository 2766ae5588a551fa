/*
 * Drop-down that lets the user choose one of three sort types. Names and the selected index are
 * passed on to a DynamicTypeParentView, which reports back through two callbacks. A header text
 * mirrors the current name, and a final choice closes the popup and is then forwarded to a single
 * caller-set listener. Tapping the blank area also closes it.
 */
package com.ixvetor.jstudy.dynamic.home

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.view.DynamicTypeParentView

/**
 * description：动态模块选择类型
 */
class DynamicTypePop(val context: Context) : PopupWindow(context), View.OnClickListener, DynamicTypeParentView.TypeChooseCallback {

    /**
     * Options view found in init; setTypeName and setTypesName only forward to it.
     */
    private var mTypeParentViews: DynamicTypeParentView? = null
    /**
     * Holds one listener; a later setTypeChooseListener call replaces the earlier one.
     */
    private var mCallback: TypeChooseCallback? = null
    /**
     * Header text that shows the current type name.
     */
    private var mTagView: TextView? = null

    init {
        val popContent = LayoutInflater.from(context).inflate(R.layout.pop_dynamic_choose_type, null)
        contentView = popContent
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(BitmapDrawable())
        // Outside touches do not dismiss the popup, so the blank view's click listener closes it
        // instead.
        isOutsideTouchable = false
        // Focusable, so the popup takes window focus.
        isFocusable = true

        mTagView = popContent.findViewById(R.id.tv_dynamic_type_current)
        mTypeParentViews = popContent.findViewById(R.id.dtpv_dynamic_type)
        popContent.findViewById<View>(R.id.v_circle_blank).setOnClickListener(this)
        // Registers this popup as the options view's callback, which drives setThisTypeName and
        // chooseThisType.
        popContent.findViewById<DynamicTypeParentView>(R.id.dtpv_dynamic_type).setTypeChooseListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.v_circle_blank ->
                dismiss()
        }
    }

    fun setTypeName(index: Int?) {
        mTypeParentViews?.setCurrentType(index)
    }

    fun setTypesName(type1: String?, type2: String?, type3: String?) {
        mTypeParentViews?.setTypeNames(type1, type2, type3)
    }

    override fun setThisTypeName(typeName: String?) {
        // Updates the header without closing the popup.
        mTagView?.text = typeName
    }

    override fun chooseThisType(index: Int, typeName: String?) {
        // Order of steps: update the header, close the popup, then notify the caller. With no
        // listener set, it only closes.
        mTagView?.text = typeName
        dismiss()
        mCallback?.chooseThisType(index, typeName)
    }

    fun setTypeChooseListener(listener: TypeChooseCallback) {
        mCallback = listener
    }

    interface TypeChooseCallback {
        fun chooseThisType(index: Int, typeName: String?)
    }
}
