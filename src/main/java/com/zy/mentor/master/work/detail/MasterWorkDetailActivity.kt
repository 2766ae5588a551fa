/*
 * Shows the detail of one mentoring task to either the mentor or the apprentice; the intent's
 * "type" extra picks the role and other extras give the starting ids. onCreate reads the extras
 * and wires the score and comment dialogs, then initView asks the presenter for the task. The
 * presenter answers through initData, which saves the server's ids for every later comment,
 * scoring, deletion and sharing request and then asks for the first page of comments. The task
 * status string decides which panels, icons and menus appear. Two LiveEventBus channels keep the
 * screen current: a posted score updates the review panel in place, and a work-change event
 * fetches the task again.
 */
package com.zy.mentor.master.work.detail

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.CommentDialog
import com.ixvetor.core.adapter.ImagePickActivityAdapter
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.util.DateUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.UnicodeUtil
import com.zy.mentor.R
import com.zy.mentor.adapter.WeekDetailCommentAdater
import com.zy.mentor.bean.MasterWorkInfo
import com.zy.mentor.bean.WeekComment
import com.zy.mentor.dialog.MasterGetScoreDialog
import com.zy.mentor.pop.DeleteWorkPop
import com.zy.mentor.prentice.work.commit.PrenCommitActivity

import kotlinx.android.synthetic.main.men_activity_master_work_detail.*

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 带教计划详情
 */
