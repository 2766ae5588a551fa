/*
 * Shows the courses of one growth barrier, its study-day counter and the user's rank, and lets the
 * user switch barriers, restart a fully passed barrier and open detail lists. The starting barrier
 * comes from the launching intent, and the presenter is asked for that barrier's rank list and
 * course list. Presenter results come back through the View callbacks: getCourseListSuccess caches
 * the raw list and hands it back to dealWithCourse, whose grouped output reaches showCourseList.
 * LiveEventBus events posted from elsewhere mark courses as passed or flag that every barrier is
 * passed. Choosing a barrier in the barrier dialog resets the id, index and names and repeats the
 * same two requests.
 */
package com.ixvetor.jstudy.growth.courselist

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.growth.GrowthCourseAdapter
import com.ixvetor.jstudy.bean.exam.ExamResult
import com.ixvetor.jstudy.bean.growth.GrowthCourseInfo
import com.ixvetor.jstudy.bean.growth.GrowthIntr
import com.ixvetor.jstudy.bean.growth.GrowthLevel
import com.ixvetor.jstudy.bean.growth.GrowthPostBarrier
import com.ixvetor.jstudy.bean.growth.GrowthPostRight
import com.ixvetor.jstudy.bean.growth.GrowthRank
import com.ixvetor.jstudy.bean.growth.GrowthUserInfo
import com.ixvetor.jstudy.dialog.growth.GrowthBarrierDialog
import com.ixvetor.jstudy.dialog.growth.GrowthListDialog
import com.ixvetor.jstudy.dialog.growth.GrowthRankDialog
import com.ixvetor.jstudy.dialog.growth.GrowthRemakeDialog
import kotlinx.android.synthetic.main.activity_growth_course_list.*

