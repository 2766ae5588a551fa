/*
 * Shows one person's ability check as a list of groups, each holding scored sub items, with totals
 * for full and earned score and a commit button. onCreate reads the check data and person details
 * from the Intent extras that startThisActivity writes. It then listens on the event bus for a new
 * score on a single sub item. The handler updates that sub item and its group inside mRegionData,
 * works out their grades again, redraws the list and recomputes the totals. Commit leads to the
 * signing screen only when every sub item has a score.
 */
package com.ixvetor.jstudy.abilitycheck.abilityshow

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.widget.RecycleViewDivider
import com.ixvetor.core.widget.TitleBarView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.abilitycheck.sign.AbilitySignConActivity
import com.ixvetor.jstudy.bean.ability.AbilityCheckInfo
import com.ixvetor.jstudy.bean.ability.AbilitySetScoreInfo
import kotlinx.android.synthetic.main.activity_ability_show.*

const val PERSON_USER_NAME = "userName"
/**
 * These extra keys are shared by startThisActivity, which writes them, and onCreate, which reads
 * them. If one side is renamed alone, the value is lost and onCreate falls back to null, 1 or
 * true.
 */
const val PERSON_EMP_NUM = "empNum"
const val PERSON_USER_ID = "userId"
const val PERSON_ABILITY_CHECKTIME = "checkTime"
const val PERSON_ABILITY_SHOWBTN = "showBtn"//是否需要显示打分按钮

class AbilityShowActivity : MvpActvity<AbilityShowPresenter>(), AbilityShowContract.View {

