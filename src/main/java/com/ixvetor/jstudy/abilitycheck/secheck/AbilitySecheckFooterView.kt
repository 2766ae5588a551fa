/*
 * Footer for the second-check list. It shows four score totals and up to two blocks of reviewer
 * info taken from an AbilityCheckInfo. The parent screen calls setFooterData and
 * showAblityUserInfo whenever it needs to, and neither call depends on the other.
 */
package com.ixvetor.jstudy.abilitycheck.secheck

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.ability.AbilityCheckInfo

class AbilitySecheckFooterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.widget_ability_second_check_footer, this)
    }
    /**
     * The arguments fill, in order, the total, first, second and result cells. A null argument
     * shows as "-".
     */
    fun setFooterData(fullScore: Int?, firstScore: Int?, getScore: Int?, grade: Int?) {
        findViewById<TextView>(R.id.tv_first_check_all).text = fullScore?.toString()?:"-"
        findViewById<TextView>(R.id.tv_first_check_get).text = firstScore?.toString() ?:"-"
        findViewById<TextView>(R.id.tv_first_check_man2).text = getScore?.toString()?:"-"
        findViewById<TextView>(R.id.tv_first_check_result).text = grade?.toString()?:"-"
    }
    fun showAblityUserInfo(info: AbilityCheckInfo?, userId: String?, userName: String?, userEmp: String?) {
        if (info != null) {
            findViewById<AbilityMenInfoView>(R.id.amv_check_men1).showAbilityInfo(info, 1, userId, userName, userEmp, true)
            // The second reviewer block appears only when status is "2". Nothing here sets it back
            // to GONE, so once it is shown it stays visible on later calls with any other status.
            if (info.status == "2") {
                if (findViewById<AbilityMenInfoView>(R.id.amv_check_men2).visibility == View.GONE) findViewById<AbilityMenInfoView>(R.id.amv_check_men2).visibility = View.VISIBLE
                findViewById<AbilityMenInfoView>(R.id.amv_check_men2).showAbilityInfo(info, 2, userId, userName, userEmp, true)
            }
        }
    }
}
