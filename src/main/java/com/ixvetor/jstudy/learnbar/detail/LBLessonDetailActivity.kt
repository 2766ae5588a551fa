/*
 * Shows a lesson's detail screen: an author bar, a header view with praise, collect, score, share
 * and exam actions, and a paged comment list below it. All of it is loaded through the presenter
 * and written back through the view callbacks. Actions from the header and the comment adapter
 * come into this activity, which opens dialogs and calls the presenter. Each success callback then
 * edits the cached LessonInfo, LessonComment or CommentReply objects in place and asks the adapter
 * or header to redraw. mLessonComment and mCommentReply remember which comment or reply the last
 * action targeted, so each success callback relies on them not changing before the answer arrives.
 */
package com.ixvetor.jstudy.learnbar.detail

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.bumptech.glide.Glide
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.CommentDialog
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.Constants
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.info.AppSetting
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.ptr.PtrDefaultHandlerWithLoadMore
import com.ixvetor.core.ptr.PtrFrameLayout
import com.ixvetor.core.util.DateUtil
import com.ixvetor.core.util.DialogSeqManager
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.PermissionUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.punch.PunchActivity
import com.ixvetor.jstudy.activity.punch.PunchDialog
import com.ixvetor.jstudy.activity.study.exam.paperinfo.PaperInfoActivity
import com.ixvetor.jstudy.adapter.learnbar.LBCommentAdapter
import com.ixvetor.jstudy.adapter.learnbar.LBDetailHeaderView
import com.ixvetor.jstudy.bean.circle.Dynamic
import com.ixvetor.jstudy.bean.learnbar.LBUserInfo
import com.ixvetor.jstudy.bean.study.LessonInfo
import com.ixvetor.jstudy.bean.study.comment.CommentReply
import com.ixvetor.jstudy.bean.study.comment.LessonComment
import com.ixvetor.jstudy.dialog.CourseCommentDeleteDialog
import com.ixvetor.jstudy.dialog.ShareCourseDialog
import com.ixvetor.jstudy.util.LocationUtil
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.zy.mentor.dialog.AsMasterApplyDialog
import kotlinx.android.synthetic.main.activity_lb_lesson_detail.*
import java.util.ArrayList
import java.util.concurrent.Executors

/**
 * Serves as the presenter's view and as the callback target for both the comment adapter and the
 * header view. Those three paths meet in the shared fields below.
 */
