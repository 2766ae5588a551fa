/*
 * Runs a study home screen: a fragment whose RecyclerView shows a MultiTypeAdapter list of cards
 * built from a StudyHome, which comes from the arguments or from the presenter. Presenter answers
 * come back through the View callbacks, and the card binders call back for applet taps, course
 * rotation and growth taps. mItems is the shared state: the first initStudyInfo builds it, later
 * calls update it in place, and initGrowthPermission may insert a growth card at position 1, so
 * the final list depends on which answer arrives first. A scroll listener recolors the title bar,
 * and a message badge is counted from the local database whenever bus events arrive.
 */
package com.ixvetor.jstudy.fragment.study.home

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpFragment
import com.ixvetor.core.bean.MsgLocalData
import com.ixvetor.core.db.DBManager
import com.ixvetor.core.info.AppSetting
import com.ixvetor.core.util.StackActivitys
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.widget.RecycleViewDivider
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.abilitycheck.list.AbilityListActivity
import com.ixvetor.jstudy.activity.CourseWorkActivity
import com.ixvetor.jstudy.activity.LecLikeListActivity
import com.ixvetor.jstudy.activity.WebActivity
import com.ixvetor.jstudy.activity.about.AboutActivity
import com.ixvetor.jstudy.activity.achieve.AchievementListActivity
import com.ixvetor.jstudy.activity.collection.CollectionActivity
import com.ixvetor.jstudy.activity.college.BSListActivity
import com.ixvetor.jstudy.activity.credit.CreditActivity
import com.ixvetor.jstudy.activity.gradation.GradationChooseActivity
import com.ixvetor.jstudy.activity.knowsupermarket.KSuperActivity
import com.ixvetor.jstudy.activity.learnreport.LearnReportActivity
import com.ixvetor.jstudy.activity.lecture.LecturerListActivity
import com.ixvetor.jstudy.activity.punch.PunchActivity
import com.ixvetor.jstudy.activity.search.SearchActivity
import com.ixvetor.jstudy.activity.shopweb.ShopWebActivity
import com.ixvetor.jstudy.activity.study.CourseListActivity
import com.ixvetor.jstudy.activity.study.course.buyed.CourseBuyedActivity
import com.ixvetor.jstudy.activity.study.course.limit.LimitCourseActivity
import com.ixvetor.jstudy.activity.study.recommend.NewsListActivity
import com.ixvetor.jstudy.activity.suggest.commit.SuggestCommitActivity
import com.ixvetor.jstudy.activity.weeklyRecom.WeeklyRecomActivity
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.bean.SystemBean
import com.ixvetor.jstudy.fragment.study.StudyHistoryActivity
import com.ixvetor.jstudy.fragment.study.home.binder.StudyHomeCourseRecBinder
import com.ixvetor.jstudy.fragment.study.home.binder.StudyHomeExamBinder
import com.ixvetor.jstudy.fragment.study.home.binder.StudyHomeGrowthBinder
import com.ixvetor.jstudy.fragment.study.home.binder.StudyHomeInfoBinder
import com.ixvetor.jstudy.fragment.study.home.binder.StudyHomeTreeBinder
import com.ixvetor.jstudy.fragment.study.home.binder.SutdyHomeCourseNearBinder
import com.ixvetor.jstudy.fragment.study.home.modle.StudyHome
import com.ixvetor.jstudy.fragment.study.home.modle.StudyHomeApplet
import com.ixvetor.jstudy.fragment.study.home.modle.StudyHomeCourseRec
import com.ixvetor.jstudy.fragment.study.home.modle.StudyHomeExam
import com.ixvetor.jstudy.fragment.study.home.modle.StudyHomeGrowth
import com.ixvetor.jstudy.fragment.study.home.modle.StudyHomeInfo
import com.ixvetor.jstudy.fragment.study.home.modle.StudyHomeNeaest
import com.ixvetor.jstudy.fragment.study.home.modle.StudyHomeTree
import com.ixvetor.jstudy.learnbar.LBHomeActivity
import com.ixvetor.jstudy.learnshare.list.LSListActivity
import com.ixvetor.jstudy.pay.record.PayRecordActivity
import com.ixvetor.jstudy.policy.PolicyCenterActivity
import com.ixvetor.jstudy.push.msglist.MsgListActivity
import com.ixvetor.jstudy.score.obtain.change.ScoreChangeActivity
import com.ixvetor.jstudy.spexercise.SpexerciseActivity
import com.ixvetor.jstudy.spexercise.list.SpexerciseListActivity
import com.ixvetor.jstudy.util.DisplayUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zy.feedback.ui.FeedBackActivity
import com.zy.growtree.ui.myhome.TreeMyHomeActivity
import com.zy.medal.ui.medal.MyMedalActivity
import com.zy.ontt.ui.campinfo.OnttCampActivity
import kotlinx.android.synthetic.main.fragment_study_home.*
import me.drakeet.multitype.MultiTypeAdapter
import java.util.Calendar

