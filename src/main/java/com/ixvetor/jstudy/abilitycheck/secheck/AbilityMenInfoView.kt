/*
 * Shows one checker's result from an AbilityCheckInfo in an inflated layout, and opens
 * AbilityFirstCheckActivity when the record link is tapped. showAbilityInfo reads the first
 * checker's fields when checkTime equals 1 and the second checker's fields otherwise. It fills the
 * name, score, signature image and date, then colors the grade text from the matching entry in
 * info.abilityGrade. The arguments are kept in fields so that onClick can pass them on, which
 * means showAbilityInfo has to run before a click for anything but nulls to be sent.
 */
package com.ixvetor.jstudy.abilitycheck.secheck

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.abilitycheck.firstcheck.AbilityFirstCheckActivity
import com.ixvetor.jstudy.bean.ability.AbilityCheckInfo

class AbilityMenInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Holds the last values given to showAbilityInfo and is read only by onClick; every field
     * stays null until that call.
     */
    private var mData: AbilityCheckInfo? = null
    private var mUserNme: String? = null
    private var mUserId: String? = null
    private var mUserEmp: String? = null
    private var mCheckTime: Int? = null

    init {

        // Inflating with this view as root attaches the layout's children to it, so every
        // findViewById below looks them up here.
        LayoutInflater.from(context).inflate(R.layout.widget_ability_men_info, this)
        findViewById<TextView>(R.id.tv_men_info_look_record).setOnClickListener(this)
    }

    /**
     * The arguments are stored even when info is null, and in that case the child views keep
     * whatever they showed before; any checkTime other than 1, null included, selects the second
     * checker.
     */
    fun showAbilityInfo(info: AbilityCheckInfo?, checkTime: Int?, userId: String?, userName: String?, userEmp: String?, showDetail: Boolean) {

        mCheckTime = checkTime
        mData = info
        mUserEmp = userEmp
        mUserId = userId
        mUserNme = userName
        if (info != null) {
            if (showDetail) {
                findViewById<TextView>(R.id.tv_men_info_look_record).visibility = View.VISIBLE
            } else {
                // INVISIBLE hides the link but keeps its space in the layout.
                findViewById<TextView>(R.id.tv_men_info_look_record).visibility = View.INVISIBLE

            }
            // Example: firstUserName "A" and firstEmpNum "7" give "A (7)"; null parts become empty
            // text, so both null gives " ()".
            val name = if (checkTime != null && checkTime == 1) StringBuilder().append(info.firstUserName
                    ?: "").append(" (").append(info.firstEmpNum ?: "").append(")").toString() else StringBuilder().append(info.secondUserName
                    ?: "").append(" (").append(info.secondEmpNum ?: "").append(")").toString()

            val score = if (checkTime != null && checkTime == 1) info.firstOverallScore?.toString()
                    ?: "0" else info.secondOverallScore?.toString() ?: "0"
            val date = if (checkTime != null && checkTime == 1) info.firstCheckTime else info.secondCheckTime
            val grade = if (checkTime != null && checkTime == 1) info.firstGrade else info.secondGrade
            val url = if (checkTime != null && checkTime == 1) {
                info.firstSign
            } else {
                info.secondSign
            }
            findViewById<TextView>(R.id.tv_men_info_name).text = if (checkTime != null && checkTime == 1) "检核员1：" else "检核员2："
            findViewById<TextView>(R.id.tv_men_info_name1).text = name
            findViewById<TextView>(R.id.tv_men_info_score1).text = "$score" + "分"
            ImageLoaderUtil.loadImage(context, url, findViewById<ImageView>(R.id.iv_men_info_sign))
            findViewById<TextView>(R.id.tv_men_info_date1).text = date
            // Black remains when no grade entry matches or when parseColor throws on a malformed
            // string, since the catch is empty; if several entries match, the last one that parses
            // wins.
            var color = Color.BLACK
            info.abilityGrade?.let {
                for (gradeData in it) {
                    if (grade == gradeData.grade) {
                        try {
                            color = Color.parseColor(gradeData.color)
                        } catch (e: Exception) {

                        }
                    }
                }
            }
            findViewById<TextView>(R.id.tv_men_info_result).text = grade
            findViewById<TextView>(R.id.tv_men_info_result).setTextColor(color)
        }

    }

    /**
     * The stored user and data are passed with fixed false and "1" arguments.
     */
    override fun onClick(v: View?) {

        // A null check time is passed on as 2, matching the second checker shown for it.
        AbilityFirstCheckActivity.startThisActivity(context, mData?.abilityId, mUserId, mUserNme, mUserEmp, false, mData, mCheckTime
                ?: 2, "1")
    }


}
