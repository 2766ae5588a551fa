/*
 * Shows one lesson: a media header chosen by lesson type, a tabbed pager of lesson fragments below
 * it, and a bottom bar with comment, like, collect and share actions. The header is a
 * LessonMediaView for types 1 and 2, an image pager for types 3 and 6, or no header at all.
 * LessonDetailPresenter answers through the View callbacks such as initData, initVideoExam and
 * commitExaSuccess. LessonMediaView reports playback through the PlayerCallback methods, which
 * drive study-time reporting, danmaku loading and the timed video exam. LiveEventBus messages let
 * fragments switch lessons, push practice info or close the screen. The header is always child 0
 * of fl_lesson_container, and every lookup and teardown relies on that, so initData clears the old
 * header before it builds a new one.
 */
package com.ixvetor.jstudy.lessondetail

import android.app.ActivityOptions
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.CommentDialog
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.Constants
import com.ixvetor.core.info.AppSetting
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.util.DateUtil
import com.ixvetor.core.util.DialogSeqManager
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.core.util.StackActivitys
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.util.UrlUtil
import com.ixvetor.core.widget.TitleBarView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.VideoDetailActivity
import com.ixvetor.jstudy.activity.exercise.TestDetailActivity
import com.ixvetor.jstudy.activity.practice.MyPracticeActivity
import com.ixvetor.jstudy.activity.punch.PunchActivity
import com.ixvetor.jstudy.activity.punch.PunchDialog
import com.ixvetor.jstudy.activity.study.exam.paperinfo.PaperInfoActivity
import com.ixvetor.jstudy.adapter.CreditFragmentAdapter
import com.ixvetor.jstudy.adapter.learnbar.LBImageAdapter
import com.ixvetor.jstudy.adapter.lesson.LessonIndicatorAdapter
import com.ixvetor.jstudy.bean.LessonTextInfo
import com.ixvetor.jstudy.bean.exam.ExamAnswerInfo
import com.ixvetor.jstudy.bean.exam.ExamInfo
import com.ixvetor.jstudy.bean.exam.ExamResult
import com.ixvetor.jstudy.bean.growth.GrowthIntr
import com.ixvetor.jstudy.bean.study.LessonInfo
import com.ixvetor.jstudy.bean.study.comment.LessonComment
import com.ixvetor.jstudy.dialog.DanmuCommentDialog
import com.ixvetor.jstudy.dialog.ExamExitDialog
import com.ixvetor.jstudy.dialog.ExamResultDialog
import com.ixvetor.jstudy.dialog.ExamUnfinishDialog
import com.ixvetor.jstudy.dialog.ExamVideoDialog
import com.ixvetor.jstudy.dialog.ShareCourseDialog
import com.ixvetor.jstudy.lessondetail.brief.LessonBriefFragment
import com.ixvetor.jstudy.lessondetail.data.LessonDataFragment
import com.ixvetor.jstudy.lessondetail.learn.LessonLearnFragment
import com.ixvetor.jstudy.util.DisplayUtil
import com.ixvetor.jstudy.util.ViewPagerUtil
import com.ixvetor.jstudy.view.LBExamBtnView
import com.ixvetor.jstudy.view.lesson.LessonMediaView
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import kotlinx.android.synthetic.main.activity_lesson_detail.*
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import java.net.URL
import java.util.concurrent.Executors

/**
 * Implements the presenter's view contract, the media player's callbacks and the video exam
 * dialog's callback, so the presenter, the player and the dialog all meet here.
 */