/**
 * Description: 学习首页
 */
class StudyHomeFragment : MvpFragment<StudyHomePresenter>(), StudyHomeContract.View, OnRefreshListener, StudyHomeInfoBinder.StudyHomeInfoCallback,
        StudyHomeCourseRecBinder.RecBinderCallback, View.OnClickListener,StudyHomeGrowthBinder.StudyHomeGrowthCallback {

    /**
     * recycler数据适配器
     */
    private val mAdapter = MultiTypeAdapter()

    /**
     * recycler的item数据对象图
     */
    private var mItems: MutableList<Any> = mutableListOf()

    /**
     * 新课数据集合
     */
    private var mNewCourseList: List<Course>? = null
    /**
     * Start position of the pair of new courses now shown; recBinderCallback moves it forward by 2
     * and wraps it to 0, and initStudyInfo does not reset it.
     */
    private var mNewCourseIndex: Int = 0
    /**
     * 推荐课程展示数据集合
     */
    private val mNewCourse: MutableList<Course> = mutableListOf()

    /**
     * 热门课程列表
     */
    private var mHotCourseList: List<Course>? = null
    /**
     * Rotation offset for mHotCourseList, kept the same way as mNewCourseIndex.
     */
    private var mHotCourseIndex: Int = 0

    /**
     * 最多完成列表
     */
    private var mMaxCourseList: List<Course>? = null
    /**
     * Rotation offset for mMaxCourseList, kept the same way as mNewCourseIndex.
     */
    private var mMaxCourseIndex: Int = 0

    /**
     * 绿色
     */
    private val mGreenColor = Color.parseColor("#30b871")

    /*
    RecyclerView 第一个item滑动到顶部附近时，切换标题栏颜色
     */
    private var mFirstVisibleItemPositon: Int = 0            //第一个item的位置
    /**
     * Computed once in onViewCreated, because converting dp to pixels needs a context.
     */
    private var m60Dp: Int = 0                               //60dp 对应的像素高度
    /**
     * All four icons are loaded once in onViewCreated, so setWhiteText, which runs on every
     * scroll, only swaps drawables that are already loaded.
     */
    private var mWhiteSearch: Drawable? = null               //白色搜索ICON
    private var mBlackSearch: Drawable? = null
    private var mWhiteMsg: Drawable? = null
    private var mBlackMsg: Drawable? = null                //消息icon

    /**
     * 判断是否有成长计划的权限
     */
    private var mHasGrowthPermission:String?=null
    /**
     * Growth plan from the last index response, possibly null; kept so that initGrowthPermission
     * can insert it when the permission answer arrives after the list was built.
     */
    private var mGrowthData: StudyHomeGrowth?=null

    /**
     * 判断是否开启商城的链接
     */
    private var mShopUrl: String?=null
    /**
     * mShopOpen stays null until initShopPermission stores it, and mShopUrl stays null until
     * initShopUrl does; only "0" lets the shop open, and later taps reuse both cached values.
     */
    private var mShopOpen:String?=null


    override fun createPresenter(): StudyHomePresenter? {
        return StudyHomePresenter()
    }

    override fun getLayoutId(): Int = R.layout.fragment_study_home

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Resolved here and not in a field initializer, because the context and resources are only
        // available once the fragment is attached.
        m60Dp = DisplayUtil.dip2px(context!!, 60F)
        mWhiteSearch = resources.getDrawable(R.drawable.icon_study_home_search)
        mBlackSearch = resources.getDrawable(R.drawable.icon_study_home_search_black)
        mWhiteMsg = resources.getDrawable(R.mipmap.icon_msg_white)
        mBlackMsg = resources.getDrawable(R.drawable.icon_message)

        //设置布局管理器
        rv_study_home.layoutManager = LinearLayoutManager(context)
        rv_study_home.addOnScrollListener(RecyclerScroller())
        rv_study_home.adapter = mAdapter
        pull_study_home.setOnRefreshListener(this)
        // Only pull-to-refresh is used; the list has no paging.
        pull_study_home.setEnableLoadMore(false)
        rv_study_home.addItemDecoration(RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, R.drawable.common_divider_rv10))

        //注册多Adapter
        registerAdapter()
        //绑定Adapter 到数据集合
        mAdapter.items = mItems
        iv_study_home_search.setOnClickListener(this)
        iv_study_home_msg.setOnClickListener(this)

        //接收 传来的 首页数据
        val data = arguments?.getParcelable<StudyHome>("data")
        // The permission query starts before the index data is shown. Whichever answer comes
        // second decides where the growth card is added: initStudyInfo adds it on the first build,
        // and initGrowthPermission adds it afterwards.
        presenter?.queryGrowthPermission()
        // The arguments are filled by getInstance; a null StudyHome there leads to a fetch with
        // flag true, the same call the error page's retry makes.
        if (data == null) {
            //获取首页接口数据
            presenter?.getStudyIndex(true)
        } else {
            initStudyInfo(data)
        }

        /**
         * 监听EventBus 更新页面
         */
        LiveEventBus.get()
                .with("study_home_update", Any::class.java)
                .observe(viewLifecycleOwner, Observer<Any> {
                    // Observers are tied to viewLifecycleOwner, so they stop when the view is
                    // destroyed and are registered again on the next onViewCreated.
                    presenter?.getStudyIndex(false)
                })
        /**
         * 监听 EventBus 更新页面数据
         */
        LiveEventBus.get()
                .with("unit_change_success", Any::class.java)
                .observe(viewLifecycleOwner, Observer<Any> {
                    val unitId = AppSetting.getInst().unitId
                    // When the unit id is 1003 or 1004, a unit change does not reload this page.
                    if (unitId != "1003" && unitId != "1004"){
                        presenter?.reloadData()
                    }
                })

        //统计消息数量
        initMsgCount()

        // The badge is recounted from the database each time a push dot or a message click event
        // is posted; the event payload is ignored.
        LiveEventBus.get().with("live_push_dot",String::class.java).observe(viewLifecycleOwner, Observer{
            //统计消息数量
            initMsgCount()
        })

        LiveEventBus.get().with("click_msg",Any::class.java).observe(viewLifecycleOwner, Observer{
            //统计消息数量
            initMsgCount()
        })

    }

    /**
     * 注册多Adapter
     */
    private fun registerAdapter() {
        // The three binders that call back into the fragment get it as their listener; the other
        // three are registered without a listener.
        val infoBinder = StudyHomeInfoBinder(context!!)
        val growthBinder = StudyHomeGrowthBinder(context!!)
        val courseRecBinder = StudyHomeCourseRecBinder(context!!)
        infoBinder.setStudyHomeListener(this)
        growthBinder.setStudyHomeListener(this)
        courseRecBinder.setRecListener(this)

        // Each card model class is mapped to one binder, so every entry in mItems must be an
        // instance of one of these six classes; any other class has no binder.
        mAdapter.register(StudyHomeInfo::class.java,infoBinder)
        mAdapter.register(StudyHomeGrowth::class.java,growthBinder)
        mAdapter.register(StudyHomeCourseRec::class.java, courseRecBinder)
        mAdapter.register(StudyHomeNeaest::class.java, SutdyHomeCourseNearBinder(context!!))
        mAdapter.register(StudyHomeExam::class.java, StudyHomeExamBinder(context!!))
        mAdapter.register(StudyHomeTree::class.java, StudyHomeTreeBinder(context!!))
    }

    /**
     * 初始化学习首页数据
     * @param studyHome [StudyHome]
     */
    override fun initStudyInfo(studyHome: StudyHome?){
        // Called both with the argument data and with presenter responses; a null studyHome only
        // switches the page to content and leaves the list as it was.
        pl_study_home?.showContent()
        studyHome?.let {
            setNameNote(it.userName)

            //保存成长计划
            mGrowthData = it.growStudy

            // mNewCourse is rebuilt from the first two items of each of the three lists, new then
            // hot then most-completed, giving at most six courses; for example, lists of sizes 5,
            // 1 and 0 give 2 + 1 + 0 = 3 courses.
            if (!mNewCourse.isEmpty()) mNewCourse.clear()

            //保存课程分类轮播数据
            this.mNewCourseList = studyHome.newCourseList
            mNewCourseList?.let {
                if (!it.isNullOrEmpty()) {
                    if (it.size >= 2){
                        // subList is a view of the list held by studyHome; addAll puts its
                        // elements into mNewCourse.
                        this.mNewCourse.addAll(it.subList(0,2))
                    }else{
                        this.mNewCourse.addAll(it)
                    }
                }
            }
            this.mHotCourseList = studyHome.hotCourseList
            mHotCourseList?.let {
                if (!it.isNullOrEmpty()) {
                    if (it.size >= 2){
                        this.mNewCourse.addAll(it.subList(0,2))
                    }else{
                        this.mNewCourse.addAll(it)
                    }
                }
            }
            this.mMaxCourseList = studyHome.maxCountCourseList
            mMaxCourseList?.let {
                if (!it.isNullOrEmpty()) {
                    if (it.size >= 2){
                        this.mNewCourse.addAll(it.subList(0,2))
                    }else{
                        this.mNewCourse.addAll(it)
                    }
                }
            }


            //判断mItems是否为空 第一次数据加载 mItems无对象 否则有数据 循环便利数据更新 notifyDataSetChanged
            if (mItems.isEmpty()) {
                //加载数据
                val info = StudyHomeInfo()
                // The first load builds the cards in a fixed order: info, growth (permission "0"
                // only), course rotation, recent lessons, exam and tree. initGrowthPermission
                // relies on info sitting at position 0 when it inserts growth at 1.
                updateStudyInfo(info, studyHome)
                mItems.add(info)

                // mHasGrowthPermission is still null if the permission call has not answered yet;
                // in that case no growth card is added here, and initGrowthPermission inserts it
                // later.
                if (mHasGrowthPermission == "0") {
                    val growth = studyHome.growStudy
                    // A placeholder StudyHomeGrowth keeps the card present even when the index has
                    // no growth plan.
                    if (growth == null) {
                        val studyGrowth = StudyHomeGrowth()
                        mItems.add(studyGrowth)
                    } else {
                        mItems.add(growth)
                    }
                }

                val courseRec = StudyHomeCourseRec()
                //课程轮播列表数据
                courseRec.courseRec = mNewCourse
                //课程类别名称
                courseRec.labelName = studyHome.labelName

                mItems.add(courseRec)

                val studyNeaset = StudyHomeNeaest()
                studyNeaset.lessonWatchHisList = studyHome.lessonWatchHisList
                mItems.add(studyNeaset)

                //绑定常规考试数据
                val examRecent = StudyHomeExam()
                examRecent.aloneExam = studyHome.aloneExam
                mItems.add(examRecent)

                //绑定时光树
                val tree = StudyHomeTree()
                // The tree card gets no data from studyHome, and the update branch below leaves it
                // untouched.
                mItems.add(tree)

            } else {

                // An explicit iterator is used so the growth card can be removed during the loop
                // with it.remove(); removing through mItems while iterating would throw
                // ConcurrentModificationException. This `it` hides the let parameter.
                val it = mItems.iterator()
                while (it.hasNext()){
                    val any = it.next()
                    if (any is StudyHomeInfo) {
                        updateStudyInfo(any, studyHome)
                    }else if (any is StudyHomeGrowth){
                        // The existing growth card is updated field by field; if growStudy is
                        // null, seq becomes 0 and the other fields become null. This branch never
                        // adds a growth card; only initGrowthPermission inserts one.
                        if (mHasGrowthPermission == "0") {
                            val studyGrowth = any
                            studyGrowth.seq = studyHome.growStudy?.seq?:0
                            studyGrowth.title = studyHome.growStudy?.title
                            studyGrowth.custName = studyHome.growStudy?.custName
                            studyGrowth.growLessonType = studyHome.growStudy?.growLessonType
                            studyGrowth.image = studyHome.growStudy?.image
                            studyGrowth.passScore = studyHome.growStudy?.passScore
                            studyGrowth.passCount = studyHome.growStudy?.passCount
                            studyGrowth.postId = studyHome.growStudy?.postId
                        }else{
                            // The permission is no longer "0", so the card is dropped from the
                            // list.
                            it.remove()
                        }
                    } else if (any is StudyHomeCourseRec) {
                        any.labelName = studyHome.labelName
                        // The rotation starts again from the first two courses of each list, while
                        // the three index fields keep their old values.
                        any.courseRec = mNewCourse
                    } else if (any is StudyHomeNeaest) {
                        any.lessonWatchHisList = studyHome.lessonWatchHisList
                    } else if (any is StudyHomeExam) {
                        any.aloneExam = studyHome.aloneExam
                    }
                }
            }
            // A full refresh follows all the updates, because cards may have been removed.
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 初始化是否有成长计划的权限
     */
    override fun initGrowthPermission(isShowGrowth: String?) {
        // Stores the answer for later initStudyInfo calls, then scans the list for an existing
        // growth card.
        mHasGrowthPermission = isShowGrowth
        var flag = false
        mItems.forEach {
            if (it is StudyHomeGrowth) {
                flag = true
            }
        }

        //没有成长计划元素
        if (isShowGrowth == "0" && !flag && mItems.isNotEmpty()){
            // Inserts at 1 only when the list is already built and has no growth card; on an empty
            // list, initStudyInfo adds the card itself. The saved mGrowthData is used if present,
            // otherwise a placeholder. A value other than "0" does not remove an existing card
            // here; that happens on the next initStudyInfo.
            if (mGrowthData == null){
                mItems.add(1,StudyHomeGrowth())
            }else{
                mItems.add(1,mGrowthData!!)
            }
            mAdapter.notifyDataSetChanged()
        }

    }

    /**
     * 跳转至层级选择页面 并关闭其他页面
     */
    override fun notSingle(){
        // Uses the variant without a flag; showErrorPage passes true.
        GradationChooseActivity.startThisActivity(context!!)
        StackActivitys.getInstance().finishOtherActivity(GradationChooseActivity::class.java)
    }

    /**
     * Copies the index's study times, punch streak and applets into the info card.
     */
    private fun updateStudyInfo(info: StudyHomeInfo, studyHome: StudyHome) {
        info.todayStudy = studyHome.todayStudy
        info.seriesClock = studyHome.seriesClock
        info.allStudyTime = studyHome.allStudyTime
        // The applet list feeds the info card, whose taps come back through dealWithClick.
        info.appletList = studyHome.appletList
    }

    /**
     * 更新推荐课程数据
     */
    override fun recBinderCallback(){
        // Each tap moves all three offsets forward by 2 and rebuilds mNewCourse from the next pair
        // of each list. For a new list of 5, the offset goes 2, then 4, then 6 >= 5 wraps to 0; at
        // offset 4, chooseCourse returns only the last course.
        mNewCourse.clear()
        mNewCourseIndex += 2
        if (!mNewCourseList.isNullOrEmpty()){
            // The wrap keeps the offset below the size whenever the list is non-empty. For a null
            // or empty list the offset keeps growing, but chooseCourse returns null for it.
            if (mNewCourseIndex >= mNewCourseList?.size!!) mNewCourseIndex = 0
        }

        val newCourses = chooseCourse(mNewCourseList,mNewCourseIndex)
        // A null or empty pick resets the offset to 0 and tries again from the start; for a null
        // or empty list the retry also yields nothing, and no course is added.
        if (newCourses.isNullOrEmpty()){
            mNewCourseIndex = 0
            val newCoursesFromStart = chooseCourse(mNewCourseList,mNewCourseIndex)
            if (!newCoursesFromStart.isNullOrEmpty()) mNewCourse.addAll(newCoursesFromStart)
        }else{
            mNewCourse.addAll(newCourses)
        }

        mHotCourseIndex += 2
        if (!mHotCourseList.isNullOrEmpty()){
            if (mHotCourseIndex >= mHotCourseList?.size!!) mHotCourseIndex = 0
        }

        val hotCourses = chooseCourse(mHotCourseList,mHotCourseIndex)
        if (hotCourses.isNullOrEmpty()){
            mHotCourseIndex = 0
            val hotCoursesFromStart = chooseCourse(mHotCourseList,mHotCourseIndex)
            if (!hotCoursesFromStart.isNullOrEmpty()) mNewCourse.addAll(hotCoursesFromStart)
        }else{
            mNewCourse.addAll(hotCourses)
        }

        mMaxCourseIndex += 2
        if (!mMaxCourseList.isNullOrEmpty()){
            if (mMaxCourseIndex >= mMaxCourseList?.size!!) mMaxCourseIndex = 0
            }

        val maxCourses = chooseCourse(mMaxCourseList,mMaxCourseIndex)
        if (maxCourses.isNullOrEmpty()){
            mMaxCourseIndex = 0
            val maxCoursesFromStart = chooseCourse(mMaxCourseList,mMaxCourseIndex)
            if (!maxCoursesFromStart.isNullOrEmpty()) mNewCourse.addAll(maxCoursesFromStart)
        }else{
            mNewCourse.addAll(maxCourses)
        }

        // Only the first StudyHomeCourseRec card is updated and rebound with notifyItemChanged, so
        // the other cards are not redrawn.
        for ((index, item) in mItems.withIndex()) {
            if (item is StudyHomeCourseRec){
                item.courseRec  = mNewCourse
                mAdapter.notifyItemChanged(index)
                break
            }
        }
    }

    /**
     * 获取课程集合
     */
    private fun chooseCourse(courses:List<Course>?,index:Int):List<Course>? {
        // Returns at most two courses starting at index. A single-course list is returned whole,
        // whatever the index. For an even size with even offsets, index+2 <= size holds; for
        // example, size 4 and index 2 give items 2 to 3. For an odd size, size 5 and index 4 give
        // 4+2 > 5 and 4+1 <= 5, so only the last course is returned.
        return if (courses.isNullOrEmpty()) {
            null
        } else if (courses.size == 1) {
            courses
        } else {
            if (courses.size % 2 == 0) {
                //双数
                if (index + 2 <= courses.size) {
                    // subList returns a view backed by courses.
                    return courses.subList(index, index + 2)
                } else {
                    return courses.subList(0, 2)
                }
            } else {
                //单数
                if (index + 2 <= courses.size) {
                    return courses.subList(index, index + 2)
                } else if (index + 1 <= courses.size) {
                    return courses.subList(courses.size - 1, courses.size)
                } else {
                    return courses.subList(0, 2)
                }
            }
        }
    }

    /**
     * 处理小程序的点击事件
     * @param applet [StudyHomeApplet]
     */
    override fun dealWithClick(applet: StudyHomeApplet) {
        // appletType values other than these four do nothing; for "3", the target is chosen by
        // appletValue in applicationTo.
        when (applet.appletType) {
            "1" -> CourseListActivity.navToType(context!!,applet.appletValue,applet.appletName)   //1 课程类型跳转
            "2" -> WebActivity.nav(context!!,applet.appletValue)      //2 跳转网页
            "3" -> applicationTo(applet.appletValue)    //3 数据字典跳转
            "5" -> startActivity(CourseWorkActivity::class.java)      //5 跳转至 课程作业
        }
    }

    override fun onClick(v: View?) {
        // The only ids handled are the search and message icons registered in onViewCreated.
        when(v?.id){
            R.id.iv_study_home_msg -> startActivity(Intent(context,MsgListActivity::class.java))
            R.id.iv_study_home_search ->  { startActivity(Intent(context,SearchActivity::class.java))}
        }
    }

    /**
     * 显示加载中 页面
     */
    override fun showLoadingPage() {
        pl_study_home?.showLoading()
    }

    /**
     * 显示异常信息
     * @param errorMsg [errorMsg]
     */
    override fun showErrorPage(errorMsg: String?,errorCode:Int?) {
        // Error code 1029 skips the error page: the content stays, the message is toasted and
        // GradationChooseActivity opens with true.
        if (errorCode != null && errorCode == 1029){
            pl_study_home?.showContent()
            ToastUtil.showCustomToast(errorMsg)
            GradationChooseActivity.startThisActivity(context!!,true)
        }else{
            // With no cards yet, a full-page error with retry is shown; once cards exist they stay
            // and only a toast appears. The default text is used only when errorMsg is null.
            if (mItems.isEmpty()){
                showErrorStatus(pl_study_home,R.mipmap.common_bad_net,errorMsg?:"网络错误!","点击重试!",View.OnClickListener {
                    //重新获取首页数据
                    presenter?.getStudyIndex(true)
                })
            }else{
                ToastUtil.showCustomToast(errorMsg)
            }
        }
    }

    /**
     * 设置问候语
     */
    private fun setNameNote(name: String?) {
        // A null name leaves only the greeting.
        val name_string = name ?: ""
        val c = Calendar.getInstance()
        c.timeInMillis = System.currentTimeMillis()
        // AM_PM comes from the current local time, so times before noon give the first prefix.
        val isAM = c.get(Calendar.AM_PM) == Calendar.AM
        val s = if (isAM) "上午" else "下午"
        val nameText = SpannableString(s + "好，" + name_string)
        // Bold starts at 4, the length of s (2 characters) plus "好，" (2 characters), so only the
        // name is bold.
        nameText.setSpan(StyleSpan(Typeface.BOLD), 4, nameText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_study_info_name.text = nameText
    }


    /**
     * 加载 结束
     */
    override fun refreshComplete() {
        // Called by the presenter when a load ends, including loads that pull-to-refresh did not
        // start.
        pull_study_home?.finishRefresh()      //下拉刷新结束
    }

    /**
     * 刷新监听
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Pull-to-refresh passes false, the same flag the bus events use.
        presenter?.getStudyIndex(false)
    }

    /**
     * 学习首页消息中心统计数量
     */
    private fun initMsgCount(){
        var count  = 0
        // Sums the count field over every stored MsgLocalData row.
        val data = DBManager.getInstacne().daoSession.queryBuilder(MsgLocalData::class.java).list()
        if (data != null){
            data.forEach {
                count += it.count
            }
        }
        if (count > 0 ){
            tv_home_study_msg_count.visibility = View.VISIBLE
            // For example, counts of 60 and 39 add up to 99 and show "99+", while a total of 98
            // shows "98".
            if (count >= 99) tv_home_study_msg_count.text = "99+"
            else tv_home_study_msg_count.text = "$count"
        }else{
            // INVISIBLE keeps the badge's space in the layout.
            tv_home_study_msg_count.visibility = View.INVISIBLE
        }
    }

    /**
     * RecyclerView 滑动对象
     */
    inner class RecyclerScroller: RecyclerView.OnScrollListener(){
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val manger = recyclerView.layoutManager as LinearLayoutManager
            val firstVisibleItem = manger.findFirstVisibleItemPosition()      //获取第一个可见条目
            // Once past item 0, the bar is always dark; the cached position keeps the dark colors
            // from being applied again while the same item stays first.
            if (firstVisibleItem > 0){
                if (mFirstVisibleItemPositon != firstVisibleItem){
                    mFirstVisibleItemPositon = firstVisibleItem
                    setWhiteText(false)
                }
            }else{
                // This branch is also reached with NO_POSITION (-1) on an empty list; then
                // findViewByPosition(0) gives null, top is 0 and the bar turns white.
                val firstitem = manger.findViewByPosition(0)
                val top = firstitem?.top?:0
                // While item 0 is visible, the bar stays white until its top has scrolled more
                // than m60Dp pixels.
                if (Math.abs(top) <= m60Dp){                                //滑动距离绝对值不超过 m60Dp
                    setWhiteText(true)
                }else{
                    setWhiteText(false)
                }
            }
        }
    }

    /**
     * 黑色字 和白色字
     */
    private fun setWhiteText(isWhite:Boolean){
        // Applies one of two title bar themes: white text and icons on green with space2 hidden,
        // or black on white with space2 shown.
        val color = if (isWhite) Color.WHITE else Color.BLACK

        tv_study_info_name.setTextColor(color)
        iv_study_home_search.setImageDrawable(if (isWhite) mWhiteSearch else mBlackSearch)
        iv_study_home_msg.setImageDrawable(if (isWhite) mWhiteMsg else mBlackMsg)
        v_study_info_bg.setBackgroundColor(if (isWhite) mGreenColor else Color.WHITE)
        v_study_home_space2.visibility = if (isWhite) View.INVISIBLE else View.VISIBLE
    }

    companion object {
        /**
         * 获取实例
         * @param homeData [StudyHome]
         */
        fun getInstance(homeData: StudyHome?): StudyHomeFragment {
           // Pairs with onViewCreated, which reads "data"; passing null makes the fragment fetch
           // the index itself.
           val fragment =  StudyHomeFragment()
            val bundle = Bundle()
            bundle.putParcelable("data",homeData)
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * 小程序跳转
     */
    private fun applicationTo(appletValue: String?) {
        // Each code opens one screen, and unknown codes do nothing; "CZTG" and "STZ" go through
        // the presenter instead of starting a screen directly.
        when(appletValue){
            "MFHK" -> CourseListActivity.navToFreeCourse(context!!,"免费好课")          //免费好课
            "XSKC" -> CourseListActivity.navToNew(context!!,"新上课程")               //新上课程
            "TOP20" -> CourseListActivity.navToHot(context!!,"TOP20")                //热门课程
            "YGKC" -> startActivity(CourseBuyedActivity::class.java)                //已购课程
            "XSTH" -> startActivity(LimitCourseActivity::class.java)            //限时特惠
            "ZCZX" -> startActivity(PolicyCenterActivity::class.java)           //政策中心
            "WDGZ" -> LecLikeListActivity.nav(context!!)                        //我的关注
            "MSTJ" -> startActivity(LecturerListActivity::class.java)           //名师推荐
            "WDCJ" -> AchievementListActivity.startThisActivity(context!!)      //我的成绩
            "WDXZ" -> startActivity(MyMedalActivity::class.java)                //我的勋章
            "WDSC" -> CollectionActivity.nav(context!!)                         //我的收藏
            "JYJL" -> startActivity(PayRecordActivity::class.java)              //交易记录
            "CZTG" -> presenter?.checkGrowthPermission(context!!)                     //成长计划
            "SXY" -> startActivity(BSListActivity::class.java)
            "XSXZ" -> startActivity(SuggestCommitActivity::class.java)
            "GYZY" -> startActivity(AboutActivity::class.java)                  //关于
            "WTFK" -> startActivity(FeedBackActivity::class.java)               //问题反馈
            "CZS" ->  startActivity(TreeMyHomeActivity::class.java)             //成长树
            "NLPG" -> startActivity(AbilityListActivity::class.java)            //能力评估
            "STZ" ->  presenter?.mentorRecognise(context!!)
            "XZKT" -> startActivity(SpexerciseListActivity::class.java)
            "KSZX" -> startActivity(SpexerciseActivity::class.java)
            "XFRW" -> startActivity(ScoreChangeActivity::class.java)            //积分任务
            "ZSK" -> startActivity(CourseWorkActivity::class.java)              //课程作业
            "YHTT" -> NewsListActivity.nav(context!!)                             //资讯列表
            "ZSCS" -> startActivity(KSuperActivity::class.java)                             //知识超市
            "XXLS" ->  StudyHistoryActivity.nav(context!!)                                //学习历史
            "1933" ->  startActivity(OnttCampActivity::class.java)
            "XXBG" -> startActivity(LearnReportActivity::class.java)
            "XXFX" -> LSListActivity.startThisActivity(context!!,null,null)
            "XXDK" -> startActivity(PunchActivity::class.java)
            "XFSC" -> {
                // With nothing cached, the tap starts a chain: queryShopPermission answers in
                // initShopPermission, which for "0" queries the URL, and then initShopUrl opens
                // ShopWebActivity. Later taps use the cached values and skip the requests that
                // were already answered.
                if (mShopOpen == null){
                    presenter?.queryShopPermission()
                }else{
                    if (mShopOpen == "0") {
                        if (mShopUrl == null) {
                            presenter?.queryShopUrl()
                        }  else{
                            val intent = Intent(context, ShopWebActivity::class.java)
                            intent.putExtra("url",mShopUrl)
                            startActivity(intent)
                        }
                    }else{
                        // A cached value other than "0" shows this toast without a new request,
                        // and the value stays for the fragment's lifetime.
                        ToastUtil.showToast("商城暂未开放")
                    }
                }

            }
            "XB" -> startActivity(LBHomeActivity::class.java)
            "XMTJ" -> startActivity(WeeklyRecomActivity::class.java)
            "XF" ->  CreditActivity.startThisActivity(context!!)
        }
    }

    override fun studyHomeCallback() {
       // The growth card's tap runs the same presenter check as the applet code "CZTG".
       presenter?.checkGrowthPermission(context!!)
    }

    /**
     * 初始化商城开放权限
     */
    override fun initShopPermission(data: SystemBean?) {
        // Caches the value so the next shop tap skips this query.
        mShopOpen = data?.paramValue
        if (mShopOpen == "0"){
            presenter?.queryShopUrl()
        }else{
            ToastUtil.showToast("商城暂未开放")
        }
    }

    /**
     * 初始化商城Url
     */
    override fun initShopUrl(bean: SystemBean?) {
        // Stores the URL for later taps and opens the shop page at once, which ends the chain
        // started in applicationTo.
        mShopUrl = bean?.paramValue
        val intent = Intent(context, ShopWebActivity::class.java)
        intent.putExtra("url",mShopUrl)
        startActivity(intent)
    }

}