class GrowthCourseActivity : MvpActvity<GrowthCoursePresenter>(),
    GrowthCourseContract.View, View.OnClickListener, GrowthRankDialog.GrowthRankCallback {

    // Id of the barrier on screen, sent with every presenter request; it is replaced when another
    // barrier is picked in the barrier dialog.
    private var mBarrierId: String? = null
    // Position of the current barrier; it is handed to the adapter and reported back to the
    // presenter through getBarrierIndex.
    private var mIndex: Int? = 0
    // Set once the "growth_pass_all" event arrives; after that the gk button always fetches
    // barrier data again instead of reusing the cached list.
    private var mThroBigCase: Boolean = false
    private var mCourseAdapter: GrowthCourseAdapter? = null
    // Flat copy of the last non-empty course list; pass events update it in place, and the detail
    // dialog reads it.
    private var mCourseList: MutableList<GrowthCourseInfo>? = null
    private var mRankDialog: GrowthRankDialog? = null
    private var mRanks: List<GrowthRank>? = null
    private var mBarrierDialog: GrowthBarrierDialog? = null
    private var mGrowthBarriers: List<GrowthPostBarrier>? = null
    private var mUserInfo: GrowthUserInfo? = null
    private var mListDialog: GrowthListDialog? = null
    private var mGrowthCourseInfo: GrowthCourseInfo? = null
    private var mRemakeDialog: GrowthRemakeDialog? = null
    // One GrowthIntr per course, rebuilt on each successful load and given to the adapter before
    // every refresh.
    private var mGrowthCourseIds: ArrayList<GrowthIntr>? = null
    private var mPostName: String? = null
    private var mCategoryName: String? = null
    override fun createPresenter(): GrowthCoursePresenter? {
        return GrowthCoursePresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setStatBarDark(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_growth_course_list)
        mBarrierId = intent.getStringExtra("barrierId")
        // getIntExtra returns a plain Int, so the later mIndex!! calls in initView find a value.
        mIndex = intent.getIntExtra("index", 0)
        mPostName = intent.getStringExtra("postName")
        mCategoryName = intent.getStringExtra("categoryName")
        // A missing studyDay defaults to -1, which starts learning for the barrier right away.
        initView(intent.getIntExtra("intrudeType", 1), intent.getIntExtra("studyDay", -1))
        // Rank and course requests run independently; each fills its own part of the screen.
        presenter?.getRankList(mBarrierId)
        presenter?.getGrowthCourseList(mBarrierId, true)

    }

    private fun initView(intrudeType: Int, studyDay: Int) {
        ImageLoaderUtil.loadImage(
            this, R.drawable.icon_growth_course_back,
            iv_course_list_back
        )
        ImageLoaderUtil.loadImage(
            this, R.drawable.icon_growth_time_down,
            iv_course_list_time_down
        )
        ImageLoaderUtil.loadImage(
            this, R.drawable.icon_growth_course_cup,
            iv_course_list_cup
        )
        ImageLoaderUtil.loadImage(
            this, R.drawable.icon_growth_course_bott_blur,
            iv_course_bot_blur
        )
        ImageLoaderUtil.loadImage(this, R.drawable.icon_growth_course_gk, iv_course_list_gk)
        ImageLoaderUtil.loadImage(this, R.drawable.icon_growth_remake_btn, iv_course_list_remake)
        ImageLoaderUtil.loadImage(this, R.drawable.icon_growth_course_detail, iv_course_list_detail)
        iv_course_list_back.setOnClickListener(this)
        iv_course_list_gk.setOnClickListener(this)
        iv_course_list_remake.setOnClickListener(this)
        iv_course_list_detail.setOnClickListener(this)
        rv_course_list.layoutManager = LinearLayoutManager(this)
        mCourseAdapter = GrowthCourseAdapter(this)
        // Must run before the adapter is attached so the first refresh already knows the barrier
        // index and intrude type.
        mCourseAdapter?.setGrowCourseElement(mIndex!!, intrudeType)
        rv_course_list.adapter = mCourseAdapter

        // -1 means the barrier has not been started yet
        if (studyDay == -1) {
            presenter?.startLearn(mBarrierId)
        } else if (studyDay <= 90) {
            // For example, day 45 shows "45/90", and day 120 falls through to "90+/90".
            rgv_course_count.text = "$studyDay/90"
        } else {
            rgv_course_count.text = "90+/90"
        }

        rgv_course_rank.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                // The dialog is built once and reused; the listener and rank data are set again on
                // each click, so it always shows the latest mRanks and rank label.
                if (null == mRankDialog) {
                    mRankDialog = GrowthRankDialog(this@GrowthCourseActivity)
                }
                mRankDialog?.setGrowthListener(this@GrowthCourseActivity)
                if (mRankDialog!!.isShowing.not()) {
                    mRankDialog?.show()
                }
                mRankDialog?.setRankData(mRanks, rgv_course_rank.text)
            }

        })

        // Keeps only the most recent course posted on this channel.
        LiveEventBus.get().with("growth_go_this_intr", GrowthCourseInfo::class.java)
            .observe(this, object : Observer<GrowthCourseInfo> {
                override fun onChanged(t: GrowthCourseInfo?) {
                    mGrowthCourseInfo = t
                }
            })

        LiveEventBus.get().with("growth_intr_suc", ExamResult::class.java)
            .observe(this, object : Observer<ExamResult> {


                // Marks the course whose growCourseId matches the result as passed, then recounts
                // passes. Matching happens before counting in the same loop, so the new pass is
                // counted.
                override fun onChanged(t: ExamResult?) {
                    t?.let {
                        if (mCourseList != null) {

                            var popCount = 0
                            mCourseList!!.forEach {
                                if (it.growCourseId == t.growthId) {
                                    it.isPass = "1"
                                    try {
                                        // If passLv does not parse as an Int, the exception is
                                        // swallowed and the previous passLv stays.
                                        it.passLv = t.passLv.toInt()
                                    } catch (e: Exception) {

                                    }
                                }
                                if (it.isPass == "1") {
                                    popCount = popCount.plus(1)
                                }
                            }
                            // The remake button appears only when every course is passed; for
                            // example, 5 of 5 shows it and 4 of 5 hides it.
                            if (popCount == mCourseList!!.size) {
                                iv_course_list_remake.visibility = View.VISIBLE
                            } else {
                                iv_course_list_remake.visibility = View.INVISIBLE
                            }
                        }
                        val list = ArrayList<GrowthCourseInfo>()
                        if (!mCourseList.isNullOrEmpty()) {
                            list.addAll(mCourseList!!)
                            // The presenter gets a copy of the list, with false as the second
                            // argument where a fresh load passes true.
                            presenter?.dealWithCourse(list, false)

                        }
                    }
                }


            })

        LiveEventBus.get().with("growth_pass_all", Any::class.java).observe(this, object : Observer<Any> {

            override fun onChanged(t: Any?) {
                mThroBigCase = true
            }

        })
    }

    override fun getCourseListSuccess(data: MutableList<GrowthCourseInfo>?) {
        // On an empty result, the previous mCourseList and id list are left untouched.
        if (data.isNullOrEmpty()) {
            showEmptyStatus(pl_course_list, R.mipmap.icon_empty_bee, "暂无课程")
            return
        }
        data.let {
            if (null == mCourseList) {
                mCourseList = ArrayList()
            }
            mCourseList?.clear()
            mCourseList?.addAll(it)
            if (null == mGrowthCourseIds) {
                mGrowthCourseIds = ArrayList()
            }
            mGrowthCourseIds?.clear()
            var popCount = 0
            it.forEach {
                var intr = GrowthIntr()
                intr.growthId = it.growCourseId
                intr.lessonId = it.lessonId
                intr.isPass = it.isPass
                // Post and category names come from the current barrier, not from the course.
                intr.postName = mPostName
                intr.categoryName = mCategoryName
                intr.growLessonType = it.growLessonType
                mGrowthCourseIds?.add(intr)
                if (it.isPass == "1") {
                    popCount = popCount.plus(1)
                }
            }
            if (popCount == it.size) {
                iv_course_list_remake.visibility = View.VISIBLE
            } else {
                iv_course_list_remake.visibility = View.INVISIBLE
            }

            // Content is shown before regrouping; the grouped rows arrive later through
            // showCourseList.
            pl_course_list.showContent()
            presenter?.dealWithCourse(it, true)
        }
    }

    override fun showCourseList(data: List<List<GrowthCourseInfo>>?, scrollToBottom: Boolean) {
        // Ids are set before refreshData so the rows being bound can see the current id list.
        mCourseAdapter?.setAllCourseIds(mGrowthCourseIds)
        mCourseAdapter?.refreshData(data)
        if (scrollToBottom) {
            mCourseAdapter?.let {
                if (!data.isNullOrEmpty()) {
                    // Scrolls to the last adapter item, but only when the grouped data has rows.
                    rv_course_list.smoothScrollToPosition(it.itemCount - 1)
                }
            }
        }
    }

    // Called by the rank dialog. The presenter handles the focus request, and focusSuccess passes
    // the result back to the dialog.
    override fun growthRank(rank: GrowthRank) {
        presenter?.dealWithFocus(rank)
    }

    override fun focusSuccess() {
        mRankDialog?.focusSuccess()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_course_list_back -> {
                finish()
            }
            R.id.iv_course_list_gk -> {

                // Barrier data is fetched again when everything is passed or nothing is cached
                // yet; otherwise the cached barriers are shown at once.
                if (mThroBigCase) {
                    presenter?.getGrowthPermisson()
                } else {
                    if (mGrowthBarriers.isNullOrEmpty()) {
                        presenter?.getGrowthPermisson()
                    } else {

                        showBarrierDialog()
                    }
                }
            }
            R.id.iv_course_list_remake -> {
                showRemakeDialog()
            }
            R.id.iv_course_list_detail -> {
                if (null == mListDialog) {
                    mListDialog = GrowthListDialog(this)
                }
                if (mListDialog!!.isShowing.not()) {
                    mListDialog?.show()
                }
                // Receives null if no course list has loaded yet.
                mListDialog?.initData(mCourseList)
            }
        }
    }

    override fun startLearnSuccess() {
        // A barrier that has just started is on its first day.
        rgv_course_count.text = "1/90"
    }

    override fun getRankListSuccess(ranks: List<GrowthRank>?) {

        mRanks = ranks
        // Stays 0 unless the user's own entry turns up among the first 101 entries.
        var rank: Int = 0
        ranks?.let {
            var index = 0
            ranks.forEach {
                // The comparison uses index before the increment, so the first 101 entries are
                // checked, and rank is the 1-based position. If the user is third, rank is 3 and
                // "3" is shown. If the list runs past 101 entries with no match, rank becomes 100.
                // A shorter list with no match leaves rank at 0.
                if (index++ <= 100) {
                    if (it.isOneself == "1") {
                        rank = index
                    }
                } else if (rank == 0) {
                    rank = 100
                }
            }
        }

        // ranks outside 1..99 are shown as "100+"
        rgv_course_rank.text =  if (rank in 1..99){
            rank.toString()
        }else{
            "100+"
        }

    }

    override fun getBarrierIndex(): Int? {
        return mIndex
    }

    override fun showLoadingPage() {
        pl_course_list.showLoading()
    }

    override fun showErrorPage(errorMsg: String?) {
        // Retry repeats the same two requests that onCreate makes.
        showErrorStatus(pl_course_list, R.mipmap.img_bad_net, errorMsg ?: "网络错误", "点击重试", object : View.OnClickListener {
            override fun onClick(v: View?) {
                presenter?.getRankList(mBarrierId)
                presenter?.getGrowthCourseList(mBarrierId, true)
            }
        })
    }

    override fun initBarrierData(data: GrowthPostRight?) {
        // Null data sets both caches to null, so the next gk click fetches again.
        mGrowthBarriers = data?.growPostBarrierList
        mUserInfo = data?.userInfo
        showBarrierDialog()
    }

    private fun showBarrierDialog() {
        if (mBarrierDialog == null) {
            mBarrierDialog = GrowthBarrierDialog(this)
        }
        // The listener is replaced on each call so it works on the current fields.
        mBarrierDialog?.setBarrierListener(object : GrowthBarrierDialog.BarrierCallback {
            override fun goBarrirer(barrier: GrowthLevel, barrierIndex: Int, intrudeType: Int) {
                // Null fields from the chosen barrier become empty strings.
                mBarrierId = barrier.barrierId ?: ""
                mIndex = barrierIndex
                mPostName = barrier.postName ?: ""
                mCategoryName = barrier.categoryName ?: ""
                val studyDay = barrier.studyDay ?: -1

                mCourseAdapter?.setGrowCourseElement(
                    mIndex!!,
                    intrudeType
                )
                // startLearn runs only when the barrier explicitly reports -1. A null studyDay
                // also becomes -1 locally, but it takes the display branch.
                if (barrier.studyDay != null && barrier.studyDay == -1) {
                    presenter?.startLearn(mBarrierId)
                } else if (studyDay <= 90) {
                    rgv_course_count.text = "$studyDay/90"
                } else {
                    rgv_course_count.text = "90+/90"
                }
                presenter?.getRankList(mBarrierId)
                presenter?.getGrowthCourseList(mBarrierId, true)
            }
        })
        if (mBarrierDialog!!.isShowing.not()) {
            mBarrierDialog?.show()
        }
        // Data is pushed after show, so a dialog that is reused gets refreshed as well.
        mBarrierDialog?.updateBarrier(mGrowthBarriers, mUserInfo)
    }

    private fun showRemakeDialog() {
        if (mRemakeDialog == null) {
            mRemakeDialog = GrowthRemakeDialog(this)
        }
        mRemakeDialog?.setGrowthRemakeListener(object : GrowthRemakeDialog.GrowthRemakeCallback {
            override fun growthRemakeCallback() {
                // Restarting always targets the barrier on screen at the moment of confirmation.
                presenter?.growthRemake(mBarrierId)

            }

        })
        if (mRemakeDialog!!.isShowing.not()) {
            mRemakeDialog?.show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the id list that was shared with the adapter through setAllCourseIds.
        mGrowthCourseIds?.clear()
    }
}
