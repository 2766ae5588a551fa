/*
 * Shows one weekly report on the mentor side together with its paged comments and attached images.
 * onCreate reads weeklyId, type, identity and study status from the Intent and asks the presenter
 * for the first page. The presenter answers through initData, which fills the header, replaces or
 * appends comments, and may install a share/edit/delete menu. Posting a comment, the
 * "live_pren_week_suc" event and onRefresh all reset mRefreshManager and refetch. Deleting a
 * comment instead removes the row locally at the position stored in mCommentPosition.
 */
package com.zy.mentor.master.week.detail

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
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
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.util.UnicodeUtil
import com.zy.mentor.R
import com.zy.mentor.adapter.WeekDetailCommentAdater
import com.zy.mentor.bean.WeekInfo
import com.zy.mentor.master.week.MasterWeekActivity
import com.zy.mentor.pop.DeleteWorkPop
import com.zy.mentor.prentice.week.WeekCommitActivity
import kotlinx.android.synthetic.main.men_activity_master_week_detail.*

/*
 * 功能：导师端 周报详情界面
 */
class MsWeekDetailActivity: MvpActvity<MsWeekDetailPresenter>(), MsWeekDetailContract.View,
    WeekDetailCommentAdater.CommentDeleteCallback, XRecyclerView.LoadingListener {

    private var misMasterIdentity = false //是否由带教导师身份查看详情 默认否
    private var mWeeklyId: String? = null //周报id
    private var mStudyStatus: String? = null // 学习状态
    // Overwritten in onCreate from the "type" extra, which defaults to TYPE_MASTER, so this
    // initial value only holds before onCreate runs.
    private var mType: Int = MasterWeekActivity.TYPE_PRENTICE
    private var mCommentDialog: CommentDialog? = null
    private var mAdapter: WeekDetailCommentAdater? = null
    private val mRefreshManager = RefreshManager()
    private var mImageAdapter: ImagePickActivityAdapter? = null
    // Written by deleteCallback and read by deleteSuccess; only one pending delete is tracked, so
    // a second tap before the response replaces the first position.
    private var mCommentPosition: Int? = null //暂存的 点击删除评论位置

    // Latest payload from initData, possibly null; the edit action reads it when tapped rather
    // than at menu setup.
    private var mDetailData: WeekInfo? = null

    // Created lazily on the first menu tap and then reused; its callback object is replaced on
    // every tap.
    var mFunPop: DeleteWorkPop? = null //共用pop

    override fun createPresenter(): MsWeekDetailPresenter? {
        return MsWeekDetailPresenter()
    }

    override fun initData(data: WeekInfo?) {
        // Runs before the null check, so the paging state advances even when no data came back.
        mRefreshManager.pageLoaded()
        this.mDetailData = data
        if (data == null) return
        ImageLoaderUtil.loadImage(this, data.headUrl, civ_week_list)
        tv_week_name.text = data.userName
        tv_week_date.text = DateUtil.formatIMDate(data.createTime)
        tv_week_dept.text = data.dept
        tv_plan_now.text = UnicodeUtil.unicodeToString(data.newJob)
        tv_plan_next.text = UnicodeUtil.unicodeToString(data.lastJob)
        tv_plan_other.text = UnicodeUtil.unicodeToString(data.otherMatter)
        // A refresh replaces the comment list; a load-more page is appended to it.
        if (mRefreshManager.isRefresh()) {
            mAdapter?.refreshData(data.weeklyContent?.list)
        } else {
            mAdapter?.loadMoreData(data.weeklyContent?.list)
        }
        // Checked after the list update so the header matches the merged list; with a null adapter
        // the comparison is false and the header stays visible.
        if (mAdapter?.itemCount == 0) {
            tv_week_comment_title.visibility = View.GONE
            v_week_comment_line.visibility = View.GONE
        } else {
            tv_week_comment_title.visibility = View.VISIBLE
            v_week_comment_line.visibility = View.VISIBLE
        }
        when {
            // The menu icon is set only when all four hold: prentice type, canEdit is 1, not
            // viewed as master, and study status "1". Otherwise the icon is left as a previous
            // call set it.
            mType == MasterWeekActivity.TYPE_PRENTICE//判断权限 是否可更改item
                    && data.canEdit == 1 &&
                    !misMasterIdentity
                    && "1" == mStudyStatus -> {
                // Re-registered on every initData, so the click handler captures that call's data.
                tvb_week_detail.setRightIv(R.mipmap.men_fun_gray, View.OnClickListener {
                    if (mFunPop == null) {
                        mFunPop = DeleteWorkPop(this)
                    }

                    mFunPop?.onDeleteWorkListener(object : DeleteWorkPop.DeleteWorkCallback {

                        override fun shareToMentorBar() {
                            mFunPop?.dismiss()
                            //分享到导师吧
                            presenter?.shareToMentorBar(data.weeklyId)
                        }

                        override fun changeCallback() {
                            mFunPop?.dismiss()
                            // 编辑
                            val intent = Intent(this@MsWeekDetailActivity, WeekCommitActivity::class.java)
                            // Sends the stored payload to the edit screen.
                            intent.putExtra("data", mDetailData)
                            startActivity(intent)
                        }

                        override fun deleteCallback() {
                            mFunPop?.dismiss()
                            // 删除
                            presenter?.deleteWeek(mWeeklyId, mDetailData?.masterId, mDetailData?.newJob)
                        }
                    })
                    mFunPop?.showPop(ll_week_detail_root)
                })
            }
        }
        // The image grid is rebuilt on every initData call, including load-more pages.
        initImagePics(data.linkAddr)
    }

    // Posts the same event this screen observes in onCreate, then finish() closes the screen.
    override fun deleteWeekSuccess() {
        LiveEventBus
            .get()
            .with("live_pren_week_suc")
            .post(Any())
        finish()
    }

    // linkAddr is a comma-separated list; "a.jpg,b.jpg" gives two grid items, while null or empty
    // hides the title and line and clears the grid.
    private fun initImagePics(linkAddr: String?) {
        if (linkAddr == null || linkAddr.isEmpty()) {
            tv_show_pic_title.visibility = View.GONE
            tv_show_pic_line.visibility = View.GONE
            mImageAdapter?.refreshData(mutableListOf<String>())
        } else {
            tv_show_pic_title.visibility = View.VISIBLE
            tv_show_pic_line.visibility = View.VISIBLE
            mImageAdapter?.refreshData(linkAddr.split(",").toMutableList())
        }
    }

    override fun refreshComplete() {
        rv_week_comment?.refreshComplete()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.men_activity_master_week_detail)
        // May be null; it is passed unchanged to every presenter call.
        mWeeklyId = intent.getStringExtra("weeklyId")

        // Without a "type" extra the menu condition in initData can never be met.
        mType = intent.getIntExtra("type", MasterWeekActivity.TYPE_MASTER)
        misMasterIdentity = intent.getBooleanExtra("isMasterIdentity", false)
        mStudyStatus = intent.getStringExtra("studyStatus")

        mAdapter = WeekDetailCommentAdater(this)
        //用于回调
        mAdapter?.commentDeleteListener(this)
        rv_week_comment.layoutManager = LinearLayoutManager(this)
        rv_week_comment.adapter = mAdapter
        // Only load-more is triggered by the list itself; onRefresh is reached only if something
        // else calls it.
        rv_week_comment.setPullRefreshEnabled(false)
        rv_week_comment.setLoadingListener(this)

        rv_men_detail_image.layoutManager = GridLayoutManager(this@MsWeekDetailActivity, 4)
        mImageAdapter = ImagePickActivityAdapter(this)
        mImageAdapter?.setCanNotEdit()
        rv_men_detail_image.adapter = mImageAdapter
        // The first fetch uses the startNum the RefreshManager has at construction.
        presenter?.getMasterDetail(mWeeklyId, mRefreshManager.startNum)

        ll_week_pren_comment.setOnClickListener {
            // The dialog is built once; its input listener is reassigned on each tap.
            if (mCommentDialog == null) {
                mCommentDialog = CommentDialog(this@MsWeekDetailActivity, "发表评论")
            }
            mCommentDialog?.setInputListener(object :CommentDialog.InputListener{
                override fun over(text: String) {
                    // TextUtils.isEmpty checks length only, so whitespace-only text still gets
                    // published.
                    if (TextUtils.isEmpty(text)) {
                        ToastUtil.showToast("请输入评论内容")
                        return
                    }
                    presenter?.publishComment(mWeeklyId, text)
                }
            })
            mCommentDialog?.show()
        }

        // Bound to this activity's lifecycle; each event resets paging and reloads the report with
        // its first comment page.
        LiveEventBus.get()
            .with("live_pren_week_suc", Any::class.java)
            .observe(this, object : Observer<Any> {
                override fun onChanged(t: Any?) {
                    mRefreshManager.refresh()
                    presenter?.getMasterDetail(mWeeklyId, mRefreshManager.startNum)
                }
            })
    }

    override fun onRefresh() {
        mRefreshManager.refresh()
        presenter?.getMasterDetail(mWeeklyId, mRefreshManager.startNum)
    }

    // Called when the list scrolls to the end; initData then appends the page because isRefresh
    // decides between replace and append.
    override fun onLoadMore() {
        // If the previous load-more did not return, the same page is asked for again.
        mRefreshManager.loadNextPage()
        presenter?.getMasterDetail(mWeeklyId, mRefreshManager.startNum)
    }

    // The position is stored because deleteSuccess receives no arguments.
    override fun deleteCallback(id: String, position: Int) {
        mCommentPosition = position
        presenter?.deleteComment(id)
    }

    override fun deleteSuccess() {
        // Works on a copy so refreshData receives a new list.
        val weekComments = mAdapter?.datas?.toMutableList()
        // A null or out-of-range position, for example after the list changed meanwhile, leaves
        // the list as it is.
        if (mCommentPosition != null && mCommentPosition!! >= 0 && mCommentPosition!! < weekComments!!.size) {
            weekComments.removeAt(mCommentPosition!!)
            mAdapter?.refreshData(weekComments)
        }
    }

    // Reloads from the first page so the new comment shows in the refreshed list.
    override fun publishSuccess() {
        mRefreshManager.refresh()
        presenter?.getMasterDetail(mWeeklyId, mRefreshManager.startNum)
    }
}
