/*
 * Shows one course's detail screen: a collapsing header with cover, title and a buy bar, a
 * four-tab indicator, and one RecyclerView whose items change with the selected tab. Four
 * long-lived holder objects (mCourseItem1 to mCourseItem4) are filled by presenter callbacks.
 * After each callback, showItemByTabIndex rebuilds mCourseData from these holders according to
 * mTabIndex and redraws the shared MultiTypeAdapter. onCreate registers one binder per holder
 * class and seeds the intro layout before firing the presenter requests, so responses may arrive
 * in any order. The load-more handler pages the learn-share and comment tabs. LiveEventBus events
 * from other screens patch or reload the same holders. mCanCheckDetail decides whether lessons
 * that are not free may be opened.
 */
package com.ixvetor.jstudy.activity.study.course

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.CommentDialog
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.Constants
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.info.AppSetting
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.ptr.PtrDefaultHandlerWithLoadMore
import com.ixvetor.core.ptr.PtrFrameLayout
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.StackActivitys
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.widget.RecycleViewDivider
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.commentdetail.coursecomment.CourseCommentDetailActivity
import com.ixvetor.jstudy.activity.score.ScoreActivity
import com.ixvetor.jstudy.adapter.course.detail.CourseDetailCommentBinder
import com.ixvetor.jstudy.adapter.course.detail.CourseDetailInfoBinder
import com.ixvetor.jstudy.adapter.course.detail.CourseDetailItemBinder
import com.ixvetor.jstudy.adapter.course.detail.CourseDetailLearnShareBinder
import com.ixvetor.jstudy.adapter.lesson.LessonIndicatorAdapter
import com.ixvetor.jstudy.bean.Lecturer
import com.ixvetor.jstudy.bean.circle.Dynamic
import com.ixvetor.jstudy.bean.course.CourseAppariseDetail
import com.ixvetor.jstudy.bean.course.CourseItem
import com.ixvetor.jstudy.bean.course.CourseLearnShare
import com.ixvetor.jstudy.bean.study.CourseSimpleDetail
import com.ixvetor.jstudy.bean.study.LessonInfo
import com.ixvetor.jstudy.bean.study.comment.CommentReply
import com.ixvetor.jstudy.bean.study.comment.LessonComment
import com.ixvetor.jstudy.dialog.CourseCommentDeleteDialog
import com.ixvetor.jstudy.dialog.ShareCourseDialog
import com.ixvetor.jstudy.dialog.ShareDialog
import com.ixvetor.jstudy.learnbar.LBWebActivity
import com.ixvetor.jstudy.lessondetail.LessonDetailActivity
import com.ixvetor.jstudy.pay.confirm.PayConfirmActivity
import com.ixvetor.jstudy.util.RxTimeUtil
import com.ixvetor.jstudy.view.AppBarStateChangeListener
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.mm.http.MedalList
import com.zy.mentor.dialog.AsMasterApplyDialog

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.activity_course_detail.*

import me.drakeet.multitype.MultiTypeAdapter

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

