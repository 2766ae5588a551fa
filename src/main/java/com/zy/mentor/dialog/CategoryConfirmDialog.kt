/*
 * Asks the user to confirm a chosen category. setCategoryInfo keeps the category's id and fills
 * the cover and a highlighted label; confirm closes the dialog and passes that id to the listener,
 * while reset only closes it. setCategoryInfo looks up views from the layout set in onCreate, so
 * it should run after that.
 */
package com.zy.mentor.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import com.ixvetor.core.base.BaseDialog
import com.ixvetor.core.util.ImageLoaderUtil
import com.zy.mentor.R
import com.zy.mentor.bean.Category
import com.zy.mentor.widget.GrantBtnView

/**
 * 师傅品类信息确认弹窗
 */
class CategoryConfirmDialog(context: Context) : BaseDialog(context, R.style.callPhoneStyle) {

    /**
     * Null until setCategoryInfo runs; if it never runs, null reaches the callback.
     */
    private var mCategoryId: String? = null

    private var mCallback: CategoryConfirmCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.men_dialog_category_confirm)
        setWidthAndHeight(false)

        findViewById<GrantBtnView>(R.id.gbv_reset).setOnClickListener {
            dismiss()
        }
        findViewById<GrantBtnView>(R.id.gbv_confirm).setOnClickListener {
            dismiss()
            mCallback?.categoryCallback(mCategoryId)
        }
    }

    fun setCategoryInfo(category: Category) {
        this.mCategoryId = category.categoryId
        ImageLoaderUtil.loadRoundCourseCover(context, category.image,
                findViewById<ImageView>(R.id.iv_cate_cover))
        val spannableString = SpannableString("当前所选品类为" + (category.categoryName ?: ""))
        val colorSpan = ForegroundColorSpan(Color.parseColor("#2FB771"))
        // Index 7 is the length of the fixed prefix, so only the category name is colored; a null
        // name gives an empty span from 7 to 7.
        spannableString.setSpan(colorSpan, 7, spannableString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_cate_category_type)?.text = spannableString
    }

    fun setCategoryListener(listener: CategoryConfirmCallback) {
        mCallback = listener
    }


    interface CategoryConfirmCallback {
        fun categoryCallback(categoryId: String?)
    }
}
