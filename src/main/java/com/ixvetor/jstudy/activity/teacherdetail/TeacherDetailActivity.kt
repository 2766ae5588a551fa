/*
 * Shows a lecturer's profile screen: a collapsible header with the lecturer's info and follow
 * button, plus one RecyclerView that combines an optional dynamics section, a course section and a
 * leave-message section. onCreate sets up the tabs and asks the presenter for teacher info, follow
 * status, dynamics, courses and the first 5 messages. The presenter's View callbacks write the
 * results into long-lived beans held in mItems and refresh the MultiTypeAdapter. LiveEventBus
 * observers send deletes, replies, likes and refreshes from other screens back to the presenter,
 * passing the current lists. Tab indexes depend on whether dynamics were loaded: with them the
 * tabs are dynamics 0, courses 1 and messages 2; without them they are courses 0 and messages 1.
 */
package com.ixvetor.jstudy.activity.teacherdetail

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PointF
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.CommentDialog
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.info.AppSetting
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.commentdetail.leveamsg.LeaveMsgDetailActivity
import com.ixvetor.jstudy.activity.dynamic.personinfo.PersonHomePageActivity
import com.ixvetor.jstudy.activity.dynamic.publish.PublishDynamicActivity
import com.ixvetor.jstudy.adapter.teacher.detail.TeacherCourseBinder
import com.ixvetor.jstudy.adapter.teacher.detail.TeacherDetailIndicatorAdapter
import com.ixvetor.jstudy.adapter.teacher.detail.TeacherDynamicBinder
import com.ixvetor.jstudy.adapter.teacher.detail.TeacherMsgBinder
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.bean.Lecturer
import com.ixvetor.jstudy.bean.circle.Dynamic
import com.ixvetor.jstudy.bean.circle.DynamicComment
import com.ixvetor.jstudy.bean.study.comment.CommentReply
import com.ixvetor.jstudy.bean.study.comment.LessonComment
import com.ixvetor.jstudy.bean.teacher.LectureCourseBean
import com.ixvetor.jstudy.bean.teacher.LectureDynamicBean
import com.ixvetor.jstudy.bean.teacher.LectureLeaveMsg
import com.ixvetor.jstudy.bean.teacher.LectureMsgBean
import com.ixvetor.jstudy.dialog.ShareCourseDialog
import com.ixvetor.jstudy.dynamic.detail.DynamicDetailsActivity
import com.ixvetor.jstudy.dynamic.home.BezierEvaluator
import com.ixvetor.jstudy.view.AppBarStateChangeListener
import com.zy.mentor.dialog.AsMasterApplyDialog

import kotlinx.android.synthetic.main.activity_teacher_detail.*

import me.drakeet.multitype.MultiTypeAdapter

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import java.security.SecureRandom
import java.util.concurrent.Executors

/**
 * Implements the presenter's View contract and the three binder callbacks, so "show more", like,
 * click and paging events from the list items come back to this activity.
 */
