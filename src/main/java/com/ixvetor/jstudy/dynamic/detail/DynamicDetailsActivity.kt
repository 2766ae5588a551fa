/*
 * Shows one feed post (a Dynamic) in full. The screen has the author header, the rich text, images
 * or a linked course or material card, and tabs holding the comment and like lists. It also
 * handles following the author, commenting with @mentions, liking, repeated "infinity" likes with
 * floating hearts, sharing and deleting. The post comes in one of two ways: a Dynamic passed in
 * the intent goes straight to initData, while a bare id makes the presenter fetch the post and
 * call initData back. Server work goes through the presenter, whose success callbacks update
 * mDynamic and the views and then post on LiveEventBus so other screens can follow. mDynamic is
 * the state every click handler reads, and most handlers do nothing until it is set.
 */
package com.ixvetor.jstudy.dynamic.detail

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.activity.ShowPhotosActivity
import com.ixvetor.core.adapter.FragmentAdapter
import com.ixvetor.core.at.CommentWithAtDialog
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.Constants
import com.ixvetor.core.info.AppSetting
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.util.CheckCourseUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.core.util.PlaceHolderUtil
import com.ixvetor.core.util.UrlUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.dynamic.personinfo.PersonHomePageActivity
import com.ixvetor.jstudy.activity.dynamic.publish.contact.PublishContactActivity
import com.ixvetor.jstudy.activity.recommend.weekly.WeeRecDetailActivity
import com.ixvetor.jstudy.bean.ability.AbilityUsers
import com.ixvetor.jstudy.bean.circle.Dynamic
import com.ixvetor.jstudy.bean.circle.DynamicComment
import com.ixvetor.jstudy.dialog.ShareDialog
import com.ixvetor.jstudy.dynamic.detail.comment.DynamicCommentListFragment
import com.ixvetor.jstudy.dynamic.detail.like.DynamicLikeListFragment
import com.ixvetor.jstudy.dynamic.home.BezierEvaluator
import com.ixvetor.jstudy.dynamic.list.AtUserSpan
import com.ixvetor.jstudy.dynamic.list.DynamicDateUtil
import com.ixvetor.jstudy.util.DisplayUtil
import com.ixvetor.jstudy.util.FormatTimeUtil
import com.ixvetor.jstudy.view.AppBarStateChangeListener
import com.ixvetor.jstudy.view.DynamicImageLayout
import com.zy.mentor.dialog.AsMasterApplyDialog

import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_dynamic_detail.*

import me.samlss.broccoli.Broccoli

/**
 * MVP view for the detail screen; createPresenter supplies the presenter, and every call to it
 * here uses a null-safe call.
 */
class DynamicDetailsActivity : MvpActvity<DynamicDetailPresenter>(), DynamicDetailContract.View {
    /**
     * The post being shown; null until initData runs, so click handlers check it before acting.
     */
    private var mDynamic: Dynamic? = null
    /**
     * Set to true only when the viewer's user id differs from the author's; showAvatar reveals the
     * follow button only in that case.
     */
    private var mIsOtherUser = false
    /**
     * Follow state: 0 shows "已关注" (following), while any other value, including null, shows "+
     * 关注". It is also sent along with dynamicFollow.
     */
    private var mFocusStatus: Int? = null
    private var mShareDialog: ShareDialog? = null
    private var mCommentDialog: CommentWithAtDialog? = null
    private var mDeleteDialog: AsMasterApplyDialog? = null
    /**
     * Index 0 is the comment list and index 1 the like list, matching the tab order;
     * commentSuccess and goodSuccess reach the fragments by these indexes.
     */
    private val mFragments = mutableListOf<Fragment>()
    /**
     * Skeleton placeholders cover the header views from registClickView until initData removes
     * them.
     */
    private val mPlaceHolderManager = Broccoli()