    /**
     * Holds the check being shown. The score event handler changes its items in place, so the
     * totals and the data passed on at commit both see the edited scores.
     */
    private var mRegionData: AbilityCheckInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ability_show)

        mRegionData = intent.getParcelableExtra("data")
        val name = intent.getStringExtra(PERSON_USER_NAME)
        val empNum = intent.getStringExtra(PERSON_EMP_NUM)
        val userId = intent.getStringExtra(PERSON_USER_ID)
        // When these extras are missing, checkTime defaults to 1 and showBtn to true, so a plain
        // Intent still lets the commit button appear.
        val checkTime = intent.getIntExtra(PERSON_ABILITY_CHECKTIME, 1)
        val showBtn = intent.getBooleanExtra(PERSON_ABILITY_SHOWBTN,true)

        // When scoring is hidden, a fixed details title replaces the layout's title.
        if (!showBtn){
            findViewById<TitleBarView>(R.id.tbv_ab_ab).setTitleName("详情")
        }

        rv_ab_ab.layoutManager = LinearLayoutManager(this)
        rv_ab_ab.addItemDecoration(RecycleViewDivider(
                this, LinearLayoutManager.HORIZONTAL, R.drawable.sp_divider_ability_rv15))

        val recycleViewAdapter = AbilityInfoAdapter(this,
                mRegionData?.status,
                checkTime)
        rv_ab_ab.adapter = recycleViewAdapter
        // The item list is handed over once here. Later score changes edit the objects in
        // mRegionData and then call notifyDataSetChanged instead of refreshData.
        recycleViewAdapter.refreshData(mRegionData?.itemView)
        tv_ab_ab_commit.setOnClickListener { checkHasNotCheck(userId, name, empNum) }
        tv_ab_ab_name.text = "姓名:$name"
        showFullScore(mRegionData, showBtn)

        // Each ablity_change event carries bigIndex, which selects an entry of itemView, and
        // littleIndex, which selects an entry of that entry's checkView, plus a new score and
        // comment. A null event, or an index with no match, changes nothing.
        LiveEventBus
                .get()
                .with("ablity_change", AbilitySetScoreInfo::class.java)
                .observe(this, Observer { data ->
                    mRegionData?.itemView?.forEachIndexed { parentIndex, abilityCheck ->
                        data?.run {
                            if (parentIndex == bigIndex) {
                                // The sum covers every sub item of the matched group, not only the
                                // changed one, and counts unscored items as 0. For example, scores
                                // 5, null and 8 give a group score of 13.
                                var sum = 0
                                abilityCheck?.checkView?.forEachIndexed { index, abilityScore ->
                                    if (index == littleIndex) {
                                        //表示更改的是这里的
                                        val fullScore = abilityScore.fullScore
                                        // The new score is stored before the percentage is worked
                                        // out, so the grade below uses it. A null score counts as
                                        // 0 in that percentage.
                                        abilityScore.score = this@run.score
                                        abilityScore.comment = this@run.comment
                                        fullScore?.let {
                                            if (it != 0) {
                                                // The percentage truncates toward zero: 17 of 20
                                                // gives 85, and 2 of 3 gives 66. Every abilityGrade
                                                // range with minScore <= percent <= maxScore is
                                                // applied, so if ranges overlap, the last match
                                                // wins. If nothing matches, or fullScore is null or
                                                // 0, the previous grade fields stay as they were.
                                                val percent = ((abilityScore.score
                                                        ?: 0) * 100.0 / it).toInt()
                                                mRegionData?.abilityGrade?.forEach {
                                                    if (percent >= it.minScore && percent <= it.maxScore) {
                                                        abilityScore.apply {
                                                            firstGradeColor = it.color
                                                            grade = it.grade
                                                            gradeUrl = it.gradeUrl
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    //总分全部重置
                                    sum += (abilityScore.score ?: 0)
                                }
                                abilityCheck.score = sum
                                abilityCheck.fullScore?.let {
                                    if (it != 0) {
                                        // The group grade uses the same truncating rule, applied
                                        // to the new sum against the group's own fullScore, not
                                        // against the sum of its sub items' fullScore values.
                                        val percent = (sum * 100.0 / it).toInt()
                                        mRegionData?.abilityGrade?.forEach {
                                            if (percent >= it.minScore && percent <= it.maxScore) {
                                                abilityCheck.apply {
                                                    gradeColor = it.color
                                                    grade = it.grade
                                                }
                                            }
                                        }
                                    }
                                }

                                recycleViewAdapter.notifyDataSetChanged()
                                showFullScore(mRegionData, showBtn)
                                // Once the matching group has been handled, this leaves the whole
                                // handler instead of walking the remaining groups.
                                return@Observer
                            }
                        }
                    }
                })
    }

    /**
     * Scans every sub item for a null score. The flag only ever moves to true, and return@forEach
     * ends just that inner step, so the scan keeps going but the answer does not change. With no
     * data or no items, nothing counts as unscored and the signing screen opens with whatever data
     * there is.
     */
    private fun checkHasNotCheck(uid: String?, name: String?, empNum: String?) {
        var hasNotScore = false//是否有没打分的

        mRegionData?.itemView?.forEach {
            it?.checkView?.forEach {
                if (it.score == null) {
                    hasNotScore = true
                    return@forEach
                }
            }
        }
        if (hasNotScore) {
            ToastUtil.showToast("请完成所有打分再提交!")
        } else {
            AbilitySignConActivity.startThisActivity(this, mRegionData,
                    uid, name, empNum)
        }
    }

    override fun createPresenter(): AbilityShowPresenter? {
        return AbilityShowPresenter()
    }

    /**
     * Recomputes both totals from scratch over every sub item, so it can run again after any score
     * change. Null fullScore or score values are skipped, and a total that nothing added to stays
     * null and is shown as 0.
     */
    private fun showFullScore(data: AbilityCheckInfo?, showBtn: Boolean) {
        var fullScore: Int? = null
        var getScore: Int? = null
        // For example, two unscored sub items leave this at 1.
        var remainSign = -1//未打分项计数，-1 表示全部已打分
        data?.itemView?.let {
            it.forEach {
                it.checkView?.forEach {
                    it.fullScore?.let {
                        fullScore = (fullScore ?: 0) + it
                    }
                    it.score?.let {
                        getScore = (getScore ?: 0) + it
                    } ?: let {
                        //说明没打分
                        remainSign++
                    }
                }
            }
        }
        val fullScoreStr = SpannableString("满分：${fullScore ?: 0}分")
        val getScoreStr = SpannableString("当前总计获得：${getScore ?: 0}分")

        // Span start 3 is the length of the fixed label in front of the number, so the colour and
        // bold cover only the number and its unit. The 7 below does the same for the longer label.
        // Changing either label's text means changing its offset too.
        fullScoreStr.setSpan(ForegroundColorSpan(Color.parseColor("#30B871")),
                3, fullScoreStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        fullScoreStr.setSpan(StyleSpan(Typeface.BOLD),
                3, fullScoreStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        getScoreStr.setSpan(ForegroundColorSpan(Color.parseColor("#30B871")),
                7, getScoreStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        getScoreStr.setSpan(StyleSpan(Typeface.BOLD),
                7, getScoreStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        tv_ab_ab_score_all.text = fullScoreStr
        tv_ab_ab_score_get.text = getScoreStr
        val jobName = data?.abilityInfoRespVo?.postName ?: ""
        val abilityTitle = data?.abilityInfoRespVo?.title ?: ""
        // The title is the job name, a space, then the check title. Only the job name is coloured,
        // and an empty job name gives an empty span.
        val titleStr = SpannableString("$jobName $abilityTitle")

        titleStr.setSpan(ForegroundColorSpan(Color.parseColor("#31B871")),
                0, jobName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_ab_ab_title.text = titleStr
        // The commit button is only ever made visible here, and only when scoring is allowed and
        // no sub item lacks a score. This method never hides it again.
        if (showBtn && remainSign == -1) {
            tv_ab_ab_commit.visibility = View.VISIBLE
        }
    }

    companion object {
        /**
         * Packs the check data and person details under the keys that onCreate reads. The data
         * goes in under the key data and is read back with getParcelableExtra. showSignBtn
         * defaults to true.
         */
        fun startThisActivity(context: Context,
                              data: AbilityCheckInfo?,
                              userName: String?,
                              empNum: String?,
                              userId: String?,
                              checkTime: Int,
                              showSignBtn: Boolean = true) {
            val intent = Intent(context, AbilityShowActivity::class.java).apply {
                putExtra("data", data)
                putExtra(PERSON_USER_NAME, userName)
                putExtra(PERSON_EMP_NUM, empNum)
                putExtra(PERSON_USER_ID, userId)
                putExtra(PERSON_ABILITY_CHECKTIME, checkTime)
                putExtra(PERSON_ABILITY_SHOWBTN,showSignBtn)
            }
            context.startActivity(intent)
        }
    }
}