class TeacherDetailActivity : MvpActvity<TeacherDetailPresenter>(), TeacherDetailContract.View,
    TeacherDynamicBinder.TeacherDynamicCallback, TeacherMsgBinder.MsgLoadMoreCallback,
    TeacherCourseBinder.TeacherCourseCallback {

    override fun createPresenter(): TeacherDetailPresenter? = TeacherDetailPresenter()

    /**
     * Parsed from the lecturer's followCount in initTeacherInfo, then raised or lowered by one on
     * each follow toggle and written back to mLecturer.
     */
    private var followCount: Int = 0
    /**
     * Read from the "leecturerId" extra and passed to every presenter request; it may be null if
     * the extra is missing.
     */
    var mLectureId: String? = null
    /**
     * Stays null until initDynamicData receives a non-null response; whether it is set decides
     * what each tab index means in showThisPage, onCourseShowMore and msgLoadMore.
     */
    private var mDynamicBean: LectureDynamicBean? = null
    /**
     * "0" means followed and "1" means not followed; any other value, including "", turns the
     * follow button into a publish-dynamic entry.
     */
    private var mFollowStatus: String = "1"
    private var mMsgTotalCount: Int = 0
    var mLecturer: Lecturer? = null
    private var mDynamicBinder: TeacherDynamicBinder? = null
    private var mCourseBinder: TeacherCourseBinder? = null//注册全局的课程列表适配器
    private var mMsgBinder: TeacherMsgBinder? = null//注册全局的留言列表适配器

    private var mIndicatorAdapter: TeacherDetailIndicatorAdapter? = null
    /**
     * The adapter holds this same list, so any change to mItems must be followed by a notify call
     * before the RecyclerView shows it.
     */
    private val mItems = ArrayList<Any>()
    private val mAdapter = MultiTypeAdapter(mItems)
    /**
     * The course and message beans are created once and never replaced; callbacks only change
     * their inner lists and counts, so they can stay in mItems across tab switches.
     */
    private val mCourseBean = LectureCourseBean()
    val mMsgBean = LectureMsgBean()

    var mDeleteDialog: AsMasterApplyDialog? = null  //删除确认的dialog
    var mShareDialog: ShareCourseDialog? = null
    var mReplyDialog: CommentDialog? = null //回复与回复评论留言
    /**
     * Index of the tab last passed to showThisPage; the scroll listener compares it with the last
     * tab index to decide whether message paging is active.
     */
    private var mCurrentPosition: Int = 0 //标记当前在那个位置

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so the base class sees the status-bar style when it
        // initialises.
        setStatBarDark(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teacher_detail)

        // The key must match the one written by start() in the companion object.
        mLectureId = intent.getStringExtra("leecturerId")
        // Shows or hides the header widgets as the app bar expands and collapses; see
        // appbarListener.
        abl_teacher_detail.addOnOffsetChangedListener(appbarListener)
        ImageLoaderUtil.loadImage(this, R.mipmap.img_def_head, lectrerHead)
        tvb_title_place_holder.getLeftIv().visibility = View.GONE
        tbv_teacher_info.setRightIv(R.mipmap.icon_lb_share_white, object : View.OnClickListener {
            override fun onClick(v: View?) {
                showShareDialog()
            }
        })

        tv_lecture_detail_msg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                addNewLessonComment()
            }
        })


        // initTab runs before the requests so that the indicator adapter, the binders and the
        // adapter already exist when the presenter's callbacks arrive.
        initTab()
        presenter?.getTeacherInfo(mLectureId)
        presenter?.getUserFollowStatus(mLectureId)
        presenter?.getDynamicData(mLectureId)
        presenter?.getCourse(mLectureId)
        // Loads the first page from offset 0 with 5 items; the scroll listener later asks for
        // pages of 15 with the last argument set to true.
        presenter?.getLectureAllComment(mLectureId, 0, 5, false)

        // Each observer is registered with this activity as lifecycle owner, so events are
        // delivered only while the screen is alive.
        LiveEventBus.get().with("dynamic_detail_delete", String::class.java)
            .observe(this, object : Observer<String> {
                override fun onChanged(t: String?) {
                    //动态删除
                    presenter?.deleteDynamic(t, mDynamicBean?.getDynamics())
                }
            })

        LiveEventBus.get().with("dynamic_detail_change", Dynamic::class.java)
            .observe(this, object : Observer<Dynamic> {
                override fun onChanged(t: Dynamic?) {
                    //动态数据变化
                    presenter?.dynamicDataChange(t, mDynamicBean?.getDynamics())
                }
            })

        LiveEventBus.get().with("levaMsg_delete", LessonComment::class.java)
            .observe(this, object : Observer<LessonComment> {
                override fun onChanged(t: LessonComment?) {
                    //留言删除.
                    showDeleteMsgDialog(t)
                }
            })

        LiveEventBus.get().with("levaMsg_add_reply", CommentReply::class.java)
            .observe(this, object : Observer<CommentReply> {
                override fun onChanged(t: CommentReply?) {
                    //回复
                    if (mReplyDialog == null) {
                        // One CommentDialog is shared by new messages and replies; each time it
                        // opens, its input listener is replaced, so submitted text goes to
                        // whichever target opened it last.
                        mReplyDialog = CommentDialog(this@TeacherDetailActivity)
                    }
                    mReplyDialog?.setInputListener(object : CommentDialog.InputListener {
                        override fun over(comment: String) {
                            // Sends the reply with the parent comment id, the text, the replied
                            // user's id and the reply's own id, together with the live comments
                            // list so the presenter can update it in place.
                            presenter?.addLectureReply(
                                mLectureId,
                                t?.commentId,
                                comment,
                                t?.commentUserId,
                                t?.id,
                                mMsgBean.comments
                            )
                        }
                    })
                    // Calls show only when the dialog is not already visible, so repeated events
                    // do not show it twice.
                    if (!mReplyDialog!!.isShowing) {
                        mReplyDialog?.show()
                    }
                }
            })


        LiveEventBus.get().with("levaMsg_goodsOrCancel", LessonComment::class.java)
            .observe(this, object : Observer<LessonComment> {
                override fun onChanged(t: LessonComment?) {
                   //点赞
                    if (t != null) {
                        // Null events are ignored; otherwise the presenter toggles the like on the
                        // matching entry in the current comments list.
                        presenter?.goodsOrCancel(t, mMsgBean.comments)
                    }
                }
            })

        LiveEventBus.get().with("levaMsg_other_reply", LessonComment::class.java)
            .observe(this, object : Observer<LessonComment> {
                override fun onChanged(t: LessonComment?) {
                    // This event and "levamsg_detail" below both open the message detail screen
                    // with tag 0 and the same extras.
                    val intent = Intent(this@TeacherDetailActivity, LeaveMsgDetailActivity::class.java)
                    intent.putExtra("tag", 0)
                    intent.putExtra("data", t)
                    intent.putExtra("lectureId", mLectureId)
                    startActivity(intent)
                }
            })

        LiveEventBus.get().with("levamsg_detail", LessonComment::class.java)
            .observe(this, object : Observer<LessonComment> {
                override fun onChanged(t: LessonComment?) {
                    val intent = Intent(this@TeacherDetailActivity, LeaveMsgDetailActivity::class.java)
                    intent.putExtra("tag", 0)
                    intent.putExtra("data", t)
                    intent.putExtra("lectureId", mLectureId)
                    startActivity(intent)
                }
            })

        LiveEventBus.get().with("leve_msg_detail_refresh", Any::class.java)
            .observe(this, object : Observer<Any> {
                override fun onChanged(t: Any?) {
                    //刷新留言数据.
                    mLoadMoreLessonComments.clear()
                    presenter?.getLectureAllComment(mLectureId, 0, 5, false)
                }
            })
        LiveEventBus.get().with("levea_reply_delete", CommentReply::class.java)
            .observe(this, object : Observer<CommentReply> {
                override fun onChanged(t: CommentReply?) {
                    //删除回复
                    if (mDeleteDialog == null) {
                        // One confirmation dialog is shared by message, reply and dynamic deletes;
                        // its confirm callback is replaced each time, so only the latest request
                        // runs on confirm.
                        mDeleteDialog = AsMasterApplyDialog(this@TeacherDetailActivity)
                    }
                    mDeleteDialog?.setAsMasterApplyListener(object : AsMasterApplyDialog.AsMasterApplyCallback {
                        override fun applyCallback() {
                            presenter?.deleteReply(t?.getCommentId(), t?.getId(), mMsgBean.getComments())
                        }
                    })
                    if (!mDeleteDialog!!.isShowing) {
                        mDeleteDialog?.show()
                    }
                    mDeleteDialog?.setMessageNote("确定删除本条记录?")
                }
            })

        LiveEventBus.get().with("dynamic_comment_remove", DynamicComment::class.java)
            .observe(this, object : Observer<DynamicComment> {
                override fun onChanged(t: DynamicComment?) {
                    //动态评论回复删除,刷新动态
                    presenter?.removeComment(mDynamicBean?.getDynamics(), t)
                }
            })
    }

    /**
     * 初始化indicator
     */
    private fun initTab() {
        // Starts with only the course and message tabs; initDynamicData later puts the dynamics
        // label in front, which moves every index up by one.
        val strings = mutableListOf("课程", "留言")
        val commonNavigator = CommonNavigator(this)
        // Adjust mode makes the CommonNavigator spread the tabs over the full width instead of
        // scrolling.
        commonNavigator.isAdjustMode = true
        mIndicatorAdapter = TeacherDetailIndicatorAdapter()
        mIndicatorAdapter?.addData(strings)
        commonNavigator.adapter = mIndicatorAdapter
        // A tab tap only rebuilds the list through showThisPage; there is no pager, so the list
        // contents are the page.
        mIndicatorAdapter!!.setIndicatorListener(object : TeacherDetailIndicatorAdapter.IndicatorCallback {
            override fun indicatorCallback(postion: Int) {
                showThisPage(postion)
            }
        })

        //聚合数据
        mItems.add(mCourseBean)
        mItems.add(mMsgBean)


        mDynamicBinder = TeacherDynamicBinder(this)
        mDynamicBinder!!.setDynamicListener(this)

        mCourseBinder = TeacherCourseBinder(this)
        mCourseBinder!!.setTeacherListener(this)

        mMsgBinder = TeacherMsgBinder(this)
        mMsgBinder!!.setMsgLoadMoreListener(this)

        // Each bean class is drawn by its own binder, so mItems may contain only these three bean
        // types.
        mAdapter.register(LectureDynamicBean::class.java, mDynamicBinder!!)
        mAdapter.register(LectureCourseBean::class.java, mCourseBinder!!)
        mAdapter.register(LectureMsgBean::class.java, mMsgBinder!!)

        tb_lecture_detail.navigator = commonNavigator
        val layoutManager = LinearLayoutManager(this)
        rv_lecture_detail.layoutManager = layoutManager
        rv_lecture_detail.adapter = mAdapter

        // The scroll listener loads more messages as the user scrolls the message tab.
        rv_lecture_detail.addOnScrollListener(listener)
    }

    /**
     * 显示当前position的选项
     */
    private fun showThisPage(position: Int) {
        val count = mIndicatorAdapter?.count ?: 0
        if ((position >= 0) && (position < count)) {
            tb_lecture_detail.onPageSelected(position)
            mIndicatorAdapter!!.notifyDataSetChanged()
        }

        // Before switching, removes from the first-page snapshot any entry no longer in comments,
        // such as a deleted message; scrolled-in pages are trimmed the same way only when leaving
        // the message tab.
        if (mMsgBean.comments != null) {
            mMsgRegionData.retainAll(mMsgBean.comments)
            if (mCurrentPosition == mIndicatorAdapter!!.count - 1) {
                mLoadMoreLessonComments.retainAll(mMsgBean.comments)
            }
        }
        mCurrentPosition = position
        mItems.clear()
        // On the overview tab the course "more" button is hidden when dynamics are missing,
        // because tab 0 is then the course tab itself.
        if (position == 0) {
            if (mDynamicBean != null) {
                mItems.add(mDynamicBean!!)
                mCourseBinder!!.showCourseMore(true)
                mMsgBinder!!.showCourseMore(true)
            } else {
                //只有课程与留言两条数据
                mCourseBinder!!.showCourseMore(false)
                mMsgBinder!!.showCourseMore(true)
            }
            mItems.add(mCourseBean)
            mItems.add(mMsgBean)
        } else if (position == 1) {
            // Index 1 means the message tab when there are no dynamics and the course tab when
            // there are.
            if (mDynamicBean == null) {
                mItems.add(mMsgBean)
                mMsgBinder!!.showCourseMore(false)
            } else {
                mItems.add(mCourseBean)
                mCourseBinder!!.showCourseMore(false)
            }
        } else if (position == 2) {
            // Index 2 exists only when dynamics were loaded, and is always the message tab.
            mItems.add(mMsgBean)
            mMsgBinder!!.showCourseMore(false)
        }

        // Resets comments to the saved first page. For example, with 5 first-page items and 15
        // scrolled-in items the list holds 20; leaving the message tab cuts it back to 5.
        if (mMsgBean.comments != null) {
            if (mMsgRegionData.isNotEmpty()) {
                mMsgBean.comments.clear()
                mMsgBean.comments.addAll(mMsgRegionData)
            }
        }

        // The last tab is always the message tab: it shows the leave-message button and puts the
        // scrolled-in pages back, so the example above returns to 20 items.
        if (position == mIndicatorAdapter!!.count - 1) {
            if (tv_lecture_detail_msg.visibility == View.GONE) {
                tv_lecture_detail_msg.visibility = View.VISIBLE
            }
            if (mMsgBean.comments != null) {
                if (mLoadMoreLessonComments.isNotEmpty()) {
                    mMsgBean.comments.addAll(mLoadMoreLessonComments)
                }
            }
        } else {
            if (tv_lecture_detail_msg.visibility == View.VISIBLE) {
                tv_lecture_detail_msg.visibility = View.GONE
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Shows only courses. With dynamics the course tab is index 1; without them tab 0 already
     * shows courses, so this only hides the "more" button and scrolls to the top.
     */
    override fun onCourseShowMore() {
        //显示课程
        mCourseBinder!!.showCourseMore(false)
        if (mDynamicBean != null) {
            showThisPage(1)
        }
        rv_lecture_detail.scrollToPosition(0)
    }

    /**
     * Jumps to whichever index is the message tab, 2 with dynamics and 1 without, then scrolls to
     * the top.
     */
    override fun msgLoadMore() {
        mMsgBinder!!.showCourseMore(false)
        if (mDynamicBean != null) {
            showThisPage(2)
        } else {
            showThisPage(1)
        }
        rv_lecture_detail.scrollToPosition(0)
    }

    /**添加新的留言*/
    private fun addNewLessonComment() {
        // Reuses the shared comment dialog and points its listener at a new top-level message for
        // this lecturer.
        if (mReplyDialog == null) {
            mReplyDialog = CommentDialog(this)
        }
        mReplyDialog?.setInputListener(object: CommentDialog.InputListener {
            override fun over(comment: String) {
                presenter?.leaveMsg(mLectureId,comment)
            }
        })
        if (!mReplyDialog!!.isShowing) {
            mReplyDialog?.show()
        }
    }

    /**留言删除dialog*/
    private fun showDeleteMsgDialog(comment: LessonComment?) {
        if (mDeleteDialog == null) {
            mDeleteDialog = AsMasterApplyDialog(this)
        }
        // On confirm, the presenter deletes the message from the live comments list.
        mDeleteDialog?.setAsMasterApplyListener(object : AsMasterApplyDialog.AsMasterApplyCallback {
            override fun applyCallback() {
                presenter?.deleteLeaveMsg(comment, mMsgBean.comments)
            }
        })
        mDeleteDialog?.showDialog()
        mDeleteDialog?.setMessageNote("确定删除本条记录吗")
    }

    /**
     * A null response changes nothing. The bean is created once and put into the list only if it
     * is absent, and the dynamics tab label is put in front of the existing tabs.
     */
    override fun initDynamicData(dynamic: ListResponse<Dynamic>?) {
        //初始化动态数据
        if (dynamic != null) {
            if (mDynamicBean == null) {
                mDynamicBean = LectureDynamicBean()
            }

            mDynamicBean!!.dynamics = dynamic.list
            mDynamicBean!!.totalCount = dynamic.totalCount
            if (!mItems.contains(mDynamicBean!!)) {
                mItems.add(0, mDynamicBean!!)
            }
            mIndicatorAdapter?.addHeadData("动态")
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun initCourseData(course: ListResponse<Course>?) {
        //初始化课程列表
        if (course != null) {
            // Replaces the course bean's list and total in place; the bean object in mItems stays
            // the same.
            mCourseBean.setCourses(course.list)
            mCourseBean.setTotalCount(course.totalCount)
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Sets the first page as the displayed comments and stores the server total, which the scroll
     * listener compares with the loaded count.
     */
    override fun initMsgData(msgData: LectureLeaveMsg?) {
        if (msgData != null) {
            //初始化留言数据.
            mMsgBean.setComments(msgData.list)
            mMsgBean.setTotalCount(msgData.totalCount)
            mMsgTotalCount = msgData.totalCount

            //保存默认的数据.不作展示使用,在更多,当前页的简单复位使用
            val pageData = msgData.list
            // The snapshot is replaced only by a non-empty page, so an empty reload keeps the
            // previous snapshot.
            if (pageData != null && pageData.isNotEmpty()) {
                mMsgRegionData.clear()
                mMsgRegionData.addAll(pageData)
            }
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun leaveMsgSuccess(data: LessonComment?) {
        // Marks the new message with the current user's VIP and lecturer flags so it shows the
        // right badges without a reload.
        if (data != null) {
            val comments = mMsgBean.getComments()
            val user = UserContext.getUser()
            data.setIsVip(user?.isVip)
            data.setIsLecturer(user?.isLecturer)
            // With no list yet, a one-item list and a total of 1 are set; otherwise the message is
            // put first and the total goes up by one, which keeps the paging check against the
            // server total correct.
            if (comments == null) {
                val list = ArrayList<LessonComment>()
                list.add(data)
                mMsgBean.setComments(list)
                mMsgBean.setTotalCount(1)
            } else {
                mMsgBean.getComments().add(0, data)
                mMsgBean.setTotalCount(mMsgBean.totalCount + 1)
            }
            // Also put first in the first-page snapshot, so the new message survives the reset in
            // showThisPage.
            mMsgRegionData.add(0, data)
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun notifyDynamicData() {
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Opens the lecturer's personal page only when dynamics exist and the lecturer is known,
     * passing whether the first dynamic has canDel equal to 1.
     */
    override fun onDynamicShowMore() {
        if (mDynamicBean != null) {
            val dynamics = mDynamicBean!!.getDynamics()
            if (dynamics != null && dynamics.isNotEmpty()){
                //跳转个人空间
                if (mLecturer != null) {
                    val dynamic = mDynamicBean!!.getDynamics()[0]
                    PersonHomePageActivity.startThisActivity(this,mLecturer?.lecturerUserId,true,dynamic.canDel == 1)
                }
            }
        }
    }

    override fun onDynamicDelete(dynamic: Dynamic) {
        if (mDeleteDialog == null) {
            mDeleteDialog = AsMasterApplyDialog(this)
        }
        // On confirm, the presenter deletes this dynamic on the server.
        mDeleteDialog?.setAsMasterApplyListener(object : AsMasterApplyDialog.AsMasterApplyCallback{
            override fun applyCallback() {
                presenter?.deleteDynamic(dynamic)
            }
        })
        mDeleteDialog?.showDialog()
        mDeleteDialog?.setMessageNote("确定删除本条记录吗")
    }

    override fun deleteDynamicSuccess(dynamic: Dynamic) {
        // Posts the deleted id to "dynamic_detail_delete", which this activity also observes, so
        // local removal goes through the same presenter path as deletes made on other screens.
        LiveEventBus.get().with("dynamic_detail_delete").post(dynamic.societyId)
    }

    /**
     * Dynamic that was tapped or liked most recently; a heart animation compares it with its own
     * dynamic when it ends.
     */
    private var mDynamic: Dynamic? = null
    private var mHandler: Handler? = null
    /**
     * Time of the previous tap, used to detect a double tap within INTERANL milliseconds.
     */
    private var mCurrentTime: Long = 0
    private val INTERANL = 500L
    /**
     * First page of messages saved from initMsgData and new local messages, used to reset comments
     * on tab switches.
     */
    private val mMsgRegionData = ArrayList<LessonComment>()
    /**
     * Pages loaded by scrolling; showThisPage adds them back when the message tab is shown.
     */
    private var mLoadMoreLessonComments : MutableList<LessonComment> = ArrayList()
    /**
     * Delays single-tap navigation to tell it apart from a double tap. With taps at 1000 ms and
     * 1300 ms, the gap of 300 is under 500, so the flag is set and a heart plays; the runnable
     * posted by the first tap runs at 1500, sees the flag and does not navigate. A lone tap opens
     * the detail screen after 500 ms.
     */
    override fun onDynamicClick(dynamic: Dynamic, textView: TextView) {
        mDynamic = dynamic
        if (mHandler == null) {
            mHandler = Handler()
        }
        val currentTimeMillis = System.currentTimeMillis()
        val interanl = currentTimeMillis - mCurrentTime
        mCurrentTime = currentTimeMillis
        if (interanl < INTERANL) {
            mIsDoubleClick = true
            onDynamicAnimateClick(dynamic, textView)
        } else {
            mHandler?.postDelayed(object :Runnable {
                override fun run() {
                    if (!mIsDoubleClick) {
                        DynamicDetailsActivity.nav(this@TeacherDetailActivity, dynamic)
                    }
                }
            }, INTERANL)
        }
    }

    override fun onDynamicGoodup(dynamic: Dynamic, position: Int) {
        presenter?.goodDynamic(dynamic, position)
    }

    override fun goodSuccess() {
        // Asks the dynamic binder to refresh its inner list after a like succeeds.
        mDynamicBinder?.notifyDynamicAdapter()
    }


    override fun showMoreMsg(msgData: List<LessonComment>?) {
        // Paging is re-enabled even when the page is empty, so the scroll listener can request
        // again.
        mLoadSuccess = true
        if (msgData != null && msgData.isNotEmpty()) {
            // Each page is kept in mLoadMoreLessonComments as well as in comments, so it can be
            // added again after showThisPage resets comments to the first page.
            mLoadMoreLessonComments.addAll(msgData)
            if (mMsgBean.getComments() == null){
                mMsgBean.setComments(ArrayList())
            }
            mMsgBean.getComments().addAll(msgData)
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun onDynamicAnimateClick(dynamic: Dynamic, textView: TextView) {
        mDynamic = dynamic
        // Each double tap adds one to the shown praise count and one to the pending
        // infinityGoodSum, which is uploaded in a batch when the heart animation ends.
        dynamic.setPraiseAmount(dynamic.praiseAmount + 1)
        dynamic.setInfinityGoodSum(dynamic.infinityGoodSum + 1)

        textView.setText(NumberUtil.formatNumber(dynamic.praiseAmount))
        // Reuses one two-element array for the tapped TextView's screen position instead of
        // allocating a new one per tap.
        val location = this.location
        textView.getLocationOnScreen(location)
        showHeart(location[0].toFloat(), location[1].toFloat(), dynamic, 100)
    }

    /**
     * Adds a heart image at the tapped view's position and moves it along a bezier path. The
     * offsets of 50 and 200 match the animator's start point, so the heart does not jump on the
     * first frame.
     */
    private fun showHeart(x: Float, y: Float, dynamic: Dynamic, heartWidth: Int) {
        val heartView = ImageView(this)
        val params = FrameLayout.LayoutParams(heartWidth, heartWidth)
        heartView.x = x - 50
        heartView.y = y - 200
        cl_teacher_dy_rootView.addView(heartView, params)
        val animate = getBezierAnimator(heartView, x, y)
        animate.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
                // Picks one of the six heart drawables at random each time an animation starts.
                val random = mRandom.nextInt(mAnimateImg.size)
                ImageLoaderUtil.loadImage(this@TeacherDetailActivity, mAnimateImg[random], heartView)
            }

            override fun onAnimationEnd(animation: Animator?) {
                // The heart view is removed when its animation ends, so hearts do not pile up in
                // the root container.
                cl_teacher_dy_rootView.removeView(heartView)
                // Uploads when the user has moved on to another dynamic or the root container has
                // no children left, so rapid taps on one dynamic turn into one upload of the
                // summed count.
                if ((dynamic != mDynamic) || (cl_teacher_dy_rootView.childCount == 0)) {
                    mIsDoubleClick = false
                    //不能写0,不然返回java.lang.Long cannot be cast to java.lang.Integer
                    val goodSum = dynamic.infinityGoodSum
                    if (goodSum > 0) {
                        //上传
                        presenter?.upInfinityGood(dynamic, goodSum)
                    }
                }
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

        })
        animate.start()
    }

    private fun randomInt(): Int {
        // Returns one of the four horizontal control-point offsets at random, so each heart takes
        // a different curve.
        return mBeziorX[mRandom.nextInt(mBeziorX.size)]
    }

    /**
     * Builds a 2-second linear bezier path from (x-50, y-200) to (x-50, y-1000), with control
     * points shifted left at y-600 and right at y-800. For x=500, y=1200 and offsets 200 and 100,
     * it goes from (450,1000) to (450,200) through controls (300,600) and (600,400).
     */
    private fun getBezierAnimator(imageView: ImageView, xValue: Float, yValue: Float): ValueAnimator {
        val startPoint = PointF(xValue - 50, yValue - 200)
        val endPoint = PointF(xValue - 50, yValue - 1000)
        val conPoint1 = PointF(xValue - randomInt(), yValue - 600)
        val conPoint2 = PointF(xValue + randomInt(), yValue - 800)
        val anim = ObjectAnimator.ofObject(BezierEvaluator(conPoint1, conPoint2), startPoint, endPoint)
        anim.interpolator = LinearInterpolator()
        anim.duration = 2000
        anim.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator?) {
                val point: PointF = animation!!.animatedValue as PointF
                imageView.x = point.x
                imageView.y = point.y
                val value = animation.animatedFraction
                // Alpha is 1.2 minus the fraction: 1.2 at the start, 0.7 halfway and 0.2 at the
                // end, so the heart fades as it rises.
                imageView.alpha = 1 - value + 0.2f
            }
        })
        return anim
    }

    /**
     * Set by a double tap and cleared in showHeart's end handler; it stops the delayed single-tap
     * navigation.
     */
    private var mIsDoubleClick: Boolean = false //是否是两次点击时间
    private var mRandom: SecureRandom = SecureRandom()
    private val mBeziorX = intArrayOf(300, 200, 100, 150) //控制点
    /**
     * False while a message page request is pending, so the scroll listener sends only one request
     * at a time.
     */
    private var mLoadSuccess:Boolean = true
    /**
     * Pages messages only on downward scrolls while the message tab is shown, using the message
     * binder's own layout manager. It requests 15 more from the loaded count when the last item,
     * or exactly the third item from the end, is fully visible. For example, with 5 loaded out of
     * 30, seeing item 2 requests offset 5.
     */
    private val listener = object: RecyclerView.OnScrollListener(){
        private val minLeftItemCount = 3

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (dy > 0) {
                //当前位于留言页时加载更多
                if ((mMsgBean.comments != null)&&(mIndicatorAdapter != null)&&(mIndicatorAdapter!!.count - 1 == mCurrentPosition )) {
                    val layoutManager = mMsgBinder?.getLayoutManager()
                    if (layoutManager != null) {
                        val totalItemCount = layoutManager.itemCount
                        val lastCompItem = layoutManager.findLastCompletelyVisibleItemPosition()
                        val serverCount = mMsgBean.totalCount
                        // A total of zero or less from the server means there is nothing to page.
                        if (serverCount <= 0) {return}
                        if ((totalItemCount < serverCount)&&(mLoadSuccess)) {
                            if (lastCompItem == (totalItemCount - 1)) {
                                mLoadSuccess = false
                                presenter?.getLectureAllComment(mLectureId,totalItemCount, 15, true)
                            } else if (lastCompItem == (totalItemCount - minLeftItemCount)) {
                                mLoadSuccess = false
                                presenter?.getLectureAllComment(mLectureId,totalItemCount, 15, true)
                            }
                        }
                    }

                }
            }
        }
    }

    private val location = IntArray(2)
    private val mAnimateImg = intArrayOf(
        R.drawable.icon_good_ani1,
        R.drawable.icon_good_ani2,
        R.drawable.icon_good_ani3,
        R.drawable.icon_good_ani4,
        R.drawable.icon_good_ani5,
        R.drawable.icon_good_ani6)

    /**
     * The header widgets show when the app bar is expanded or between states, and hide only when
     * it is fully collapsed.
     */
    private val appbarListener = object : AppBarStateChangeListener(){
        override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?) {
            when (state) {
                State.EXPANDED -> {
                    showContentView(true)
                }
                State.COLLAPSED -> {
                    showContentView(false)
                }
                else -> {
                    showContentView(true)
                }
            }
        }

    }

    /**
     * 显示分享弹窗
     */
    private fun showShareDialog() {
        // Sharing needs the lecturer and a share URL; if either is missing, tapping share does
        // nothing.
        if (mLecturer == null) {
            return
        }
        val shareSiteUrl = mLecturer?.lecturerShareUrl
        if (shareSiteUrl != null) {
            if (mShareDialog == null) {
                mShareDialog = ShareCourseDialog()
            }
            mShareDialog!!.setWxShareTitle(mLecturer?.lecturerName)
            mShareDialog!!.setWxShareDesc(mLecturer?.note)
            val userId = AppSetting.getInst().userId

            // Adds the current user id, or an empty value when null, and the unit id to the share
            // URL as extra query parameters joined with "&".
            mShareDialog!!.setWxShareUrl("$shareSiteUrl&userId=${userId ?: ""}&unitId=${AppSetting.getInst().unitId}")
            mShareDialog!!.setShareListener(object : ShareCourseDialog.ShareCallback {
                override fun shareType(type: Int) {
                    donwLoadCover(type)
                }
            })
            // The dialog fragment is shown only while its dialog is null.
            if (mShareDialog!!.dialog == null) {
                mShareDialog!!.show(supportFragmentManager, "shareDialog")
            }
        }
    }

    /**
     * Downloads the lecturer's head image on a background thread, scales it to a 100x100 thumbnail
     * and hands it to the share dialog on the UI thread. Any exception from the download hides the
     * loading dialog and shows a failure toast instead.
     */
    private fun donwLoadCover(type: Int) {
        if (mLecturer?.lecturerHead == null) {
            ToastUtil.showToast("分享失败，请重试!")
            return
        }
        showLoadingDialog()

        val executor = Executors.newSingleThreadExecutor()
        executor.submit(object :Runnable{
            override fun run() {
                // future.get() blocks until the download finishes, which is why this runs on the
                // single-thread executor and not on the main thread.
                val future = Glide.with(this@TeacherDetailActivity).load(mLecturer?.lecturerHead).downloadOnly(500, 500)
                try {
                    val file = future.get()
                    var thumbBmp: Bitmap? = null
                    if (file.exists()) {
                        val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                        if (bitmap != null) {
                            thumbBmp = Bitmap.createScaledBitmap(bitmap, 100, 100, true)
                            // The full-size bitmap is recycled only when createScaledBitmap
                            // returned a new object; a missing file or failed decode leaves the
                            // thumbnail null, which is still passed to the share.
                            if (thumbBmp !== bitmap) bitmap.recycle()
                        }
                    }
                    runOnUiThread(object : Runnable{
                        override fun run() {
                            hideLoadingDialog()
                            mShareDialog?.shareToSesion(type, thumbBmp)
                            presenter?.shareSuccess(mLectureId)
                        }
                    })
                } catch (ex: Exception) {
                    runOnUiThread(object: Runnable{
                        override fun run() {
                            hideLoadingDialog()
                            ToastUtil.showToast("分享失败，请重试!")
                        }
                    })
                }
            }
        })
        // shutdown lets the submitted task finish and then lets the thread end, since the executor
        // is used only once.
        executor.shutdown()
    }

    override fun initTeacherInfo(teacherInfo: Lecturer?) {
        //初始化老师的简介
        this.mLecturer = teacherInfo
        if (teacherInfo != null) {
            tbv_teacher_info.setTitleName(teacherInfo.lecturerName)
            nwfv_lecture.setNameValue(teacherInfo.lecturerName)
            nwfv_lecture.setNameFlag(teacherInfo.isVip,"0")
            tvNote.text = teacherInfo.note
            labTextView.text = "${teacherInfo.region?: ""}/${teacherInfo.dutyRole?: ""}"

            Glide.with(this).load(teacherInfo.lecturerHead).placeholder(R.mipmap.img_def_head)
                .error(R.mipmap.img_def_head).into(lectrerHead)
            // A missing or non-numeric followCount gives 0.
            followCount = try {
                (teacherInfo.followCount ?: "0").toInt()
            } catch (e: Exception) {
                0
            }
            setLikeCount(followCount)
            setContentCount(teacherInfo.countItem)

            val scoreNum = teacherInfo.comperScore ?: "0"
            val score = "$scoreNum 综合评分"
            val ss = SpannableString(score)
            // The span covers all but the last four characters, which is the score and the
            // following space; for "4.8 综合评分" that is the first four characters.
            ss.setSpan(AbsoluteSizeSpan(17,true),0,ss.length - 4,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
            ss.setSpan(ForegroundColorSpan(Color.BLACK),0,ss.length - 4,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
            ss.setSpan(StyleSpan(Typeface.BOLD),0,ss.length - 4,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvScore.text = ss
        }
    }

    override fun forcusOrCancelSuccess(status: String?, action: String) {
        // The follow button was disabled on click; it is enabled again here and in the failure
        // callback.
        follow.isEnabled = true
        if (status != null) {
            mFollowStatus = status
           // The returned status "0" means the user now follows, so the count goes up by one; any
           // other status lowers it by one.
           if (mFollowStatus == "0") {
                followCount +=1
                follow.text = "已关注"

                val color = Color.parseColor("#30B871")
                follow.setFullStatus(color)
                follow.setTextColor(Color.WHITE)
           } else {
               followCount -=1
               follow.text = "+关注"

               val color = Color.parseColor("#30B871")
               follow.setStrikeStatus(color)
               follow.setTextColor(Color.parseColor("#30B871"))
           }
            mLecturer?.followCount = followCount.toString()
            setLikeCount(followCount)
        }
        // Posted even when status is null, so other screens still hear about the follow change.
        LiveEventBus.get().with("lecturer_cancel_focus").post(mLectureId)
    }

    override fun forcurseOrCancelFailure() {
        follow.isEnabled = true
    }

    override fun initFollowStatus(status: Int?) {
        follow.visibility = View.VISIBLE
        if (status != null) {
            mFollowStatus = status.toString()
        } else {
            // A null status becomes "", which makes the click handler open the publish screen.
            mFollowStatus = ""
        }
        val color = Color.parseColor("#30B871")
        if (status == 0) {
            //0表示已经关注
            follow.text = "已关注"
            follow.setFullStatus(color)
            follow.setTextColor(Color.WHITE)
        } else if (status == 1) {
            follow.text = "+关注"
            follow.setStrikeStatus(color)
            follow.setTextColor(color)
        } else {
            follow.text = "发布动态"
            follow.setTextColor(Color.WHITE)

            val drawable = resources.getDrawable(R.drawable.icon_teacher_publish_dy)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            follow.setCompoundDrawables(drawable, null, null, null)
            follow.setFullStatus(color)
        }
        follow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // For "0" or "1" the button is disabled until the presenter answers, and the
                // current status is sent so the presenter knows which way to toggle.
                if ((mFollowStatus == "0")||(mFollowStatus == "1")) {
                    //已关注点击事件/未关注点击事件
                    follow.isEnabled = false
                    presenter?.forcusOrCancel(mLectureId,mFollowStatus)
                } else {
                    PublishDynamicActivity.startThisActivity(this@TeacherDetailActivity, null)
                }
            }
        })
    }

    /**关注数量*/
    private fun setLikeCount(sum: Int) {
        // The bold, enlarged span covers the formatted number and the space, leaving the
        // two-character label plain.
        val ss = SpannableString(NumberUtil.formatNumber(sum) + " 粉丝")
        ss.setSpan(AbsoluteSizeSpan(17,true),0,ss.length - 2,
            SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(ForegroundColorSpan(Color.BLACK),0,ss.length - 2,
            SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(StyleSpan(Typeface.BOLD),0,ss.length - 2,
            SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvLikeCount.text = ss
    }

    /**教师的内容数量*/
    private fun setContentCount(course: Int?) {
        // A null count is shown as 0; the span leaves the three-character label plain.
        val ss = SpannableString(NumberUtil.formatNumber(course?: 0) + " 条内容")
        ss.setSpan(AbsoluteSizeSpan(17,true),0,ss.length - 3,
            SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(ForegroundColorSpan(Color.BLACK),0,ss.length - 3,
            SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(StyleSpan(Typeface.BOLD),0,ss.length - 3,
            SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvCourseCount.text = ss
    }

    /**
     * 根据appbar的状态显示或隐藏头部信息控件.
     * @param isExpand 是否显示头部信息控件
     */
    private fun showContentView(isExpand: Boolean) {
        if (isExpand) {
            showThisView(lectrerHead)
            showThisView(labTextView)
            showThisView(nwfv_lecture)
            showThisView(follow)
            showThisView(tvNote)
            showThisView(tvScore)
            showThisView(tvLikeCount)
            showThisView(tvCourseCount)
            showThisView(v_round_bg)
            showThisView(tb_lecture_detail)
        } else {
            hideThisView(lectrerHead)
            hideThisView(labTextView)
            hideThisView(nwfv_lecture)
            hideThisView(follow)
            hideThisView(tvNote)
            hideThisView(tvScore)
            hideThisView(tvLikeCount)
            hideThisView(tvCourseCount)
            hideThisView(v_round_bg)
            hideThisView(tb_lecture_detail)
        }
    }

    /**
     * Only switches INVISIBLE to VISIBLE, and hideThisView only VISIBLE to INVISIBLE, so a view
     * that is GONE is never changed by the app bar state.
     */
    private fun showThisView(targetView: View) {
        if (targetView.visibility == View.INVISIBLE) {
            targetView.visibility = View.VISIBLE
        }
    }

    private fun hideThisView(targetView: View) {
        if (targetView.visibility == View.VISIBLE) {
            targetView.visibility = View.INVISIBLE
        }
    }

    companion object {
        /**
         * Opens the screen for a lecturer id under the same extra key that onCreate reads.
         */
        fun start(context: Context, leecturerId: String?) {
            val intent = Intent(context, TeacherDetailActivity::class.java)
            intent.putExtra("leecturerId", leecturerId)
            context.startActivity(intent)
        }
    }
}