@Route(path = "/app/courseDetail")
class CourseDetailActivity : MvpActvity<CourseDetailPresenter>(), CourseDetailContract.View,
    CourseDetailItemBinder.CourseItemClick, CourseDetailCommentBinder.CourseCommentCallback,
    CourseDetailLearnShareBinder.LearnShareCallback {

    /**
     * Tab title adapter; initCourseList passes it a second set of titles that includes the lesson
     * count once lessons arrive.
     */
    private var indicatorAdapter: LessonIndicatorAdapter? = null

    /**
     * Single adapter for every tab; its items are the same mCourseData instance, so tabs switch by
     * clearing and refilling that list and then notifying.
     */
    private var mAdapter: MultiTypeAdapter? = null

    /**
     * Stays false until initBottomBtn finds the course free or with toView "2", or a payment event
     * arrives; while false, only lessons with pay "0" open and the try-out link may appear.
     */
    private var mCanCheckDetail = false

    private var mCommentDialog: CommentDialog? = null

    /**
     * Kept so the comments tab can switch the rank view on and off.
     */
    private var mCourseCommentBinder: CourseDetailCommentBinder? = null

    /**
     * Kept so lecturer info, fetched by a separate request, can be pushed into the info binder
     * later.
     */
    private var mCourseDetailBinder: CourseDetailInfoBinder? = null

    /**
     * Filled by the router injector and read again from the intent in onCreate; it may be null and
     * is passed to the presenter without a check.
     */
    @Autowired(name = "courseId")
    @JvmField
    var mCourseId: String? = null
    /**
     * Null until initCourseDetail runs; the share and collect buttons ignore clicks while it is
     * null.
     */
    private var mCourseInfo: CourseSimpleDetail? = null
    private var mDeleteDialog: CourseCommentDeleteDialog? = null
    private var mDeleteLearnShareDialog: AsMasterApplyDialog? = null
    private var mLearnShareBinder: CourseDetailLearnShareBinder? = null
    /**
     * Accumulated learn-share list for the full tab; mCourseItem4.shareList may be this list, a
     * one-item subList of it, or the raw response list.
     */
    private var mLearnShareData: MutableList<Dynamic>? = null
    private var mLearnShareDialog: ShareDialog? = null
    /**
     * Comment targeted by the last reply or delete action; read back in deleteReplySuc and
     * addAnswerSuc.
     */
    private var mLessonComment: LessonComment? = null
    private var mLineaScroller: LinearTopSmoothScroller? = null

    @Autowired(name = "packageId")
    @JvmField
    var mPackageId: String? = null
    private var mReply: CommentReply? = null
    private var mShareDialog: ShareCourseDialog? = null

    /**
     * Selected tab: 0 intro, 1 catalogue, 2 learn shares, 3 comments; it drives showItemByTabIndex
     * and onLoadMoreBegin.
     */
    private var mTabIndex = 0

    /**
     * Holds the discount countdown subscription so onDestroy can stop it.
     */
    private val mDisposable = CompositeDisposable()
    /**
     * Comment paging state: refresh() restarts from the first page, and isRefresh() lets
     * initCourseComment choose between replacing and appending.
     */
    private val mRefreshManager = RefreshManager()

    override fun createPresenter(): CourseDetailPresenter? {
        return CourseDetailPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setStatBarDark(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_detail)
        // Intent extras overwrite any router-injected values, so both ids come from the launching
        // intent when one exists.
        if (intent != null) {
            mCourseId = intent.getStringExtra("courseId")
            mPackageId = intent.getStringExtra("packageId")
        }
        // Strikes through the original price shown next to a discounted one.
        tv_before_price.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        initTabs()
        registClick()
        abl_course_detail.addOnOffsetChangedListener(appbarListener)
        // Pull-up load-more only; the handler's onRefreshBegin is left empty.
        pull_course_detail.mode = PtrFrameLayout.Mode.LOAD_MORE
        pull_course_detail.setPtrHandler(handler)
        rv_course.layoutManager = LinearLayoutManager(this)
        rv_course.addItemDecoration(
            RecycleViewDivider(
                this,
                LinearLayoutManager.HORIZONTAL,
                R.drawable.common_divider_rv10
            )
        )

        mLineaScroller = LinearTopSmoothScroller(this)
        mAdapter = MultiTypeAdapter()
        mCourseDetailBinder = CourseDetailInfoBinder()
        mLearnShareBinder = CourseDetailLearnShareBinder(this)
        mLearnShareBinder?.setLearnListener(this)
        val courseItem = CourseDetailItemBinder()
        mCourseCommentBinder = CourseDetailCommentBinder()
        courseItem.setOnCourseItemClickListener(this)
        mCourseCommentBinder?.setCourseCommentListener(this)
        // The adapter picks a binder by item class, so mCourseData may only hold these four holder
        // types.
        mAdapter?.register(CourseSimpleDetail::class.java, mCourseDetailBinder!!)
        mAdapter?.register(CourseItem::class.java, courseItem)
        mAdapter?.register(CourseAppariseDetail::class.java, mCourseCommentBinder!!)
        mAdapter?.register(CourseLearnShare::class.java, mLearnShareBinder!!)

        // Intro layout order: info, catalogue, learn shares, comments. It matches what
        // showItemByTabIndex builds for the starting tab 0, and the try-out scroll to position 1
        // relies on the catalogue being second.
        mCourseData.add(mCourseItem1)
        mCourseData.add(mCourseItem2)
        mCourseData.add(mCourseItem4)
        mCourseData.add(mCourseItem3)
        mAdapter?.items = mCourseData

        rv_course.adapter = mAdapter
        rv_course.isFocusableInTouchMode = false
        // Each request's callback fills one holder and calls showItemByTabIndex. Learn shares are
        // first asked for with 0 and 1, the same arguments load-more later fills with the list
        // size and 10, giving a single preview item.
        presenter?.getCourseDetail(mCourseId, mPackageId, true)
        presenter?.getLearnShareList(mCourseId, 0, 1)
        presenter?.getCourseList(mCourseId)
        presenter?.getMedalUsersInfo(mCourseId)
        presenter?.getCourseApprDetail(mCourseId, mRefreshManager.getStartNum())

        // After payment, every lesson is marked pay "0", and the buy bar, discount row and try-out
        // link are hidden, so the whole catalogue opens.
        LiveEventBus.get().with("live_pay_success", Any::class.java).observe(this,
            Observer<Any> {
                mCourseItem2.courses?.forEach {
                    it.pay = "0"
                }
                mAdapter?.notifyDataSetChanged()
                ll_course_try.visibility = View.GONE
                tv_course_try.text = null
                rl_buy.visibility = View.GONE
                ll_time_pref.visibility = View.GONE
                mCanCheckDetail = true
            })
        LiveEventBus.get().with("score_delete_suc", Any::class.java).observe(this,
            Observer<Any> {
                // An edited or deleted score restarts comment paging and reloads the first page.
                mRefreshManager.refresh()
                presenter?.getCourseApprDetail(mCourseId, mRefreshManager.getStartNum())
            })

        LiveEventBus.get().with("score_change_suc", LessonComment::class.java).observe(this,
            Observer<LessonComment> {
                mRefreshManager.refresh()
                presenter?.getCourseApprDetail(mCourseId, mRefreshManager.getStartNum())
            })

        LiveEventBus.get().with("lesson_study_complete", Any::class.java).observe(this,
            Observer<Any> {
                presenter?.getCourseList(mCourseId)
            })
        LiveEventBus.get().with("learn_share_publish_suc", String::class.java).observe(
            this,
            Observer<String> {
                // Only reacts to shares for this course; setting mIsRefreshLearnShare makes
                // initLearnShareList replace the list instead of appending to it.
                if (it == mCourseId) {
                    mIsRefreshLearnShare = true
                    presenter?.getLearnShareList(it, 0, 1)
                }
            })
        LiveEventBus.get().with("learn_share_delete", String::class.java).observe(this,
            Observer<String> {
                deleteLearnShareById(it)
            })
        LiveEventBus.get().with("dynamic_detail_delete", String::class.java).observe(this,
            Observer<String> {
                deleteLearnShareById(it)
            }
        )
    }

    /**
     * Removes the first share whose societyId matches from the displayed list. When the displayed
     * list is a different object from mLearnShareData, such as the response list kept after a
     * refresh, the match is removed from the accumulated list as well. When shareList is null,
     * nothing happens and no redraw is requested.
     */
    private fun deleteLearnShareById(t: String?) {
        val shareList = mCourseItem4.shareList
        shareList?.iterator()?.apply {
            while (this.hasNext()) {
                val element = this.next()
                if (element.societyId == t) {
                    this.remove()
                    if (shareList !== mLearnShareData) {
                        mLearnShareData?.firstOrNull { it.societyId == t }?.let { mLearnShareData?.remove(it) }
                    }
                    break
                }
            }
            mAdapter?.notifyDataSetChanged()
        }
    }

    private fun initTabs() {
        // Starting titles; adjust mode spreads the four tabs across the full width.
        val mTitles = mutableListOf("介绍", "目录", "531分享", "评价")
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        indicatorAdapter = LessonIndicatorAdapter()
        indicatorAdapter?.addData(mTitles)
        commonNavigator.adapter = indicatorAdapter
        indicatorAdapter?.setIndicatorListener(object :
            LessonIndicatorAdapter.IndicatorCallback {
            override fun indicatorCallback(position: Int) {
                // A tab click highlights the tab, records the index, toggles the rank view and
                // rebuilds the list for that tab.
                mic_course.onPageSelected(position)
                indicatorAdapter?.notifyDataSetChanged()
                mTabIndex = position
                // The comment binder's rank view is switched on only while position 3 is selected.
                if (position == 3) {
                    mCourseCommentBinder?.showRank(true)
                } else {
                    mCourseCommentBinder?.showRank(false)
                }
                showItemByTabIndex()
            }
        })
        mic_course.navigator = commonNavigator
    }

    private var mIsRefreshLearnShare = true

    /**
     * Rebuilds mCourseData for mTabIndex, clearing only when the current shape differs, and always
     * notifies the adapter. Only tab 0 builds four items, so a size of 4 means the intro layout is
     * already in place. The other tabs hold one item, checked by class.
     */
    private fun showItemByTabIndex() {
        if (mTabIndex == 0) {
            // Returning to the intro tab trims the share preview to the first accumulated item;
            // for example, after paging 11 shares on tab 2, the intro still shows one.
            if (mCourseItem4.shareList?.isNotEmpty() == true && mLearnShareData?.isNotEmpty() == true) {
                mCourseItem4.shareList = mLearnShareData!!.subList(0, 1)
            }
            if (mCourseData.size != 4) {
                mCourseData.clear()
                mCourseData.add(mCourseItem1)
                mCourseData.add(mCourseItem2)
                mCourseData.add(mCourseItem4)
                mCourseData.add(mCourseItem3)
            }
        }
        if (mTabIndex == 1) {
            if (mCourseData.size != 1) {
                mCourseData.clear()
                mCourseData.add(mCourseItem2)
            } else {
                if (mCourseData[0] !is CourseItem) {
                    mCourseData.clear()
                    mCourseData.add(mCourseItem2)
                }
            }
        }
        if (mTabIndex == 2) {
            // `!=` compares list contents, so the holder is pointed at the accumulated list only
            // when the contents differ.
            if (mCourseItem4.shareList != mLearnShareData) {
                mCourseItem4.shareList = mLearnShareData
            }
            if (mCourseData.size != 1) {
                mCourseData.clear()
                mCourseData.add(mCourseItem4)
            } else {
                if (mCourseData[0] !is CourseLearnShare) {
                    mCourseData.clear()
                    mCourseData.add(mCourseItem4)
                }
            }
        }
        if (mTabIndex == 3) {
            if (mCourseData.size != 1) {
                mCourseData.clear()
                mCourseData.add(mCourseItem3)
            } else {
                if (mCourseData[0] !is CourseAppariseDetail) {
                    mCourseData.clear()
                    mCourseData.add(mCourseItem3)
                }
            }
        }
        mAdapter?.notifyDataSetChanged()
    }

    private fun registClick() {
        rl_buy.setOnClickListener {
            val intent = Intent(this, PayConfirmActivity::class.java)
            // With an empty course id the click does nothing.
            if (!TextUtils.isEmpty(mCourseId)) {
                intent.putExtra("id", mCourseId)
                intent.putExtra("from", 0)
                startActivity(intent)
            }
        }
        ll_course_try.setOnClickListener {
            // Smooth-scrolls the catalogue item (position 1 in the intro layout) to the top, using
            // the snap-to-start scroller.
            mLineaScroller?.targetPosition = 1
            rv_course.layoutManager?.startSmoothScroll(mLineaScroller)
        }

        iv_course_back.setOnClickListener {
            finish()
        }

        iv_course_share.setOnClickListener {
            if (mCourseInfo == null) {
                return@setOnClickListener
            }
            shareCourse()
        }
        iv_course_coll.setOnClickListener {
            if (mCourseInfo == null) {
                return@setOnClickListener
            }
            presenter?.collectCourse(mCourseInfo!!)
        }
    }

    /**
     * A collStatus of 0 shows the collected icon. A null or any other value shows the uncollected
     * icon: dark when the header is collapsed, white otherwise. The header listener calls this on
     * every state change so the icon follows the header colour.
     */
    override fun initCollectStatus() {
        if (mCourseInfo?.collStatus == null || mCourseInfo?.collStatus != 0) {
            if (mState == AppBarStateChangeListener.State.COLLAPSED) {
                iv_course_coll.setImageResource(R.mipmap.icon_lb_collect)
            } else {
                iv_course_coll.setImageResource(R.mipmap.icon_collect_wihte_big)
            }
        } else {
            iv_course_coll.setImageResource(R.mipmap.icon_lb_collected_green)
        }
    }

    /**
     * Copies fields into mCourseItem1 instead of storing courseInfo, because mCourseItem1 is the
     * instance already held in mCourseData and the adapter. A null courseCompletePerson becomes 0.
     */
    override fun initCourseDetail(courseInfo: CourseSimpleDetail?) {
        mCourseInfo = courseInfo
        mLearnShareBinder?.setCourseId(mCourseId)
        mLearnShareBinder?.setCourseName(mCourseInfo?.title)
        initCollectStatus()
        // Lecturer details come from a separate request and arrive in initLectureInfo.
        presenter?.getLectureInfo(courseInfo?.lecturerId)
        ImageLoaderUtil.loadImageWithPlaceHolder(this, courseInfo?.cover, iv_course_cover)
        tv_course_title.text = courseInfo?.title
        initBottomBtn(courseInfo)
        mCourseItem1.graphicIntroduction = courseInfo?.graphicIntroduction
        mCourseItem1.comperScore = courseInfo?.comperScore
        mCourseItem1.courseCompletePerson = courseInfo?.courseCompletePerson?:0
        mCourseItem1.createTime = courseInfo?.createTime
        mCourseItem1.title = courseInfo?.title
        mCourseItem1.tr = courseInfo?.tr
        mCourseItem1.synopsis = courseInfo?.synopsis
        mCourseItem1.typeName = courseInfo?.typeName
        showItemByTabIndex()
    }

    override fun initLectureInfo(lecturerInfo: Lecturer?) {
        // Responses without a lecturer name are ignored.
        if (lecturerInfo?.lecturerName != null) {
            mCourseDetailBinder?.setLectureInfo(lecturerInfo)
            mAdapter?.notifyDataSetChanged()
        }
    }

    override fun initCourseList(data: List<LessonInfo>?) {
        if (data != null && data.isNotEmpty()) {
            // The catalogue title carries the lesson count; for example, 12 lessons append "(12)".
            val mTitles = mutableListOf("详情", "目录(${data.size})", "531分享", "评价")
            indicatorAdapter?.addData(mTitles)
        }
        mCourseItem2.courses = data
        showItemByTabIndex()
        var visible = false
        data?.forEach {
            if (it.pay == "0") {
                visible = true
            }
        }
        // The try-out link shows only when lessons are still locked, the buy bar is visible and at
        // least one lesson has pay "0". It depends on initBottomBtn having already set the buy
        // bar; otherwise the layout's own visibility decides.
        if (!mCanCheckDetail && rl_buy.visibility == View.VISIBLE && visible) {
            ll_course_try.visibility = View.VISIBLE
            tv_course_try.text = "试看"
        }
    }

    /**
     * On a refresh, the accumulated list is replaced by a copy of the response, but the holder
     * points at the response list itself. On a load-more, the response is appended and the holder
     * points at the accumulated list. Example: the first call returns 1 item; load-more with
     * offset 1 returns 10, and the list grows to 11 items.
     */
    override fun initLearnShareList(data: List<Dynamic>?, shareCount: Int) {
        if (mLearnShareData == null) {
            mLearnShareData = mutableListOf()
        }
        if (mIsRefreshLearnShare) {
            if (mLearnShareData?.isNotEmpty() == true) {
                mLearnShareData?.clear()
            }
            if (data != null && data.isNotEmpty()) {
                mLearnShareData?.addAll(data)
            }
            mCourseItem4.shareList = data
        } else {
            if (data != null && data.isNotEmpty()) {
                mLearnShareData?.addAll(data)
            }
            mCourseItem4.shareList = mLearnShareData
        }
        // The total count is taken from every response, refresh or append.
        mCourseItem4.shareCount = shareCount
        showItemByTabIndex()
    }

    /**
     * Medal info rides on the catalogue holder.
     */
    override fun initGetMedalUserInfo(medalInfo: MedalList?) {
        mCourseItem2.medalInfo = medalInfo
        showItemByTabIndex()
    }

    override fun initCourseComment(data: CourseAppariseDetail?) {
        // Called before the null check, so paging state is updated for every response.
        mRefreshManager.pageLoaded()
        if (data == null) {
            return
        }
        mCourseItem3.totalCount = data.totalCount
        mCourseItem3.currCount = data.currCount
        //之前为空的情况下更新
        if (mCourseItem3.courseInfo == null && data.courseInfo != null) {
            mCourseItem3.courseInfo = data.courseInfo
        }
        // Page one replaces the comment list; later pages append, creating the list if needed.
        if (mRefreshManager.isRefresh()) {
            mCourseItem3.list = data.list
        } else {
            if (mCourseItem3.list == null) {
                mCourseItem3.list = mutableListOf()
            }
            val dataList = data.list
            if (dataList != null && dataList.isNotEmpty()) {
                mCourseItem3.list?.addAll(dataList)
            }

        }
        showItemByTabIndex()
    }

    /**
     * Guards against the view lookup returning null.
     */
    override fun refreshComplete() {
        if (pull_course_detail != null) {
            pull_course_detail.refreshComplete()
        }
    }

    /**
     * Last header state, read by initCollectStatus to pick the icon colour.
     */
    private var mState = AppBarStateChangeListener.State.EXPANDED
    /**
     * Property initializers run during construction, so this listener already exists when onCreate
     * registers it. A null state is treated as expanded: white icons and title. Only the collapsed
     * state switches them to dark.
     */
    private val appbarListener = object : AppBarStateChangeListener() {
        override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?) {
            mState = state ?: State.EXPANDED
            when (state) {
                State.COLLAPSED -> {
                    iv_course_back.setImageResource(R.mipmap.icon_back)
                    iv_course_share.setImageResource(R.mipmap.icon_lb_share)
                    tv_course_title.setTextColor(Color.BLACK)
                }
                State.EXPANDED -> {
                    iv_course_back.setImageResource(R.mipmap.icon_back_white)
                    iv_course_share.setImageResource(R.mipmap.icon_lb_share_white)
                    tv_course_title.setTextColor(Color.WHITE)
                }
                else -> {
                    iv_course_back.setImageResource(R.mipmap.icon_back_white)
                    iv_course_share.setImageResource(R.mipmap.icon_lb_share_white)
                    tv_course_title.setTextColor(Color.WHITE)
                }
            }
            initCollectStatus()
        }
    }


    private val handler = object : PtrDefaultHandlerWithLoadMore() {
        // Left empty because the pull layout is set to load-more only.
        override fun onRefreshBegin(frame: PtrFrameLayout?) {

        }

        override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
            // the intro and catalogue tabs have nothing to page
            if (mTabIndex == 0 || mTabIndex == 1) {
                frame?.refreshComplete()
                return
            }
            if (mTabIndex == 2) {
                // Asks for 10 more from the current accumulated size; the false flag makes the
                // response append.
                mIsRefreshLearnShare = false
                presenter?.getLearnShareList(mCourseId, mLearnShareData?.size ?: 0, 10)
                return
            }
            // The comments tab is paged by RefreshManager, whose start number moves forward on
            // loadMore(). If the previous load-more did not return, the same page is asked for
            // again.
            mRefreshManager.loadNextPage()
            presenter?.getCourseApprDetail(mCourseId, mRefreshManager.getStartNum())
        }
    }

    /**
     * These holders are created once and reused for the life of the screen; every callback mutates
     * them in place.
     */
    private val mCourseItem1 = CourseSimpleDetail()
    private val mCourseItem2 = CourseItem()
    private val mCourseItem3 = CourseAppariseDetail()
    private val mCourseItem4 = CourseLearnShare()
    private val mCourseData = mutableListOf<Any>()

    /**
     * A null or 0 payFlag means free: hide purchase UI and unlock lessons. With toView "1" the buy
     * bar shows the buyer count and price, plus a countdown when isDiscountPrice is "1". With
     * toView "2" lessons unlock without purchase. Any other toView leaves the bar unchanged and
     * lessons locked.
     */
    private fun initBottomBtn(course: CourseSimpleDetail?) {
        if (course == null) {
            return
        }

        val payFlag = course.payFlag
        val toView = course.toView
        if (payFlag == null || payFlag == 0) {
            rl_buy.visibility = View.GONE
            ll_time_pref.visibility = View.GONE
            mCanCheckDetail = true
            return
        }

        if (toView == "1") {
            rl_buy.visibility = View.VISIBLE
            tv_buyed.text = "已有" + course.payCount + "人购买"
            if (course.isDiscountPrice == "1") {
                ll_time_pref.visibility = View.VISIBLE
                tv_before_price.visibility = View.VISIBLE
                tv_before_price.text = "￥" + course.price
                tv_real_price.text = "￥" + course.discountPrice
                interval(course.expirationTime, course.price)
            } else {
                tv_real_price.text = "￥" + course.price
                tv_before_price.visibility = View.GONE
                ll_time_pref.visibility = View.GONE
            }
        } else if (toView == "2") {
            rl_buy.visibility = View.GONE
            ll_time_pref.visibility = View.GONE
            mCanCheckDetail = true
        }

    }

    /**
     * Opens the comment detail screen with the comment, the course title and the id;
     * lookOtherComment sends the same extras.
     */
    override fun lookDetail(data: LessonComment) {
        val intent = Intent(this, CourseCommentDetailActivity::class.java).apply {
            putExtra("data", data)
            putExtra("title", mCourseInfo?.title)
            putExtra("courseId", mCourseId)
        }
        startActivity(intent)
    }

    override fun lookOtherComment(data: LessonComment) {
        val intent = Intent(this, CourseCommentDetailActivity::class.java).apply {
            putExtra("data", data)
            putExtra("title", mCourseInfo?.title)
            putExtra("courseId", mCourseId)
        }
        startActivity(intent)
    }

    /**
     * Opens score editing; edits come back through the score events, which reload page one.
     */
    override fun deleteMsg(data: LessonComment) {
        ScoreActivity.changeScoreInfo(this, data, mCourseId)
    }

    /**
     * The dialog is reused, but its listener is replaced on every call so it captures the current
     * comment and reply.
     */
    override fun deleteReply(data: LessonComment, reply: CommentReply) {
        mLessonComment = data
        mReply = reply
        if (mDeleteDialog == null) {
            mDeleteDialog = CourseCommentDeleteDialog(this)
        }
        mDeleteDialog?.setDeleteListener(object : CourseCommentDeleteDialog.DeleteCallback {
            override fun deleteReply() {
                presenter?.deleteRply("2", data.id, reply.id)
            }
        })
        if (mDeleteDialog?.isShowing == false) {
            mDeleteDialog?.show()
        }
    }

    /**
     * When no reply is given, the answer targets the top comment's author and id.
     */
    override fun answerMsg(
        data: LessonComment,
        reply: CommentReply?
    ) {
        mLessonComment = data
        if (mCommentDialog == null) {
            mCommentDialog = CommentDialog(this)
        }
        mCommentDialog?.setInputListener(object : CommentDialog.InputListener {
            override fun over(text: String) {
                val replyIdentifyId = reply?.commentUserId ?: data.userId
                val replyId = reply?.id ?: data.id
                presenter?.addAnswer(
                    data.lessonId,
                    data.lecturerId,
                    data.id,
                    text,
                    replyIdentifyId,
                    replyId
                )
            }
        })
        if (mCommentDialog?.isShowing == false) {
            mCommentDialog?.show()
        }
    }

    /**
     * Removes the remembered reply and decrements the count string, for example "3" to "2"; a
     * count that is not numeric is left unchanged.
     */
    override fun deleteReplySuc() {
        val lessonComments = mLessonComment?.commentReplyList
        if (mReply != null && lessonComments != null && lessonComments.contains(mReply!!)) {
            lessonComments.remove(mReply!!)
        }
        if (mLessonComment != null) {
            try {
                val i = Integer.parseInt(mLessonComment!!.commentReplyListCount)
                mLessonComment!!.commentReplyListCount = (i - 1).toString()
            } catch (e: Exception) {
            }
        }
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Finds the answered comment inside the comments holder in mCourseData, bumps its count and
     * puts the new reply first. Nothing is found unless the comments holder is currently listed
     * (tab 0 or 3). A null comment list returns before the redraw.
     */
    override fun addAnswerSuc(reply: CommentReply?) {
        if (reply == null) {
            return
        }
        for (t in mCourseData) {
            if (t is CourseAppariseDetail) {
                val list = t.list ?: return
                for (comment in list.iterator()) {
                    if (comment.id == mLessonComment?.id) {
                        val lessonComments = comment.commentReplyList
                            ?: ArrayList<CommentReply>().also { comment.commentReplyList = it }
                        try {
                            val i =
                                Integer.parseInt(comment.commentReplyListCount)
                            comment.commentReplyListCount = (i + 1).toString()
                        } catch (e: Exception) {
                        }
                        lessonComments.add(0, reply)
                        break
                    }
                }
            }
        }
        mAdapter?.notifyDataSetChanged()
    }

    private fun interval(expirationTime: String?, price: String) {
        // The division by 1000 treats the utility's result as milliseconds, giving whole seconds
        // left; 0 or less ends the discount at once.
        val countDownDate: Long = RxTimeUtil.getCountDownDate(expirationTime) / 1000
        if (countDownDate <= 0) {
            timeOver(price)
            return
        }

        // Emits 0 up to countDownDate - 1, once per second, starting immediately, so timeLeft runs
        // from countDownDate down to 1.
        val disposable = Flowable.intervalRange(0, countDownDate, 0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { t ->
                val timeLeft = countDownDate - t
                // Example: with 90061 seconds left, day is 1 and getHourTime formats the rest.
                val day = (timeLeft / 86400).toInt()
                val hourTime = RxTimeUtil.getHourTime(timeLeft, day)
                tv_time_interval.text = "剩$day" + "天" + hourTime + "恢复原价"
            }
            .doOnComplete {
                // When the countdown finishes, the discount row is removed and the original price
                // is shown.
                timeOver(price)
            }
            .subscribe({

            }, { t ->
                t?.printStackTrace()
            })
        mDisposable.add(disposable)
    }

    /**
     * Hides the discount row and the struck-through price, and shows the given price as the only
     * price.
     */
    private fun timeOver(price: String?) {
        ll_time_pref.visibility = View.GONE
        tv_before_price.visibility = View.GONE
        tv_real_price.text = "￥$price"
    }

    /**
     * Lessons other than pay "0" stay locked until mCanCheckDetail is set. Type 5 opens in a web
     * page and reports the visit and completion; other types close any open lesson detail screen
     * first, so only one is stacked.
     */
    override fun onCourseItemClick(data: LessonInfo) {
        if (!mCanCheckDetail && data.pay != "0") {
            ToastUtil.showToast("请先购买课程")
            return
        }
        if (data.lessonType == 5) {
            LBWebActivity.startThisActivity(this, data.lessonPath, data.title)
            presenter?.recordLessonTr(data.id)
            presenter?.completeStudy(data.id)
        } else {
            StackActivitys.getInstance().finishActivity(LessonDetailActivity::class.java)
            LessonDetailActivity.startThisActivity(this, data.id)
        }
    }

    /**
     * The share link is built by swapping a path segment of BASE_URL for the share page, then
     * adding the course, unit and user ids. The dialog is shown only while its inner dialog is
     * null, which avoids a second show.
     */
    private fun shareCourse() {
        if (mShareDialog == null) {
            mShareDialog = ShareCourseDialog()
        }
        val userId = AppSetting.getInst().userId
        val shareUrl = "${Constants.BASE_URL.replace(
            "hyzxapi/",
            "bonusMall/PurchaseAndExchangeShare.html?courseId="
        )}${mCourseId}&unitId=${AppSetting.getInst().unitId}&userId=${userId}"
        mShareDialog?.setShareListener(object :
            ShareCourseDialog.ShareCallback {
            override fun shareType(type: Int) {
                if (type == SendMessageToWX.Req.WXSceneSession) {
                    mShareDialog?.setWxShareTitle(mCourseInfo?.title)
                    mShareDialog?.setWxShareDesc(mCourseInfo?.synopsis)
                    mShareDialog?.setWxShareUrl(shareUrl)
                }
                // The timeline share swaps title and description compared with the session share.
                if (type == SendMessageToWX.Req.WXSceneTimeline) {
                    mShareDialog?.setWxShareTitle(mCourseInfo?.synopsis)
                    mShareDialog?.setWxShareDesc(mCourseInfo?.title)
                    mShareDialog?.setWxShareUrl(shareUrl)
                }
                donwLoadCover(type)
            }
        })
        if (mShareDialog?.dialog == null) {
            mShareDialog?.show(supportFragmentManager, "shareDialog")
        }
    }

    /**
     * Fetches the cover on a one-off background thread with a blocking Glide download and scales
     * it to a 100x100 thumbnail. It then hides the loading dialog, shares and reports success on
     * the UI thread. Any exception shows the failure toast instead.
     */
    private fun donwLoadCover(type: Int) {
        if (mCourseInfo?.cover == null) {
            ToastUtil.showToast("分享失败，请重试!")
            return
        }
        showLoadingDialog()
        val executor = Executors.newSingleThreadExecutor()
        executor.submit(Runnable {
            val load = Glide.with(this).load(mCourseInfo?.cover).downloadOnly(500, 500)
            try {
                val file = load.get()
                var thumb: Bitmap? = null
                // If the downloaded file is missing or cannot be decoded, sharing still proceeds
                // with a null thumbnail.
                if (file.exists()) {
                    val bmp = BitmapFactory.decodeFile(file.absolutePath)
                    thumb = if (bmp == null) {
                        null
                    } else {
                        Bitmap.createScaledBitmap(bmp, 100, 100, true)
                    }
                    // createScaledBitmap can return the same bitmap, so the original is recycled
                    // only when a new one was made.
                    if (thumb !== bmp) bmp?.recycle()
                }

                runOnUiThread {
                    hideLoadingDialog()
                    mShareDialog?.shareToSesion(type, thumb)
                    presenter?.shareSuccess(mCourseId)
                }
            } catch (e: Exception) {
                runOnUiThread {
                    hideLoadingDialog()
                    ToastUtil.showToast("分享失败，请重试!")
                }
            }
        })
        // Shutdown lets the already-submitted task finish, then the thread ends.
        executor.shutdown()
    }

    /**
     * Builds the share text and link for one learn-share post; either share target bumps its share
     * count locally and reports it.
     */
    override fun onShare(data: Dynamic) {
        if (mLearnShareDialog == null) {
            mLearnShareDialog = ShareDialog(this)
        }
        val userInfo = UserContext.getUser()
        val shareUrl =
            Constants.BASE_URL.replace("hyzxapi/", "bonusMall/SquareShare.html?societyId=") + data.societyId + "&unitId=" + AppSetting.getInst().unitId + "&userId=" + userInfo?.userId
        mLearnShareDialog?.setWxShareTitle("晨光书院推荐")
        mLearnShareDialog?.setWxShareDesc("@" + userInfo?.userName + "在晨光书院发布了一条超赞的动态,快点来看!")
        mLearnShareDialog?.setWxShareUrl(shareUrl)
        mLearnShareDialog?.setShareListener(object :
            ShareDialog.ShareCallback {
            override fun shareToSesion() {
                data.shareNum = data.shareNum + 1
                mAdapter?.notifyDataSetChanged()
                presenter?.dynamicShare(data)
            }

            override fun shareToTimeLine() {
                data.shareNum = data.shareNum + 1
                mAdapter?.notifyDataSetChanged()
                presenter?.dynamicShare(data)
            }
        })
        if (mLearnShareDialog?.isShowing == false) {
            mLearnShareDialog?.show()
        }
    }

    /**
     * Asks for confirmation before deleting; a successful delete comes back through
     * deleteDynamicSuccess.
     */
    override fun onDelete(data: Dynamic) {
        if (mDeleteLearnShareDialog == null) {
            mDeleteLearnShareDialog = AsMasterApplyDialog(this)
        }
        mDeleteLearnShareDialog?.setAsMasterApplyListener(object :
            AsMasterApplyDialog.AsMasterApplyCallback {
            override fun applyCallback() {
                presenter?.deleteDynamic(data)
            }
        })
        // The button and message texts are set after the dialog is shown.
        mDeleteLearnShareDialog?.showDialog()
        mDeleteLearnShareDialog?.setRightBtnText("立即删除")
        mDeleteLearnShareDialog?.setMessageNote("是否删除该条531分享内容？")
    }

    override fun deleteDynamicSuccess(dynamic: Dynamic) {
        deleteLearnShareById(dynamic.societyId)
    }

    override fun onGoodUp(data: Dynamic) {
        presenter?.goodDynamic(data)
    }

    /**
     * Only redraws; this method does not change the list.
     */
    override fun goodSuccess(dynamic: Dynamic) {
        mAdapter?.notifyDataSetChanged()
    }

    override fun onDestroy() {
        // Stops the countdown before the views it writes to are gone.
        mDisposable.clear()
        super.onDestroy()
    }

    /**
     * Scroller that aligns the target item's top with the list top.
     */
    inner class LinearTopSmoothScroller(context: Context) : LinearSmoothScroller(context) {

        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START;
        }

    }

    companion object {
        /**
         * Extra keys match those read in onCreate and by the router injector; packageId is
         * optional.
         */
        fun startThisActivity(context: Context, courseId: String?,packageId: String?=null) {
            val intent = Intent(context, CourseDetailActivity::class.java)
            intent.putExtra("courseId", courseId)
            intent.putExtra("packageId", packageId)
            context.startActivity(intent)
        }
    }
}
