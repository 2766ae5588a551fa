/*
 * Shows a recommendation feed as one RecyclerView whose rows are beans of different classes, each
 * drawn by the binder registered for its class in a MultiTypeAdapter. A load goes through the
 * presenter's getRecommendData and returns in initData. If any index model has key "ZSCS", the
 * presenter is asked for more data and the finished list arrives in initKonwlegeSuperData;
 * otherwise addItemsData builds the list here. mSpCourse and mUniteChangeFlag carry state between
 * presenter callbacks and the event bus. Binders call back into the fragment for navigation,
 * paging and closing the advert, and a scroll listener posts the banner colour state on the event
 * bus.
 */
package com.ixvetor.jstudy.fragment.recommend

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpFragment
import com.ixvetor.core.widget.RecycleViewDivider
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.CourseWorkActivity
import com.ixvetor.jstudy.activity.lecture.LecturerListActivity
import com.ixvetor.jstudy.activity.study.CourseListActivity
import com.ixvetor.jstudy.activity.study.course.limit.LimitCourseActivity
import com.ixvetor.jstudy.activity.study.recommend.NewsListActivity
import com.ixvetor.jstudy.activity.weeklyRecom.WeeklyRecomActivity
import com.ixvetor.jstudy.bean.Banner
import com.ixvetor.jstudy.bean.DiscountBean
import com.ixvetor.jstudy.bean.ExerciseBean
import com.ixvetor.jstudy.bean.GalleryBean
import com.ixvetor.jstudy.bean.HotCourseBean
import com.ixvetor.jstudy.bean.NewsttBean
import com.ixvetor.jstudy.bean.RecomTeacherBean
import com.ixvetor.jstudy.bean.SpCourse
import com.ixvetor.jstudy.bean.recommend.AdvertModule
import com.ixvetor.jstudy.bean.recommend.FreeCourseBean
import com.ixvetor.jstudy.bean.recommend.NeastCourseBean
import com.ixvetor.jstudy.bean.recommend.PowerLiftBean
import com.ixvetor.jstudy.bean.recommend.RecomLeader
import com.ixvetor.jstudy.bean.recommend.RecommendBean
import com.ixvetor.jstudy.bean.recommend.SpecLearnBean
import com.ixvetor.jstudy.bean.recommend.SuperKnowlegeBean
import com.ixvetor.jstudy.bean.recommend.WeeklyRecom
import com.ixvetor.jstudy.bean.recommend.WeeklyRecommendBean
import com.ixvetor.jstudy.holder.recommend.AdvertBinder
import com.ixvetor.jstudy.holder.recommend.DiscountBinder
import com.ixvetor.jstudy.holder.recommend.ExerciseBinder
import com.ixvetor.jstudy.holder.recommend.FreeCourseBinder
import com.ixvetor.jstudy.holder.recommend.GalleryBinder
import com.ixvetor.jstudy.holder.recommend.LeaderBinder
import com.ixvetor.jstudy.holder.recommend.NeastCourseBinder
import com.ixvetor.jstudy.holder.recommend.NewsTTBinder
import com.ixvetor.jstudy.holder.recommend.PowerLiftBinder
import com.ixvetor.jstudy.holder.recommend.SpecLearnBinder
import com.ixvetor.jstudy.holder.recommend.SuperKnowlegeBinder
import com.ixvetor.jstudy.holder.recommend.TeacherHBinder
import com.ixvetor.jstudy.holder.recommend.Top20Binder
import com.ixvetor.jstudy.holder.recommend.WeeklyRecomBinder
import com.ixvetor.jstudy.learnshare.list.LSListActivity
import com.ixvetor.jstudy.spexercise.list.SpexerciseListActivity
import com.ixvetor.jstudy.util.DisplayUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zy.medal.ui.medal.MyMedalActivity
import kotlinx.android.synthetic.main.layout_recommend.*
import me.drakeet.multitype.MultiTypeAdapter
import kotlin.math.abs

/**
 * Implements the binder callback interfaces so the binders wired in registAdapter send their
 * clicks and paging requests to this fragment.
 */
