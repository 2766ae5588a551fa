/*
 * Shows the daily sign-in screen: a horizontally snapping list of month pages, the selected
 * month's credit record and a sign-in button. On create, a background task builds the day lists
 * for the last five months. It hands them to the pager adapter on the UI thread, jumps to the
 * current month and asks the presenter for that month's record. The presenter answers through
 * initData, which sets the button state, the texts and the signed days; swiping to another page
 * changes mCurrentDate and reloads. Tapping the button calls sign(), and signSuccess then locks
 * the button, reloads the record, broadcasts SIGN_SUCCESS and queues a reward dialog.
 */
package com.ixvetor.jstudy.score.obtain.sign

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.util.DialogSeqManager
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.score.ScoreRecoredPagerAdapter
import com.ixvetor.jstudy.bean.score.ScoreRecord
import com.ixvetor.jstudy.dialog.SignDialog
import com.ixvetor.jstudy.util.ScoreDateUtil
import com.ixvetor.jstudy.view.SnapPageScrollListener
import com.mm.http.MedalInfo
import com.mm.http.MedalList
import kotlinx.android.synthetic.main.activity_score_sign.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.Executors

class ScoreSignActivity : MvpActvity<ScoreSignPresenter>(), ScoreSignContract.View, SnapPageScrollListener.OnPageChangeListener {
    private var mSignDialog: SignDialog? = null
    var mPagerAdapter: ScoreRecoredPagerAdapter? = null
    /**
     * Month of the page on screen; every record request uses it, and onCreate sets it before any
     * request is made.
     */
    var mCurrentDate: String? = null
    /**
     * Day lists per month page, index-aligned with mMonths, so entry i belongs to mMonths[i];
     * initCaledarData fills both once, off the UI thread.
     */
    val mDates = ArrayList<List<String>>()
    val mMonths = ArrayList<String>()

