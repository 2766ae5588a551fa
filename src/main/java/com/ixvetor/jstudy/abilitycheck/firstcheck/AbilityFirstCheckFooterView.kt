/*
 * Footer for the first-check list. It shows the total full score and then either a "not yet
 * generated" notice or the obtained score and grade. Below that it can reveal an
 * AbilityMenInfoView that carries the check's user details.
 */
package com.ixvetor.jstudy.abilitycheck.firstcheck

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.abilitycheck.secheck.AbilityMenInfoView
import com.ixvetor.jstudy.bean.ability.AbilityCheckInfo

class AbilityFirstCheckFooterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_ability_first_check_footer, this)
    }

    /**
     * If hasNotgetScore is above zero, the score, grade and divider are hidden behind the notice.
     * At zero or below, both values show, with "-" for nulls. fullScore is always shown.
     */
    fun setFooterData(fullScore: Int?, firstScore: Int?, grade: String?, hasNotgetScore: Int) {
        findViewById<TextView>(R.id.tv_first_check_all).text = fullScore?.toString()?: "-"
        if (hasNotgetScore > 0) {
            findViewById<View>(R.id.v_fcheck_footer_last_line).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_fcheck_undo).text = "暂未生成"
            findViewById<TextView>(R.id.tv_first_check_get).text = null
            findViewById<TextView>(R.id.tv_first_check_result).text = null
        } else {
            findViewById<View>(R.id.v_fcheck_footer_last_line).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_fcheck_undo).text = null
            findViewById<TextView>(R.id.tv_first_check_get).text = firstScore?.toString()?: "-"
           findViewById<TextView>(R.id.tv_first_check_result).text = grade?: "-"
        }
    }

    /**
     * Does nothing when info is null. Otherwise it makes the info view visible only if it was
     * GONE, then hands it the info, check time and user fields.
     */
    fun showAblityUserInfo(info: AbilityCheckInfo?, userId: String?, userName: String?, userEmp: String?, checkTime: Int) {
        info?.run {
            if (findViewById<AbilityMenInfoView>(R.id.amv_check_men_result).visibility == View.GONE) {
                findViewById<AbilityMenInfoView>(R.id.amv_check_men_result).visibility = View.VISIBLE
            }
            findViewById<AbilityMenInfoView>(R.id.amv_check_men_result).showAbilityInfo(this, checkTime, userId, userName, userEmp, false)
        }
    }
}