class RecommendFragment : MvpFragment<RecommendPresenter>(), RecommendContract.View, OnRefreshListener, FreeCourseBinder.FreeCourseCallback, WeeklyRecomBinder.WeeklyCallback, Top20Binder.Top20Callback, AdvertBinder.AdvertCallback, GalleryBinder.GalleryCallback {

    /**
     * Pixel size of 120dp, set once in onViewCreated; RecyclerScroller compares the first row's
     * top offset against it, and it stays 0 until then.
     */
    private var m120Dp: Int = 0
    /**
     * Keeps adapter creation, binder registration, listener setup and the first load to one run
     * per fragment instance, even if onViewCreated runs again.
     */
    private var mIsFirstIn = true
    /**
     * Filled by initSpCourseData and read by addItemsData for the "XZKT" row; if it is still null
     * or empty when the list is built, that row is left out.
     */
    private var mSpCourse: List<SpCourse>? = null
    private var mAdapter: MultiTypeAdapter? = null
    /**
     * Kept as a field so the unit-change observer can reset its first-in state.
     */
    private var mGalleryBinder: GalleryBinder? = null
    /**
     * Kept so initNewsIcon can hand the icon path to the binder after the list is shown.
     */
    private var mNewBinder: NewsTTBinder? = null
    /**
     * Kept so onDestroy can cancel its countdowns.
     */
    private var mLimmitBinder: DiscountBinder? = null
    private var mExerciseBinder: ExerciseBinder? = null
    /**
     * Null means no unit change is waiting; the unit-change observer sets it to 0, and
     * notifyHomePagerData posts it once and clears it.
     */
    private var mUniteChangeFlag: Int? = null
    /**
     * Last first-visible position above 0 for which "false" was posted, so the scroller does not
     * post again while that position stays on top.
     */
    private var mFirstVisibleItemPositon: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.layout_recommend
    }

    override fun createPresenter(): RecommendPresenter? {
        return RecommendPresenter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (mIsFirstIn) {
            mIsFirstIn = false
            m120Dp = DisplayUtil.dip2px(context!!, 120F)
            mAdapter = MultiTypeAdapter()
            registAdapter()
            srl_recommend.setOnRefreshListener(this)
            srl_recommend.setEnableLoadMore(false)

            rv_recommend.addOnScrollListener(RecyclerScroller())
            rv_recommend.layoutManager = LinearLayoutManager(context)
            rv_recommend.adapter = mAdapter
            rv_recommend.addItemDecoration(RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, R.drawable.common_divider_rv10))

            // Passes true here and in the error-page retry, but false for pull-to-refresh and unit
            // changes.
            presenter?.getRecommendData(true)
        }

        // Sits outside the first-in guard, so it is registered for each new view; binding it to
        // viewLifecycleOwner removes it when that view is destroyed. A unit change marks a pending
        // home notification, resets the gallery binder and reloads.
        LiveEventBus.get().with("unit_change_recom", Any::class.java).observe(viewLifecycleOwner, Observer<Any> {
            mUniteChangeFlag = 0
            mGalleryBinder?.steIsFirstIn(true)
            presenter?.getRecommendData(false)
        })
    }

    /**
     * MultiTypeAdapter picks a binder by the item's class, so every bean class that addItemsData
     * or the presenter puts into the list needs an entry here.
     */
    private fun registAdapter() {
        mGalleryBinder = GalleryBinder()
        mGalleryBinder?.setGalleryListener(this)
        val weeklyRecomBinder = WeeklyRecomBinder()
        weeklyRecomBinder.setWeeklyListener(this)
        val freeCourseBinder = FreeCourseBinder()
        freeCourseBinder.setFreeCourseListener(this)
        val top20Binder = Top20Binder()
        top20Binder.setTop20Listener(this)
        // context!! throws if the fragment is not attached, and so do the other context!! calls in
        // this method.
        mExerciseBinder = ExerciseBinder(context!!)
        mNewBinder = NewsTTBinder()
        mLimmitBinder = DiscountBinder()
        val advertBinder = AdvertBinder(context!!)
        advertBinder.setAdvertListener(this)

        mAdapter?.register(GalleryBean::class.java, mGalleryBinder!!)//轮播图
        mAdapter?.register(AdvertModule::class.java, advertBinder)//系统公告推荐
        mAdapter?.register(NewsttBean::class.java, mNewBinder!!)//优惠头条
        mAdapter?.register(DiscountBean::class.java, mLimmitBinder!!)//限时特惠
        mAdapter?.register(SuperKnowlegeBean::class.java, SuperKnowlegeBinder())//知识储蓄
        mAdapter?.register(HotCourseBean::class.java, top20Binder)//top20
        mAdapter?.register(ExerciseBean::class.java, mExerciseBinder!!)//现在开练
        mAdapter?.register(NeastCourseBean::class.java, NeastCourseBinder())//新上课程
        mAdapter?.register(RecomTeacherBean::class.java, TeacherHBinder())//名师推荐
        mAdapter?.register(FreeCourseBean::class.java, freeCourseBinder)//免费好课
        mAdapter?.register(WeeklyRecommendBean::class.java, weeklyRecomBinder)//每周推荐
        mAdapter?.register(SpecLearnBean::class.java, SpecLearnBinder(context!!))//业务特训
        mAdapter?.register(PowerLiftBean::class.java, PowerLiftBinder(context!!))//智能特训
        mAdapter?.register(RecomLeader::class.java, LeaderBinder(context!!))//推荐员工
    }

    /**
     * Opens the screen that matches the applet key; a null key or a key not listed here does
     * nothing, because the when has no else branch.
     */
    override fun appToGo(appletValue: String?) {
        when (appletValue) {
            "TOP20" -> CourseListActivity.navToHot(context!!, "TOP20")
            "MFHK" -> CourseListActivity.navToFreeCourse(context!!, "免费好课")
            "XSKC" -> CourseListActivity.navToNew(context!!, "新上课程")
            "MSTJ" -> startActivity(LecturerListActivity::class.java)
            "YHTT" -> NewsListActivity.nav(context!!)
            "XZKT" -> startActivity(SpexerciseListActivity::class.java)
            "XSTH" -> startActivity(LimitCourseActivity::class.java)
            "XXFX" -> LSListActivity.startThisActivity(context!!, null, null)
            "WDXZ" -> startActivity(MyMedalActivity::class.java)
            "ZSK" -> startActivity(CourseWorkActivity::class.java)
            "XMTJ" -> startActivity(WeeklyRecomActivity::class.java)
        }
    }

    /**
     * Removes only the first AdvertModule row and then redraws the whole list; with a null adapter
     * the iterator is null, the type check fails and nothing happens.
     */
    override fun closeAdvert() {
        val iterator = mAdapter?.items?.iterator()
        if (iterator is MutableIterator<*>) {
            while (iterator.hasNext()) {
                if (iterator.next() is AdvertModule) {
                    iterator.remove()
                    break
                }
            }

            mAdapter?.notifyDataSetChanged()
        }
    }

    override fun showLoading(msg: String?) {
        // Safe calls let these run after the view is gone without throwing.
        pl_recommend?.showLoading()
    }

    override fun hideLoading() {
        pl_recommend?.showContent()
    }

    override fun showDia() {
        showLoadingDialog()
    }

    override fun hideDia() {
        hideLoadingDialog()
    }

    override fun showError() {
        // Ends the refresh spinner so pull-to-refresh is not left spinning when the error page
        // replaces the content.
        srl_recommend?.finishRefresh()
        pl_recommend?.showError(resources.getDrawable(R.mipmap.img_bad_net), "网络错误", "重新加载", View.OnClickListener {
            presenter?.getRecommendData(true)
        })
    }

    /**
     * The return inside let leaves the method, so the final notifyHomePagerData is reached only
     * when data is null. An empty or null indexModels shows the empty page and returns without
     * notifying, which leaves any pending unit-change flag set.
     */
    override fun initData(data: RecommendBean?) {
        srl_recommend?.finishRefresh()
        data?.let {
            val indexModels = data.indexModels
            if (indexModels.isNullOrEmpty()) {
                showEmptyStatus(pl_recommend, R.mipmap.icon_empty_bee, "暂无数据")
            } else {
                pl_recommend?.showContent()
                var isKonwlegeSuper = false//是否包含知识超市
                // Only detects whether the key is present; the presenter receives the whole bean
                // and later builds the full list itself.
                for (item in indexModels) {
                    if (item.modelKey == "ZSCS") {
                        isKonwlegeSuper = true
                        break
                    }
                }
                if (isKonwlegeSuper) {
                    // The list is published later through initKonwlegeSuperData, which also sends
                    // the home notification and shows the guide.
                    presenter?.getKnowlegeSuperData(0, data)
                } else {
                    hideLoading()
                    // Builds the rows from the current mSpCourse, so sport course data must be
                    // stored before this point for the exercise row to appear.
                    val items = addItemsData(data)
                    mAdapter?.setItems(items)
                    mAdapter?.notifyDataSetChanged()
                    // Sent after the adapter has its new items, so the home page is notified only
                    // once this feed's data is in place.
                    notifyHomePagerData()
                    showGuideView()
                }
            }

            return
        }
        notifyHomePagerData()
    }

    override fun initSpCourseData(data: List<SpCourse>?) {
        mSpCourse = data
    }

    /**
     * Lets the presenter read back the sport course list it stored earlier.
     */
    override fun getSpCourseData(): List<SpCourse>? {
        return mSpCourse
    }

    /**
     * Replaces the whole list with the presenter's result; a null list leaves the current rows but
     * still sends any pending home notification.
     */
    override fun initKonwlegeSuperData(data: List<*>?) {
        data?.let {
            mAdapter?.setItems(data)
            mAdapter?.notifyDataSetChanged()

            showGuideView()
        }
        notifyHomePagerData()
    }

    private fun notifyHomePagerData() {
        if (mUniteChangeFlag != null) {//单位切换，通知主页面数据刷新
            // Posts the flag value, which is 0 when set by the unit-change observer, and clears it
            // so each unit change is reported once.
            LiveEventBus.get().with("unit_change_home_pager_data").post(mUniteChangeFlag!!)
            mUniteChangeFlag = null
        }
    }

    override fun freeCourseCallback() {
        // Hands the presenter the adapter's current item list, which may be null, so it can work
        // out the next free course data.
        presenter?.nextfreeCourse(mAdapter?.items)
    }

    override fun backToTop() {
        rv_recommend?.smoothScrollToPosition(0)
    }

    override fun refreshComplete() {
        // Ends the load-more state only; load-more itself is turned off in onViewCreated.
        srl_recommend?.finishLoadMore()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        presenter?.getRecommendData(false)
    }

    override fun weeklyCallback(data: WeeklyRecom) {
        // Forwards the tapped weekly item to the presenter together with a non-null context.
        presenter?.weeklyRecommendDetail(context!!, data)
    }

    /**
     * The gallery row always comes first; after it comes one row per index model, in the server's
     * order, and only when that model's data is present. Unknown keys, including "ZSCS", add
     * nothing, and a repeated key adds a repeated row. Example: models [TOP20, MSTJ] with 5 hot
     * courses and 2 lecturers give [GalleryBean, HotCourseBean].
     */
    private fun addItemsData(data: RecommendBean): ArrayList<Any> {
        val arrayList = ArrayList<Any>()

        val galeryBean = GalleryBean()
        if (!data.bannerList.isNullOrEmpty()) {
            galeryBean.banners = data.bannerList
        } else {
            // With no banners from the server, the gallery still gets exactly one banner, whose
            // image is "-1", so it always has a banner to bind.
            val bannerList = ArrayList<Banner>()
            val banner = Banner()
            banner.image = "-1"
            bannerList.add(banner)

            galeryBean.banners = bannerList
        }
        if (!data.indexMenu.isNullOrEmpty()) {
            galeryBean.menus = data.indexMenu
        }
        // The advert is attached to the gallery here and may also get its own row under "SYGGTJ";
        // closeAdvert removes only that separate row.
        if (data.adsModule != null) {
            galeryBean.advert = data.adsModule
        }
        arrayList.add(galeryBean)//轮播图
        data.indexModels?.let {
            for (item in it) {
                when (item.modelKey) {
                    "TOP20" -> if (!data.hostCourse.isNullOrEmpty()) {
                        val hotCourseBean = HotCourseBean()
                        hotCourseBean.datas = data.hostCourse
                        // The section title comes from the server's model name, not from the key.
                        hotCourseBean.title = item.modelName
                        arrayList.add(hotCourseBean)
                    }
                    "MFHK" -> if (!data.freeCourse.isNullOrEmpty()) {
                        val freeCourseBean = FreeCourseBean()
                        freeCourseBean.freeCourse = data.freeCourse
                        freeCourseBean.title = item.modelName
                        arrayList.add(freeCourseBean)
                    }
                    "ZNTS" -> if (!data.indexCourseTypeZN.isNullOrEmpty()) {
                        val powerLiftBean = PowerLiftBean()
                        powerLiftBean.courseType = data.indexCourseTypeZN
                        powerLiftBean.title = item.modelName
                        arrayList.add(powerLiftBean)
                    }
                    "YWTS" -> if (!data.indexCourseTypeYW.isNullOrEmpty()) {
                        val specLearnBean = SpecLearnBean()
                        specLearnBean.courseType = data.indexCourseTypeYW
                        specLearnBean.title = item.modelName
                        arrayList.add(specLearnBean)
                    }
                    "YHTT" -> if (!data.newsList.isNullOrEmpty()) {
                        // Unlike the other rows, no title is set here.
                        val newsBean = NewsttBean()
                        newsBean.datas = data.newsList
                        arrayList.add(newsBean)
                    }
                    "XSTH" -> if (!data.limitedCourse.isNullOrEmpty()) {
                        val discountBean = DiscountBean()
                        discountBean.discount = data.limitedCourse
                        discountBean.title = item.modelName
                        arrayList.add(discountBean)
                    }
                    "LDL" -> if (data.indexCourseTypeLDL != null) {
                        // The bean from the response is added as-is, with no wrapper and no title.
                        arrayList.add(data.indexCourseTypeLDL!!)
                    }
                    "XSKC" -> if (!data.newCourse.isNullOrEmpty()) {
                        val neastCourseBean = NeastCourseBean()
                        neastCourseBean.neastCourse = data.newCourse
                        neastCourseBean.title = item.modelName
                        arrayList.add(neastCourseBean)
                    }
                    "MSTJ" -> if (!data.recLecturerList.isNullOrEmpty() && data.recLecturerList.size >= 3) {
                        val recomTeacherBean = RecomTeacherBean()
                        recomTeacherBean.datas = data.recLecturerList
                        recomTeacherBean.title = item.modelName
                        arrayList.add(recomTeacherBean)
                    }
                    "XZKT" -> if (!mSpCourse.isNullOrEmpty()) {
                        val exerciseBean = ExerciseBean()
                        exerciseBean.courses = mSpCourse
                        exerciseBean.title = item.modelName
                        arrayList.add(exerciseBean)
                    }
                    "SYGGTJ" -> if (data.adsModule != null) {
                        arrayList.add(data.adsModule!!)
                    }
                    "XMTJ" -> if (!data.weeklySelectionList.isNullOrEmpty()) {
                        val weeklyRecommendBean = WeeklyRecommendBean()
                        weeklyRecommendBean.datas = data.weeklySelectionList
                        weeklyRecommendBean.title = item.modelName
                        arrayList.add(weeklyRecommendBean)
                    }
                }
            }
        }

        return arrayList
    }

    /**
     * Asks the presenter for the news icon first; the icon comes back asynchronously in
     * initNewsIcon. The guide has three pages and is limited to one showing for its label.
     */
    private fun showGuideView() {
        presenter?.getNewsIcon()//获取图标地址

        NewbieGuide.with(this)
                .setLabel("lab1")
                .setShowCounts(1)
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.guide_layout_view1, R.id.iv_guide1_got_it)
                        .setOnLayoutInflatedListener { view, controller ->
                            val ivSkip = view.findViewById<ImageView>(R.id.iv_guide1_skip)
                            // Removes the whole guide, not just this page; since tapping elsewhere
                            // cannot cancel a page, only this view or the got-it view moves past
                            // it.
                            ivSkip.setOnClickListener {
                                controller.remove()
                            }
                        }
                        .setEverywhereCancelable(false))
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.guide_layout_view2, R.id.iv_guide2_got_it)
                        .setOnLayoutInflatedListener { view, controller ->
                            val ivFun = view.findViewById<ImageView>(R.id.iv_guide2_fun)
                            val ivSkip = view.findViewById<ImageView>(R.id.iv_guide2_skip)
                            // Sets the highlight image's right margin to 8dp at runtime, converted
                            // to pixels through DisplayUtil.
                            val layoutParams = ivFun.layoutParams as ConstraintLayout.LayoutParams
                            layoutParams.rightMargin = DisplayUtil.dip2px(context!!, 8F)
                            ivFun.layoutParams = layoutParams
                            ivSkip.setOnClickListener {
                                controller.remove()
                            }
                        }
                        .setEverywhereCancelable(false))
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.guide_layout_view4, R.id.iv_guide4_got_it)
                        .setOnLayoutInflatedListener { view, controller ->
                            val ivSkip = view.findViewById<ImageView>(R.id.iv_guide4_skip)
                            ivSkip.setOnClickListener {
                                controller.remove()
                            }
                        }
                        .setEverywhereCancelable(false))
                .show()
    }

    override fun initNewsIcon(iconPath: String?) {
        // The binder keeps the path, and only the news row is redrawn to pick it up.
        mNewBinder?.setNewsIcon(iconPath)
        // Refreshes the news row wherever the module order placed it.
        val newsIndex = mAdapter?.items?.indexOfFirst { it is NewsttBean } ?: -1
        // indexOfFirst gives -1, and a null adapter falls back to -1, so nothing is notified when
        // the list has no news row.
        if (newsIndex >= 0) {
            mAdapter?.notifyItemChanged(newsIndex)
        }
    }

    override fun onDestroy() {
        // Stops the discount binder's countdowns before the fragment is torn down.
        mLimmitBinder?.cancelAllTimeDown()

        super.onDestroy()
    }

    /**
     * Posts true on the banner colour channel while the top of row 0 is within 120dp of the list's
     * top, and false once row 0 moves further up or scrolls off.
     */
    inner class RecyclerScroller : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()//第一个可见的条目，根据此条目的y决定控件状态
            if (firstVisibleItemPosition > 0) {//第一个条目已经不可见，直接给指定颜色
                if (mFirstVisibleItemPositon != firstVisibleItemPosition) {//防止滚动后多次调用，仅仅当顶部可见item改变才执行后面的逻辑
                    mFirstVisibleItemPositon = firstVisibleItemPosition
                    LiveEventBus.get().with(GalleryBinder.BANNER_COLOR_SCROLL).post(false)
                }
            } else {
                // If row 0 has no view, its top is taken as 0, which counts as within range and
                // posts true.
                val firstVisibleitem = layoutManager.findViewByPosition(0)
                // Example: with m120Dp at 360px, a top of -100 posts true and a top of -400 posts
                // false; this branch posts on every scroll event.
                if (abs(firstVisibleitem?.top ?: 0) <= m120Dp) {
                    LiveEventBus.get().with(GalleryBinder.BANNER_COLOR_SCROLL).post(true)
                } else {
                    LiveEventBus.get().with(GalleryBinder.BANNER_COLOR_SCROLL).post(false)
                }
            }
        }
    }
}
