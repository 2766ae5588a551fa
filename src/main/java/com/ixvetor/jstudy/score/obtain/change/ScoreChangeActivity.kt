/*
 * Shows the user's credit screen: current total, credits earned today, a task list, and links to
 * an explanation page, the credit history and an optional shop. onCreate wires the clicks and asks
 * ScoreChangePresenter for the score and the shop permission. The presenter answers through
 * initData, initShopPermission and initShopUrl. The shop URL is fetched on the first shop click
 * and kept in mMshopUrl, so later clicks open it directly. Each ScoreTaskAdapter.ScoreTaskCallback
 * method navigates somewhere and then closes this screen.
 */
package com.ixvetor.jstudy.score.obtain.change

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.WebActivity
import com.ixvetor.jstudy.activity.credit.CreditActivity
import com.ixvetor.jstudy.activity.knowsupermarket.KSuperActivity
import com.ixvetor.jstudy.activity.lecture.LecturerListActivity
import com.ixvetor.jstudy.activity.punch.PunchActivity
import com.ixvetor.jstudy.activity.shopweb.ShopWebActivity
import com.ixvetor.jstudy.activity.study.recommend.NewsListActivity
import com.ixvetor.jstudy.adapter.score.ScoreTaskAdapter
import com.ixvetor.jstudy.bean.SystemBean
import com.ixvetor.jstudy.bean.score.ScoreInfo
import com.ixvetor.jstudy.score.obtain.sign.ScoreSignActivity

import kotlinx.android.synthetic.main.activity_score_change.*

@Route(path = "/app/scorechange")
class ScoreChangeActivity : MvpActvity<ScoreChangePresenter>(), ScoreChangeContract.View, ScoreTaskAdapter.ScoreTaskCallback {

    private var mAdapter: ScoreTaskAdapter? = null
    // Comes from ScoreInfo.creditsDes and stays null until a score load succeeds, so a click
    // before then shows a toast instead of opening a page.
    private var mScoreInfo: String? = null
    // Null means the URL has not been fetched yet or the server sent no value; in either case the
    // next shop click asks the presenter again.
    private var mShopUrl: String? = null

    override fun createPresenter(): ScoreChangePresenter? {
        return ScoreChangePresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_score_change)

        mAdapter = ScoreTaskAdapter(this)
        mAdapter?.setScoreTaskListener(this)

        rv_score_info.layoutManager = LinearLayoutManager(this)
        rv_score_info.adapter = mAdapter

        tv_score_know.setOnClickListener {
            if (TextUtils.isEmpty(mScoreInfo)) {
                ToastUtil.showToast("当前不支持查看")
            } else {
                WebActivity.nav(this@ScoreChangeActivity, mScoreInfo)
            }
        }

        tv_score_change.setOnClickListener {
            // This click only starts the query; initShopUrl opens the page once the URL arrives.
            if (mShopUrl == null) {
                getPresenter()?.queryShopUrl()
            } else {
                val intent = Intent(this, ShopWebActivity::class.java)
                intent.putExtra("url", mShopUrl)
                startActivity(intent)
            }
        }

        tv_score_list.setOnClickListener {
            CreditActivity.startThisActivity(this)
        }

        getPresenter()?.getScoreInfo()
        getPresenter()?.queryShopPermission()

        // Refresh the score info after a successful sign-in
        LiveEventBus.get()
            .with(ScoreSignActivity.SIGN_SUCCESS, Any::class.java)
            .observe(this, Observer<Any> {
                // The observer is bound to this activity's lifecycle, so sign-in events stop
                // reaching it once the activity is destroyed.
                getPresenter()?.getScoreInfo()
            })
    }

    // A null payload leaves the screen unchanged.
    override fun initData(data: ScoreInfo?) {
        data?.let {
            mScoreInfo = it.creditsDes

            // The explanation link is hidden when creditsDes is null or empty, which is the same
            // check the click handler makes.
            if (!TextUtils.isEmpty(mScoreInfo)) {
                tv_score_know.visibility = View.VISIBLE
            } else {
                tv_score_know.visibility = View.GONE
            }

            tv_score_current.text = it.totalIntegral
            mAdapter?.refreshData(it.taskList)

            val str = "今日已累计${it.acquireIntegral}学分"
            val spStr = SpannableString(str)
            // Offset 5 skips the fixed five-character prefix, so the color covers the number and
            // the trailing unit. For acquireIntegral 12 the string has 9 characters and the span
            // runs from 5 to 9.
            spStr.setSpan(ForegroundColorSpan(Color.parseColor("#30B871")), 5, str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv_score_today.text = spStr
        }
    }

    override fun initShopPermission(data: SystemBean?) {
        // Only the exact value "0" reveals the shop entry. Any other value, a null bean or a
        // failed request leaves its visibility as it was.
        if (data?.paramValue == "0") {
            tv_score_change.visibility = View.VISIBLE
        }
    }

    override fun initShopUrl(data: SystemBean?) {
        mShopUrl = data?.paramValue
        
        // Here the page opens at once, because this result only comes back after a shop click.
        if (mShopUrl != null) {
            val intent = Intent(this, ShopWebActivity::class.java)
            intent.putExtra("url", mShopUrl)
            startActivity(intent)
        }
    }

    // Several tasks post to HOME_PAGE_CHANGE. This method and goShareLecturerAndCourse post 0,
    // while publishDynamic, goGoodDynamic and goPublicDynamic post 2. Every task handler then
    // finishes this activity.
    override fun learnDayAfterDay() {
        LiveEventBus.get().with(HOME_PAGE_CHANGE).post(0)
        finish()
    }

    override fun lessonBuy() {
        startActivity(KSuperActivity::class.java)
        finish()
    }

    override fun goLookNews() {
        startActivity(NewsListActivity::class.java)
        finish()
    }

    override fun publishDynamic() {
        LiveEventBus.get().with(HOME_PAGE_CHANGE).post(2)
        finish()
    }

    override fun goCareLectruer() {
        startActivity(LecturerListActivity::class.java)
        finish()
    }

    override fun goPunch() {
        startActivity(PunchActivity::class.java)
        finish()
    }

    override fun goShareLecturerAndCourse() {
        LiveEventBus.get().with(HOME_PAGE_CHANGE).post(0)
        finish()
    }

    override fun goGoodDynamic() {
        LiveEventBus.get().with(HOME_PAGE_CHANGE).post(2)
        finish()
    }

    override fun goPublicDynamic() {
        LiveEventBus.get().with(HOME_PAGE_CHANGE).post(2)
        finish()
    }

    companion object {
        val HOME_PAGE_CHANGE = "score_learn_after_day"
    }
}
