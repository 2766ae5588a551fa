/*
 * Dialog for a user who cannot be checked now. setUserInfo stores the AbilityUsers and builds a
 * highlighted message and button label, and the notify button later acts on that stored user.
 * Status "0" explains the unfinished course, and the button fires UnLearnCallback.notifyHim. Any
 * other status says the first check is done, and only status "2" makes the button open the
 * first-check screen with extra arguments. Both buttons dismiss the dialog first.
 */
package com.ixvetor.jstudy.abilitycheck.contact

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.ViewGroup
import android.widget.TextView

import com.ixvetor.core.base.BaseDialog
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.abilitycheck.firstcheck.AbilityFirstCheckActivity
import com.ixvetor.jstudy.bean.ability.AbilityUsers
import com.ixvetor.jstudy.util.DisplayUtil

class AbilityUnLearnDialog(context: Context) : BaseDialog(context, R.style.dialog) {

    private var mAbilityUser: AbilityUsers? = null
    private var mCallback: UnLearnCallback? = null
    private var mId: String? = null

    interface UnLearnCallback {
        fun notifyHim()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_ability_unlearn)
        val window = window
        val p = window?.attributes
        // Width is 270/375 of the display width; for example, 1080 px gives 1080 * 270 / 375 = 777
        // after integer division.
        p?.width = DisplayUtil.getDisplayWidth(context) * 270 / 375
        p?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = p

        findViewById<TextView>(R.id.tv_unlearn_confirm).setOnClickListener {
            this.dismiss()
        }
        findViewById<TextView>(R.id.tv_unlearn_notify).setOnClickListener {
            this.dismiss()
            // Reads the user stored by setUserInfo; before that call it is null and the tap only
            // dismisses.
            if (mAbilityUser?.abilityStauts == "0") {
                mCallback?.notifyHim()
            } else if (mAbilityUser?.abilityStauts == "2") {
                //查看详情
                AbilityFirstCheckActivity.startThisActivity(
                        context, mId, mAbilityUser?.abilityUserId, mAbilityUser?.abilityUserName,
                        mAbilityUser?.empNum, true, null, 1, "1")
            }
        }
    }

    /**
     * The views come from the layout set in onCreate, so these text updates land only once the
     * dialog has been created; the safe calls skip them otherwise.
     */
    fun setUserInfo(item: AbilityUsers, mId: String?) {
        this.mAbilityUser = item
        this.mId = mId
        if (item.abilityStauts == "0") {
            findViewById<TextView>(R.id.tv_unlearn_notify)?.text = "通知TA学习"
            val info = "${item.abilityUserName ?: ""}" + "(${item.empNum ?: ""})"
            val courseTitle = "「${item.courseTitle ?: ""}」"
            val all = SpannableString(
                    info + " 尚未完成" + courseTitle + "的学习，无法进行检核"
            )
            all.setSpan(ForegroundColorSpan(Color.parseColor("#30B871")), 0, info.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            all.setSpan(StyleSpan(Typeface.BOLD), 0, info.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The literal between info and courseTitle is a space plus four characters, so with
            // info "AB(12)" (length 6) the bold span runs from 11 to 11 + courseTitle.length,
            // covering exactly the title.
            all.setSpan(StyleSpan(Typeface.BOLD), info.length + 5, courseTitle.length + info.length + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.tv_unlearn_content)?.text = all
        } else {
            findViewById<TextView>(R.id.tv_unlearn_notify)?.text = "查看详情"
            val info = "${item.abilityUserName ?: ""}" + " (${item.empNum ?: ""})"
            val all = SpannableString(
                    "你已对" + info + "完成首次检核，无需进行第二次检核 "
            )
            // The leading literal is 3 characters, so the green bold span starts at 3 and ends at
            // info.length + 3, covering exactly info, including its space before the bracket.
            all.setSpan(ForegroundColorSpan(Color.parseColor("#30B871")), 3, info.length + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            all.setSpan(StyleSpan(Typeface.BOLD), 3, info.length + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            findViewById<TextView>(R.id.tv_unlearn_content)?.text = all
        }

    }

    fun setUnLearnListener(listener: UnLearnCallback) {
        this.mCallback = listener
    }
}
