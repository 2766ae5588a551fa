/*
 * Popup that lets the user pick one of two list types. The choice is kept in the isSelected state
 * and text color of the two DynamicTypeView options, and the picked option's text is copied into
 * mTagView. Picking an option that is not yet selected reports index 0 or 1 with its text through
 * the listener. Any tap on an option, or on the blank area, closes the popup.
 */
package com.ixvetor.jstudy.learnshare.list

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.view.DynamicTypeView

class LearnShareTypePop(val context: Context) : PopupWindow(context), View.OnClickListener {

    /**
     * The views are nullable and are filled in init from the popup layout.
     */
    private var mTagView: TextView?
    private var mNewsView: DynamicTypeView?
    private var mHotView: DynamicTypeView?

    //非高亮字体颜色
    private var mGrayColor = Color.parseColor("#757575")

    interface TypeChooseCallback {
        fun chooseThisType(index: Int, typeName: CharSequence?)
    }

    private var mCallback: TypeChooseCallback? = null

    fun setTypeChooseListener(listener: TypeChooseCallback) {
        mCallback = listener
    }

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_learn_share_type, null)
        // Full-width, content-height popup. A background drawable is set along with focus so that
        // a tap outside can close it.
        contentView = view
        //设置pop宽高
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        //设置背景
        setBackgroundDrawable(BitmapDrawable())

        //不接收外部触摸事件
        isOutsideTouchable = false;

        // 如果不设置pop内部获得焦点，点击外部取消不会触发
        isFocusable = true

        mTagView = view.findViewById(R.id.tv_dynamic_type_current)
        mNewsView = view.findViewById(R.id.tv_dynamic_type_good)
        mHotView = view.findViewById(R.id.tv_dynamic_type_hot)

        // The first option (index 0) starts as selected with white text. mTagView's text is not
        // set here.
        mNewsView?.isSelected = true
        mNewsView?.setTextColor(Color.WHITE)

        view.findViewById<View>(R.id.v_circle_blank).setOnClickListener(this)
        mNewsView?.setOnClickListener(this)
        mHotView?.setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.v_circle_blank -> {
                dismiss()
            }
            // Tapping the option that is already selected makes no callback and only closes the
            // popup. Otherwise the callback gets index 0 and the other option is turned gray and
            // unselected, so only one stays selected.
            R.id.tv_dynamic_type_good -> {
                if (mNewsView != null) {
                    if (!mNewsView!!.isSelected) {
                        //如果是没选中状态，则改成选中，并关闭当前页，设置数据回调
                        mNewsView!!.isSelected = true
                        mTagView?.text = mNewsView!!.text
                        mNewsView?.setTextColor(Color.WHITE)
                        mCallback?.chooseThisType(0, mNewsView!!.text)
                    }
                }
                if (mHotView != null) {
                    if (mHotView!!.isSelected) {
                        mHotView!!.isSelected = false
                        mHotView?.setTextColor(mGrayColor)
                    }
                }
                dismiss()
            }
            // Same as the first option, with index 1 and the roles of the two views swapped.
            R.id.tv_dynamic_type_hot -> {
                if (mHotView != null) {
                    if (!mHotView!!.isSelected) {
                        mHotView!!.isSelected = true
                        mTagView?.text = mHotView!!.getText()
                        mHotView?.setTextColor(Color.WHITE)
                        mCallback?.chooseThisType(1, mHotView!!.text)
                    }
                }
                if (mNewsView != null) {
                    if (mNewsView!!.isSelected) {
                        mNewsView!!.isSelected = false
                        mNewsView?.setTextColor(mGrayColor)
                    }
                }
                dismiss()
            }
        }
    }

}