class MasterWorkDetailActivity : MvpActvity<MasterWorkDetailPresenter>(), MasterWorkDetailContract.View,
    XRecyclerView.LoadingListener,
    WeekDetailCommentAdater.CommentDeleteCallback, MasterGetScoreDialog.GetScoreCallback {

    /**
     * Holds the comment paging state: refresh() resets it before a first-page query, initComment
     * calls pageLoaded(), and startNum is sent with every comment query.
     */
    private val mRefreshaManager: RefreshManager = RefreshManager()
    private var mAdapter: WeekDetailCommentAdater? = null
    private var mImageAdapter: ImagePickActivityAdapter? = null
    /**
     * TYPE_MASTER or TYPE_PRENTICE, taken from the "type" extra and defaulting to TYPE_MASTER; it
     * picks the role-specific controls in initStatus and lets getScore submit only for the mentor.
     */
    private var mType = TYPE_MASTER
    /**
     * These ids start from the intent extras (the mentor id starts null) and initData overwrites
     * them with server values; every later presenter call reads the current values.
     */
    var mTaskId: String? = null
    /**
     * Copied from taskCompleteId; getScore does nothing while it is empty, and the apprentice
     * delete action needs it to be non-null.
     */
    var mTaskCommentId: String? = null
    var mDiciptId: String? = null
    var mMasterId: String? = null
    var mWorkComent: CommentDialog? = null
    var mMasterInfo: MasterWorkInfo? = null
    private var mGetScoreDialog: MasterGetScoreDialog? = null
    /**
     * Comment text from the last score submission, kept so that commentSuccess can show it once
     * the success event arrives.
     */
    private var mCommentString: String? = null
    /**
     * There are two separate popups: this one gives the apprentice change, delete and share, and
     * mMasterFunPop below offers share only.
     */
    var mFunPop: DeleteWorkPop? = null
    var mMasterFunPop: DeleteWorkPop? = null
    private var mIsMasterIdentity: Boolean = false
    /**
     * Compared against "1" in initStatus; any other value, including null, hides the apprentice's
     * edit menu and comment entry.
     */
    private var mStudyStatus: String? = null

    companion object {
        val TYPE_MASTER = 1
        val TYPE_PRENTICE = 2

    }

    override fun createPresenter(): MasterWorkDetailPresenter {
        return MasterWorkDetailPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.men_activity_master_work_detail)
        mType = intent.getIntExtra("type", TYPE_MASTER)
        mTaskId = intent.getStringExtra("taskId")
        mDiciptId = intent.getStringExtra("disciptId")
        mIsMasterIdentity = intent.getBooleanExtra("isMasterIdentity", false)
        mStudyStatus = intent.getStringExtra("studyStatus")
        initView()
        tv_comment.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The score dialog is created lazily and reused. Its listener is set again on each
                // tap, and show() is skipped while it is already visible, so a double tap opens it
                // only once.
                if (mGetScoreDialog == null) {
                    mGetScoreDialog = MasterGetScoreDialog(this@MasterWorkDetailActivity)
                }
                mGetScoreDialog?.setOnGetScoreListener(this@MasterWorkDetailActivity)
                if (!mGetScoreDialog!!.isShowing) {
                    mGetScoreDialog?.show()
                }
            }
        })
        ll_work_comment.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Posting a comment needs a task id, so the tap does nothing until the id comes
                // from the extras or from initData.
                if (mTaskId == null) {
                    return
                }
                if (mWorkComent == null) {
                    mWorkComent = CommentDialog(this@MasterWorkDetailActivity, "发表评论")
                }
                // The input listener is replaced each time the dialog opens, so it always sends
                // the ids current at that moment; the mentor and apprentice ids may still be null.
                mWorkComent?.setInputListener(object : CommentDialog.InputListener {
                    override fun over(content: String) {
                        presenter?.addWorkComment(mTaskId!!, mMasterId, mDiciptId, content)
                    }

                })
                mWorkComent?.show()
            }

        })
        //评论成功
        LiveEventBus.get()
            .with("live_comment_suc", String::class.java)
            .observe(this@MasterWorkDetailActivity, Observer {
                // The string payload is taken as the new score and is shown directly by
                // commentSuccess.
                if (it != null) {
                    commentSuccess(it)
                }
            })
        LiveEventBus.get()
            .with("live_pren_work_change", MasterWorkInfo::class.java)
            .observe(this@MasterWorkDetailActivity, Observer {
                // The payload is ignored; the event only triggers a new detail query with the
                // current ids.
                presenter?.queryWorkDetail(mTaskId, mDiciptId)
            })
    }

    private fun initView() {
        // The comment list reports deletions back through deleteCallback and pull or load events
        // through onRefresh/onLoadMore.
        mAdapter = WeekDetailCommentAdater(this)
        mAdapter?.commentDeleteListener(this)
        rv_detail_master.layoutManager = LinearLayoutManager(this)
        rv_detail_master.adapter = mAdapter
        rv_detail_master.setLoadingListener(this)

        mImageAdapter = ImagePickActivityAdapter(this)
        // The picture grid is read-only, four columns wide, and filled by initImages.
        mImageAdapter?.setCanNotEdit()
        rv_detail_pics.layoutManager = GridLayoutManager(this, 4)
        rv_detail_pics.adapter = mImageAdapter

        // First detail request. Both ids come straight from the intent and may be null if the
        // extras were missing.
        presenter?.queryWorkDetail(mTaskId, mDiciptId)
    }

    override fun initData(data: MasterWorkInfo?) {
        // A null detail leaves the screen as laid out, with no ids updated and no comment query.
        if (data == null) {
            return
        }
        mMasterInfo = data
        // Server values replace the intent values so that later requests use the ids the server
        // returned.
        mTaskCommentId = data.taskCompleteId
        mTaskId = data.taskId
        mMasterId = data.taskMasterId
        mDiciptId = data.taskDiscipleId
        initImages(data.linkAddr)
        // Paging is reset before the first comment request, so initComment treats that answer as a
        // refresh and replaces the list.
        mRefreshaManager.refresh()
        presenter?.queryWorkComment(mTaskId, mMasterId, mDiciptId, mRefreshaManager.startNum)
        tv_list_title.text = UnicodeUtil.unicodeToString(data.taskSubject)
        tv_list_content.text = UnicodeUtil.unicodeToString(data.taskTarget)
        //截止日期
        tv_detail_date.text = "截止日期:" + formatDate(data.endTime)
        tv_detail_content.text = UnicodeUtil.unicodeToString(data.complete)
        //带教信息
        setMasterInfo(data)
        //徒弟个人信息
        setPrenticeInfo(data)

        // "1" means not submitted and "5" means expired, and both switch to the empty view. "2"
        // awaits review. "3" and "4" are scored, with a green or red title. Any other value
        // changes nothing here, but initStatus still runs.
        when (data.taskStatus) {
            "1" -> {
                //未提交
                showEmpty("待提交~", R.mipmap.men_empty_uncommit)
            }
            "2" -> {
                //待评审
                //师傅 待评分
                if (mType == TYPE_PRENTICE) {
                    // Only the apprentice sees the pending icon; the mentor instead gets the score
                    // button from initStatus.
                    iv_detail_status.setImageResource(R.mipmap.men_detail_uncomment)
                }
                tv_detail_title_ms.setBackgroundResource(R.drawable.men_shape_detail_title_gray)
                tv_detail_ms_comment.text = "待点评~"
                tv_detail_ms_comment.setTextColor(Color.parseColor("#ADADAD"))

                // Until a review exists, the reviewer's avatar, name, time and department stay
                // hidden.
                civ_detail_ms_avatar.visibility = View.GONE
                tv_detail_ms_name.visibility = View.GONE
                tv_detail_ms_subtime.visibility = View.GONE
                tv_detail_ms_dept.visibility = View.GONE

            }
            "3" -> {
                //分数可用
                //高值
                setStatusBackgound(data.taskScore ?: "0")
                tv_detail_title_ms.setBackgroundResource(R.drawable.men_shape_detail_title_green)
                tv_detail_title_ms.setTextColor(Color.WHITE)
            }
            "4" -> {
                //分数不可用
                setStatusBackgound(data.taskScore ?: "0")

                tv_detail_title_ms.setBackgroundResource(R.drawable.men_shape_detail_title_red)
                tv_detail_title_ms.setTextColor(Color.WHITE)
            }
            "5" -> {
                //已过期
                iv_detail_status.setImageResource(R.mipmap.men_detail_outdate)
                showEmpty("未填写,已过期", R.mipmap.icon_big_over_due)
            }
        }

        // This runs after the status switch, so its visibility choices decide the final state of
        // the score button, the comment entry and the title-bar menu.
        initStatus(data)
    }

    private fun initStatus(data: MasterWorkInfo) {
        val status = data.taskStatus
        // The mentor gets the score button only while a review is pending (status 2), and the
        // comment entry and share menu only once the work is scored (3 or 4).
        if (mType == TYPE_MASTER) {
            if (status == "2") {
                tv_comment.visibility = View.VISIBLE
            } else {
                tv_comment.visibility = View.GONE
            }
            //评论
            if (status == "3" || status == "4") {
                //有评论
                ll_work_comment.visibility = View.VISIBLE
                shareToMentorBar()

            } else {
                ll_work_comment.visibility = View.GONE
            }
        } else {
            tv_comment.visibility = View.GONE
            // All four conditions must hold: review pending, data.status "1", the screen not
            // opened with mentor identity, and study status "1".
            if (status == "2" && data.status == "1" && !mIsMasterIdentity && mStudyStatus == "1") {
                //徒弟身份待评审时显示修改/删除菜单
                tvb_detail_work.setRightIv(R.mipmap.men_fun_gray, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (mFunPop == null) {
                            mFunPop = DeleteWorkPop(this@MasterWorkDetailActivity)
                        }
                        mFunPop?.onDeleteWorkListener(object : DeleteWorkPop.DeleteWorkCallback {
                            override fun shareToMentorBar() {
                                mFunPop?.dismiss()
                                // Shares using the assignId of the detail that built this menu.
                                presenter?.shareToMentoBar(data.assignId)
                            }

                            override fun changeCallback() {
                                mFunPop?.dismiss()
                                // Opens the commit screen with the current task and apprentice ids
                                // so the work can be edited.
                                var intent = Intent(this@MasterWorkDetailActivity, PrenCommitActivity::class.java)
                                intent.putExtra("taskId", mTaskId)
                                intent.putExtra("disciptId", mDiciptId)
                                startActivity(intent)
                            }

                            override fun deleteCallback() {
                                mFunPop?.dismiss()
                                // Deletion goes through the same presenter comment request as
                                // scoring, passing the completion text and "1" where scoring
                                // passes a score; mTaskCommentId must be non-null here.
                                presenter?.comment(mTaskCommentId!!, data.complete, null, null, "1", data.taskId, null, null)
                            }

                        })
                        // Hides the share entry so this popup offers only change and delete.
                        mFunPop?.hideShareBar()
                        mFunPop?.showPop(ll_ms_rootView)
                    }

                })
            }

            // For scored work, the apprentice gets the share menu only when data.status is "1";
            // otherwise this code sets no right icon.
            if (status == "3" || status == "4") {
                //已完成点评  需要转发到作品广场
                if (data.status == "1")
                    shareToMentorBar()
            }

            //徒弟 待提交，过期时不显示添加框，不是师徒时也不显示
            if (status == "1" || status == "5" || !(mStudyStatus == "1")) {
                ll_work_comment.visibility = View.GONE
            } else {
                //评论
                ll_work_comment.visibility = View.VISIBLE
            }
        }

    }

    /**
     * The task header is always filled. The review panel is filled only when the status is not 2,
     * because status 2 shows the pending placeholder instead.
     */
    private fun setMasterInfo(data: MasterWorkInfo) {
        //带教信息
        ImageLoaderUtil.loadImage(this, data.masterHead, civ_detail)
        tv_detail_dept.text = data.masterDept
        tv_detail_name.text = data.masterUserName
        tv_detail_subtime.text = DateUtil.formatIMDate(data.createTime)
        if (data.taskStatus != "2") {
            //师傅评论信息
            ImageLoaderUtil.loadLittleAvatar(this, data.masterHead, civ_detail_ms_avatar)
            tv_detail_ms_name.text = data.masterUserName
            tv_detail_ms_subtime.text = DateUtil.formatIMDate(data.reviewTime)
            tv_detail_ms_dept.text = data.masterDept
            tv_detail_ms_comment.text = data.masterComment
            // Builds the score label: a score of 85 becomes "85分", and only the last character is
            // drawn at 12dp. A null score shows "0分".
            val string = SpannableString((data.taskScore ?: "0") + "分")
            string.setSpan(AbsoluteSizeSpan(12, true), string.length - 1, string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv_detail_sore.text = string
        }
    }

    private fun setPrenticeInfo(data: MasterWorkInfo) {
        //徒弟个人信息
        //师傅默认显示   徒弟  待提交不显示  状态为过期的时候显示
        val status = data.taskStatus
        // The apprentice sees the apprentice info panel only for expired work, while the mentor
        // always sees it.
        if (mType == TYPE_PRENTICE && status != "5") {
            cl_detail_pren_info.visibility = View.GONE
        } else {
            ImageLoaderUtil.loadLittleAvatar(this, data.headUrl, civ_detail_pren_avatar)
            tv_detail_pren_name.text = data.discipleUserName
            tv_detail_pren_subtime.text = DateUtil.formatIMDate(data.subTime)
            tv_detail_pren_dept.text = data.discipleDept
        }
    }

    override fun deleteWorkSuccess() {
        finish()
    }

    private fun initImages(linkAddr: String?) {
        // 图片地址以逗号分隔
        if (TextUtils.isEmpty(linkAddr)) {
            mImageAdapter?.refreshData(ArrayList())
            return
        }
        mImageAdapter?.refreshData(linkAddr?.split(","))
    }

    override fun initComment(data: List<WeekComment>?) {
        // pageLoaded() runs first, then isRefresh decides whether to replace or append. The
        // comment section is hidden whenever the adapter ends up empty.
        mRefreshaManager.pageLoaded()
        if (mRefreshaManager.isRefresh) {
            mAdapter?.refreshData(data)
        } else {
            mAdapter?.loadMoreData(data)
        }
        if (mAdapter?.itemCount == 0) {
            ll_detail_comment.visibility = View.GONE
        } else {
            ll_detail_comment.visibility = View.VISIBLE
        }
    }

    override fun deleteCallback(id: String, position: Int) {
        // Only the comment id is sent; the position is not used.
        presenter?.deleteWorkComment(id)
    }

    override fun refresh() {
        rv_detail_master?.refresh()
    }

    override fun refreshCompelte() {
        rv_detail_master?.refreshComplete()
    }

    override fun onRefresh() {
        // Pull-to-refresh starts again from the first page with the current ids.
        mRefreshaManager.refresh()
        presenter?.queryWorkComment(mTaskId, mMasterId, mDiciptId, mRefreshaManager.startNum)
    }

    override fun onLoadMore() {
        // If the previous load-more did not return, the same page is asked for again.
        mRefreshaManager.loadNextPage()
        presenter?.queryWorkComment(mTaskId, mMasterId, mDiciptId, mRefreshaManager.startNum)
    }

    private fun showEmpty(status: String, res: Int) {
        // Empty view: it hides the content, the comment list, the mentor info and both comment
        // actions, and clears the score text.
        ll_detail_empty.visibility = View.VISIBLE
        iv_detail_empty_status.setImageResource(res)
        tv_detail_sore.text = null
        tv_detail_empty_status.text = status
        ll_detail_content.visibility = View.GONE
        rv_detail_master.visibility = View.GONE
        clt_detail_master_info.visibility = View.GONE
        tv_comment.visibility = View.GONE
        ll_work_comment.visibility = View.GONE
        ll_detail_comment.visibility = View.GONE
    }

    /**
     * 带教评分
     */
    override fun getScore(score: String, comment: String?) {
        // Scoring is sent only by the mentor and only once the completion id is known from the
        // detail.
        if (TextUtils.isEmpty(mTaskCommentId) || mType != TYPE_MASTER) {
            return
        }
        // Stored before the request so that commentSuccess can show the text when the score event
        // comes back.
        mCommentString = comment
        presenter?.comment(mTaskCommentId!!, null, comment, null, null, mTaskId, mDiciptId, score)
    }

    /**
     * 分享到作品广场
     */
    private fun shareToMentorBar() {
        // Replaces the title bar's right-icon action with a share-only popup. The change and
        // delete callbacks stay empty because hideChangeAndDelete removes those entries.
        tvb_detail_work.setRightIv(R.mipmap.men_fun_gray, object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mMasterFunPop == null) {
                    mMasterFunPop = DeleteWorkPop(this@MasterWorkDetailActivity)
                }
                mMasterFunPop?.onDeleteWorkListener(object : DeleteWorkPop.DeleteWorkCallback {
                    override fun shareToMentorBar() {
                        mMasterFunPop?.dismiss()
                        // Uses the assignId of the latest loaded detail; it is null if no detail
                        // has arrived yet.
                        presenter?.shareToMentoBar(mMasterInfo?.assignId)
                    }

                    override fun changeCallback() {
                    }

                    override fun deleteCallback() {
                    }

                })
                mMasterFunPop?.hideChangeAndDelete()
                mMasterFunPop?.showPop(ll_ms_rootView)
            }

        })
    }

    /**
     * 评论成功后刷新点评信息
     */
    private fun commentSuccess(score: String) {

        // Updates the screen in place from the event's score, with no new detail query.
        shareToMentorBar()
        tv_comment.visibility = View.GONE
        //评论
        ll_work_comment.visibility = View.VISIBLE
        //设置背景
        setStatusBackgound(score)
        // The title is always green here, whatever the score, while the status icon follows the
        // score thresholds.
        tv_detail_title_ms.setBackgroundResource(R.drawable.men_shape_detail_title_green)
        tv_detail_title_ms.setTextColor(Color.WHITE)
        //分数
        val string = SpannableString(score + "分")
        string.setSpan(AbsoluteSizeSpan(12, true), string.length - 1, string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_detail_sore.text = string
        //评论框
        tv_detail_ms_comment.setTextColor(Color.BLACK)
        civ_detail_ms_avatar.visibility = View.VISIBLE
        tv_detail_ms_name.visibility = View.VISIBLE
        tv_detail_ms_subtime.visibility = View.VISIBLE
        tv_detail_ms_dept.visibility = View.VISIBLE
        ImageLoaderUtil.loadLittleAvatar(this, mMasterInfo?.masterHead, civ_detail_ms_avatar)
        tv_detail_ms_name.text = mMasterInfo?.masterUserName
        // The review time shown is "今天" plus the device's current HH:mm, not a server time.
        val format = SimpleDateFormat("HH:mm")
        tv_detail_ms_subtime.text = "今天 ${format.format(Date())}"
        tv_detail_ms_dept.text = mMasterInfo?.masterDept
        // Shows the comment kept by getScore; it is null if no score was submitted from this
        // screen.
        tv_detail_ms_comment.text = mCommentString
    }

    private fun setStatusBackgound(score: String) {
        try {
            // A value of 80 or more gets the green icon, below 60 the red one, and 60 to 79 the
            // third icon (75 takes the third). A non-integer such as "85.5" throws, the exception
            // is caught, and the icon is left as it was.
            val scoreValue = score.toInt()
            if (scoreValue >= 80) {
                iv_detail_status.setImageResource(R.mipmap.men_ic_score_green)
            } else if (scoreValue < 60) {
                iv_detail_status.setImageResource(R.mipmap.men_ic_score_red)
            } else {
                iv_detail_status.setImageResource(R.mipmap.men_ic_score_blown)
            }
        } catch (e: Exception) {

        }
    }

    private fun formatDate(time: String): String {
        if (TextUtils.isEmpty(time)) {
            return ""
        }
        try {
            // DateFormat.parse(String) reads from the start of the text, so the date part of a
            // longer value can still parse; text that does not start with a yyyy-MM-dd date falls
            // to the catch and returns "".
            val format = SimpleDateFormat("yyyy-MM-dd")
            val date = format.parse(time)
            return SimpleDateFormat("yyyy.MM.dd").format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return ""
    }

}