    override fun createPresenter() = DynamicDetailPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dynamic_detail)
        // nav passes the whole Dynamic under "dynamic", while startThsiActivity passes only its id
        // under "id".
        val dynamic = intent.getSerializableExtra("dynamic") as Dynamic?
        val mTempId = intent.getStringExtra("id")
        registClickView()
        // An id takes precedence: the tabs are built from it at once, and initData is called later
        // by the presenter once the post is loaded.
        if (mTempId != null) {
            initTabs(mTempId)
            presenter?.getDynamicDetail(mTempId)
        } else {
            // With neither an id nor a Dynamic, the tabs get a null id and initData returns at
            // once, so the placeholders stay.
            initTabs(dynamic?.societyId)
            initData(dynamic)
        }
        // Observed with this activity as lifecycle owner; each event is matched on societyId so
        // events for other posts are ignored.
        LiveEventBus.get().with("dynamic_comment_add", String::class.java).observe(this, Observer {
            if (it == mDynamic?.societyId) {
                setDataChangeCommentUi()
            }
        })
        LiveEventBus.get().with("dynamic_comment_delete", String::class.java).observe(this, Observer {
            if (it == mDynamic?.societyId) {
                onDelComment()
            }
        })
        // The presenter takes the removed comment out of the held commentList by its commentId.
        LiveEventBus.get().with("dynamic_comment_remove", DynamicComment::class.java).observe(this, Observer {
            if (it?.dynamicId == mDynamic?.societyId) {
                presenter?.removeComment(mDynamic?.commentList, it?.commentId)
            }
        })
    }
    /**
     * Entry point for post data, whether passed in or fetched by the presenter; a null post leaves
     * the screen untouched.
     */
    override fun initData(dynamic: Dynamic?) {
        if (dynamic == null) {
            return
        }
        mDynamic = dynamic
        mPlaceHolderManager.removeAllPlaceholders()
        // For the viewer's own post no follow query is made, and mIsOtherUser stays false so the
        // follow button never appears.
        if (AppSetting.getInst().userId != dynamic.userId) {
            mIsOtherUser = true
            presenter?.queryIsFocus(dynamic.userId)
        }
        // Counts are formatted for the tab titles, for example "评论(12)" and "点赞(3)".
        val mCommentNum = NumberUtil.formatNumber(dynamic.commentNum)//评论数
        val mLikeNum = NumberUtil.formatNumber(dynamic.praiseNum)//点赞数
        tabLayout.getTabAt(0)?.text = "评论($mCommentNum)"
        tabLayout.getTabAt(1)?.text = "点赞($mLikeNum)"
        initView(dynamic)
    }

    override fun initFocuseStatus(status: Int?) {
        mFocusStatus = status
    }

    /**
     * A followType of "0" maps to status 0 (following) and any other string maps to 1; the button
     * is then redrawn from the new status.
     */
    override fun dynamicFollowSuccess(followType: String) {
        if (followType == "0") {
            mFocusStatus = 0
        } else {
            mFocusStatus = 1
        }
        initFollowStatusUiView()
    }

    /**
     * Builds the two tabs, their fragments and the pager adapter; it is called once from onCreate
     * with the post id, which may be null.
     */
    private fun initTabs(dyId: String?) {
        val mTitles = arrayListOf("评论", "点赞")
        mTitles.forEach {
            tabLayout.addTab(tabLayout.newTab().setText(it))
        }
        mFragments.add(DynamicCommentListFragment.getInstance(dyId, null, null, null))//评论
        mFragments.add(DynamicLikeListFragment.getInstance(dyId))//点赞
        viewPager.adapter = FragmentAdapter(supportFragmentManager, mFragments, mTitles)
        // The selected tab's text turns bold black and unselected tabs turn normal gray. A custom
        // view is inflated on a tab's first change, and its text1 TextView carries the style.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab?.customView == null) {
                    tab?.setCustomView(R.layout.fee_item_tab_layout_customview)
                }
                val textView = tab?.customView?.findViewById<TextView>(android.R.id.text1)
                textView?.let {
                    it.setTextColor(Color.BLACK)
                    it.typeface = Typeface.DEFAULT_BOLD
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab?.customView == null) {
                    tab?.setCustomView(R.layout.fee_item_tab_layout_customview)
                }
                val textView = tab?.customView?.findViewById<TextView>(android.R.id.text1)
                textView?.let {
                    it.typeface = Typeface.DEFAULT
                    it.setTextColor(mGrayColor)
                }
            }
        })
        tabLayout.setupWithViewPager(viewPager)
        // An extra "position" of 1, which nav can pass, opens the screen on the like list.
        if (intent.getIntExtra("position", 0) == 1) {
            viewPager.currentItem = 1
        }
    }

    /**
     * Sets up placeholders, the app bar listener and all click handlers. It runs before any data
     * exists, so each handler has to cope with a null mDynamic.
     */
    private fun registClickView() {
        mPlaceHolderManager.addPlaceholder(PlaceHolderUtil.createAnimateHolders(civ_dy_detail_avatar, nwfv_dy_detail,
                tv_dy_detail_time, etv_dy_detail))
        mPlaceHolderManager.show()
        abl_dy_detail.addOnOffsetChangedListener(appbarListener)
        iv_dy_detail_back.setOnClickListener { finish() }//返回按钮
        // Sends the author id and current follow status; the result returns through
        // dynamicFollowSuccess.
        rtv_dy_detail.setOnClickListener { presenter?.dynamicFollow(mDynamic?.userId, mFocusStatus) }//关注
        contentTV.setOnClickListener {//评论按钮
            if (mDynamic != null) {
                showCommentDialog()
            }
        }
        tv_dy_detail_delete.setOnClickListener {//删除按钮
            // Deleting is offered only when the server marks the post with canDel == 1.
            if (mDynamic?.canDel != null && mDynamic?.canDel == 1) {
                showDeleteDialog()
            }
        }
        v_dy_detail_good.setOnClickListener { //点赞
            if (mDynamic != null) {
                // The like toggle result returns through goodSuccess.
                presenter?.onDynamicGoodup(mDynamic!!)
            }
        }
        tv_dy_detail_share_num.setOnClickListener {//分享
            if (mDynamic == null) {
                return@setOnClickListener
            }
            if (mShareDialog == null) {
                mShareDialog = ShareDialog(this)
            }
            val user = UserContext.getUser()
            // The share link swaps the "hyzxapi/" part of the API base URL for the share page
            // path. It then appends societyId, unitId and the current user's id as query
            // parameters.
            val url = Constants.BASE_URL.replace("hyzxapi/", "bonusMall/SquareShare.html?societyId=") + mDynamic!!.societyId +
                    "&unitId=" + AppSetting.getInst().unitId + "&userId=" + user?.userId
            mShareDialog?.setWxShareTitle("星辰尽学推荐")
            mShareDialog?.setWxShareDesc("@" + user?.userName + "在尽学发布了一条超赞的动态,快点来看!")
            mShareDialog?.setWxShareUrl(url)
            // Both share targets report the share to the presenter, and shareSuccess then
            // increments the share count.
            mShareDialog?.setShareListener(object : ShareDialog.ShareCallback {
                override fun shareToSesion() {
                    presenter?.dynamicShare(mDynamic?.societyId)
                }

                override fun shareToTimeLine() {
                    presenter?.dynamicShare(mDynamic?.societyId)
                }
            })
            // The dialog is created once and reused; it is shown only if it is not already on
            // screen.
            if (!mShareDialog!!.isShowing) {
                mShareDialog?.show()
            }
        }
        tv_dy_detail_infinity_good.setOnClickListener {//无限赞
            if (mDynamic != null) {
                // Each tap raises the displayed total praiseAmount and the pending
                // infinityGoodSum. The pending sum is sent later, when the last heart animation
                // ends.
                mDynamic?.praiseAmount = mDynamic?.praiseAmount?.plus(1L)!!
                mDynamic?.infinityGoodSum = mDynamic?.infinityGoodSum?.plus(1L)!!
                tv_dy_detail_infinity_good.text = NumberUtil.formatNumber(mDynamic?.praiseAmount)
                // The button's screen position goes into the shared location array and becomes the
                // heart's starting point.
                tv_dy_detail_infinity_good.getLocationOnScreen(location)
                showHeart(location[0].toFloat(), location[1].toFloat(), mDynamic, 100)
            }
        }
    }

    /**
     * 展示动画
     */
    private var mHandler: Handler? = null
    private var mCurrentTime: Long = 0
    /**
     * Two taps closer together than this many milliseconds count as a double tap.
     */
    private val INTERANL: Long = 500 //如果两次点击小于500毫秒则显示动画并提交到服务器
    /**
     * Double-tap handler for the post text. Each tap stores its time, and a tap within INTERANL of
     * the previous one adds one infinity like and a heart. For example, taps at 1000 and 1300 ms
     * are 300 apart, which is under 500, so a heart appears. A third tap at 2000 ms is 700 after
     * the previous one, so nothing happens. mCurrentTime starts at 0, so the first tap never
     * counts.
     */
    private fun showGoodHeart() {
        if (mDynamic == null) {
            return
        }
        if (mHandler == null) {
            mHandler = Handler()
        }
        val currentTime = System.currentTimeMillis()
        val time = currentTime - mCurrentTime
        mCurrentTime = currentTime
        if (time < INTERANL) {
            if (mDynamic != null) {
                mDynamic?.praiseAmount = mDynamic?.praiseAmount?.plus(1L)!!
                mDynamic?.infinityGoodSum = mDynamic?.infinityGoodSum?.plus(1L)!!
                tv_dy_detail_infinity_good.text = NumberUtil.formatNumber(mDynamic?.praiseAmount)
                tv_dy_detail_infinity_good.getLocationOnScreen(location)
                showHeart(location[0].toFloat(), location[1].toFloat(), mDynamic, 100)
            }
        }
    }

    /**
     * Adds a width-by-width pixel ImageView to the heart container, starting 50 px left of x, and
     * animates it along the Bezier path; each heart's animator is kept for onDestroy.
     */
    private fun showHeart(x: Float, y: Float, dynamic: Dynamic?, width: Int) {
        val iv = ImageView(this)
        iv.x = x - 50
        iv.y = y
        val params = FrameLayout.LayoutParams(width, width)
        fl_dy_detail_heart_content.addView(iv, params)
        val animator = getBezierAnimator(iv, x, y)
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            // Each heart removes itself when its animation ends. When the container is empty,
            // every heart of the burst has finished, and the accumulated infinityGoodSum is sent
            // in a single upInfinityGood call if it is above zero.
            override fun onAnimationEnd(animation: Animator) {
                fl_dy_detail_heart_content ?: return
                fl_dy_detail_heart_content.removeView(iv)
                if (fl_dy_detail_heart_content.childCount == 0) {
                    val num = mDynamic?.infinityGoodSum ?: 0L//记录点赞总数
                    if (num > 0) {
                        presenter?.upInfinityGood(mDynamic, num)
                    }
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {
                // Picks any one of mAnimateImg. The image is loaded when the animation
                // starts, not when the view is created.
                ImageLoaderUtil.loadImage(this@DynamicDetailsActivity, mAnimateImg[mRandom.nextInt(mAnimateImg.size)], iv)
            }
        })
        animator.start()
        // Kept so onDestroy can cancel animators still running; finished animators stay in the
        // list.
        if (mHeartAnimatorList == null) {
            mHeartAnimatorList = ArrayList()
        }
        mHeartAnimatorList?.add(animator)
    }

    /**
     * @param target 执行动画的view
     * @param x      x轴
     * @param y      y轴
     */
    private fun getBezierAnimator(target: ImageView, x: Float, y: Float): ValueAnimator {
        // The start and end points sit 50 px left of x, and the end is 800 px higher. The control
        // points are 400 and 600 px up, shifted left and right by random offsets from mBeziorX.
        // For example, with x=500, y=1000 and offsets 200 and 100, the control points are
        // (300,600) and (600,400).
        val pointF0 = PointF(x - 50, y) //起点
        val pointF1 = PointF(x - randomInt(), y - 400) //第一个控制点
        val pointF2 = PointF(x + randomInt(), y - 600) //第二个控制点
        val pointF3 = PointF(x - 50, y - 800) //结尾
        //动画效果
        val valueAnimator = ObjectAnimator.ofObject(BezierEvaluator(pointF1, pointF2), pointF0, pointF3)
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.duration = 2000 //动画执行时长
        valueAnimator.addUpdateListener { animation ->
            //根据时间因子的变化系数进行设置坐标
            val pointF = animation.animatedValue as PointF
            target.x = pointF.x
            target.y = pointF.y
            val animatedFraction = animation.animatedFraction
            // Alpha goes linearly from 1.2 at the start to 0.2 at the end over the 2000 ms run.
            target.alpha = 1 - animatedFraction + 0.2f
            //如果需要做缩放、旋转都可以在这里根据不同的运动轨迹处理。
        }
        return valueAnimator
    }

    /**
     * The dialog is created once, and its listener is set again on each call. A sent comment goes
     * out with the post id, the text and the anonymous flag, and the result arrives in
     * commentSuccess.
     */
    private fun showCommentDialog() {
        if (mCommentDialog == null) {
            mCommentDialog = CommentWithAtDialog(this)
        }
        mCommentDialog?.setCommentListener(object : CommentWithAtDialog.CommentCallback {
            override fun onSendComment(content: CharSequence) {
                presenter?.publicDynamicComment(mDynamic!!.societyId, content, mCommentDialog?.getAnonymous())
            }

            override fun onAtCallback() {
                val intent = Intent(this@DynamicDetailsActivity, PublishContactActivity::class.java)
                // Request code 1002 is matched in onActivityResult to fill the @ list.
                startActivityForResult(intent, 1002)
            }
        })
        if (mCommentDialog?.isShowing == false) {
            mCommentDialog?.show()
            mCommentDialog?.showAnonymousView()//展示是否匿名
            mCommentDialog?.showAt()
        }
    }

    /**
     * Turns the picked users into a userId-to-userName map for the comment dialog. Users with
     * empty names are skipped, and a duplicate userId keeps the last name. If no list comes back,
     * null is passed on.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 1002) {
            val userList = data?.getParcelableArrayListExtra<AbilityUsers>("data")
            var at: MutableMap<String, String>? = null
            userList?.forEach {
                if (at == null) {
                    at = mutableMapOf()
                }
                if (!it.userName.isNullOrEmpty()) {
                    at?.put(it.userId!!, it.userName!!)
                }
            }
            mCommentDialog?.setAtString(at)
        }
    }

    /**
     * Confirmation dialog; on confirm the presenter deletes the post, and deleteDynamicSuccess
     * closes the screen.
     */
    private fun showDeleteDialog() {
        if (mDeleteDialog == null) {
            mDeleteDialog = AsMasterApplyDialog(this)
        }
        mDeleteDialog?.setAsMasterApplyListener(object : AsMasterApplyDialog.AsMasterApplyCallback {
            override fun applyCallback() {
                presenter?.deleteDynamic(mDynamic!!)
            }
        })
        mDeleteDialog?.showDialog()
        mDeleteDialog?.setMessageNote("确定删除本条记录吗")
    }

    /**
     * Fills every view from the post, with publishType choosing the body. Types 2 to 5 get rating
     * stars and a course or material card. Type 6 gets a learning-share card built from tagged
     * sections. Any other type shows the images listed in linkAddr.
     */
    private fun initView(dynamic: Dynamic) {
        var content = dynamic.publishContent
        val groupName = dynamic.groupName
        if (!groupName.isNullOrEmpty()) {
            // The topic is prefixed as "#name# ". For example, group "读书" with content "好" becomes
            // "#读书# 好".
            content = "#" + groupName + "# " + (dynamic.publishContent ?: "")
        }
        if (!content.isNullOrEmpty() && dynamic.publishType != 6) {
            // 匹配 {@名称,用户ID} 形式的@信息，非贪婪模式
            val p = Pattern.compile("\\{@(.*?)\\}")
            val mat = p.matcher(content)
            val colorful = SpannableString(content)
            var miao: String? = null
            var indexStart = -1
            while (mat.find()) {
                miao = mat.group(1)
                val start = mat.start()
                val end = mat.end()
                val split = miao.split(",")
                val color = Color.parseColor("#30b871")
                val at = if (split.size > 1) {
                    split[0]
                } else {
                    split[0]
                }
                // After splitting on commas, the second part is the user id; a mention with only a
                // name gets no click span.
                miao = if (split.size > 1) split[1] else null
                colorful.setSpan(AtUserSpan("@$at", color, Rect()), start, end, SPAN_EXCLUSIVE_EXCLUSIVE)
                if (miao != null) {
                    val userId = miao
                    colorful.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            // canDel == 1 marks the viewer's own post, which changes how the
                            // mentioned user's home page opens.
                            val isSelf = if (dynamic.canDel == 1) true else false//如果是本人动态则进入跟个人看到的主页不一样
                            PersonHomePageActivity.startThisActivity(this@DynamicDetailsActivity, userId, true, isSelf)
                        }

                        override fun updateDrawState(ds: TextPaint) {

                        }
                    }, start, end, SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                // indexStart keeps the start of the first mention, so the double-tap span below
                // ends where mentions begin.
                if (indexStart == -1) {
                    indexStart = start
                }
            }
            if (!groupName.isNullOrEmpty()) {
                val groupNameColor = Color.parseColor("#0F5A80")
                //话题名连同前后两个#一起着色
                colorful.setSpan(ForegroundColorSpan(groupNameColor), 0, groupName!!.length + 2, SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // The double-tap span runs from 0 to the first mention, or over the whole text if
            // there is none. For example, "hi {@abc,7}" gives an end of 3.
            val end = if (indexStart == -1) {
                content.length
            } else {
                indexStart
            }
            colorful.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    showGoodHeart()
                }

                // The empty updateDrawState keeps ClickableSpan from applying its default link
                // color and underline.
                override fun updateDrawState(ds: TextPaint) {
                }
            }, 0, end, SPAN_EXCLUSIVE_EXCLUSIVE)//单击
            etv_dy_detail.text = colorful
        }
        ImageLoaderUtil.loadLittleAvatar(this, dynamic.headUrl, civ_dy_detail)
        ImageLoaderUtil.loadLittleAvatar(this, dynamic.headUrl, civ_dy_detail_avatar)
        nwfv_dy_detail.setNameValue(dynamic.userName)
        // An isAnonymous of "1" overrides the VIP and lecturer flags and colors the name green.
        if (dynamic.isAnonymous == "1") {//"1"为匿名
            nwfv_dy_detail.setNameFlag("1", "1")
            nwfv_dy_detail.setTextColor(Color.parseColor("#30b871"))
        } else {
            nwfv_dy_detail.setNameFlag(dynamic.isVip, dynamic.isLecturer)
        }
        if (!dynamic.positionName.isNullOrEmpty()) {
            tv_dynamic_location_text.visibility = View.VISIBLE
            tv_dynamic_location_text.text = dynamic.positionName

        }
        if (dynamic.isHandpick != null && dynamic.isHandpick == 0) {
            ImageLoaderUtil.loadImage(this, R.mipmap.icon_goodest, iv_dynamic_type_lesson)
        }
        val time = dynamic.diffTime
        // Type 6 posts show their time in a separate view.
        val timeTV = if (dynamic.publishType == 6) {
            tv_dy_detail_time2
        } else {
            tv_dy_detail_time
        }
        // diffTime is in seconds. Anything over 86400 (one day) is formatted as a date by
        // DynamicDateUtil, and anything shorter as relative time. For example, 3600 is relative
        // and 90000 is a date.
        if (time > 24 * 60 * 60) {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val sdf1 = SimpleDateFormat("MM月dd日 HH:mm")
            val sdf2 = SimpleDateFormat("yyyy年MM月dd日 HH:mm")
            val date = Date()
            val current = Calendar.getInstance()
            val today = Calendar.getInstance() //今天
            timeTV.text = DynamicDateUtil.formatMsgData(dynamic.publishTime, sdf, sdf1, sdf2, date, current, today)
        } else {
            timeTV.text = FormatTimeUtil.formatSecond(time)
        }
        // For types other than 6, the header delete button shows only when canDel == 1; type 6
        // uses the card's own delete button instead.
        if (dynamic.publishType != 6) {
            if (dynamic.canDel == null || dynamic.canDel != 1) {
                tv_dy_detail_delete.visibility = View.GONE
            } else {
                tv_dy_detail_delete.visibility = View.VISIBLE
            }
        }
        var count = dynamic.praiseNum//点赞数
        // A count of zero shows the label "点赞" instead of a number, and share does the same below
        // with "分享".
        likeCountTV_lesson.text = if (count > 0) NumberUtil.formatNumber(count) else "点赞"
        tv_dy_detail_infinity_good.text = NumberUtil.formatNumber(dynamic.praiseAmount)//无限赞
        count = dynamic.shareNum//分享数
        tv_dy_detail_share_num.text = if (count > 0) NumberUtil.formatNumber(count) else "分享"
        // A praiseStatus of "0" shows the pressed like icon, and any other value shows the normal
        // one.
        if (dynamic.praiseStatus == "0") {
            iv_gd_small_lesson.setImageResource(R.mipmap.icon_dynamic_like_press)
        } else {
            iv_gd_small_lesson.setImageResource(R.drawable.icon_dynamic_list_goods)
        }
        if (dynamic.publishType == 3 || dynamic.publishType == 4 || dynamic.publishType == 2 || dynamic.publishType == 5) {
            var score: Int
            try {
                // The score is halved into whole stars, so "9" gives 4. A null or non-numeric
                // score throws, is caught and becomes 0, which hides the star row.
                score = Integer.parseInt(dynamic.comperScore)
                score /= 2
            } catch (e: Exception) {
                score = 0
            }
            if (score > 0) {
                // Each star is 16.3 dp square with a 10 dp right margin.
                val mStarLength = DisplayUtil.dip2px(this@DynamicDetailsActivity, 16.3f)
                val mMaigi = DisplayUtil.dip2px(this@DynamicDetailsActivity, 10f)
                for (j in 0 until score) {
                    val islStar = ImageView(this)
                    val params = LinearLayout.LayoutParams(mStarLength, mStarLength)
                    params.rightMargin = mMaigi
                    ImageLoaderUtil.loadImage(this@DynamicDetailsActivity, R.mipmap.icon_star3, islStar)
                    ll_dy_detail_starts.addView(islStar, params)
                }
            } else {
                ll_dy_detail_starts.visibility = View.GONE
            }
            val view = LayoutInflater.from(this).inflate(R.layout.widget_dynamic_detail_lesson, fl_dy_detail, false)
            fl_dy_detail.addView(view)
            // Types 4 and 5 are materials and use the news fields; types 2 and 3 are courses and
            // use the course fields.
            if (dynamic.publishType == 4 || dynamic.publishType == 5) {
                ImageLoaderUtil.loadRoundCourseCover(this, dynamic.newsCover, view.findViewById(R.id.iv_dynamic_lesson_cover))
                val ll_dynamic_lesson_title = view.findViewById<TextView>(R.id.tv_dynamic_lesson_title)
                ll_dynamic_lesson_title.text = dynamic.newsTitle
            } else {
                ImageLoaderUtil.loadRoundCourseCover(this, dynamic.courseCover, view.findViewById(R.id.iv_dynamic_lesson_cover))
                val ll_dynamic_lesson_title = view.findViewById<TextView>(R.id.tv_dynamic_lesson_title)
                ll_dynamic_lesson_title.text = dynamic.courseTitle
            }
            view.setOnClickListener {//点击跳转
                // Materials open WeeRecDetailActivity with a flag that is true only for type 4;
                // courses go through CheckCourseUtil with the course id.
                if (dynamic.publishType == 4 || dynamic.publishType == 5) {//跳入素材类详情
                    WeeRecDetailActivity.startThisActivity(this@DynamicDetailsActivity, dynamic.newsLink,
                            dynamic.newsTitle, dynamic.courseId, dynamic.newsCover, dynamic.publishType == 4)
                } else {
                    val courseCheckUtil = CheckCourseUtil()
                    courseCheckUtil.startCheckCourse(this@DynamicDetailsActivity, dynamic.courseId)
                }
            }
        } else if (dynamic.publishType == 6) {
            // Type 6 hides the text, images and infinity like, and puts the learning-share card in
            // their place.
            contentTV.text = "写评论~"
            tv_dy_detail_infinity_good.visibility = View.GONE
            etv_dy_detail.visibility = View.GONE
            fl_dy_detail.visibility = View.GONE
            val learnView = LayoutInflater.from(this).inflate(R.layout.widget_dynamic_detail_learn_share, fl_learn_share_container, false)
            fl_learn_share_container.addView(learnView)
            // The card's delete button is visible only when canDel == 1, and its click confirms
            // before deleting this post.
            if (dynamic.canDel == null || dynamic.canDel != 1) {
                if (learnView.findViewById<TextView?>(R.id.tv_detail_ls_delete).visibility == View.VISIBLE) {
                    learnView.findViewById<TextView>(R.id.tv_detail_ls_delete).visibility = View.GONE
                }
            } else {
                if (learnView.findViewById<TextView?>(R.id.tv_detail_ls_delete).visibility == View.GONE) {
                    learnView.findViewById<TextView>(R.id.tv_detail_ls_delete).visibility = View.VISIBLE
                }
                learnView.findViewById<TextView>(R.id.tv_detail_ls_delete).setOnClickListener {
                    if (mDeleteDialog == null) {
                        mDeleteDialog = AsMasterApplyDialog(this)
                    }
                    mDeleteDialog?.setAsMasterApplyListener(object : AsMasterApplyDialog.AsMasterApplyCallback {
                        override fun applyCallback() {
                            presenter?.deleteDynamic(dynamic)
                        }
                    })
                    mDeleteDialog?.showDialog()
                    mDeleteDialog?.setMessageNote("是否删除该条531分享内容？")
                }
            }
            // Type 6 content holds sections written as {xdth:...}, {yzds:...} and {zxds:...}. The
            // [\s\S]*? part lets a section span line breaks and stops at the first '}'. Only the
            // first match of each is used, and a missing section leaves its view's text as
            // inflated.
            val xdthPattern = Pattern.compile("\\{xdth:([\\s\\S]*?)\\}")
            val yzdsPattern = Pattern.compile("\\{yzds:([\\s\\S]*?)\\}")
            val zxdsPattern = Pattern.compile("\\{zxds:([\\s\\S]*?)\\}")
            if (!dynamic.publishContent.isNullOrEmpty()) {
                val xdthMatcher = xdthPattern.matcher(dynamic.publishContent)
                val yzdsMatcher = yzdsPattern.matcher(dynamic.publishContent)
                val zxdsMatcher = zxdsPattern.matcher(dynamic.publishContent)
                if (xdthMatcher.find()) {
                    learnView.findViewById<TextView>(R.id.tv_dynamic_ls_xdth).text = xdthMatcher.group(1)
                }
                if (yzdsMatcher.find()) {
                    learnView.findViewById<TextView>(R.id.tv_dynamic_ls_todo).text = yzdsMatcher.group(1)
                }
                if (zxdsMatcher.find()) {
                    learnView.findViewById<TextView>(R.id.tv_dynamic_ls_just).text = zxdsMatcher.group(1)
                }
            }
            // The course title goes into the card's location line, which is hidden when the title
            // is empty.
            if (dynamic.courseTitle.isNullOrEmpty()) {
                learnView.findViewById<TextView>(R.id.tv_dynamic_location_text).visibility = View.GONE
            } else {
                learnView.findViewById<TextView>(R.id.tv_dynamic_location_text).text = dynamic.courseTitle
            }
        } else {
            // linkAddr is a comma-separated list of image URLs: more than one goes to the grid,
            // exactly one to the single-image view.
            val linkAddr = dynamic.linkAddr
            if (!TextUtils.isEmpty(linkAddr)) {
                val links = linkAddr.split(",")
                if (links.size > 1) {//多张图片
                    initMultyPic(links)
                } else {
                    initSiglePic(links)
                }
            }
        }
    }

    /**
     * Sizes a single image from the width and height query parameters in its URL. The width is
     * capped at the screen width minus 135 dp, and the default height is that width times 308/230.
     * Example: a 1080 px screen at 3x gives 675 by 903. A 600x1200 image scales to a height of
     * 1200, which exceeds 903, so it stays 903 and tv_dy_detail_sigle shows. A 600x400 image takes
     * height 400 and hides the label. Without dimensions, the default box and the label are used.
     */
    private fun initSiglePic(imageUrls: List<String>?) {
        val imageUrl = imageUrls?.get(0)
        val view = LayoutInflater.from(this).inflate(R.layout.widget_dynamic_pic_single, null)
        val map = UrlUtil.parseParams(imageUrl)
        val wid = map["width"]
        val hei = map["height"]
        val width = wid ?: 0
        //根据图片宽高设置imgeview的宽高，宽度不超过可用宽度，高度不超过最大高度
        var finalWidth = DisplayUtil.getDisplayWidth(this) - DisplayUtil.dip2px(this, 135f)
        var finalHeight = finalWidth * 308 / 230
        if (wid != null && hei != null) {
            if (width <= finalWidth) {
                finalWidth = width
            }
            val scaledHeight = hei * finalWidth / wid
            if (scaledHeight > finalHeight) {
                view.findViewById<TextView>(R.id.tv_dy_detail_sigle).visibility = View.VISIBLE
            } else {
                view.findViewById<TextView>(R.id.tv_dy_detail_sigle).visibility = View.GONE
                finalHeight = scaledHeight
            }
        } else {
            view.findViewById<TextView>(R.id.tv_dy_detail_sigle).visibility = View.VISIBLE
        }
        val params = FrameLayout.LayoutParams(finalWidth, finalHeight)
        params.leftMargin = DisplayUtil.dip2px(this, 15f)
        fl_dy_detail.addView(view, params)
        ImageLoaderUtil.loadRoundCourseCover(this, imageUrl, view.findViewById(R.id.iv_dy_detaile_single))
        // Tapping the image opens the photo viewer at index 0 with every URL.
        view.findViewById<ImageView>(R.id.iv_dy_detaile_single).setOnClickListener {
            ShowPhotosActivity.startThisActivity(this, imageUrls, 0)
        }
    }

    /**
     * The grid is told to show all images instead of a truncated set.
     */
    private fun initMultyPic(imageUrlList: List<String>?) {
        val view = LayoutInflater.from(this).inflate(R.layout.widget_dynamic_pic_multy, fl_dy_detail, false)
        fl_dy_detail.addView(view)
        view.findViewById<DynamicImageLayout>(R.id.dil_dy_detail).setIsShowAll(true)
        view.findViewById<DynamicImageLayout>(R.id.dil_dy_detail).urlList = imageUrlList
    }

    /**
     * The new comment is put at the head of the held list and of the comment fragment, and the
     * count goes up through setDataChangeCommentUi.
     */
    override fun commentSuccess(data: DynamicComment?) {
        if (mDynamic != null) {
            if (mDynamic!!.commentList == null) {
                mDynamic!!.commentList = ArrayList()
            }
            mDynamic!!.commentList.add(0, data)
        }
        setDataChangeCommentUi()
        if (mFragments[0] is DynamicCommentListFragment) {
            (mFragments[0] as DynamicCommentListFragment).addHeadComment(data)
        }
    }

    /**
     * 评论数加一，刷新tab并通知其他界面更新
     */
    private fun setDataChangeCommentUi() {
        // A null count is treated as 0 before adding one.
        mDynamic?.commentNum = (mDynamic?.commentNum ?: 0) + 1
        tabLayout.getTabAt(0)?.text = "评论(${NumberUtil.formatNumber(mDynamic?.commentNum ?: 0)})"
        LiveEventBus.get().with("dynamic_detail_change").post(mDynamic)
    }

    override fun goodSuccess(dynamic: Dynamic, type: String) {
        // A negative praiseNum is shown as 0.
        val praiNum = if (dynamic.praiseNum >= 0) {
            dynamic.praiseNum
        } else {
            0
        }
        likeCountTV_lesson.text = if (praiNum > 0) NumberUtil.formatNumber((praiNum)) else "点赞"
        tabLayout.getTabAt(1)?.text = "点赞(${NumberUtil.formatNumber((praiNum))})"
        // The like list is told to reload so it matches the new like state.
        if (mFragments[1] is DynamicLikeListFragment) {
            (mFragments[1] as DynamicLikeListFragment).likeDataChange()
        }
        if (dynamic.praiseStatus == "0") {
            iv_gd_small_lesson.setImageResource(R.mipmap.icon_dynamic_like_press)
        } else {
            iv_gd_small_lesson.setImageResource(R.drawable.icon_dynamic_list_goods)
        }
        LiveEventBus.get().with("dynamic_detail_change").post(dynamic)
    }

    /**
     * Broadcasts the deleted post's id, taken from mDynamic and not from the argument, so lists
     * can drop it; then the screen closes.
     */
    override fun deleteDynamicSuccess(dynamic: Dynamic) {//页面退出销毁，需要发送广播删除数据
        LiveEventBus.get().with("dynamic_detail_delete").post(mDynamic?.societyId)
        finish()
    }

    private fun onDelComment() {//删除个评论之后要修改tab的数据
        // A null count is treated as 0 before taking one away.
        mDynamic?.commentNum = (mDynamic?.commentNum ?: 0) - 1
        tabLayout.getTabAt(0)?.text = "评论(${NumberUtil.formatNumber(mDynamic?.commentNum ?: 0)})"
        LiveEventBus.get().with("dynamic_detail_change").post(mDynamic)
    }

    override fun shareSuccess() {
        // Counts the share, shows the new number and broadcasts the updated post.
        mDynamic?.shareNum = (mDynamic?.shareNum ?: 0) + 1
        tv_dy_detail_share_num.text = NumberUtil.formatNumber((mDynamic?.shareNum ?: 0))
        LiveEventBus.get().with("dynamic_detail_change").post(mDynamic)
    }

    /**
     * 当前展开并向上滚动时，导航栏隐藏头像和按钮
     */
    private fun hideAvatar() {
        if (civ_dy_detail.visibility == View.VISIBLE) {
            civ_dy_detail.visibility = View.GONE
        }
        if (rtv_dy_detail.visibility == View.VISIBLE) {
            rtv_dy_detail.visibility = View.INVISIBLE
        }
        tv_dy_detail_title.text = "详情"
    }

    /**
     * The follow button comes back, redrawn from mFocusStatus, only on another user's post and
     * only if it was hidden.
     */
    private fun showAvatar() {
        if (civ_dy_detail.visibility == View.GONE) {
            civ_dy_detail.visibility = View.VISIBLE
        }
        if (mIsOtherUser) {
            if (rtv_dy_detail.visibility == View.INVISIBLE) {
                rtv_dy_detail.visibility = View.VISIBLE
                initFollowStatusUiView()
            }
        }
        tv_dy_detail_title.text = mDynamic?.userName
    }

    private fun initFollowStatusUiView() {
        if (mFocusStatus != null && mFocusStatus == 0) {
            rtv_dy_detail.setFullStatus(mGreenColor)
            rtv_dy_detail.setTextColor(Color.WHITE)
            rtv_dy_detail.text = "已关注"
        } else {
            rtv_dy_detail.setStrikeStatus(mGreenColor)
            rtv_dy_detail.setTextColor(mGreenColor)
            rtv_dy_detail.text = "+ 关注"
        }
    }

    /**
     * Shared by both infinity-like paths and overwritten on each tap with the button's screen x
     * and y.
     */
    private val location = IntArray(2) //x,y记录发送心形点赞的位置，可以通过view获取，
    private val mRandom = SecureRandom()
    /**
     * Horizontal offsets in px for the Bezier control points, picked at random for each heart.
     */
    private val mBeziorX = intArrayOf(300, 200, 100, 150)//偏移量
    private val mAnimateImg = intArrayOf(R.drawable.icon_good_ani1, R.drawable.icon_good_ani2, R.drawable.icon_good_ani3,
            R.drawable.icon_good_ani4, R.drawable.icon_good_ani5, R.drawable.icon_good_ani6)//图片集合

    private var mHeartAnimatorList: MutableList<ValueAnimator>? = null
    private val mGreenColor = Color.parseColor("#30b871")
    private val mGrayColor = Color.parseColor("#757575")
    private fun randomInt(): Int {
        return mBeziorX[mRandom.nextInt(mBeziorX.size)]
    }

    /**
     * When the app bar is collapsed, the toolbar shows the author's avatar and name; when expanded
     * or in between, it shows "详情".
     */
    private val appbarListener = object : AppBarStateChangeListener() {//监听appbarlayout事件
        override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?) {
            when (state) {
                State.COLLAPSED -> showAvatar()
                State.EXPANDED -> hideAvatar()
                else -> hideAvatar()
            }
        }
    }

    /**
     * Cancelling a running animator still calls its onAnimationEnd, so each heart is removed, and
     * the last one can still send the pending infinity likes.
     */
    override fun onDestroy() {
        mPlaceHolderManager.removeAllPlaceholders()
        mFragments.clear()
        if (mHeartAnimatorList != null) {
            for (animator in mHeartAnimatorList!!) {
                if (animator.isRunning) {
                    animator.cancel()
                }
            }
        }
        if (mCommentDialog != null) {
            mCommentDialog = null
        }
        super.onDestroy()
    }

    companion object {
        /**
         * position defaults to the comment tab, and 1 opens the like tab.
         */
        fun nav(context: Context, dynamic: Dynamic, position: Int = 0) {
            val intent = Intent(context, DynamicDetailsActivity::class.java)
            intent.putExtra("dynamic", dynamic)
            intent.putExtra("position", position)
            context.startActivity(intent)
        }

        /**
         * Opens the screen by id only, and the presenter loads the post.
         */
        fun startThsiActivity(context: Context, dynamicId: String) {
            val intent = Intent(context, DynamicDetailsActivity::class.java)
            intent.putExtra("id", dynamicId)
            context.startActivity(intent)
        }
    }
}