class LBLessonDetailActivity : MvpActvity<LBLessonDetailPresenter>(), LBLessonDetailContract.View,
    LBCommentAdapter.CommentCallback, LBDetailHeaderView.HeaderCallback {

    /**
     * Taken from the "id" extra and passed to the detail, comment, collect, praise, reply and exam
     * calls. It may be null if the extra is absent.
     */
    private var mLessonId: String? = null
    /**
     * Set only by initLearnBarData. Praise, comment-count and share code edit this object in
     * place, and goodup returns early while it is null.
     */
    private var mLessonInfo: LessonInfo? = null
    /**
     * Stays null until initCollectStatus runs, and collect() sends nothing while it is null. A
     * null server value becomes 1, and collectOrCancelSuccess toggles between 0 and 1.
     */
    private var mCollectStatus: Int? = null
    /**
     * Sent with followUser. initFollowBtn draws 0 as followed and any other value as not followed.
     */
    private var mFollowStatus: Int = 0
    /**
     * Records whether the next comment page replaces the list (refresh) or is appended to it (load
     * more). initCommentData reads isRefresh to choose.
     */
    private var mRefreshManager = RefreshManager()
    private var mCommentDialog: CommentDialog? = null
    /**
     * The comment targeted by the last reply, delete, expand or praise action. Success callbacks
     * edit this object, so it must still point at the same comment when the answer comes back.
     */
    private var mLessonComment: LessonComment? = null
    private var mDeleteDialog: CourseCommentDeleteDialog? = null
    /**
     * The reply targeted by the last reply-to-reply or reply-delete action. Later only its id and
     * commenter fields are read.
     */
    private var mCommentReply: CommentReply? = null
    private var mAdapter: LBCommentAdapter? = null
    private var mHeaderView: LBDetailHeaderView? = null
    /**
     * Share base link, fetched on the first share and reused after that.
     */
    private var mAppDownloadUrl: String? = null
    private var mShareDialog: ShareCourseDialog? = null
    /**
     * Comment filter sent as the mark argument. It starts at "2", and chooseThisType stores the
     * tab index plus one.
     */
    private var mMark = "2"
    private var mPunchDialog: PunchDialog? = null
    private var mLocationUtil: LocationUtil?= null
    private var mDeleteLearnShareDialog: AsMasterApplyDialog? = null
    /**
     * Value of the "mediafrom" extra. "1" switches the screen to content-only mode.
     */
    private var mMediafrom:String?=null

    private val handler: PtrDefaultHandlerWithLoadMore = object : PtrDefaultHandlerWithLoadMore() {
        override fun onRefreshBegin(frame: PtrFrameLayout?) {
            // Refresh is marked before the request so the response replaces the list instead of
            // appending to it.
            mRefreshManager.refresh()
            presenter?.getCourseComment(mLessonId, mMark, 0)
        }

        override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
            mRefreshManager.loadMore()
            // The size of the adapter's data list is used as the offset. For example, with 20
            // comments loaded the next request starts at 20, and a null adapter gives 0.
            presenter?.getCourseComment(mLessonId, mMark, mAdapter?.datas?.size ?: 0)
        }

    }

    override fun createPresenter(): LBLessonDetailPresenter? {
        return LBLessonDetailPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lb_lesson_detail)
        mLessonId = intent.getStringExtra("id")
        mMediafrom= intent.getStringExtra("mediafrom")

        iv_lesson_back.setOnClickListener {
            finish()
        }

        tv_lb_detail_comment.setOnClickListener {
            showCommentDialog()
        }

        tv_lb_detail_focus.setOnClickListener {
            // Sends the current follow state. followUserSuccess flips the local value from the
            // status that comes back.
            presenter?.followUser(mLessonInfo?.userId, mFollowStatus)
        }
        mAdapter = LBCommentAdapter(this)
        mAdapter?.setCommentListener(this)
        mHeaderView = LBDetailHeaderView(this)
        mHeaderView?.setHeaderListener(this)
        // The header is added as an adapter header so it scrolls together with the comments.
        mAdapter?.addHeaderView(mHeaderView)
        rv_lb_comment.layoutManager = LinearLayoutManager(this)
        rv_lb_comment.adapter = mAdapter
        pull_lb_comment.setPtrHandler(handler)
        // Keeps horizontal swipes inside the list from starting a pull.
        pull_lb_comment.disableWhenHorizontalMove(true)
        val userInfo= UserContext.getUser()
        //来源为"1"时只展示内容，隐藏评论与作者信息
        if(mMediafrom=="1"){
            pull_lb_comment.setMode(PtrFrameLayout.Mode.NONE)
            mHeaderView?.hideBtnFun()
            fl_lb_detail.visibility=View.GONE
            tv_lb_detail_area.visibility=View.INVISIBLE
            tv_lb_detail_focus.visibility=View.INVISIBLE
            civ_lb_detail.visibility=View.INVISIBLE
            tv_lb_detail_username.visibility=View.INVISIBLE
        }else{
            // Otherwise more comments can be paged in from the bottom. The first page is requested
            // directly below.
            pull_lb_comment.setMode(PtrFrameLayout.Mode.LOAD_MORE)
        }
        // The detail request goes out in both modes. Collect status, the first comment page and
        // the score are skipped in content-only mode.
        presenter?.getLessonDetail(mLessonId,userInfo?.userId)
        if(mMediafrom!="1"){
            presenter?.getCollectStatus(mLessonId)
            presenter?.getCourseComment(mLessonId, mMark, 0)
            presenter?.getLessonIsScored(mLessonId)
        }
        // Any post on this key re-requests the score info, whatever its payload. Each observer
        // here is bound to this activity's lifecycle.
        LiveEventBus.get().with("learn_lesson_score_info", Any::class.java)
            .observe(this, Observer {
                presenter?.getLessonIsScored(mLessonId)
            })
        LiveEventBus.get().with("learn_share_publish_suc",String::class.java)
            .observe(this, Observer {
                // The shared-post list is reloaded only when the published share belongs to this
                // lesson's course.
                if(it==mLessonInfo?.courseId){
                    presenter?.getDynamicList(mLessonInfo?.courseId,userInfo?.userId)
                }
            })
        LiveEventBus.get().with("dynamic_detail_delete",String::class.java).observe(this,Observer {
            // A dynamic deleted on another screen is removed from the header by its id.
            mHeaderView?.deleteLearnShareById(it)
        })
    }

    override fun getMediaFrom(): String? {
        return mMediafrom
    }

    /**
     * Caches the lesson and fills the author bar. A non-empty showName switches both the avatar
     * (showHead) and the name to the display pair; otherwise headUrl and userName are used.
     */
    override fun initLearnBarData(data: LessonInfo?) {
        data?.run {
            this@LBLessonDetailActivity.mLessonInfo = this
            if (showName.isNullOrEmpty()) {
                ImageLoaderUtil.loadLittleAvatar(
                    this@LBLessonDetailActivity,
                    headUrl,
                    civ_lb_detail
                )
                tv_lb_detail_username.text = userName
            } else {
                ImageLoaderUtil.loadLittleAvatar(
                    this@LBLessonDetailActivity,
                    showHead,
                    civ_lb_detail
                )
                tv_lb_detail_username.text = showName
            }
            tv_lb_detail_area.text = typeName
            // The location lookup runs only when the lesson author is the signed-in user. typeName
            // becomes the prefix of the area label.
            if(userId==AppSetting.getInst().userId){
                getLocation(typeName)
            }
            mHeaderView?.initData(this)
        }
    }

    private fun getLocation(zone:String?){
        // Both location permissions are only checked here, not requested. Without them the label
        // keeps typeName alone.
        if(PermissionUtil().checkPermission(this,arrayOf("android.permission.ACCESS_FINE_LOCATION","android.permission.ACCESS_COARSE_LOCATION"))){
            // The LocationUtil is created once, so later calls only restart the same client.
            if(mLocationUtil==null){
                mLocationUtil= LocationUtil(this,object : AMapLocationListener{
                    override fun onLocationChanged(p0: AMapLocation?) {
                        if(p0!=null){
                            val erroCode=p0.errorCode
                            // In AMap an error code of 0 means a successful fix. With a province,
                            // the label becomes zone·province: zone A and province B give "A·B".
                            if(erroCode==0){
                                p0.province?.run {
                                    tv_lb_detail_area.text=zone+"·"+p0.province
                                }
                            }
                        }
                    }
                })
            }
            mLocationUtil?.startLocation()
        }
    }

    override fun initCommentData(data: ListResponse<LessonComment>?) {
        // Replaces or appends based on the flag set by whichever path issued the request. A null
        // response passes a null list to the adapter.
        if (mRefreshManager.isRefresh) {
            mAdapter?.refreshData(data?.list)
        } else {
            mAdapter?.loadMoreData(data?.list)
        }
    }

    override fun initFollowStatus(status: Int?) {
        // A missing status becomes 1, which initFollowBtn draws as not followed.
        this.mFollowStatus = status ?: 1
        initFollowBtn(this.mFollowStatus)
    }

    override fun initCollectStatus(status: Int?) {
        // A null value becomes 1, the same value collectOrCancelSuccess produces when toggling
        // from 0.
        this.mCollectStatus = status ?: 1
        mHeaderView?.setCollectionStatus(this.mCollectStatus!!)
    }

    override fun initLessonIsScored(data: LessonComment?) {
        mHeaderView?.initScoreInfo(data)
    }

    override fun initLearnShareData(data: List<Dynamic>?) {
        mHeaderView?.initLearnShareInfo(data)
    }

    override fun followUserSuccess(status: Int) {
        // The returned status is inverted: 0 maps to 1 and anything else maps to 0. For example, a
        // returned 1 becomes 0 and the button shows as followed.
        mFollowStatus = if (status == 0) {
            1
        } else {
            0
        }
        initFollowBtn(mFollowStatus)
    }

    private fun initFollowBtn(followType: Int) {
        // 0 shows the followed label in white on the filled green selector. Any other value shows
        // the follow label in green text on the outlined selector.
        if (followType == 0) {
            tv_lb_detail_focus.text = "已关注"
            tv_lb_detail_focus.setTextColor(Color.WHITE)
            tv_lb_detail_focus.setBackgroundResource(R.drawable.men_selector_green_btn)
        } else {
            tv_lb_detail_focus.text = "关注"
            tv_lb_detail_focus.setTextColor(resources.getColor(R.color.text_green))
            tv_lb_detail_focus.setBackgroundResource(R.drawable.selector_btn_green_str)
        }
    }

    override fun onReplyComment(data: LessonComment) {
        mLessonComment = data
        if (mCommentDialog == null) {
            mCommentDialog = CommentDialog(this)
        }
        // The same dialog is shared by new comments, replies and reply-to-reply, so its input
        // listener is replaced on every open. This listener replies to the comment itself, with
        // null reply ids.
        mCommentDialog?.setInputListener(object : CommentDialog.InputListener {
            override fun over(text: String) {
                presenter?.replyComment(mLessonId, data.id, text, null, null)
            }
        })
        // Calls show only when the dialog is not already open.
        if (!mCommentDialog!!.isShowing) {
            mCommentDialog?.show()
        }
    }

    /**
     * Builds the new reply locally from the signed-in user instead of reloading, and puts it at
     * the top of mLessonComment's reply list. It then adds one to both the comment's reply count
     * and the lesson's total count. A non-null backId means another reply was answered, so the
     * reply-to name and id come from mCommentReply.
     */
    override fun replyCommentSuccess(replyId: String?, text: String, backId: String?) {
        mLessonComment?.run {
            val commentReply = CommentReply()
            commentReply.id = replyId
            val user = UserContext.getUser()
            commentReply.commentId = mLessonComment?.id
            user?.let {
                commentReply.headUrl = it.headUrl
                commentReply.commentUserName = it.userName
                commentReply.commentUserId = it.userId
            }
            commentReply.replyText = text
            commentReply.canDel = "1"
            // The reply count is a string: "4" becomes "5". If the value is not numeric, toInt
            // throws and the catch leaves the count as it was.
            try {
                mLessonComment?.run {
                    commentReplyListCount =
                        ((mLessonComment?.commentReplyListCount ?: "0").toInt() + 1).toString()
                }

            } catch (e: Exception) {

            }
            if (backId != null) {
                commentReply.replyUserName = mCommentReply?.commentUserName
                commentReply.replyUserId = mCommentReply?.commentUserId
            }
            // The list is created on the comment first, so the reply goes into the list the
            // comment holds.
            if (commentReplyList == null) commentReplyList = ArrayList()
            val replyList: MutableList<CommentReply> = commentReplyList ?: ArrayList()
            replyList.add(0, commentReply)
            mAdapter?.notifyDataSetChanged()
        }
        // The lesson total includes replies, so the header count goes up here just as it does for
        // a new top-level comment.
        mLessonInfo?.run {
            commenCount += 1
        }
        mHeaderView?.setCommentCount(mLessonInfo?.commenCount ?: 0)
    }

    override fun onDeleteComment(data: LessonComment) {
        mLessonComment = data
        if (mDeleteDialog == null) {
            mDeleteDialog = CourseCommentDeleteDialog(this)
        }
        mDeleteDialog?.setDeleteListener(object : CourseCommentDeleteDialog.DeleteCallback {
            override fun deleteReply() {
                // Type "1" deletes a top-level comment, so the reply id is null.
                presenter?.deleteComment("1", data.id, null)
            }
        })
        if (!mDeleteDialog!!.isShowing) {
            mDeleteDialog?.show()
        }
    }

    /**
     * Type "1" removes the comment matching mLessonComment from the adapter's list. Any other type
     * removes mCommentReply from that comment's replies and lowers its string count. In both cases
     * the lesson total drops by one, for example from 12 to 11.
     */
    override fun deleteCommentSuccess(type: String) {
        if (type == "1") {
            val iterator = mAdapter?.datas?.iterator()
            // Only the first entry with a matching id is removed, then the loop stops.
            while (iterator?.hasNext() == true) {
                val next = iterator.next()
                if (next.id == mLessonComment?.id) {
                    iterator.remove()
                    break
                }
            }
        } else {
            val iterator = mLessonComment?.commentReplyList?.iterator()
            while (iterator?.hasNext() == true) {
                val next = iterator.next()
                if (next.id == mCommentReply?.id) {
                    iterator.remove()
                    break
                }
            }
            mLessonComment?.run {
                commentReplyListCount =
                    ((mLessonComment?.commentReplyListCount ?: "0").toInt() - 1).toString()
            }
        }
        mAdapter?.notifyDataSetChanged()
        mLessonInfo?.run {
            commenCount -= 1
        }
        mHeaderView?.setCommentCount(mLessonInfo?.commenCount ?: 0)
    }

    override fun onReplyAdd(data: LessonComment, reply: CommentReply) {
        mLessonComment = data
        mCommentReply = reply
        if (mCommentDialog == null) {
            mCommentDialog = CommentDialog(this)
        }
        // This listener replies to a reply, so it also passes the target reply's id and its
        // author's id. mCommentReply is kept so replyCommentSuccess can fill in the reply-to name.
        mCommentDialog?.setInputListener(object : CommentDialog.InputListener {
            override fun over(text: String) {
                presenter?.replyComment(mLessonId, data.id, text, reply.id, reply.commentUserId)
            }
        })
        if (!mCommentDialog!!.isShowing) {
            mCommentDialog?.show()
        }
    }

    override fun onReplyDelete(data: LessonComment, reply: CommentReply) {
        mLessonComment = data
        mCommentReply = reply
        if (mDeleteDialog == null) {
            mDeleteDialog = CourseCommentDeleteDialog(this)
        }
        mDeleteDialog?.setDeleteListener(object : CourseCommentDeleteDialog.DeleteCallback {
            override fun deleteReply() {
                // Type "2" deletes a reply, identified by the parent comment id together with the
                // reply id.
                presenter?.deleteComment("2", data.id, reply.id)
            }
        })
        if (!mDeleteDialog!!.isShowing) {
            mDeleteDialog?.show()
        }
    }

    override fun showMoreReply(otherCount: Int, data: LessonComment) {
        // Remembers the expanded comment so showOtherReply can append to it. otherCount goes to
        // the presenter unchanged.
        mLessonComment = data
        presenter?.showOtherReply(data?.id, otherCount)
    }

    override fun showOtherReply(data: List<CommentReply>?) {
        // Marks the comment open and appends the fetched replies after the ones already shown. A
        // null result changes nothing.
        data?.run {
            mLessonComment?.isOpen = true
            mLessonComment?.commentReplyList?.addAll(data)
            mAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Builds the new top-level comment locally with reply count "0", the current date and
     * deletable flag "1". It is put first in the adapter, the list scrolls to position 0, and the
     * header count goes up by one.
     */
    override fun publishCommentSuccess(commentId: String?, text: String) {
        val comment = LessonComment()
        comment.id = commentId
        comment.text = text
        comment.commentReplyListCount = "0"
        comment.dateTime = DateUtil.getNowDate()
        val user = UserContext.getUser()
        user?.let {
            comment.headUrl = it.headUrl
            comment.userName = it.userName
            comment.dept = it.dept
        }
        comment.canDel = "1"
        mAdapter?.addHeadData(comment)
        rv_lb_comment.scrollToPosition(0)
        mLessonInfo?.run {
            commenCount += 1
        }
        mHeaderView?.setCommentCount(mLessonInfo?.commenCount ?: 0)
    }

    private fun showShareDialog() {
        // Returns quietly until the download link is known; shareCourse fetches it first. The
        // share link adds courseId, unitId and userId as query parameters, for example
        // base?courseId=C&unitId=U&userId=X.
        if (mAppDownloadUrl.isNullOrEmpty()) return
        if (mShareDialog == null) {
            mShareDialog = ShareCourseDialog()
        }
        val userId = AppSetting.getInst().userId
        var shareUrl = "$mAppDownloadUrl?courseId=${mLessonInfo?.courseId}"
        shareUrl = "$shareUrl&unitId=${AppSetting.getInst().unitId}"
        shareUrl = "$shareUrl&userId=$userId"
        mShareDialog?.setShareListener(object : ShareCourseDialog.ShareCallback {
            override fun shareType(type: Int) {
                // The chat and timeline scenes get the same title, description and link. Any other
                // type skips these setters but still downloads the cover.
                if (type == SendMessageToWX.Req.WXSceneSession) {
                    mShareDialog?.setWxShareTitle(mLessonInfo?.title.orEmpty() + " | 知行书院推荐")
                    mShareDialog?.setWxShareDesc("@" + mLessonInfo?.userName.orEmpty() + "在知行书院发布了一门超赞的课程，快点来看!")
                    mShareDialog?.setWxShareUrl(shareUrl)
                }
                if (type == SendMessageToWX.Req.WXSceneTimeline) {
                    mShareDialog?.setWxShareTitle(mLessonInfo?.title.orEmpty() + " | 知行书院推荐")
                    mShareDialog?.setWxShareDesc("@" + mLessonInfo?.userName.orEmpty() + "在知行书院发布了一门超赞的课程，快点来看!")
                    mShareDialog?.setWxShareUrl(shareUrl)
                }
                donwLoadCover(type)
            }
        })
        // The fragment is shown only while it holds no dialog.
        if (mShareDialog?.dialog == null) {
            mShareDialog?.show(supportFragmentManager, "shareDialog")
        }

    }

    /**
     * Comment entry point for both the bottom bar and the header. The shared dialog's listener is
     * reset so its text goes to publishComment.
     */
    private fun showCommentDialog() {
        if (mCommentDialog == null) {
            mCommentDialog = CommentDialog(this)
        }
        mCommentDialog?.setInputListener(object : CommentDialog.InputListener {
            override fun over(text: String) {
                presenter?.publishComment(mLessonId, text)
            }
        })
        if (!mCommentDialog!!.isShowing) {
            mCommentDialog?.show()
        }
    }

    /**
     * Glide's get() blocks, so the cover is downloaded on a new single-thread executor, scaled to
     * a 100x100 thumbnail, and handed to the share dialog on the UI thread. A missing cover stops
     * with a toast. Any exception hides the loading dialog and shows the failure toast.
     */
    private fun donwLoadCover(type: Int) {
        if (mLessonInfo?.cover == null) {
            ToastUtil.showToast("分享失败，请重试!")
            return
        }
        showLoadingDialog()
        var singleThreadPool = Executors.newSingleThreadExecutor()
        singleThreadPool.submit(object : Runnable {
            override fun run() {
                val target =
                    Glide.with(this@LBLessonDetailActivity).load(mLessonInfo?.cover).downloadOnly(
                        500,
                        500
                    )
                try {
                    val file = target.get()
                    var bitmap: Bitmap? = null
                    if (file?.exists() == true) {
                        bitmap = BitmapFactory.decodeFile(file.absolutePath)
                        if (bitmap != null) {
                            var newBitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, true)
                            // createScaledBitmap can return the source itself when no scaling is
                            // needed, so the source is recycled only when a new bitmap came back.
                            if (newBitmap !== bitmap) bitmap.recycle()
                            bitmap = newBitmap
                        }
                    }
                    // A cover file that is missing or fails to decode still shares, with a null
                    // thumbnail.
                    val thumbBmp = bitmap
                    runOnUiThread(object : Runnable {
                        override fun run() {
                            hideLoadingDialog()
                            mShareDialog?.shareToSesion(type, thumbBmp)
                            presenter?.shareSuccess(mLessonInfo?.courseId)
                        }
                    })
                } catch (e: Exception) {
                    runOnUiThread(object : Runnable {
                        override fun run() {
                            hideLoadingDialog()
                            ToastUtil.showToast("分享失败，请重试!")
                        }
                    })
                }
            }
        })
        // shutdown lets the submitted task finish and then ends the thread, so each share creates
        // and releases its own executor.
        singleThreadPool.shutdown()
    }

    /**
     * Toggles from the cached isPraise. From 0 it sets 1, adds one to the count and appends the
     * signed-in user's avatar. Otherwise it sets 0, subtracts one and removes the first avatar
     * with the current user id. The header is then redrawn from the edited LessonInfo.
     */
    override fun goodOrCancelSuccess() {
        if (mLessonInfo?.isPraise == 0) {
            mLessonInfo?.run {
                isPraise = 1
                praiseCount += 1
                var list = praiseUserHeadList
                val user = UserContext.getUser()
                list = if (list == null) {
                    ArrayList()
                } else {
                    list
                }
                list.add(
                    LBUserInfo().apply { headUrl = user?.headUrl;userId = user?.userId })
                praiseUserHeadList = list
                initGoodStatus(this)
            }
        } else {
            mLessonInfo?.run {
                isPraise = 0
                praiseCount -= 1
                val iterator = mLessonInfo?.praiseUserHeadList?.iterator()
                while (iterator?.hasNext() == true) {
                    val next = iterator.next()
                    if (next.userId == AppSetting.getInst().userId) {
                        iterator.remove();break
                    }
                }
                initGoodStatus(this)
            }
        }
    }

    private fun initGoodStatus(data: LessonInfo) {
        mHeaderView?.setGoodCount(data.praiseCount)
        mHeaderView?.setGoodStatus(data.isPraise)
        mHeaderView?.setGoodAvatar(data.praiseUserHeadList)
    }

    override fun collectOrCancelSuccess() {
        // Null or any non-zero value becomes 0, and 0 becomes 1, so two toggles go 1, 0, 1.
        mCollectStatus = if (mCollectStatus == null || mCollectStatus != 0) {
            0
        } else {
            1
        }
        mHeaderView?.setCollectionStatus(mCollectStatus!!)
    }

    override fun goodup() {
        // Nothing is sent before the detail has loaded. The current isPraise is passed along with
        // the lesson id.
        mLessonInfo ?: return
        presenter?.goodUp(mLessonInfo?.isPraise ?: 0, mLessonId)
    }

    override fun collect() {
        // Does nothing until initCollectStatus has set a status.
        mCollectStatus?.let { presenter?.collectLesson(it, mLessonId) }
    }

    override fun comment() {
        showCommentDialog()
    }

    override fun shareCourse() {
        // The first share fetches the download link, and initAppDownloadUrl then opens the dialog.
        // Later shares reuse the cached link.
        if (TextUtils.isEmpty(mAppDownloadUrl)) {
            presenter?.getAppDownloadUrl()
        } else {
            showShareDialog()
        }
    }

    override fun initAppDownloadUrl(downloadUrl: String?) {
        mAppDownloadUrl = downloadUrl
        if (TextUtils.isEmpty(downloadUrl)) {
            ToastUtil.showToast("分享出错，请重试!")
        } else {
            showShareDialog()
        }
    }

    override fun startExam() {
        // Requires a lesson id. The id, lesson title, this activity and the flag "1" are passed to
        // the paper screen.
        mLessonId?.run {
            PaperInfoActivity.nav(this, mLessonInfo?.title, this@LBLessonDetailActivity,"1")
        }
    }

    override fun chooseThisType(index: Int) {
        // Tab index 0 maps to mark "1", index 1 to "2", and so on. Switching tabs always reloads
        // from offset 0 in refresh mode.
        mMark = (index + 1).toString()
        mRefreshManager.refresh()
        presenter?.getCourseComment(mLessonId, mMark, 0)
    }

    /**
     * The punch dialog and its listener are created once. After that it is queued through
     * DialogSeqManager at level 2 instead of being shown directly.
     */
    override fun punchSuccess() {
        if (mPunchDialog == null) {
            mPunchDialog = PunchDialog(this)
            mPunchDialog?.setPunchListener(object : PunchDialog.PunchCallback {
                override fun punchCallback() {
                    startActivity(PunchActivity::class.java)
                }

            })
        }
        mPunchDialog?.setLevel(2)
        DialogSeqManager.getInstance().addDialog(mPunchDialog)
    }

    override fun onDeleteLearhShare(dynamic: Dynamic?) {
        if(mDeleteLearnShareDialog==null){
            mDeleteLearnShareDialog= AsMasterApplyDialog(this)
        }
        // On confirm, the dynamic is removed from the header first and then deleted through the
        // presenter, without waiting for a result.
        mDeleteLearnShareDialog?.setAsMasterApplyListener(object : AsMasterApplyDialog.AsMasterApplyCallback{
            override fun applyCallback() {
                mHeaderView?.deleteDynamic(dynamic)
                presenter?.deleteDynamic(dynamic)
            }
        })
        if(mDeleteLearnShareDialog?.isShowing==false){
            mDeleteLearnShareDialog?.show()
            mDeleteLearnShareDialog?.setMessageNote("是否删除该条531分享内容？")
        }
    }

    override fun onGoodup(data: LessonComment) {
        mLessonComment=data
        // Passes the comment's current praise flag. lessonGoodSuccess uses the returned flag to
        // choose the direction.
        presenter?.lessonGoodUp(data.id,data.isPraise)
    }

    override fun lessonGoodSuccess(openFlag: String) {
        // openFlag "1" marks the remembered comment praised and adds one to its count. Any other
        // value unpraises it and subtracts one, so 3 becomes 2; a null count is treated as 0.
        if(openFlag=="1"){
            mLessonComment?.isPraise = Constants.LESSON_COMMENT_PRAISEED
            mLessonComment?.praise=(mLessonComment?.praise?:0)+1
        }else{
            mLessonComment?.isPraise = Constants.LESSON_COMMENT_UNPRAISE
            mLessonComment?.praise=(mLessonComment?.praise?:0)-1
        }
        mAdapter?.notifyDataSetChanged()
    }

    override fun refreshComplete() {
        // Ends the pull-to-refresh or load-more indicator.
        pull_lb_comment.refreshComplete()
    }

    override fun onPause() {
        super.onPause()
        // The presenter's timer is turned off here and turned back on in onRestart.
        presenter?.timeSwitch(false)
    }

    override fun onRestart() {
        super.onRestart()
        presenter?.timeSwitch(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops and releases the location client, if one was created, and lets the header release
        // its own resources.
        mLocationUtil?.stopLocation()
        mLocationUtil?.destoryLocation()
        mHeaderView?.onDestory()
    }
}