    override fun createPresenter(): ScoreSignPresenter? = ScoreSignPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        setStatBarDark(false)
        setMedalDialogLevel(2)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_score_sign)
        var date = Date()
        mCurrentDate = ScoreDateUtil.getNowTime(date)
        tv_score_date.text = SimpleDateFormat("yyyy年MM月").format(date)
        ImageLoaderUtil.loadImage(this, R.drawable.icon_sign_bee, iv_sign_bee)
        mPagerAdapter = ScoreRecoredPagerAdapter(this)
        rv_sign_day.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        val pagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(rv_sign_day)
        rv_sign_day.adapter = mPagerAdapter
        rv_sign_day.addOnScrollListener(SnapPageScrollListener(pagerSnapHelper, this))
        tv_sign_now.setOnClickListener {
            getPresenter()?.sign()
        }
        // The button stays disabled until initData reports a status other than 0, so no sign-in
        // can be sent before a record arrives.
        tv_sign_now.setEnabled(false)
        initCaledarData()
    }

    override fun initData(data: ScoreRecord?) {
        // A null record only redraws the pages; the status texts and the button keep whatever
        // state they already had.
        if (data == null) {
            mPagerAdapter?.notifyDataSetChanged()
            return
        }
        data.let {
            var status = it.status
            var integral = it.integral
            var totalIntegral = it.totalIntegral
            var signInDes = it.signInDes
            var signList = it.list
            // Status 0 is treated as already signed, so the button is dimmed and disabled; any
            // other value re-enables it.
            if (status == 0) {
                var signDesc = SpannableString("恭喜今日签到已赚了${integral}学分")
                // The text before the number is 9 characters and the text after it is 2, so only
                // the credit number is enlarged to 25dp; with integral 5 the string has 12
                // characters and the span covers index 9 only.
                signDesc.setSpan(AbsoluteSizeSpan(25, true), 9, signDesc.length - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                tv_score_sign_desc.text = signDesc
                ImageLoaderUtil.loadImage(this, R.drawable.icon_score_sign_finished_v4, iv_score_sign_status)
                tv_sign_now.text = "已签到"
                tv_sign_now.alpha = 0.6f
                tv_sign_now.setEnabled(false)
            } else {
                ImageLoaderUtil.loadImage(this, R.drawable.icon_score_sign_v3, iv_score_sign_status)
                tv_score_sign_desc.text = "签到领学分，今天你签到了吗?"
                tv_sign_now.text = "立即签到"
                tv_sign_now.alpha = 1f
                tv_sign_now.setEnabled(true)
            }
            tv_score_sign_month.text = "当月签到已赚取${totalIntegral}学分"
            tv_sign_desc.text = signInDes
            mPagerAdapter?.setSignDates(signList)
        }
    }

    override fun signSuccess(integral: Int?, medalList: List<MedalList>?) {
        tv_sign_now.text = "已签到"
        tv_sign_now.alpha = 0.6f
        tv_sign_now.setEnabled(false)
        // Reloads the record for the page being viewed, so its signed days and totals include this
        // sign-in.
        getPresenter()?.getScoreRecorde(mCurrentDate!!)
        /**发送签到成功通知**/
        LiveEventBus.get().with(SIGN_SUCCESS).post(Any())
        showSignDialog(integral, medalList)
    }

    override fun refreshItem() {
        mPagerAdapter?.notifyDataSetChanged()
    }

    private fun initCaledarData() {
        // A single-thread executor runs the month computation once; calling shutdown right after
        // submit still lets the queued task finish, then releases the thread.
        val executor = Executors.newSingleThreadExecutor()
        executor.submit {
            val calendar = Calendar.getInstance()
            // Starting four months back and stepping forward adds the four earlier months oldest
            // first; the current month is appended after the loop, giving five pages with the
            // newest last.
            calendar.add(Calendar.MONTH, -4)
            for (i in 1..4) {
                val nowTime = ScoreDateUtil.getNowTime(calendar.time)
                mDates.add(ScoreDateUtil.getCurrentMonthLastDay(nowTime))
                mMonths.add(nowTime)
                calendar.add(Calendar.MONTH, 1)
            }
            val nowTime = ScoreDateUtil.getNowTime(calendar.time)
            /*添加当前月*/
            mDates.add(ScoreDateUtil.getCurrentMonthLastDay(nowTime))
            mMonths.add(nowTime)

            // The adapter, the scroll and the request are touched only on the UI thread, after
            // both lists are complete; scrolling to size - 1 opens the current month.
            runOnUiThread {
                mPagerAdapter?.chooseMonth(mMonths)
                mPagerAdapter?.refreshData(mDates)
                rv_sign_day.scrollToPosition(mDates.size - 1)
                getPresenter()?.getScoreRecorde(mCurrentDate!!)
            }
        }
        executor.shutdown()
    }

    override fun onPageSelected(position: Int) {
        // Ignores positions that have no matching month.
        if (mMonths.isNullOrEmpty() || position < 0 || position >= mMonths.size) return
        mCurrentDate = mMonths[position]
        // Each hyphen becomes 年 and 月 is appended, so a year-hyphen-month value reads like the
        // yyyy年MM月 header set in onCreate.
        tv_score_date.text = "${mCurrentDate?.replace("-", "年")}月"
        getPresenter()?.getScoreRecorde(mCurrentDate!!)
    }

    /**
     * 显示签到成功弹框
     */
    private fun showSignDialog(score: Int?, medalList: List<MedalList>?) {
        // The dialog is created lazily and reused for later sign-ins.
        if (mSignDialog == null) {
            mSignDialog = SignDialog(this)
        }
        /**刷新勋章**/
        if (!medalList.isNullOrEmpty()) {
            // The medal refresh is broadcast only when the list is non-empty.
            LiveEventBus.get().with("medal_obtain").post(MedalInfo.getInstance().setMedalList(medalList))
        }
        mSignDialog?.setContent(score)
        mSignDialog?.setLevel(1)
        // The dialog is handed to DialogSeqManager rather than shown directly.
        DialogSeqManager.getInstance().addDialog(mSignDialog)
    }

    companion object {
        /**
         * Event key, posted with an empty payload after each successful sign-in.
         */
        val SIGN_SUCCESS = "sign_success"
    }

    /**
     * The scroll callbacks are left empty; only onPageSelected reacts to paging.
     */
    override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
    }
}
