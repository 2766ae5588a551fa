/*
 * Shows an ability check result as a list with a header and footer, built on the first-check
 * layout. onCreate reads the ability and user ids from intent extras, swapping in the logged-in
 * user when isPushStatus is set, wires the list and asks the presenter for the check info. The
 * presenter answers through initCheckInfo, which fills the header, computes score totals and
 * per-item grade colors, and then hands the items to the adapter and the footer. The items are
 * given their color fields before refreshData receives them.
 */
package com.ixvetor.jstudy.abilitycheck.secheck

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.widget.TitleBarView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.ability.AbilityCheckInfo
import com.ixvetor.jstudy.view.ability.AbilityFirstChckDecoration

class AbilitySecheckActivity : MvpActvity<AbilitySecheckPresenter>(), AbilitySecheckContract.View {
    private var mUserId: String? = null
    private var mUserName: String? = null
    private var mUserEmp: String? = null
    private var mAdapter: AbilitySecheckAdapter? = null
    private var mHeaderView: AbilitySecheckHeaderView? = null
    private var mFooterView: AbilitySecheckFooterView? = null

    override fun createPresenter(): AbilitySecheckPresenter? {
        return AbilitySecheckPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is shared with the first-check screen; its start button is relabeled below
        // and only closes this screen.
        setContentView(R.layout.activity_ability_first_check)
        val abilityId = intent.getStringExtra("id")
        mUserId = intent.getStringExtra("userId")
        mUserName = intent.getStringExtra("userName")
        mUserEmp = intent.getStringExtra("empNum")
        // startThisActivity never puts this extra, so on that path isPush is false; when it is
        // true and a user is logged in, that user's id, name and number replace the extras.
        val isPush = intent.getBooleanExtra("isPushStatus", false)
        if (isPush) {
            UserContext.getUser()?.let {
                mUserId = it.userId
                mUserName = it.userName
                mUserEmp = it.empNum
            }
        }
        findViewById<TextView>(R.id.tv_first_check_start).text = "关闭"
        findViewById<TitleBarView>(R.id.tbv_first_check).setTitleName("检核结果")
        findViewById<RecyclerView>(R.id.rv_first_check).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_first_check).addItemDecoration(AbilityFirstChckDecoration(this))
        mAdapter = AbilitySecheckAdapter(this)
        findViewById<RecyclerView>(R.id.rv_first_check).adapter = mAdapter
        mHeaderView = AbilitySecheckHeaderView(this)
        // The header gets the name after any replacement by the logged-in user.
        mHeaderView?.setHeaderViewData(mUserName)
        mFooterView = AbilitySecheckFooterView(this)
        // Header and footer are attached before any data arrives, so they show up empty until
        // initCheckInfo runs.
        mAdapter?.addHeaderView(mHeaderView)
        mAdapter?.addFooterView(mFooterView)
        findViewById<TextView>(R.id.tv_first_check_start).setOnClickListener {
            finish()
        }

        // The result comes back through initCheckInfo.
        presenter?.getAbilityCheckInfo(abilityId, mUserId, true)

    }


    override fun initCheckInfo(data: AbilityCheckInfo?) {
        mHeaderView?.setHeaderTitle(data?.abilityInfoRespVo)

        // showFullScore runs before refreshData so the items already carry their grade colors when
        // the adapter receives them.
        showFullScore(data)

        mAdapter?.refreshData(data?.itemView)
        mHeaderView?.setStatusImage(data?.gradeUrl)

        mFooterView?.showAblityUserInfo(data, mUserId, mUserName, mUserEmp)

    }

    private fun showFullScore(data: AbilityCheckInfo?) {
        // Totals start null, so the footer gets null rather than 0 for a total no item contributed
        // to.
        var scoreFull: Int? = null
        var firstSum: Int? = null
        var secondSum: Int? = null
        var averageSum: Int? = null
        data?.itemView?.let {
            for (viewData in it) {
                viewData.fullScore?.let {
                    val stFull = (scoreFull
                            ?: 0) + it
                    scoreFull = stFull
                }
                viewData.firstScore?.let {
                    firstSum = (firstSum
                            ?: 0) + it
                }
                viewData.secondScore?.let {
                    secondSum = (secondSum
                            ?: 0) + it
                }
                // An item counts toward the average total only when avgGrade is set, yet what is
                // added is avgScore, with 0 for null.
                viewData.avgGrade?.let {
                    averageSum = (averageSum
                            ?: 0) + (viewData.avgScore ?: 0)
                }
                // With a nonzero full score, each score becomes an integer percent (45 of 60 gives
                // 75), and each grade whose inclusive minScore..maxScore range holds it sets that
                // color; with overlapping ranges the last match wins, and a zero full score leaves
                // the colors unchanged.
                viewData.fullScore?.let {
                    if (it != 0) {
                        data.abilityGrade?.forEach { grade ->
                            val firstPercent = ((viewData.firstScore
                                    ?: 0) * 100.0 / viewData.fullScore!!).toInt()
                            val secondPercent = ((viewData.secondScore
                                    ?: 0) * 100.0 / viewData.fullScore!!).toInt()
                            val aveePercent = ((viewData.avgScore
                                    ?: 0) * 100.0 / viewData.fullScore!!).toInt()
                            if (firstPercent >= grade.minScore && firstPercent <= grade.maxScore) {
                                viewData.firstGradeColor = grade.color
                            }
                            if (secondPercent >= grade.minScore && secondPercent <= grade.maxScore) {
                                viewData.secondGradeColor = grade.color
                            }
                            if (aveePercent >= grade.minScore && aveePercent <= grade.maxScore) {
                                viewData.gradeColor = grade.color
                            }
                        }
                    }
                }
            }
        }
        // Runs even when data is null, and then all four values passed are null.
        mFooterView?.setFooterData(scoreFull, firstSum, secondSum, averageSum)
    }


    companion object {
        /**
         * Puts no isPushStatus extra, so the started activity keeps the user values given here.
         */
        fun startThisActivity(context: Context, abilityId: String?, userId: String?, userName: String?, empNum: String?) {
            val intent = Intent(context, AbilitySecheckActivity::class.java)
            intent.putExtra("id", abilityId)
            intent.putExtra("userId", userId)
            intent.putExtra("userName", userName)
            intent.putExtra("empNum", empNum)
            context.startActivity(intent)
        }
    }
}
