/*
 * Shows one user's ability check as a list of large items, each with scored sub items, and grades
 * scores against the record's grade bands. With an AbilityCheckInfo passed in, it opens in
 * read-only result mode and computes every score and grade locally from the chosen round. Without
 * one, it asks the presenter to load the record, and initCheckInfo then sets the list, header,
 * footer and bottom button. Three LiveEventBus observers keep the record current: one passes
 * sub-item results to the presenter, one reloads after a successful submit, and one applies a
 * single changed sub-item score. Grading always takes a truncated integer percentage and applies
 * every band whose minScore..maxScore range contains it, so the last matching band in the list
 * wins.
 */
package com.ixvetor.jstudy.abilitycheck.firstcheck

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.abilitycheck.ability.AbilityActivity
import com.ixvetor.jstudy.abilitycheck.abilityshow.AbilityShowActivity
import com.ixvetor.jstudy.bean.ability.AbilityCheckInfo
import com.ixvetor.jstudy.bean.ability.AbilityGrade
import com.ixvetor.jstudy.bean.ability.AbilitySetScoreInfo
import com.ixvetor.jstudy.view.ability.AbilityFirstChckDecoration
import kotlinx.android.synthetic.main.activity_ability_first_check.*
import java.io.Serializable

/**
 * 能力初检
 */
