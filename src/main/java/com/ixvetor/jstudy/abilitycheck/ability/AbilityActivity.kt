/*
 * Lets a user score the small check items of an ability check one page at a time, and rolls those
 * scores up into group totals and grade bands. The caller passes its arguments as intent extras
 * through startThisActivity, and onCreate reads them back. onCreate then hands the region data to
 * the presenter, and the pager stays empty until initData fills the adapter. Confirming a score
 * writes it into the shared mRegionData tree, saves a draft of the whole tree, posts an event, and
 * moves to the next unscored page or opens the summary screen. A LiveEventBus observer applies
 * score edits made on other screens to the same tree.
 */
package com.ixvetor.jstudy.abilitycheck.ability

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.widget.EmojiFilter
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.abilitycheck.abilityshow.AbilityShowActivity
import com.ixvetor.jstudy.bean.ability.AbilityCheckInfo
import com.ixvetor.jstudy.bean.ability.AbilitySetScoreInfo
import com.ixvetor.jstudy.bean.ability.AbilityUploadBean

import kotlinx.android.synthetic.main.activity_ability.*

class AbilityActivity : MvpActvity<AbilityPresenter>(), AbilityContract.View, View.OnClickListener,
    ViewPager.OnPageChangeListener {
    // Index into the adapter's datas of the page on screen, taken as the pager position modulo the
    // item count.
    private var mCurrentIndex: Int = 0
    private var mAdapter: AbilitySetScoreInfoAdapter? = null
    private var mCheckTime: Int = 1
    // Tree of groups (itemView), each holding items (checkView), plus the grade bands
    // (abilityGrade); the observer and infoCallback change it in place, and the draft upload sends
    // it whole.
    private var mRegionData: AbilityCheckInfo? = null
    private var mUserId: String? = null
    private var mUserName: String? = null
    private var mUserEmp: String? = null
    // Scored items keyed by id, so a later score for the same id replaces the earlier entry.
    private val mHasCheckMap = LinkedHashMap<String, AbilitySetScoreInfo>()

    companion object {
        // Every argument becomes an extra that onCreate reads back; showDetail true opens the
        // screen read-only, and bigIndex is the group index given to the presenter.
        fun startThisActivity(
            context: Context, data: AbilityCheckInfo?, time: Int,
            userId: String?, userName: String?, empNum: String?, bigIndex: Int,
            showDetail: Boolean = false
        ) {
            val intent = Intent(context, AbilityActivity::class.java)
            intent.putExtra("data", data)
            intent.putExtra("time", time)
            intent.putExtra("userId", userId)
            intent.putExtra("userName", userName)
            intent.putExtra("empNum", empNum)
            intent.putExtra("bigIndex", bigIndex)
            intent.putExtra("showDetail", showDetail)
            context.startActivity(intent)
        }
    }

    override fun createPresenter(): AbilityPresenter? {
        return AbilityPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ability)
        mRegionData = intent.getParcelableExtra("data")
        mCheckTime = intent.getIntExtra("time", 1)
        mUserId = intent.getStringExtra("userId")
        mUserName = intent.getStringExtra("userName")
        mUserEmp = intent.getStringExtra("empNum")
        // curt is the group index passed to resetCheckData together with the region data.
        val curt = intent.getIntExtra("bigIndex", 0)
        val showDetail = intent.getBooleanExtra("showDetail", false)
        if (showDetail) {
            tbv_ab.setTitleName("详情")
            tv_ab_preshow.visibility = View.GONE
        } else {
            tv_ab_preshow.visibility = View.VISIBLE
        }
        mrl_abl_root.fitsSystemWindows = true
        tv_ab_preshow.setOnClickListener {
            startToShow()
        }
        // The grey span runs from offset 5 to the end, so only the trailing parenthesised part of
        // the hint is dimmed.
        val ss = SpannableString("点评一下吧(选填)")
        ss.setSpan(
            ForegroundColorSpan(Color.parseColor("#757575")),
            5,
            ss.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        edt_ab_comment.hint = ss
        // Comments are capped at 100 characters after the emoji filter has run.
        edt_ab_comment.filters = arrayOf(
            EmojiFilter(),
            InputFilter.LengthFilter(100)
        )
        mAdapter = AbilitySetScoreInfoAdapter(this, mCheckTime, showDetail)
        rv_ability.adapter = mAdapter
        rv_ability.addOnPageChangeListener(this)
        // The confirm button starts disabled; onPageSelected, initData or typing in the score
        // field enables it.
        enableDoNext(false)
        tv_set_score_confirm.setOnClickListener(this)
        // After each edit, confirm is enabled exactly when the score field is non-empty.
        edt_set_score.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                textChange(p0)
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
        // Detail mode hides the editing group and disables the score field, so no score can be
        // submitted.
        if (showDetail) {
            gp_detail_edit.visibility = View.GONE
            edt_set_score.isFocusableInTouchMode = false
            edt_set_score.isEnabled = false
        }
        getPresenter()?.resetCheckData(mRegionData, curt)
        // The event's bigIndex selects the group and its littleIndex selects the item; the item
        // takes the score and comment and is regraded, then the group is re-summed and regraded.
        // Example: a score of 8 with fullScore 10 gives scale 80, which picks the band whose
        // minScore and maxScore surround 80. If bands overlap, the last matching band wins, and a
        // null or zero full score skips grading.
        LiveEventBus.get().with("ablity_change", AbilitySetScoreInfo::class.java).observe(this,
            Observer {
                mRegionData?.itemView?.forEachIndexed { index, bf ->
                    if (it?.bigIndex == index) {
                        var totalScore = 0
                        bf?.checkView?.forEachIndexed { index, asi ->
                            if (it.littleIndex == index) {
                                val fullScore = asi.fullScore
                                asi.score = it.score
                                asi.comment = it.comment
                                if (fullScore != null) {
                                    if (fullScore != 0) {
                                        val scaleValue = (100.0 * (asi.score ?: 0) / fullScore.toDouble()).toInt()
                                        mRegionData?.abilityGrade?.forEach {
                                            if (scaleValue >= it.minScore && scaleValue <= it.maxScore) {
                                                asi.firstGradeColor = it.color
                                                asi.grade = it.grade
                                                asi.gradeUrl = it.gradeUrl
                                            }
                                        }
                                    }
                                }
                            }
                            // Unlike infoCallback, this total counts every item and treats an
                            // unscored item as 0, so a group can get a partial total here.
                            totalScore += asi.score ?: 0
                        }
                        bf?.score = totalScore
                        val fullScore = bf?.fullScore
                        if (fullScore != null) {
                            if (fullScore != 0) {
                                val scaleValue = (100.0 * totalScore / fullScore.toDouble()).toInt()
                                mRegionData?.abilityGrade?.forEach {
                                    if (scaleValue >= it.minScore && scaleValue <= it.maxScore) {
                                        bf?.gradeColor = it.color
                                        bf?.grade = it.grade
                                    }
                                }
                            }
                        }
                        mAdapter?.notifyDataSetChanged()
                        // Only the first group whose position equals bigIndex is updated.
                        return@Observer
                    }
                }
            })
    }

    // The activity is registered as a click listener only on the confirm button, so every click
    // here is a score submission.
    override fun onClick(p0: View?) {
        setScoreBtn()
    }

    private fun setScoreBtn() {
        mAdapter?.apply {
            if (mCurrentIndex < 0 || mCurrentIndex >= datas.size) {
                return
            }
            val info = datas[mCurrentIndex]
            // A null full score counts as 0, so any positive entry is rejected as too high.
            val fullScore = info.fullScore ?: 0
            val score = edt_set_score.text.toString()
            if (score.isNotEmpty()) {
                try {
                    // Non-numeric text, or a number too large for Int, throws here and the toast
                    // below reports it.
                    val cs = score.toInt()
                    if (cs > fullScore) {
                        ToastUtil.showToast("打分不能超过最高分")
                    } else {
                        // The score and trimmed comment are written into the adapter's own item
                        // before infoCallback propagates them.
                        info.score = cs
                        info.comment = edt_ab_comment.text.toString().trim()
                        infoCallback(info)
                    }
                } catch (e: Exception) {
                    ToastUtil.showToast("请输入正确的分值")
                }
            } else {
                ToastUtil.showToast("请先输入分值")
            }
        }
    }

    override fun onPageScrollStateChanged(p0: Int) {

    }

    override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

    }

    override fun onPageSelected(p0: Int) {
        mAdapter?.apply {
            // The pager position wraps onto the item list; with 3 items, position 76 maps to index
            // 1.
            mCurrentIndex = p0 % datas.size
            val info = datas[mCurrentIndex]
            val score = info.score
            setFullScoreInfo(info)
            // Confirm starts enabled only if this item already has a score.
            enableDoNext(score != null)
        }
    }

    private fun startToShow() {
        AbilityShowActivity.startThisActivity(this, mRegionData, mUserName, mUserEmp, mUserId, mCheckTime)
    }

    override fun initData(data: List<AbilitySetScoreInfo>?) {
        mAdapter?.refreshData(data)
        data?.let {
            if (it.isNotEmpty()) {
                // start in the middle so the pager can be swiped in both directions
                rv_ability.currentItem = data.size * 25
                // With position size*25, the modulo in onPageSelected lands on index 0; for 4
                // items, position 100 maps to 0, which matches this first item.
                val info = data[0]
                val score = info.score
                setFullScoreInfo(info)
                enableDoNext(score != null)
            }
        }
    }

    private fun setFullScoreInfo(data: AbilitySetScoreInfo) {
        // A missing full score is shown as 0.
        tv_ab_score_all.text = "本小项满分：${data.fullScore ?: 0} 分"
        // setText also fires the TextWatcher, so confirm briefly follows whether the loaded text
        // is empty.
        edt_set_score.setText((data.score?.toString() ?: ""))
        edt_ab_comment.setText(data.comment)
    }

    private fun textChange(it: Editable?) {
        enableDoNext(!it?.toString().isNullOrEmpty())
    }

    // The callback acts only when the score is non-null and the full score is non-null and
    // non-zero. Otherwise nothing is graded, saved, posted or advanced. Example: 7 points out of
    // 20 gives a scale of 35.
    private fun infoCallback(data: AbilitySetScoreInfo) {
        mAdapter?.run {
            val score = data.score
            val fullScore = data.fullScore
            if (score != null) {
                if (fullScore != null) {
                    if (fullScore != 0) {
                        val scale = (score.toDouble() * 100.0 / fullScore.toDouble()).toInt()
                        mHasCheckMap[data.id] = data
                        // Only the group whose position equals the item's bigIndex is re-summed.
                        mRegionData?.itemView?.forEachIndexed { index, bean ->
                            if (index == data.bigIndex) {
                                var scoredCount = 0
                                var score = 0
                                bean.checkView?.forEach {
                                    val tmp = it.score
                                    if (tmp != null) {
                                        scoredCount++
                                        score += tmp
                                    }
                                }
                                // scoredCount counts scored items, not points. The group gets
                                // its total and grade only when every item has a score. The -1
                                // fallback means a null checkView never matches.
                                if (scoredCount == bean.checkView?.size ?: -1) {
                                    bean.score = score
                                    bean.checkAll = true
                                    val totalFull = bean.fullScore
                                    // This walks the same bands as the item grading below; with
                                    // overlapping bands, the last match wins.
                                    mRegionData?.abilityGrade?.forEach {
                                        if (totalFull != null && totalFull != 0) {
                                            val lScale = (score * 100.0 / totalFull.toDouble()).toInt()
                                            if (lScale >= it.minScore && lScale <= it.maxScore) {
                                                bean.grade = it.grade
                                                bean.gradeColor = it.color
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The item's own grade comes from its scale as computed above, not from
                        // the group result.
                        mRegionData?.abilityGrade?.forEach {
                            if (scale >= it.minScore && scale <= it.maxScore) {
                                data.firstGradeColor = it.color
                                data.grade = it.grade
                                data.gradeUrl = it.gradeUrl
                            }
                        }
                        // The draft carries the full itemView tree, unchanged groups included.
                        val saveBean = AbilityUploadBean()
                        saveBean.abilityId = mRegionData?.abilityId
                        saveBean.abilityUserId = mUserId
                        saveBean.itemView = mRegionData?.itemView
                        getPresenter()?.saveAbilityDraft(saveBean)
                        LiveEventBus.get().with("ability_check_finish_little").post(data)
                        // Runs last, after the tree is updated and the draft is saved, so that the
                        // unscored search sees the new score.
                        checkHasNotCheck()
                    }
                }
            }
        }
    }

    // notCheckCount starts at -1, so after the loop it is -1 only when every item has a score, and
    // then the summary screen opens. nextCheckPosition is set only when the item right after the
    // current page is unscored; otherwise the pager jumps to the first unscored item. Example: 5
    // items, current index 1, items 2 and 4 unscored gives the next position 5*25+2 = 127. From
    // index 4, no index 5 exists, so the search wraps to item 2.
    private fun checkHasNotCheck() {
        mAdapter?.run {
            // The current page is read from the pager itself rather than from mCurrentIndex.
            val currentPosition = rv_ability.currentItem % this.datas.size
            var notCheckCount = -1
            var firstNotCheckPosition = -1
            var nextCheckPosition = -1
            this.datas.forEachIndexed { index, checkBean ->
                if (checkBean.score == null) {
                    notCheckCount++
                    if (firstNotCheckPosition == -1) {
                        firstNotCheckPosition = index
                    }
                    if (index == currentPosition + 1) {
                        nextCheckPosition = index
                    }
                }
            }
            when {
                notCheckCount == -1 -> {
                    startToShow()
                }
                nextCheckPosition == -1 -> {
                    // Passing false jumps without the scroll animation; the size*25 base keeps the
                    // position in the same range that initData starts from.
                    rv_ability.setCurrentItem(datas.size * 25 + firstNotCheckPosition, false)
                }
                else -> {
                    rv_ability.setCurrentItem(datas.size * 25 + nextCheckPosition, false)
                }
            }
        }
    }

    // When disabled, the button is dimmed to 60% opacity as well as not clickable.
    private fun enableDoNext(enable: Boolean) {
        if (enable) {
            tv_set_score_confirm.alpha = 1f
            tv_set_score_confirm.isEnabled = true
        } else {
            tv_set_score_confirm.alpha = 0.6f
            tv_set_score_confirm.isEnabled = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the fitsSystemWindows setting made in onCreate.
        mrl_abl_root?.fitsSystemWindows = false
    }
}
