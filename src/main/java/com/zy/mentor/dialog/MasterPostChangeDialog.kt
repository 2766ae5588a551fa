package com.zy.mentor.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.ixvetor.core.base.BaseDialog
import com.ixvetor.core.util.ImageLoaderUtil
import com.zy.mentor.R
import com.zy.mentor.widget.GrantBtnView

/**
 * 师父岗位变更提示--需要确认学习
 */
class MasterPostChangeDialog(context: Context) : BaseDialog(context, R.style.callPhoneStyle) {
    private var mCallback: MasterPostCallback? = null
    val mGreenColor = Color.parseColor("#30b871")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.men_dialog_masger_post_change)
        setWidthAndHeight(false)
        setCancelable(false)
        ImageLoaderUtil.loadImage(context, R.drawable.men_master_post_change, findViewById(R.id.iv_post_change_ic))
        val spanStr = SpannableString("请确认重新拜师或继续学习")
        // "请确认重新拜师或继续学习" has 12 chars. Range 3..7 colours 重新拜师 and length-4 (8..12) colours 继续学习.
        // Change the text and these indices together.
        spanStr.setSpan(ForegroundColorSpan(mGreenColor), 3, 7, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanStr.setSpan(ForegroundColorSpan(mGreenColor), spanStr.length - 4, spanStr.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_post_change2).text = spanStr

        // The dialog is not cancelable, so these two buttons are the only way to close it. Each
        // dismisses before running its callback.
        findViewById<GrantBtnView>(R.id.gbv_learn_again).setOnClickListener {
            dismiss()
            mCallback?.reAskMaster()
        }
        findViewById<GrantBtnView>(R.id.gbv_learn_continue).setOnClickListener {
            dismiss()
            mCallback?.learnContinue()
        }
    }


    interface MasterPostCallback {
        // 重新拜师
        fun reAskMaster()

        //继续学习
        fun learnContinue()
    }

    fun setMasterPostListener(listener: MasterPostCallback) {
        mCallback = listener
    }
}