class AbilityFirstCheckActivity : MvpActvity<AbilityFirstCheckPresenter>(), AbilityFirstCheckContract.View,
    AbilityFirstCheckAdapter.AbilityFirstCheckCallback {

    private var mAdapter: AbilityFirstCheckAdapter? = null
    /**
     * The one record the screen works on. The observers and showFullScore change its items in
     * place, and startCheck and showPreCheck pass it on to AbilityActivity.
     */
    private var mCheckInfo: AbilityCheckInfo? = null
    private var mUserId: String? = null
    private var mUserName: String? = null
    private var mUserEmp: String? = null
    /**
     * Comes only from the intent. When status is "1", it makes the button close the screen and
     * lets showFullScore show the grade image.
     */
    private var mShowResult = false

    private var mHeaderView: AbilityFirstCheckHeaderView? = null
    private var mFooterView: AbilityFirstCheckFooterView? = null

    /**
     * Becomes true only after the "ability_sub_suc" event. When status is "1", it makes the button
     * close the screen and makes showFullScore show the grade image with a zero unscored count.
     */
    private var mCheckFinish = false

    /**
     * 初检复检标示 1 初检 2 复检
     */
    private var mCheckTime = 1

    /**
     * Passed to the presenter and the adapter, and set to "1" after a successful submit. Together
     * with status "1", that value makes showPreCheck open in show mode.
     */
    private var mIsCheck: String? = null

    companion object {

        /**
         * A non-null data value opens result mode, which skips loading. checkTime chooses which
         * round's scores and comments are shown.
         */
        fun startThisActivity(
            context: Context,
            id: String?,
            userId: String?,
            userName: String?,
            empNum: String?,
            showResult: Boolean? = false,
            data: AbilityCheckInfo? = null,
            checkTime: Int = 1,
            isCheck: String? = null
        ) {
            val intent = Intent(context, AbilityFirstCheckActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("userId", userId)
            intent.putExtra("userName", userName)
            intent.putExtra("empNum", empNum)
            // The boxed Boolean is stored as a Serializable and read back with getBooleanExtra,
            // whose default is false, so a null showResult ends up as false.
            intent.putExtra("showResult", showResult as Serializable?)
            intent.putExtra("checkTime", checkTime)
            intent.putExtra("data", data)
            intent.putExtra("isCheck", isCheck)
            context.startActivity(intent)
        }

    }

    override fun createPresenter(): AbilityFirstCheckPresenter? {
        return AbilityFirstCheckPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ability_first_check)
        val id = intent.getStringExtra("id")
        mUserId = intent.getStringExtra("userId")
        mUserName = intent.getStringExtra("userName")
        mUserEmp = intent.getStringExtra("empNum")
        mShowResult = intent.getBooleanExtra("showResult", false)
        mCheckTime = intent.getIntExtra("checkTime", 1)
        mCheckInfo = intent.getParcelableExtra("data")
        mIsCheck = intent.getStringExtra("isCheck")
        // Stays hidden until the loaded record or result mode decides the button's text.
        tv_first_check_start.visibility = View.GONE
        rv_first_check.layoutManager = LinearLayoutManager(this)
        rv_first_check.addItemDecoration(AbilityFirstChckDecoration(this))
        mAdapter = AbilityFirstCheckAdapter(this)
        mAdapter?.setStartCheckListener(this)
        rv_first_check.adapter = mAdapter
        mHeaderView = AbilityFirstCheckHeaderView(this)
        mFooterView = AbilityFirstCheckFooterView(this)
        mHeaderView?.setHeaderViewData(mUserName)
        mAdapter?.addHeaderView(mHeaderView)
        mAdapter?.addFooterView(mFooterView)
        tv_first_check_start.setOnClickListener {
            if (this.mCheckInfo != null) {
                // When status is "0", a tap opens AbilityShowActivity with the current round only
                // once every item is checked; otherwise the tap does nothing.
                if (mCheckInfo?.status == "0") {
                    if (mCheckInfo?.isCheckAll == true) {
                        AbilityShowActivity.startThisActivity(
                            this,
                            mCheckInfo,
                            mUserName,
                            mUserEmp,
                            mUserId,
                            mCheckTime
                        )
                    }
                } else if (mCheckInfo?.status == "1") {
                    // When status is "1", a tap just closes the screen after a successful submit
                    // or in result view; otherwise it goes on to the confirm screen once every
                    // item is checked.
                    if (mCheckFinish) {
                        finish()
                        return@setOnClickListener
                    }
                    if (mShowResult) {
                        finish()
                        return@setOnClickListener
                    }

                    if (mCheckInfo?.isCheckAll == true) {
                        AbilityShowActivity.startThisActivity(
                            this,
                            mCheckInfo,
                            mUserName,
                            mUserEmp,
                            mUserId,
                            mCheckTime
                        )
                    }
                } else {
                    // Any other status, such as the second round, is read-only, so a tap closes
                    // the screen. Nothing happens while the record is still null.
                    finish()
                }
            }
        }
        // Without a passed record, the presenter loads it and replies through initCheckInfo. With
        // one, the code below grades it locally and never calls showFullScore.
        if (mCheckInfo == null) {
            presenter?.getAbilityCheckInfo(id, mUserId, mIsCheck, true)
        } else {
            tv_first_check_start.text = "关闭"
            tv_first_check_start.visibility = View.VISIBLE
            tbv_first_check.setTitleName("检核结果")
            mHeaderView?.setHeaderTitle(mCheckInfo?.abilityInfoRespVo)
            var fullScoreTotal = 0
            var scoreTotal = 0
            // For each large item, this marks it checked and copies the chosen round's score and
            // comment into score and comment, so the adapter shows a single round. It then adds up
            // the sub scores as littleTotal, counting a null score as 0.
            mCheckInfo?.itemView?.forEach { cabilityItemView ->
                cabilityItemView.isCheckAll = true
                var littleTotal = 0
                cabilityItemView.checkView?.forEach { itemView ->
                    val fullScore = itemView.fullScore
                    var score = 0
                    if (mCheckTime == 1) {
                        score = itemView.firstScore ?: 0
                        itemView.score = itemView.firstScore
                        itemView.comment = itemView.firstComment
                    } else {
                        score = itemView.secondScore ?: 0
                        itemView.comment = itemView.secondComment
                        itemView.score = itemView.secondScore
                    }
                    littleTotal = littleTotal + score
                    if (fullScore != null && fullScore != 0) {
                        // Example: a score of 7 out of 10 gives 70.0, which becomes 70, so a band
                        // spanning 60..79 sets the grade, color and URL. A null or zero fullScore
                        // skips grading and leaves those fields as they were.
                        val per = (score * 100.00 / fullScore).toInt()
                        mCheckInfo?.abilityGrade?.forEach { level ->
                            if (per >= level.minScore) {
                                if (per <= level.maxScore) {
                                    itemView.grade = level.grade
                                    itemView.firstGradeColor = level.color
                                    itemView.gradeUrl = level.gradeUrl
                                }
                            }
                        }
                    }
                }
                cabilityItemView.score = littleTotal
                val fullScore = cabilityItemView.fullScore

                // Only large items with a non-zero full score count toward the overall totals. An
                // item without one adds neither its score nor its full score.
                if (fullScore != null && fullScore != 0) {
                    fullScoreTotal += fullScore
                    scoreTotal += littleTotal
                    val per = (littleTotal * 100.00 / fullScore).toInt()
                    mCheckInfo?.abilityGrade?.forEach { level ->
                        if (per >= level.minScore) {
                            if (per <= level.maxScore) {
                                cabilityItemView.grade = level.grade
                                cabilityItemView.gradeColor = level.color
                            }
                        }
                    }
                }
            }
            mAdapter?.setCheckFinish(mCheckInfo?.status)
            mAdapter?.refreshData(mCheckInfo?.itemView)
            mFooterView?.showAblityUserInfo(mCheckInfo, mUserId, mUserName, mUserEmp, mCheckTime)
            // Example: 130 out of 200 gives 65, which picks the overall grade and the header
            // image. If no item had a full score, the header image and footer totals are not set.
            // The 0 passed as the last footer argument reflects that result mode counts every item
            // as checked.
            if (fullScoreTotal != 0) {
                var gradeUrl: String? = null
                var finalScoreLevel: String? = null
                val per = (scoreTotal * 100.00 / fullScoreTotal).toInt()
                mCheckInfo?.abilityGrade?.forEach { level ->
                    if (per >= level.minScore) {
                        if (per <= level.maxScore) {
                            finalScoreLevel = level.grade
                            gradeUrl = level.gradeUrl
                        }
                    }
                }
                mHeaderView?.setStatusImage(gradeUrl)
                mFooterView?.setFooterData(fullScoreTotal, scoreTotal, finalScoreLevel, 0)
            }
        }
        //初检添加 小项部分监听设置
        LiveEventBus.get().with("ability_check_finish_little", AbilitySetScoreInfo::class.java)
            .observe(this@AbilityFirstCheckActivity,
                { t ->
                    presenter?.resetData(t, this@AbilityFirstCheckActivity.mCheckInfo)
                })
        //总的提交成功的回调 回调刷新数据
        LiveEventBus.get().with("ability_sub_suc", Any::class.java)
            .observe(this@AbilityFirstCheckActivity,
                {
                    // After a successful submit, the screen is marked finished and the check flag
                    // is set to "1", then the record is reloaded. initCheckInfo then labels the
                    // button "检核完成", and a tap on it closes the screen.
                    mCheckFinish = true
                    mIsCheck = "1"
                    presenter?.getAbilityCheckInfo(id, mUserId, mIsCheck, false)
                })
        // Finds the large item at bigIndex, writes the event's score and comment into its sub item
        // at littleIndex, and regrades that sub item. It then adds up all sub scores again (null
        // counts as 0) and regrades the large item. A null event, or indexes that match nothing,
        // leave the data unchanged and skip the refresh.
        LiveEventBus.get().with("ablity_change", AbilitySetScoreInfo::class.java)
            .observe(this@AbilityFirstCheckActivity, {
                mCheckInfo?.itemView?.forEachIndexed { index, abilityCheckItemView ->
                    if (it != null) {
                        if (index == it.bigIndex) {
                            var textTotal = 0
                            abilityCheckItemView.checkView?.forEachIndexed { j, abilityCheckView ->
                                if (it.littleIndex == j) {
                                    val ful = abilityCheckView.fullScore
                                    abilityCheckView.score = it.score
                                    abilityCheckView.comment = it.comment
                                    if (ful != null && ful != 0) {
                                        val per = ((abilityCheckView.score ?: 0) * 100.00 / ful).toInt()
                                        mCheckInfo?.abilityGrade?.forEach { level ->
                                            if (per >= level.minScore) {
                                                if (per <= level.maxScore) {
                                                    abilityCheckView.firstGradeColor = level.color
                                                    abilityCheckView.grade = level.grade
                                                    abilityCheckView.gradeUrl = level.gradeUrl
                                                }
                                            }
                                        }
                                    }
                                }
                                // The sum already includes the updated sub item, because its score
                                // was written earlier in this same pass.
                                textTotal += abilityCheckView.score ?: 0
                            }
                            abilityCheckItemView.score = textTotal
                            val ful = abilityCheckItemView.fullScore
                            if (ful != null && ful != 0) {
                                val per = (textTotal * 100.00 / ful).toInt()
                                mCheckInfo?.abilityGrade?.forEach { level ->
                                    if (per >= level.minScore) {
                                        if (per <= level.maxScore) {
                                            abilityCheckItemView.gradeColor = level.color
                                            abilityCheckItemView.grade = level.grade
                                        }
                                    }
                                }
                            }
                            // The list and the totals are refreshed only after the matching item
                            // is updated. return@observe then leaves the whole lambda, so no more
                            // large items are scanned.
                            mAdapter?.notifyDataSetChanged()
                            showFullScore(mCheckInfo)
                            return@observe
                        }
                    }
                }
            })
    }

    /**
     * The presenter's reply. The adapter and the totals are refreshed before the button state is
     * chosen, so showFullScore reads mCheckFinish and mShowResult as they stand at that moment.
     */
    override fun initCheckInfo(data: AbilityCheckInfo?) {
        this.mCheckInfo = data
        mHeaderView?.setHeaderTitle(data?.abilityInfoRespVo)
        mAdapter?.setIsCheck(mIsCheck)
        mAdapter?.setCheckFinish(data?.status)
        mAdapter?.refreshData(data?.itemView)
        showFullScore(mCheckInfo)
        // Status "0" forces round 1, and the submit button appears only once every item is
        // checked.
        if (data?.status == "0") {
            //判断初检是否完成
            mCheckTime = 1
            if (data.isCheckAll) {
                tv_first_check_start.visibility = View.VISIBLE
                tv_first_check_start.text = "确认提交"
            }
        } else if (data?.status == "1") {
            // The checks run in order: finished first, then result view, then all checked. The
            // footer's user info is shown for round 1 in the first two cases.
            if (mCheckFinish) {
                tv_first_check_start.text = "检核完成"
                mFooterView?.showAblityUserInfo(data, mUserId, mUserName, mUserEmp, 1)
            } else if (mShowResult) {
                tv_first_check_start.visibility = View.VISIBLE
                tv_first_check_start.text = "关闭"
                tbv_first_check.setTitleName("检核结果")
                mFooterView?.showAblityUserInfo(data, mUserId, mUserName, mUserEmp, 1)
            } else if (data.isCheckAll) {
                tv_first_check_start.visibility = View.VISIBLE
                tv_first_check_start.text = "确认提交"
            }
        } else {
            // Any status other than "0" or "1" is treated as round 2 and shown read-only, with a
            // close button.
            mCheckTime = 2
            tv_first_check_start.visibility = View.VISIBLE
            tv_first_check_start.text = "关闭"
            mFooterView?.showAblityUserInfo(data, mUserId, mUserName, mUserEmp, mCheckTime)
        }
    }

    /**
     * Opens AbilityActivity at the tapped position, passing the whole record and the current
     * round.
     */
    override fun startCheck(position: Int) {
        AbilityActivity.startThisActivity(
            this,
            this.mCheckInfo,
            mCheckTime,
            mUserId,
            mUserName,
            mUserEmp,
            position
        )
    }

    override fun showPreCheck(position: Int) {
        var isShow = false
        // True for status "2", or for status "1" once the check flag is "1"; false in every other
        // case.
        isShow =
            if (mCheckInfo?.status == "2") true else mCheckInfo?.status == "1" && mIsCheck == "1"
        AbilityActivity.startThisActivity(
            this,
            this.mCheckInfo,
            mCheckTime,
            mUserId,
            mUserName,
            mUserEmp,
            position,
            isShow
        )
    }

    /**
     * Works out the overall totals, grade and unscored count and pushes them to the footer. It
     * sets the header grade image only in the result-viewing states described below.
     */
    private fun showFullScore(data: AbilityCheckInfo?) {
        if (data == null) {
            return
        }
        var gradeUrl: String? = null
        var maxGrade: AbilityGrade? = null
        var isMaxGrade = false
        if (data.abilityGrade != null && data.abilityGrade?.isNotEmpty()!!) {
            // The last band in abilityGrade is taken as maxGrade. If any large item's grade equals
            // it, the overall level becomes that band's grade and URL, and the percentage step is
            // skipped.
            maxGrade = data.abilityGrade?.get((data.abilityGrade?.size ?: 1) - 1)
        }
        data.itemView?.forEach { abilityCheckItemView ->
            if (maxGrade != null) {
                if (abilityCheckItemView.grade == maxGrade.grade) {
                    gradeUrl = maxGrade.gradeUrl
                    isMaxGrade = true
                }
            }
        }
        var fullTotal: Int? = null
        var scoreTotal: Int? = null
        // number of items that have not been scored yet
        var unscoredCount = 0
        // fullTotal stays null when no item has a full score, and each item with a null score
        // counts as unscored. Example: items scored 30 out of 50 and unscored out of 50 give
        // fullTotal 100, scoreTotal 30 and one unscored item, so the percentage is 30.
        data.itemView?.forEach { abilityCheckItemView ->
            if (abilityCheckItemView.fullScore != null) {
                fullTotal = (fullTotal ?: 0) + (abilityCheckItemView.fullScore ?: 0)
            }
            if (abilityCheckItemView.score != null) {
                scoreTotal = (scoreTotal ?: 0) + (abilityCheckItemView.score ?: 0)
            } else {
                unscoredCount++
            }
        }
        var finalScoreLevel: String? = null
        if (isMaxGrade) {
            finalScoreLevel = maxGrade?.grade
        } else {
            if (fullTotal != null && scoreTotal != null && fullTotal != 0) {
                // The division is done in floating point and then truncated, so 2 out of 3 gives
                // 66.
                val per = (1.00 * scoreTotal!! / fullTotal!! * 100).toInt()
                data.abilityGrade?.forEach { level ->
                    if (per >= level.minScore) {
                        if (per <= level.maxScore) {
                            finalScoreLevel = level.grade
                            gradeUrl = level.gradeUrl
                        }
                    }
                }
            }
        }
        // The header image is set only when status is not "0", and for status "1" only when the
        // check is finished or in result view. In those cases the unscored count is zeroed, so the
        // footer shows nothing pending.
        if (data.status != "0") {
            if (data.status == "1") {
                //1.查看报告结果
                if (mCheckFinish) {
                    mHeaderView?.setStatusImage(gradeUrl)
                    unscoredCount = 0
                } else if (mShowResult) {
                    mHeaderView?.setStatusImage(gradeUrl)
                    unscoredCount = 0
                }
            } else {
                mHeaderView?.setStatusImage(gradeUrl)
                unscoredCount = 0
            }
        }
        // The footer is always updated for a non-null record, even when the totals or the level
        // are null.
        mFooterView?.setFooterData(fullTotal, scoreTotal, finalScoreLevel, unscoredCount)
    }


}