@Route(path = "/app/lessonDetail")
class LessonDetailActivity : MvpActvity<LessonDetailPresenter>(), LessonDetailContract.View, LessonMediaView.PlayerCallback,
        ExamVideoDialog.ExamVideoCallback {

    //学习ID
    @JvmField
    @Autowired(name = "lessonId")
    var mLessonId: String? = null

    @JvmField
    @Autowired(name = "packageId")
    var mPackageId: String? = null

    /**
     * True only when the lesson arrived as type 1. The title-bar toggle checks it, so a lesson
     * switched to type 2 can go back to type 1, while one that arrived as type 2 cannot.
     */
    private var mIsRealVideo = false
    /**
     * Current lesson; it stays null until initData runs, so handlers either return early or use
     * null-safe calls. The title-bar toggle changes its lessonType in place and commitExaSuccess
     * changes its examType.
     */
    internal var mLessonInfo: LessonInfo? = null

    /**
     * Latest practice info pushed on the lesson_text_info bus. The exam-button callbacks read it,
     * and so does every rebuild of the bottom button.
     */
    private var mLessonTextInfo: LessonTextInfo? = null

    private var mIsExpand = true
    /**
     * Tracks whether the slide header counts as expanded. The title-bar toggle flips it, and the
     * app bar listener sets it false on collapse and true on expand.
     */
    private var mPPTExpand = true
    /**
     * Set by onScreenHandle, onConfigurationChanged and onBackPressed. While it is true, back
     * restores portrait instead of leaving, and the type 1 toggle is ignored.
     */
    private var mIsFullScreen = false
    /**
     * Shown when the player reports a blocked drag. continueLearn will not resume playback while
     * it is showing.
     */
    private var mUnFinishDialog: ExamUnfinishDialog? = null
    /**课件图片显示Adapter*/
    private var mHeaderPagerAdapter: LBImageAdapter? = null
    /**
     * Kept across lesson reloads and reattached to the container. clearMedia detaches it first,
     * because adding a view that still has a parent throws.
     */
    private var mHeaderPager: ViewPager? = null
    private var mIndicatorAdapter: LessonIndicatorAdapter? = null

    /**
     * Video exam dialog, created once and reused for every exam time.
     */
    private var mExamDialog: ExamVideoDialog? = null
    /**
     * Exam questions keyed by their examTime string, kept in server order by LinkedHashMap.
     * showExamDialog looks up the current play time here, and examVideoCallback submits this same
     * map with the user's answers.
     */
    private var mExamInfo: MutableMap<String, List<ExamAnswerInfo>?>? = null
    /**
     * Last play time already checked for an exam. Progress callbacks repeat the same time, so this
     * makes the dialog open at most once per time.
     */
    private var mExamCurrentTime: String? = null
    /**
     * Total number of questions across all exam times; for example, two times with 2 and 3
     * questions give 5.
     */
    private var mExamTotal = 0
    /**
     * Whether exam prompts may still appear. It starts true only for examType "2" and is cleared
     * once the exam is passed or exited.
     */
    private var mShowExamDialog = true
    private var mCommentDialog: CommentDialog? = null
    /**
     * Whether the exam button may show and seeking is allowed. It starts as examType != "2" and
     * turns true after a pass or when the practice status is "0".
     */
    private var mShowExamBtn = false
    private var mPunchDialog: PunchDialog? = null
    internal var mShareDialog: ShareCourseDialog? = null
    /**
     * URL currently loaded into mAudioPlayer. playAudio compares against it to choose between
     * resuming, pausing and reloading.
     */
    private var mAudioUrl: String? = null
    /**
     * Player for question audio inside the exam dialog, separate from the lesson media view. It is
     * released in onDestroy.
     */
    private var mAudioPlayer: MediaPlayer? = null
    private var mDanmuSendDialog: DanmuCommentDialog? = null
    private var mExamResultDialog: ExamResultDialog? = null
    /**
     * Raw exam list from the presenter, passed to the exam dialog together with the per-time
     * answers.
     */
    private var mRealExamData: List<ExamInfo>? = null
    /**
     * Read from the intent. Growth-path mode keeps only the brief tab, hides the indicator and the
     * social actions, and passes mGrowsId on to the exam page.
     */
    private var mIsFromGrows = false
    private var mGrowsId: String? = null
    private var mExamExitDialog: ExamExitDialog? = null
    /**
     * Arrow icons for the image pager, loaded once and reused across lesson reloads.
     */
    private var mPdfLastDrawable: Drawable? = null
    private var mPdfNextDrawable: Drawable? = null

    /**
     * Tab count of the non-growth layout, 2 or 3, used to test whether the pager is on the last
     * tab. Only the non-growth path sets it.
     */
    private var mTabSize: Int = 0

    /**
     * Display width in pixels, read once in onCreate; every header height is derived from it.
     */
    private var mScreenWidth: Int = 0
    /**
     * Header bounds scaled from a 375-wide layout. On a 1080-pixel screen, min is 210*1080/375 =
     * 604 and max is 425*1080/375 = 1224 after integer division.
     */
    private var mMediaMinHeight: Int = 0
    private var mMediaMaxHeight: Int = 0


    companion object {
        /**
         * Starts this screen with its extras. onCreate reads the same keys back, and
         * registClickListener reads growcourse for the exam page.
         */
        fun startThisActivity(context: Context, lessonId: String?,isFromGrows : Boolean = false,growsId:String? = null,
                              courseIds : ArrayList<GrowthIntr>? = null,packageId: String? = null) {
            val intent = Intent(context, LessonDetailActivity::class.java)
            intent.putExtra("lessonId", lessonId)
            intent.putExtra("isFromGrows",isFromGrows)
            intent.putExtra("growsId",growsId)
            intent.putExtra("packageId",packageId)
            intent.putParcelableArrayListExtra("growcourse",courseIds)
            context.startActivity(intent)
        }
    }

    override fun createPresenter(): LessonDetailPresenter? {
        return LessonDetailPresenter()
    }

    /**
     * setContentView must run before any synthetic view field is touched. Header sizes and title
     * height are computed before the presenter is asked for data, so they are ready when its
     * answers arrive.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lesson_detail)

        setScreenShotByOther()
        initStatusBar(true)
        tbv_lesson_detail.hideStatusBar()
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The intent extras overwrite the autowired fields with the same keys.
        intent?.let {
            mLessonId = it.getStringExtra("lessonId")
            mIsFromGrows = it.getBooleanExtra("isFromGrows",false)
            mGrowsId = it.getStringExtra("growsId")
            mPackageId = it.getStringExtra("packageId")
        }

        mScreenWidth = DisplayUtil.getDisplayWidth(this)
        mMediaMinHeight = 210 * mScreenWidth / 375
        mMediaMaxHeight = 425 * mScreenWidth / 375

        mStatBarHight = DisplayUtil.statusBarHeight(this)
        // Title height is 44dp plus the status bar. The app bar listener treats the header as
        // collapsed once the remaining scroll range is no larger than this.
        mTitleHight = DisplayUtil.dip2px(this, 44f) + mStatBarHight
        abl_lesson_detail.addOnOffsetChangedListener(appbarChangeListener)

        // Labels for the bottom button's two actions, used later by initLessonDetailBtn.
        lbv_detail.setBtnText("开始练习","进入考试")

        // Growth-path mode hides the tab indicator and all four social actions, and starts the
        // bottom button in its exam state.
        if (mIsFromGrows){
            mid_lesson_detail.visibility = View.GONE
            lbv_detail.initBtnStatus(false,true)
            tv_detail_comment.visibility = View.GONE
            tv_detail_good.visibility = View.GONE
            tv_detail_collect.visibility = View.GONE
            tv_detail_share.visibility = View.GONE
        }

        tbv_lesson_detail.rightIv.visibility = View.VISIBLE

        registClickListener()

        // Requests the lesson, today's study time and the video exam together. Their answers
        // arrive through separate view callbacks, so none of them can assume another has already
        // run.
        presenter?.getLessonInfo(mLessonId,mPackageId,true)
        presenter?.getTodayStudyTime()
        presenter?.getVideoExam(mLessonId)
        // A fragment asks to switch lessons. The current player's watch time is reported first,
        // falling back to the stored watchLength and then 0, before the new id is loaded. The
        // observer is bound to this activity's lifecycle.
        LiveEventBus.get().with("lesson_rechoose",String::class.java).observe(this, object : Observer<String> {
            override fun onChanged(data: String?) {
                if (fl_lesson_container.childCount > 0){
                    val child = fl_lesson_container.getChildAt(0)
                    if (child is LessonMediaView){
                        presenter?.reportTime(mLessonInfo?.id,child.getSeekBarProgress()?:
                        mLessonInfo?.watchLength?.toInt()?: 0,mLessonInfo?.isSchool,mLessonInfo?.lecturerId?:null)
                    }
                }
                presenter?.getLessonInfo(data,mPackageId,false)
            }
        })

        // Practice info from a fragment. A status of "0" unlocks the exam button, and the bottom
        // button is rebuilt for whether the last tab is current.
        LiveEventBus.get().with("lesson_text_info",LessonTextInfo::class.java).observe(this, object : Observer<LessonTextInfo> {
            override fun onChanged(data: LessonTextInfo?) {
                mLessonTextInfo = data
                if (data?.lessonTextStatus == "0"){
                    mShowExamBtn = true
                }
                val isLastTab = vp_lesson_detail.currentItem == mTabSize - 1
                lbv_detail.initLessonDetailBtn(mLessonInfo,data,isLastTab,mIsFromGrows)
            }
        })

        // Lets other screens close this one through the bus.
        LiveEventBus.get().with("lesson_detail_finish",Any::class.java).observe(this, object : Observer<Any> {
            override fun onChanged(data: Any?) {
                finish()
            }
        })
    }

    private fun registClickListener(){
        // Read once here and captured by goExam.
        val mGrowCousres = intent?.getParcelableArrayListExtra<GrowthIntr>("growcourse")
        tbv_lesson_detail.setTitleBarListener(object : TitleBarView.TitleBackCallback {
            override fun titleCallback() {
                onBackPressed()
            }
        })
        // goDesi opens the published test when isPublish is "1", and otherwise the practice list
        // for this lesson. goExam needs a loaded lesson with a title and throws
        // NullPointerException without one.
        lbv_detail.setExamListener(object : LBExamBtnView.ExamBtnCallback{
            override fun goDesi() {
                if (mLessonTextInfo?.isPublish == "1"){
                    TestDetailActivity.nav(this@LessonDetailActivity,mLessonTextInfo?.testId?:null,"我的练习")
                }else{
                    MyPracticeActivity.nav(this@LessonDetailActivity,mLessonInfo?.id,mLessonInfo?.courseId,mLessonTextInfo?.lessonText?:null)
                }
            }

            override fun goExam() {
                PaperInfoActivity.nav(mLessonInfo?.id                           ?:
                throw NullPointerException(),mLessonInfo?.title?: throw NullPointerException(),
                        this@LessonDetailActivity,"1",mIsFromGrows,mGrowsId,mGrowCousres)
            }
        })
        // The say-something box and the comment counter both open the same dialog.
        rtv_say_something.setOnClickListener {
            showCommenDialog()
        }
        // Like and collect send the current state to the presenter, which answers through
        // goodOrCancelSuccess or collectSuccess. Before a lesson loads, nothing happens.
        tv_detail_good.setOnClickListener {
            mLessonInfo?.let {
                presenter?.goodUp(it.isPraise,it.id)
            }
        }
        tv_detail_collect.setOnClickListener {
            mLessonInfo?.let {
                presenter?.collectLesson(it.isColl,it.id,it.isSchool)
            }

        }
        tv_detail_comment.setOnClickListener {
            showCommenDialog()
        }

        tv_detail_share.setOnClickListener {
            shareCourse()
        }

        // Right icon of the title bar. Type 1 outside full screen switches to type 2 with the tall
        // header. Type 2 returns to type 1 only when mIsRealVideo is set. Type 3 collapses or
        // expands the slide header and flips mPPTExpand. Every other case does nothing.
        tbv_lesson_detail.rightIv.setOnClickListener {
            // The type changes on mLessonInfo itself, so the app bar listener and
            // onConfigurationChanged see the new type afterwards.
            if (mLessonInfo?.lessonType == 1 && !mIsFullScreen){
                mLessonInfo?.lessonType = 2
                tbv_lesson_detail.rightIv.setImageResource(R.mipmap.icon_media_chang_video)
                setMediaHeaderEnableScrolled(true)
                setMediaContainerHeight(2)
                getMediaView()?.changeMediaUi(2)
            }else if (mLessonInfo?.lessonType == 2 && mIsRealVideo){
                mLessonInfo?.lessonType = 1
                tbv_lesson_detail.rightIv.setImageResource(R.mipmap.icon_media_chang_audio)
                // A playing type 1 header stays locked so it cannot scroll away during playback; a
                // paused one may scroll.
                if (getMediaView()?.isPlaying == true){
                    setMediaHeaderEnableScrolled(false)
                }else{
                    setMediaHeaderEnableScrolled(true)
                }
                setMediaContainerHeight(1)
                getMediaView()?.changeMediaUi(1)
            }else if (mLessonInfo?.lessonType == 3){
                if (mPPTExpand){
                    setMediaHeaderEnableScrolled(true)
                    abl_lesson_detail.setExpanded(false)
                    tbv_lesson_detail.rightIv.setImageResource(R.drawable.icon_lesson_ppt_down)

                }else{
                    setMediaHeaderEnableScrolled(false)
                    abl_lesson_detail.setExpanded(true)
                    tbv_lesson_detail.rightIv.setImageResource(R.drawable.icon_lesson_ppt_up)
                    // Flag 0 leaves the app bar listener no scroll range, so its 展开 branch doesn't run.
                    mtl_lesson_detail.setBackgroundColor(Color.TRANSPARENT)
                    tbv_lesson_detail.setTitleName(null)
                }

                mPPTExpand = !mPPTExpand
            }
        }
    }

    /**
     * Needs a loaded lesson. When another tab is showing, the first tap only switches to tab 0 and
     * returns; a second tap opens the dialog.
     */
    private fun showCommenDialog(){
        if (mLessonInfo == null){
            return
        }
        if (vp_lesson_detail.currentItem != 0){
            vp_lesson_detail.currentItem = 0
            return
        }
        if (mCommentDialog == null){
            mCommentDialog = CommentDialog(this)
        }
        // The listener is set again on every open, so it always posts to the current lesson's id.
        mCommentDialog?.setInputListener(object : CommentDialog.InputListener {
            override fun over(comment: String) {
                presenter?.publishComment(mLessonInfo?.id,comment)
            }
        })
        if (!(mCommentDialog ?: throw NullPointerException()).isShowing) {
            mCommentDialog?.show()
        }
    }

    /**
     * Runs for every lesson load, including switches from the lesson_rechoose bus, and ignores a
     * null lesson. It resets the per-lesson flags first. It then clears the old header before
     * initTabIndicat and initMediaView rebuild the tabs and the header.
     */
    override fun initData(lessonInfo: LessonInfo?) {
        val info = lessonInfo?: return
        mLessonInfo = info
        if (mLessonInfo?.lessonType != 1){
            mIsRealVideo = false
            if (mLessonInfo?.lessonType == 3){
                mPPTExpand = true
                tbv_lesson_detail.rightIv.setImageResource(R.drawable.icon_lesson_ppt_up)
            }else{
                tbv_lesson_detail.rightIv.setImageDrawable(null)
            }
        }else{
            mIsRealVideo = true
            tbv_lesson_detail.rightIv.setImageResource(R.mipmap.icon_media_chang_audio)
        }
        // examType "2" turns exam prompts on, hides the exam button and locks seeking. Any other
        // value, null included, does the reverse.
        mShowExamBtn = info.examType != "2"
        mShowExamDialog = info.examType == "2"

        clearMedia()
        initTabIndicat(info)
        initMediaView(info)
        // Must follow initMediaView, because getMediaView only finds the player once it has been
        // added.
        getMediaView()?.setDragable(mShowExamBtn)

    }

    /**
     * Builds the header for the lesson type. Types 1 and 2 get a LessonMediaView, types 3 and 6
     * get the image pager with guide and arrows. Any other type gets no header, a black title bar
     * showing the title, and a collapsed app bar. lessonType must not be null.
     */
    private fun initMediaView(info: LessonInfo){
        val type = info.lessonType!!
        val mLpParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)

        // Sets the container height before any child is added. Type 3 measures its slide sizes;
        // the other types use the min or max height.
        setMediaContainerHeight(type)

        if (type == 3 || type == 6){
            tv_lb_guide.visibility = View.VISIBLE
            iv_media_last.visibility = View.VISIBLE
            iv_media_next.visibility = View.VISIBLE
        }else{
            tv_lb_guide.visibility = View.GONE
            iv_media_last.visibility = View.GONE
            iv_media_next.visibility = View.GONE
        }

        if (type == 2 || type == 1){
            //视频、音频

            val view = LessonMediaView(this)
            view.setMediaPlayListener(this)
            view.changeMediaUi(type)
            fl_lesson_container.addView(view,mLpParams)
            // The saved watch position is restored only when examType is not "2".
            if (info.examType != "2"){
                view.setMediaProgress(info.watchLength)
            }
            view.initView(info)
            // Only type 1 gets danmaku and keeps the header locked; type 2 lets it scroll.
            if (type == 1){
                view.initDanmuku()
            }
            mtl_lesson_detail.setBackgroundColor(Color.TRANSPARENT)
            if (type == 1){
                setMediaHeaderEnableScrolled(false)
            }else{
                setMediaHeaderEnableScrolled(true)
            }
            abl_lesson_detail.setExpanded(true)
            tbv_lesson_detail.setTitleName(null)
        }else if (type == 3 || type == 6){
            //PPT、图片，都使用适配器动态加载数据

            if (mPdfLastDrawable == null){
                mPdfLastDrawable = ResourcesCompat.getDrawable(resources,R.drawable.icon_ld_last,null)
            }
            if (mPdfNextDrawable == null){
                mPdfNextDrawable = ResourcesCompat.getDrawable(resources,R.drawable.icon_ld_next,null)
            }
            iv_media_last.setImageDrawable(mPdfLastDrawable)
            iv_media_next.setImageDrawable(mPdfNextDrawable)

            if (mHeaderPager == null){
                mHeaderPager = ViewPager(this)
            }
            // clearMedia already detached the pager, so reattaching it here is allowed.
            fl_lesson_container.addView(mHeaderPager,mLpParams)

            mtl_lesson_detail.setBackgroundColor(Color.TRANSPARENT)
            tbv_lesson_detail.setTitleName(null)

            if (mHeaderPagerAdapter == null){
                mHeaderPagerAdapter = LBImageAdapter(this)
            }
            mHeaderPager?.adapter = mHeaderPagerAdapter
            var picUrls: List<String>? = null
            // Type 3 reads comma-separated image URLs from pptPath, and type 6 from lessonPath.
            if (type == 3){
                setMediaHeaderEnableScrolled(false)
                abl_lesson_detail.setExpanded(true)
                picUrls = info.pptPath?.split(",")
            }else{
                abl_lesson_detail.setExpanded(true)
                setMediaHeaderEnableScrolled(true)
                picUrls = info.lessonPath?.split(",")
            }
            // completeExam receives true only when the lesson has no exam at all.
            mHeaderPagerAdapter?.completeExam(info.examType == null)
            mHeaderPagerAdapter?.refreshImages(picUrls,info.id)
            //设置导引页
            tv_lb_guide.text = "1/${(picUrls?.size?: 0)}"
            setMediaPicChange(mHeaderPager,picUrls)
        }else {
            // Types without a header shrink the container to wrap its content.
            val rlParams = fl_lesson_container.layoutParams
            rlParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            fl_lesson_container.layoutParams = rlParams
            mtl_lesson_detail.setBackgroundColor(Color.BLACK)
            abl_lesson_detail.setExpanded(false)
            setMediaHeaderEnableScrolled(false)
            tbv_lesson_detail.setTitleName(mLessonInfo?.title?:null)
        }
    }

    /**
     * The player calls this to enter or leave full screen. Entering sets the container height to
     * the portrait screen width, which becomes the landscape height, and hides the baseline and
     * bottom bar. Leaving restores 210dp and portrait.
     */
    override fun onScreenHandle(isFullScreen: Boolean) {
        val rlParams = fl_lesson_container.layoutParams
        if (isFullScreen){
            rlParams.height = mScreenWidth
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            v_lesson_baseline.visibility = View.GONE
            cl_lesson_bottom.visibility = View.GONE
            mIsFullScreen = true
        }else{
            rlParams.height = DisplayUtil.dip2px(this,210f)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            v_lesson_baseline.visibility = View.VISIBLE
            cl_lesson_bottom.visibility = View.VISIBLE
            mIsFullScreen = false
        }
        fl_lesson_container.layoutParams = rlParams
    }

    /**
     * Builds pager pages and tab labels. Off the growth path, the brief page comes first and the
     * learn page last. A data page sits between them when the lesson has slides (types 1 or 2 with
     * a pptPath), an annex URL or an annex name. The label list mirrors the pages, giving 2 or 3
     * tabs. Growth mode gets only the brief page and no indicator. Both paths then post the lesson
     * on lesson_brief_info.
     */
    private fun initTabIndicat(info: LessonInfo){
        setBottomData()

        val pptPath = info.pptPath
        val fragments = ArrayList<Fragment>()
        //初始化Tab标签
        fragments.add(LessonBriefFragment.getInstance(mIsFromGrows,mPackageId))
        if (mIsFromGrows){
            //是成长路径学习
            vp_lesson_detail.adapter = CreditFragmentAdapter(supportFragmentManager, fragments)
            lbv_detail.initLessonDetailBtn(mLessonInfo,null,true,mIsFromGrows)
        }else{
            //非成长路径
            val hasPPT = when(info.lessonType){
                1, 2 -> !info.pptPath.isNullOrEmpty()
                else -> false
            }
            // Example: a type 1 lesson with no pptPath, no annex and examType null ends with the
            // labels 介绍 and 评分 over two pages.
            val tabIndicator = if (!hasPPT){
                if (info.annexUrl.isNullOrEmpty()){
                    if (info.annexName.isNullOrEmpty()){
                        // The last label is chosen from examType here and may be replaced later by
                        // initIndicatorLastTitleName.
                        mutableListOf("介绍",if (info.examType != null)"考试" else "评分")
                    }else{
                        fragments.add(LessonDataFragment.getInstance(pptPath,info.lessonType,info.annexUrl,info.annexName))
                        mutableListOf("介绍","资料",if (info.examType != null)"考试" else "评分")
                    }
                }else{
                    fragments.add(LessonDataFragment.getInstance(pptPath,info.lessonType,info.annexUrl,info.annexName))
                    mutableListOf("介绍","资料",if (info.examType != null)"考试" else "评分")
                }
            }else{
                //若有课件，添加资料，修改Tab标签
                fragments.add(LessonDataFragment.getInstance(pptPath,info.lessonType,info.annexUrl,info.annexName))
                mutableListOf("介绍","资料",if (info.examType != null)"考试" else "评分")
            }
            //考试、评分
            fragments.add(LessonLearnFragment.getInstance(info.id,info.courseId, info.lecturerId,info.title))

            val adapter = CreditFragmentAdapter(supportFragmentManager, fragments)
            // Reloads run this again, so old listeners are removed first; otherwise bindAdapter
            // would stack one more indicator listener on each load.
            vp_lesson_detail.clearOnPageChangeListeners()
            ViewPagerUtil.clearViewPagerCache(vp_lesson_detail,supportFragmentManager)
            vp_lesson_detail.adapter = adapter

            val commonNavigator = CommonNavigator(this)
            commonNavigator.isAdjustMode = true
            // The indicator adapter is reused across reloads, and addData hands it the new labels.
            mIndicatorAdapter = mIndicatorAdapter?: LessonIndicatorAdapter()
            mIndicatorAdapter?.addData(tabIndicator)
            commonNavigator.adapter = mIndicatorAdapter
            // Tapping a tab moves the pager, and the pager moves the indicator through
            // bindAdapter.
            mIndicatorAdapter?.setIndicatorListener(object : LessonIndicatorAdapter.IndicatorCallback{
                override fun indicatorCallback(position: Int) {
                    vp_lesson_detail.currentItem = position
                }
            })

            mid_lesson_detail.navigator = commonNavigator
            // Recorded before bindAdapter so that its last-tab checks use the new count.
            mTabSize = tabIndicator.size
            bindAdapter(mid_lesson_detail,vp_lesson_detail,tabIndicator.size)

            //在Adapter绘制完成后设置Title的名称
            presenter?.getLessonIsScored(info.id)
        }
        LiveEventBus.get().with("lesson_brief_info").post(info)
    }


    /**
     * Answer to getLessonIsScored. The last tab reads 考试 only for an exam lesson whose returned
     * comment has text and a non-zero score. Any other non-null answer gives 评分, and null leaves
     * the label unchanged.
     */
    override fun initIndicatorLastTitleName(data: LessonComment?) {
        if (data != null){
            if (mLessonInfo?.examType != null && !data.content.isNullOrEmpty() && data.score != 0f){
                mIndicatorAdapter?.setLastIndicatorText("考试")
            }else{
                mIndicatorAdapter?.setLastIndicatorText("评分")
            }
        }
    }

    /**
     * Refreshes the four counters and the like and collect icons from mLessonInfo; a count of zero
     * shows the plain label instead of 0. setCompoundDrawables draws with each drawable's own
     * bounds, so the bounds are set first.
     */
    private fun setBottomData(){
        mLessonInfo?.let {
            if (it.commenCount == 0){
                tv_detail_comment.setText("评论")
            }else{
                tv_detail_comment.text = NumberUtil.formatNumber(it.commenCount)
            }
            if (it.praiseCount == 0){
                tv_detail_good.setText("点赞")
            }else{
                tv_detail_good.text = NumberUtil.formatNumber(it.praiseCount)
            }
            if (it.collCount == 0){
                tv_detail_collect.setText("收藏")
            }else{
                tv_detail_collect.text = NumberUtil.formatNumber(it.collCount)
            }
            if (it.shareCount == 0){
                tv_detail_share.setText("分享")
            }else{
                tv_detail_share.text = NumberUtil.formatNumber(it.shareCount)
            }
            // Any non-zero isPraise counts as liked, while only isColl == 1 counts as collected.
            if (it.isPraise != 0){
                val d = resources.getDrawable(R.mipmap.icon_lb_good_up_green)
                d.setBounds(0,0,d.minimumWidth,d.minimumHeight)
                tv_detail_good.setCompoundDrawables(null,d,null,null)
            }else{
                val d = resources.getDrawable(R.mipmap.icon_lb_good)
                d.setBounds(0,0,d.minimumWidth,d.minimumHeight)
                tv_detail_good.setCompoundDrawables(null,d,null,null)
            }

            if (it.isColl == 1){
                val d = resources.getDrawable(R.mipmap.icon_lb_collected_green)
                d.setBounds(0,0,d.minimumWidth,d.minimumHeight)
                tv_detail_collect.setCompoundDrawables(null,d,null,null)
            }else{
                val d = resources.getDrawable(R.mipmap.icon_lb_collect)
                d.setBounds(0,0,d.minimumWidth,d.minimumHeight)
                tv_detail_collect.setCompoundDrawables(null,d,null,null)
            }
        }
    }

    /**
     * Updates the lesson locally instead of reloading it. Action "1" marks it liked and adds one;
     * any other action unlikes it and subtracts one.
     */
    override fun goodOrCancelSuccess(action: String) {
        if (action == "1"){
            mLessonInfo?.isPraise = 1
            mLessonInfo?.praiseCount = (mLessonInfo?.praiseCount?: 0) + 1
        }else{
            mLessonInfo?.isPraise = 0
            mLessonInfo?.praiseCount = (mLessonInfo?.praiseCount?: 0) - 1
        }
        setBottomData()

    }

    /**
     * Opposite convention from likes: action "0" means the lesson became collected and the count
     * rises. Any other value uncollects it.
     */
    override fun collectSuccess(action: String) {
        if (action == "0"){
            mLessonInfo?.isColl = 1
            mLessonInfo?.collCount = (mLessonInfo?.collCount?: 0) + 1
        }else{
            mLessonInfo?.isColl = 0
            mLessonInfo?.collCount = (mLessonInfo?.collCount?: 0) - 1
        }
        setBottomData()
    }

    /**
     * Header height by mode: 1 uses min, 2 uses max, 3 is derived from slide sizes, and anything
     * else uses min.
     */
    private fun setMediaContainerHeight(type: Int){
        val rlParams = fl_lesson_container.layoutParams
        when(type){
            1 -> rlParams.height = mMediaMinHeight
            2 -> rlParams.height = mMediaMaxHeight
            3 -> {
                // Each slide URL may carry width and height parameters. The smallest scaled height
                // wins and is then clamped to [min, max]. On a 1080-pixel screen, width 1920 and
                // height 1080 give 1080*1080/1920 = 607, inside [604, 1224], so the height is 607.
                // URLs lacking either value are skipped. If none qualify, the height stays 0 and
                // is raised to min.
                val pptSizes = mLessonInfo?.pptPath?.split(",")
                if (pptSizes.isNullOrEmpty()){
                    rlParams.height = mMediaMinHeight
                }else{
                    var adjustHeight = 0
                    pptSizes.forEach {
                        if (!TextUtils.isEmpty(it)){
                            val sizeParams = UrlUtil.parseParams(it)
                            val width = sizeParams["width"]
                            val height = sizeParams["height"]
                            if (width != null && height != null){
                                val ajustHe = mScreenWidth * height / width
                                if (adjustHeight == 0 || ajustHe < adjustHeight){
                                    adjustHeight = ajustHe

                                }
                            }
                        }
                    }
                    adjustHeight = if (adjustHeight > mMediaMaxHeight) mMediaMaxHeight else adjustHeight
                    rlParams.height = if (adjustHeight < mMediaMinHeight) mMediaMinHeight else adjustHeight
                }

            }
            else -> rlParams.height = mMediaMinHeight
        }
        fl_lesson_container.layoutParams = rlParams
    }

    /**
     * Builds the new comment locally from its text and the current user, so the list can show it
     * at once. The comment count rises by one and the comment is posted on lesson_publish_comment.
     */
    override fun publishCommentSuccess(commentId: String?, comment: String) {
        val newComment = LessonComment()
        newComment.id = commentId
        newComment.text = comment
        newComment.commentReplyListCount = "0"
        newComment.canDel = "1"
        newComment.dateTime = DateUtil.getNowDate()
        UserContext.getUser()?.let {
            newComment.headUrl = it.headUrl
            newComment.userName = it.userName
            newComment.dept = it.dept
            newComment.isVip = it.isVip
            newComment.isLecturer = it.isLecturer
        }
        mLessonInfo?.let {newLesson ->
            newLesson.commenCount = newLesson.commenCount + 1
        }
        tv_detail_comment.text = "${mLessonInfo?.commenCount?: 0}"
        LiveEventBus.get().with("lesson_publish_comment").post(newComment)
    }

    /**
     * Needs a loaded lesson. The share link is the base URL with one path segment replaced,
     * followed by courseId, unitId and userId. The chosen WeChat scene fills in title, description
     * and link before the cover is fetched.
     */
    private fun shareCourse() {
        if (mLessonInfo == null){
            return
        }
        if (mShareDialog == null){
            mShareDialog = ShareCourseDialog()
        }
        val userId = AppSetting.getInst().userId
        val shareUrl = Constants.BASE_URL.replace("hyzxapi/","bonusMall/PurchaseAndExchangeShare.html?courseId=") +
                "${mLessonInfo?.courseId}&unitId=${AppSetting.getInst().unitId}&userId=${userId}"
        mShareDialog?.setShareListener(object : ShareCourseDialog.ShareCallback {
            override fun shareType(type: Int) {
                // Friends get the title as title and the synopsis as description; the timeline
                // scene swaps the two.
                if (type == SendMessageToWX.Req.WXSceneSession) {//微信好友
                    mShareDialog?.setWxShareTitle(mLessonInfo?.title)
                    mShareDialog?.setWxShareDesc(mLessonInfo?.synopsis)
                    mShareDialog?.setWxShareUrl(shareUrl)

                }
                if (type == SendMessageToWX.Req.WXSceneTimeline) {//微信圈
                    mShareDialog?.setWxShareTitle(mLessonInfo?.synopsis)
                    mShareDialog?.setWxShareDesc(mLessonInfo?.title?:null)
                    mShareDialog?.setWxShareUrl(shareUrl)

                }
                donwLoadCover(type)
            }

        })
        // DialogFragment.getDialog stays null until the dialog is created, so an open share dialog
        // is not shown a second time.
        if (mShareDialog?.dialog == null) {
            mShareDialog?.show(supportFragmentManager, "shareDialog")
        }
    }
    /**
     * Shares only when the lesson has a cover; otherwise a failure toast is shown.
     */
    private fun donwLoadCover(shareType: Int) {
        if (mLessonInfo?.cover == null) {
            ToastUtil.showToast("分享失败，请重试!")
            return
        }
        showLoadingDialog()
        // Load the cover off the main thread; the task shares it, then reports the share on the UI thread
        val coverExecutor = Executors.newSingleThreadExecutor()
        coverExecutor.submit(LessonDetailActivityDonwLoadCoverTask(this, shareType))
        // shutdown only refuses new tasks; the submitted task still runs, and the thread ends
        // after it.
        coverExecutor.shutdown()
    }

    /**
     * Called after a check-in succeeds. The dialog and its listener are created once. Playback
     * pauses and landscape is switched back to portrait, then the dialog is handed to
     * DialogSeqManager at level 2 instead of being shown directly.
     */
    override fun punchSuccess() {
        if (mPunchDialog == null){
            mPunchDialog = PunchDialog(this)
            mPunchDialog?.setPunchListener(object : PunchDialog.PunchCallback {
                override fun punchCallback() {
                    startActivity(PunchActivity::class.java)
                }
            })
        }

        getMediaView()?.pauseMedia()
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        mPunchDialog?.setLevel(2)
        DialogSeqManager.getInstance().addDialog(mPunchDialog)

    }

    /**
     * Rebuilds the exam map on each load, so the previous lesson's questions and counts do not
     * carry over. A null or empty list leaves the map empty and the total at 0. When two entries
     * share an examTime, only the later list stays in the map, but both still count toward
     * mExamTotal.
     */
    override fun initVideoExam(exams: List<ExamInfo>?) {
        mRealExamData = exams
        if (mExamInfo == null){
            mExamInfo = LinkedHashMap()
        }else{
            mExamInfo?.clear()
        }
        mExamTotal = 0
        exams?.forEach {
            mExamInfo?.put(it.examTime,it.vidoExamListRespVoList)
            mExamTotal += (it.vidoExamListRespVoList?.size?: 0)
        }
    }

    /**
     * Closes the exam, shows the result dialog and resumes playback when that dialog is dismissed.
     * Result types 0 and 1 count as a pass: prompts stop, seeking is allowed and
     * lesson_study_complete is posted. A pass also changes examType "2" to "1", so later checks
     * see the lesson as no longer prompting.
     */
    override fun commitExaSuccess(data: ExamResult?) {
        mExamDialog?.let {
            if (it.isShowing){
                mExamDialog?.dismiss()
            }
        }

        if (mExamResultDialog == null){
            mExamResultDialog = ExamResultDialog(this)
        }

        if (!(mExamResultDialog?: throw NullPointerException()).isShowing){
            mExamResultDialog?.show()
        }

        mExamResultDialog?.initExamData(data)
        mExamResultDialog?.setOnDismissListener(object : DialogInterface.OnDismissListener{
            override fun onDismiss(p0: DialogInterface?) {
                getMediaView()?.resumMedia()
            }
        })


        // A null result or any other result type leaves prompts and the seek lock as they were.
        if ((data != null && data.resultType == 0) || (data != null && data.resultType == 1) ){
            mShowExamDialog = false
            mShowExamBtn = true
            LiveEventBus.get().with("lesson_study_complete").post(Any())

            if (mLessonInfo?.examType == "2"){
                mLessonInfo?.examType = "1"
            }
            getMediaView()?.setDragable(true)
            // On the last tab the bottom button replaces the say-something box.
            if(vp_lesson_detail.currentItem == mTabSize -1){
                rtv_say_something.visibility = View.GONE
            }else{
                rtv_say_something.visibility = View.VISIBLE
            }
            lbv_detail.initLessonDetailBtn(mLessonInfo,mLessonTextInfo,vp_lesson_detail.currentItem == mTabSize -1,mIsFromGrows)
        }

    }

    /**
     * Opens the danmaku input. The listener is replaced on each call, so it captures this call's
     * watchLength. A sent message goes to the presenter and is added to the player at once with
     * second argument 1, while fetched danmaku use 0.
     */
    override fun onDanmuSend(watchLength : Int) {
        if (mDanmuSendDialog == null ){
            mDanmuSendDialog = DanmuCommentDialog(this)
        }
        mDanmuSendDialog?.setDanmuSendListener(object : DanmuCommentDialog.DanmuSendCallback {
            override fun onSendDanmuCallback(danmu: String?) {
                presenter?.sendDanmu(mLessonInfo?.id,danmu,watchLength)
                val newDanmu = LessonComment()
                newDanmu.text = danmu
                getMediaView()?.addDanmaku(newDanmu,1)
            }

        })
        if (!(mDanmuSendDialog?: throw NullPointerException()).isShowing){
            mDanmuSendDialog?.show()
        }
        mDanmuSendDialog?.clearSendText()

    }

    /**
     * Fetched danmaku are drawn only in landscape, which is also the only orientation in which
     * onPlayingCallback requests them.
     */
    override fun getDanmuSuccess(danmu: LessonComment?) {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){
            getMediaView()?.addDanmaku(danmu,0)
        }
    }

    override fun reportCurrentTime() {
        getMediaView()?.pauseMedia()
    }

    /**
     * Study timing starts only when this screen is on top. If playback starts while another screen
     * covers it, the player is paused instead.
     */
    override fun onStartPlay() {
        if (StackActivitys.getInstance().isTopActivity(this)) {
            presenter?.timeSwitch(true)
            presenter?.startTimeDown(mLessonInfo?.videoTime,mLessonInfo?.watchLength?: 0L)
        } else {
            val isPlaying = getMediaView()?.isPlaying

            if (isPlaying?:false) {
                getMediaView()?.pauseMedia()
            }
        }
    }

    /**
     * Runs on every progress tick. A type 1 lesson in landscape with danmaku open requests danmaku
     * for the current position. A lesson without an exam is completed once the presenter's stay
     * time reaches half of totalTime (for example 300 when totalTime is 600), and this check
     * repeats on each later tick. The exam check runs last.
     */
    override fun onPlayingCallback(currentTime: String?,currentMils: Int,totalTime : Int) {
        if (mLessonInfo?.lessonType == 1){
            val rightCfg = resources.configuration
            val view = getMediaView()
            if (view?.isDanmukuOpen == true && rightCfg.orientation == Configuration.ORIENTATION_LANDSCAPE){
                presenter?.getVideoDanmuku(mLessonInfo?.id,currentMils)
            }
        }

        if (mLessonInfo?.examType == null && totalTime > 0){
            if ((presenter?.getRealStayTime()?: 0L) >= totalTime / 2){
                presenter?.completeStudy(mLessonInfo?.id?:null)
            }
        }

        showExamDialog(currentTime)
    }

    /**
     * Pausing unlocks the header, stops the timer and reports the position. Resuming locks the
     * header again and restarts the timer.
     */
    override fun onPausePlay(currentTime: Int) {
        setMediaHeaderEnableScrolled(true)
        presenter?.timeSwitch(false)
        presenter?.reportTime(mLessonInfo?.id,currentTime,mLessonInfo?.isSchool,mLessonInfo?.lecturerId)
    }

    override fun onResumePlay() {
        setMediaHeaderEnableScrolled(false)
        presenter?.timeSwitch(true)
    }

    /**
     * End and error both stop the timer, but only end reports the position.
     */
    override fun onEndPlay(currentTime: Int) {
        presenter?.timeSwitch(false)
        presenter?.reportTime(mLessonInfo?.id,currentTime,mLessonInfo?.isSchool,mLessonInfo?.lecturerId)
    }

    override fun onErrorPlay() {
        presenter?.timeSwitch(false)
    }

    /**
     * Opens the exam for curTime at most once. It is skipped when this time was already checked,
     * when prompts are off, or while finishing. Times with no questions are still recorded. A
     * landscape type 1 player is first forced to portrait with the short header and danmaku
     * closed. Playback pauses only when the dialog newly opens; the questions are refreshed either
     * way.
     */
    private fun showExamDialog(curTime: String?){
        if (!(mExamCurrentTime == curTime || !mShowExamDialog || isFinishing)){
            var timeExamInfo = mExamInfo?.get(curTime)
            timeExamInfo?.let {
                if (mLessonInfo?.lessonType == 1 && resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    setMediaContainerHeight(1)
                    getMediaView()?.closeDanmu()
                }
                if (this.mExamDialog == null){
                    this.mExamDialog = ExamVideoDialog(this)
                }
                this.mExamDialog?.setExamListener(this)
                if (!(this.mExamDialog?: throw NullPointerException()).isShowing){
                    this.mExamDialog?.show()
                    getMediaView()?.pauseMedia()
                }


                this.mExamDialog?.setExamInfo(timeExamInfo,mExamTotal,mRealExamData,curTime)
            }
            mExamCurrentTime = curTime
        }
    }

    /**
     * Submits the whole exam map with the user's answers; the result comes back through
     * commitExaSuccess.
     */
    override fun examVideoCallback() {
        presenter?.commitExamAnswer(mExamInfo)
    }

    /**
     * Resumes after the exam unless the drag-warning dialog is still showing.
     */
    override fun continueLearn() {
        if (mUnFinishDialog != null && mUnFinishDialog!!.isShowing){
            return
        }
        getMediaView()?.resumMedia()
    }

    private fun pauseExamAudio(){
        if(mAudioPlayer != null && mAudioPlayer!!.isPlaying){
            mAudioPlayer?.pause()
        }
    }

    /**
     * With isPlay true, the loaded URL resumes, while a different URL falls through to loading.
     * With isPlay false, a playing player pauses for the same URL or stops for another; a player
     * that is not playing only loses its autostart. Loading resets the player, sets the source,
     * and starts it from onPrepared after prepareAsync.
     */
    override fun playAudio(audioUrl: String?, isPlay: Boolean) {
        if (mAudioPlayer == null){
            mAudioPlayer = MediaPlayer()
        }
        if (isPlay){
            if (mAudioUrl != null && mAudioUrl == audioUrl){
                mAudioPlayer!!.start()
                return
            }
        }else if (mAudioPlayer!!.isPlaying){
            //正在播放
            if (mAudioUrl != null && mAudioUrl == audioUrl){
                mAudioPlayer!!.pause()
            }else{
                //不是同一个
                mAudioPlayer!!.stop()
                mAudioUrl = null
            }
            return
        }else{
            // Paused or still preparing: it stays paused once prepared.
            mAudioPlayer!!.setOnPreparedListener(null)
            return
        }

        // Recorded before the empty check, so an empty URL is stored as well.
        mAudioUrl = audioUrl
        if (audioUrl.isNullOrEmpty()){
            ToastUtil.showCustomToast("播放地址出错!")
            return
        }

        // If reset or setDataSource throws, the player is released and replaced, and the source is
        // set once more on the new player.
        try {
            mAudioPlayer?.reset()
            mAudioPlayer?.setDataSource(audioUrl)
        } catch (e: Exception) {
            mAudioPlayer?.release()
            mAudioPlayer = null
            mAudioPlayer = MediaPlayer()
            mAudioPlayer?.setDataSource(audioUrl)
        }


        mAudioPlayer?.setOnPreparedListener { it.start() }
        mAudioPlayer?.prepareAsync()
    }

    /**
     * Acts only on a playing player, and forgets its URL so the next play reloads.
     */
    override fun stopPlayAudio() {
        if (mAudioPlayer != null){
            if (mAudioPlayer!!.isPlaying){
                mAudioPlayer!!.stop()
                mAudioUrl = null
            }
        }
    }

    /**
     * Stops exam audio before opening the video screen. From API 21 on, the cover view is shared
     * through a scene transition named videoCover.
     */
    override fun showVideo(videoUrl: String?, coverIv: View) {
        stopPlayAudio()
        val videoIntent = Intent(this,VideoDetailActivity::class.java)
        videoIntent.putExtra("url",videoUrl)

        if (Build.VERSION.SDK_INT >= 21){
            startActivity(videoIntent, ActivityOptions.makeSceneTransitionAnimation(this,coverIv,"videoCover").toBundle())
        }else{
            startActivity(videoIntent)
        }


    }

    /**
     * Leaving the exam turns prompts off for this lesson and unlocks seeking, without submitting
     * any answers.
     */
    override fun exitExam() {
        if (mExamDialog != null && mExamDialog!!.isShowing){
            mExamDialog?.dismiss()
        }
        mShowExamDialog = false
        getMediaView()?.setDragable(true)
    }

    /**
     * Playback pauses only when the dialog newly opens. Closing the dialog resumes playback unless
     * the exam dialog is showing.
     */
    override fun onDragSeekBar() {
        if (mUnFinishDialog == null){
            mUnFinishDialog = ExamUnfinishDialog(this)
        }
        if (!(mUnFinishDialog?: throw NullPointerException()).isShowing){
            mUnFinishDialog?.show()
            getMediaView()?.pauseMedia()
        }
        mUnFinishDialog?.setOnDismissListener(object : DialogInterface.OnDismissListener{
            override fun onDismiss(p0: DialogInterface?) {
                if (!(mExamDialog?.isShowing != null && mExamDialog!!.isShowing)){
                    getMediaView()?.resumMedia()
                }
            }
        })
    }

    /**
     * Tears down the header. A player first stops the study timer and is destroyed, then every
     * child is removed. The image pager is only detached, since mHeaderPager keeps it for reuse.
     */
    private fun clearMedia(){
        if (fl_lesson_container.childCount > 0){
            val child = fl_lesson_container.getChildAt(0)
            if (child is LessonMediaView){
                presenter?.timeSwitch(false)
                child.onDestroy()
            }
            fl_lesson_container.removeAllViews()
        }
    }

    /**
     * Returns null for the image pager, an empty container or a headerless lesson, so every player
     * call made through it does nothing in those cases.
     */
    private fun getMediaView(): LessonMediaView?{
        if (fl_lesson_container.childCount > 0){
            val child = fl_lesson_container.getChildAt(0)
            if (child is LessonMediaView){
                return child
            }
        }
        return null
    }

    /**
     * Wires the arrows and page tracking for the image pager; arrows move one page and stay within
     * bounds. Existing listeners are cleared first because the pager is reused across lessons.
     */
    private fun setMediaPicChange(pager: ViewPager?,pics: List<String>?){
        if (pager == null){
            return
        }
        iv_media_last.setOnClickListener {
            if (!pics.isNullOrEmpty() && pager.currentItem > 0){
                pager.currentItem = pager.currentItem - 1
            }
        }
        iv_media_next.setOnClickListener {
            if (!pics.isNullOrEmpty() && pager.currentItem < pics.size - 1){
                pager.currentItem = pager.currentItem + 1
            }
        }
        pager.clearOnPageChangeListeners()
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Selecting the last page completes study for lessons without an exam.
                if ((!pics.isNullOrEmpty() && (position == pics.size - 1)) && mLessonInfo?.examType == null){
                    //最后一页读完

                    presenter?.completeStudy(mLessonInfo?.id?:null)
                }
               // The guide is 1-based: page index 2 of 5 shows "3/5".
               tv_lb_guide.text = "${position + 1}/${pics?.size?: 0}"

            }

        })
    }

    /**
     * Title bar height including the status bar, set in onCreate.
     */
    private var mTitleHight = 0
    /**
     * Remaining scroll range from the last offset the listener handled, so a repeated value is
     * skipped.
     */
    private var mVerticalOffset: Int = 0
    private var mStatBarHight = 0

    /**
     * Every offset posts the indicator's top, minus the status bar and the offset, on
     * lesson_indicator_height; a zero offset or zero range stops there. Otherwise the remaining
     * range is the total range minus the absolute offset. When that range is at most mTitleHight,
     * the header counts as collapsed: the bar turns black, the title shows, and the icon becomes
     * the player's play or pause state or the slide-down arrow for type 3. Example: range 800 with
     * offset -700 leaves 100, so the header collapses when mTitleHight is at least 100.
     */
    private val appbarChangeListener = object : AppBarLayout.OnOffsetChangedListener{
        override fun onOffsetChanged(p0: AppBarLayout?, verticalOffset: Int) {
            var verticalOffset = verticalOffset
            verticalOffset = Math.abs(verticalOffset)

            val totalScrollRange = p0?.totalScrollRange?: 0
            val scrollRange = totalScrollRange - verticalOffset

            val indicatorHeight = mid_lesson_detail.top - mStatBarHight - verticalOffset

            LiveEventBus.get().with("lesson_indicator_height").post(indicatorHeight)
            if (verticalOffset == 0 || totalScrollRange == 0) {
                return
            }

            if (mVerticalOffset == scrollRange) {
                return
            }
            mVerticalOffset = scrollRange
            if (scrollRange <= mTitleHight) {//收起

                mIsExpand = false
                mPPTExpand = false
                mtl_lesson_detail.setBackgroundColor(Color.BLACK)
                tbv_lesson_detail.setTitleName(mLessonInfo?.title)
                if (getMediaView() != null) {
                    if (getMediaView()!!.getMediaPlayerStatus()) {
                        tbv_lesson_detail.rightIv.setImageResource(R.mipmap.icon_audio_stop)
                    } else {
                        tbv_lesson_detail.rightIv.setImageResource(R.mipmap.icon_puaseing)
                    }
                } else {
                    if (mLessonInfo?.lessonType == 3) {
                        tbv_lesson_detail.rightIv.setImageResource(R.drawable.icon_lesson_ppt_down)

                    } else {
                        tbv_lesson_detail.rightIv.setImageDrawable(null)
                    }
                }

            } else {//展开
                mIsExpand = true
                mPPTExpand = true
                mtl_lesson_detail.setBackgroundColor(Color.TRANSPARENT)
                tbv_lesson_detail.setTitleName(null)
                if (mLessonInfo?.lessonType == 1){
                    tbv_lesson_detail.rightIv.setImageResource(R.mipmap.icon_media_chang_audio)
                }else if (mLessonInfo?.lessonType == 2){
                    if (mIsRealVideo){
                        tbv_lesson_detail.rightIv.setImageResource(R.mipmap.icon_media_chang_video)
                    }else{
                        tbv_lesson_detail.rightIv.setImageDrawable(null)
                    }
                }else if (mLessonInfo?.lessonType == 3){
                    tbv_lesson_detail.rightIv.setImageResource(R.drawable.icon_lesson_ppt_up)

                }else{
                    tbv_lesson_detail.rightIv.setImageDrawable(null)
                }
            }


        }

    }

    /**
     * Forwards pager events to the MagicIndicator. Outside growth mode, on the last of several
     * tabs the bottom button is rebuilt and the say-something box shows only while the button is
     * hidden. On any other tab the box shows and the button hides.
     */
    private fun bindAdapter(indicator: MagicIndicator, viewPager: ViewPager, size : Int) {
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {

                indicator.onPageSelected(position)
                if (!mIsFromGrows) {
                    if (size > 1 && position == size - 1) {
                        lbv_detail.initLessonDetailBtn(mLessonInfo,mLessonTextInfo,true,mIsFromGrows)
                        if (lbv_detail.visibility == View.GONE){
                            rtv_say_something.visibility = View.VISIBLE
                        }else{
                            rtv_say_something.visibility = View.GONE
                        }
                    } else {
                        rtv_say_something.visibility = View.VISIBLE
                        lbv_detail.visibility = View.GONE
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                indicator.onPageScrollStateChanged(state)
            }
        })
    }

    /**
     * Back first leaves full screen by hand, restoring 210dp, portrait and the bottom bar. For
     * types 1 and 2 with prompts still on, any unanswered question opens the exit dialog and
     * pauses playback; confirming finishes the screen and cancelling resumes. Otherwise back
     * behaves normally.
     */
    override fun onBackPressed() {
        if (mIsFullScreen){
            val rlParams = fl_lesson_container.layoutParams
            rlParams.height = DisplayUtil.dip2px(this,210f)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            v_lesson_baseline.visibility = View.VISIBLE
            cl_lesson_bottom.visibility = View.VISIBLE
            fl_lesson_container.layoutParams = rlParams
            mIsFullScreen = false
            return
        }

        val lessonType = mLessonInfo?.lessonType
        if (mExamInfo != null && ((lessonType == 2 || lessonType == 1))){
            var needAlert = false
            mExamInfo?.forEach {
                val answers = it.value
                answers?.forEach exam@{answerInfo ->
                    if (mShowExamDialog && answerInfo.getmMyAnswer() == null) {
                        needAlert = true
                        return@exam
                    }
                }
            }
            if (needAlert){
                if (mExamExitDialog == null){
                    mExamExitDialog = ExamExitDialog(this)
                }
                mExamExitDialog?.setExamExitListener(object : ExamExitDialog.ExamExitCallback {
                    override fun examExit() {
                        finish()
                    }

                    override fun cancelExit() {
                        getMediaView()?.resumMedia()
                    }

                })
                if (!(mExamExitDialog?: throw NullPointerException()).isShowing) {
                    mExamExitDialog?.show()
                    getMediaView()?.pauseMedia()
                }
                return
            }
        }

        super.onBackPressed()
    }

    /**
     * Types 3 and 4 keep the study timer running while paused, and every other type stops it. The
     * player, danmaku and exam audio are paused in all cases.
     */
    override fun onPause() {
        super.onPause()
        if (mLessonInfo?.lessonType != 3 && mLessonInfo?.lessonType != 4){
            presenter?.timeSwitch(false)

        }
        getMediaView()?.pauseMedia()
        getMediaView()?.pauseDanmuku()
        pauseExamAudio()
    }

    /**
     * Only danmaku resumes here; playback itself is not restarted.
     */
    override fun onResume() {
        super.onResume()
        getMediaView()?.resumDanmuku()
    }

    /**
     * Switches whether the collapsing header scrolls with the content. The new flags take effect
     * only once the layout params are set back on the child.
     */
    private fun setMediaHeaderEnableScrolled(enable: Boolean){
        val ctlChild = abl_lesson_detail.getChildAt(0)
        val ctParams = ctlChild.layoutParams as AppBarLayout.LayoutParams
        if (enable){
            ctParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
        }else{
            ctParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
        }
        ctlChild.layoutParams = ctParams
    }

    /**
     * Landscape means full screen: translucent status bar, locked header, player in its landscape
     * layout, and no toggle icon for type 1. Portrait reverses each of these steps.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            //横屏,全屏
            initStatusBar(false)
            setMediaHeaderEnableScrolled(false)
            getMediaView()?.setScreenHandleToLandScape()
            mIsFullScreen = true
            if (mLessonInfo?.lessonType == 1){
                tbv_lesson_detail.rightIv.setImageDrawable(null)
            }
        }else{

            initStatusBar(true)
            setMediaHeaderEnableScrolled(true)
            getMediaView()?.setScreenHandleToPortrait()
            mIsFullScreen = false
            if (mLessonInfo?.lessonType == 1){
                tbv_lesson_detail.rightIv.setImageResource(R.mipmap.icon_media_chang_audio)
            }
        }
    }

    /**
     * isDark true fits the content below a black status bar; false draws behind a transparent one
     * for full screen.
     */
    private fun initStatusBar(isDark: Boolean) {
        ImmersionBar.with(this)
                .fitsSystemWindows(isDark)
                .autoStatusBarDarkModeEnable(true)
                .statusBarColor(if (isDark) "#000000" else "#00000000")
                .init()
    }

    /**
     * Types 3 and 4 report a final slide position of 0. Other types tear down the header, which
     * also stops the study timer. The exam data, the pager and the audio player are released
     * before the superclass call.
     */
    override fun onDestroy() {

        if (mLessonInfo?.lessonType == 4 || mLessonInfo?.lessonType == 3){
            presenter?.reportPPTLastTime(mLessonInfo?.id,0,mLessonInfo?.isSchool,mLessonInfo?.lecturerId)
        }else{
            clearMedia()
        }

        mPunchDialog?.setPunchListener(null)
        mExamInfo?.clear()
        mHeaderPagerAdapter?.images?.clear()
        mHeaderPager = null
        mHeaderPagerAdapter = null
        mAudioPlayer?.let {
            if (it.isPlaying){
                it.stop()
            }
            it.release()
        }
        super.onDestroy()
    }

}
