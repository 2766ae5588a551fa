/*
 * Shows a pull-to-refresh, load-more list of Dynamic posts, filtered by an optional course id, a
 * date range and a sort order. Every query goes through presenter.getLearnShareList with the
 * current filter fields, and the presenter answers through the View callbacks below.
 * mRefreshManager is set before a request, and its state decides whether the results replace the
 * list or are appended to it. Adapter callbacks for delete, share and like are routed to the
 * presenter, and two LiveEventBus events keep the list in step with other screens.
 */
package com.ixvetor.jstudy.learnshare.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.Constants
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.info.AppSetting
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.ptr.PtrDefaultHandlerWithLoadMore
import com.ixvetor.core.ptr.PtrFrameLayout
import com.ixvetor.core.ptr.PullLayout
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.widget.CommonItemDivider
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.LSMonths
import com.ixvetor.jstudy.bean.circle.Dynamic
import com.ixvetor.jstudy.dialog.ShareDialog
import com.ixvetor.jstudy.learnshare.publish.LSPublishActivity
import com.ixvetor.jstudy.view.DynamicPublishPenView
import com.nguyenhoanglam.progresslayout.ProgressLayout
import com.zy.mentor.dialog.AsMasterApplyDialog

import java.util.Calendar

import kotlinx.android.synthetic.main.activity_learn_share_list.*

class LSListActivity : MvpActvity<LSListPresenter>(), LSListContract.View, View.OnClickListener,
    LearnShareListAdapter.LearnShareCallback, LSCalendarDialog.LSCalendarCallback, LearnShareTypePop.TypeChooseCallback {

    // Null or empty means no course filter; this also decides which header controls onCreate
    // shows, and the value is passed to every query and to the publish screen.
    private var mCourseId: String? = null
    private var mCourseName: String? = null
    // Set together with mEndDate by chooseThisDate; null means no date filter.
    private var mStartDate: String? = null
    private var mEndDate: String? = null
    // Only ever "1" (type index 0) or "2" (any other index), and it is sent with every request.
    private var mOrderType: String = "1"
    private var mAdapter: LearnShareListAdapter? = null
    // Created once and reused for both date parses in chooseThisDate.
    private var mCalendar: Calendar? = null
    // The dialogs and the popup are created lazily on first use and reused afterwards.
    private var mDeleteDialog: AsMasterApplyDialog? = null
    private var mShareDialog: ShareDialog? = null
    private var mCalendarDialog: LSCalendarDialog? = null
    private var mTypePop: LearnShareTypePop? = null
    // Must be switched to refresh or load-more before each request, because initLearShareData
    // reads its state when the results arrive.
    private val mRefreshManager = RefreshManager()

    override fun createPresenter(): LSListPresenter? {
        return LSListPresenter()
    }

    companion object {
        /**
         * The extras are read back in onCreate under the same keys.
         */
        fun startThisActivity(context: Context, courseId: String?, courseName: String?) {
            val intent = Intent(context, LSListActivity::class.java)
            intent.putExtra("courseId", courseId)
            intent.putExtra("courseName", courseName)
            context.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_learn_share_list)
        mCourseId = intent.getStringExtra("courseId")
        mCourseName = intent.getStringExtra("courseName")
        // Without a course, the title and calendar views act as the type and date controls; with a
        // course, its name is shown and only the type selector is offered.
        if (mCourseId.isNullOrEmpty()) {
            tv_ls_list_title.visibility = View.VISIBLE
            tv_ls_list_calendar.visibility = View.VISIBLE
            tv_ls_list_title.setOnClickListener(this)
            tv_ls_list_calendar.setOnClickListener(this)
        } else {
            tv_ls_list_title2.text = mCourseName
            tv_ls_list_type.visibility = View.VISIBLE
            tv_ls_list_type.setOnClickListener(this)
        }
        iv_ls_list_back.setOnClickListener(this)
        iv_ls_publish.setOnClickListener(this)
        mAdapter = LearnShareListAdapter(this)
        mAdapter?.setLearnShareListener(this)
        rv_ls_list.layoutManager = LinearLayoutManager(this)
        rv_ls_list.addItemDecoration(CommonItemDivider(this, false))
        rv_ls_list.adapter = mAdapter
        // The handler is a property, so it is already initialised here even though it is declared
        // later in the class.
        pull_ls_list.setPtrHandler(handler)
        // First page at offset 0. The last argument is true here and on error retry, false on
        // pull-to-refresh and load-more, and true for the filter changes only when the list is
        // empty.
        presenter?.getLearnShareList(mOrderType, mStartDate, mEndDate, mCourseId, 0, true)
        // After a publish elsewhere, the list is reloaded from offset 0 in refresh mode.
        LiveEventBus.get().with("learn_share_publish_suc", String::class.java)
            .observe(this, object : Observer<String> {
                override fun onChanged(t: String?) {
                    mRefreshManager.refresh()
                    presenter?.getLearnShareList(mOrderType, mStartDate, mEndDate, mCourseId, 0, false)
                }
            })
        LiveEventBus.get().with("dynamic_detail_delete",String::class.java)
            .observe(this,object : Observer<String>{
                override fun onChanged(t: String?) {
                    // The deleted item's id arrives as the payload and is handed to the presenter
                    // together with the adapter's live list.
                    presenter?.deleteDynamic(t,mAdapter?.datas)
                }
            })
    }


    private val handler = object : PtrDefaultHandlerWithLoadMore() {
        override fun onRefreshBegin(frame: PtrFrameLayout?) {
            mRefreshManager.refresh()
            presenter?.getLearnShareList(mOrderType, mStartDate, mEndDate, mCourseId, 0, false)
        }

        override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
            mRefreshManager.loadMore()
            // The offset is the number of items already loaded, so with 20 shown the next request
            // starts at 20; with no adapter it falls back to 0.
            presenter?.getLearnShareList(
                mOrderType,
                mStartDate,
                mEndDate,
                mCourseId,
                mAdapter?.datas?.count() ?: 0, false
            )
        }

    }

    override fun initLearShareData(data: List<Dynamic>?) {
        if (mRefreshManager.isRefresh()) {
            mAdapter?.refreshData(data)
        } else {
            mAdapter?.loadMoreData(data)
        }
        checkHasData()
    }

    // A null or empty adapter list shows the empty placeholder; otherwise the content view is
    // shown.
    private fun checkHasData() {
        if (mAdapter?.datas.isNullOrEmpty()) {
            showEmptyStatus(pl_ls_list, R.mipmap.icon_empty_bee, "暂无数据")
        }else{
            pl_ls_list.showContent()
        }
    }

    override fun refreshComplete() {
        pull_ls_list.refreshComplete()
    }

    override fun showLoadingPage() {
        pl_ls_list.showLoading()
    }

    override fun showErrorPage(errorMsg: String?) {
        // The full error page with a retry button appears only when nothing is on screen; if items
        // are already shown, a toast keeps them visible.
        if (mAdapter?.datas.isNullOrEmpty()) {
            showErrorStatus(
                pl_ls_list,
                R.mipmap.common_bad_net,
                errorMsg ?: "网络错误",
                "点击重试",
                View.OnClickListener {
                    presenter?.getLearnShareList(mOrderType, mStartDate, mEndDate, mCourseId, 0, true)
                }
            )
        } else {
            ToastUtil.showToast(errorMsg)
        }
    }

    override fun onDelete(data: Dynamic) {
        if (mDeleteDialog == null) {
            mDeleteDialog = AsMasterApplyDialog(this)
        }
        // The listener is replaced on every call so that the callback closes over the item tapped
        // this time.
        mDeleteDialog?.setAsMasterApplyListener(object : AsMasterApplyDialog.AsMasterApplyCallback {
            override fun applyCallback() {
                // The item is removed and the screen updated before the presenter is asked to
                // delete it.
                mAdapter?.datas?.remove(data)
                mAdapter?.notifyDataSetChanged()
                checkHasData()
                presenter?.deleteDynamic(data)
            }

        })
        mDeleteDialog?.showDialog()
        mDeleteDialog?.setRightBtnText("立即删除")
        mDeleteDialog?.setMessageNote("是否删除该条" + "531" + "分享内容")
    }

    override fun onShare(data: Dynamic) {
        if (mShareDialog == null) {
            mShareDialog = ShareDialog(this)
        }
        val userInfo = UserContext.getUser()
        // The share link is built by replacing the API path segment of BASE_URL with the share
        // page path, then appending the society, unit and user ids; if BASE_URL lacks that
        // segment, replace leaves it unchanged.
        val shareUrl =
            Constants.BASE_URL.replace(
                "hyzxapi/",
                "bonusMall/SquareShare.html?societyId="
            ) + data.societyId + "&unitId=" + AppSetting.getInst().unitId + "&userId=" + userInfo?.userId
        mShareDialog?.setWxShareTitle("尽学推荐")
        mShareDialog?.setWxShareDesc("@" + userInfo?.userName + "在尽学发布了一条超赞的531分享内容,快点来看!")
        mShareDialog?.setWxShareUrl(shareUrl)
        // Both share targets report the same presenter.dynamicShare call.
        mShareDialog?.setShareListener(object : ShareDialog.ShareCallback {
            override fun shareToSesion() {
                presenter?.dynamicShare(data)
            }

            override fun shareToTimeLine() {
                presenter?.dynamicShare(data)
            }
        })
        if (mShareDialog?.isShowing != true) {
            mShareDialog?.show()
        }
    }

    override fun onGoodUp(data: Dynamic, position: Int) {
        presenter?.goodDynamic(data, position)
    }

    // Only the liked row is redrawn.
    override fun goodSuccess(dynamic: Dynamic, position: Int) {
        mAdapter?.notifyItemChanged(position)
    }

    override fun notifyDynamicData() {
        mAdapter?.notifyDataSetChanged()
    }

    override fun createDataByYear(year: Int, startDate: String?, endDate: String?) {
        presenter?.createDataByYear(year, startDate, endDate)
    }

    // A null or empty bound on either side leaves the day label untouched but still clears or sets
    // the filter and reloads.
    override fun chooseThisDate(startDate: String?, endDate: String?) {
        mRefreshManager.refresh()
        mStartDate = startDate
        mEndDate = endDate
        if (startDate.isNullOrEmpty() || endDate.isNullOrEmpty()) {

        } else {
            if (mCalendar == null) {
                mCalendar = Calendar.getInstance()
            }
            val day1 = mCalendar?.let {
                // Both dates are parsed with the presenter's mTargetFormat into the same Calendar;
                // only the millis are kept from each.
                it.time = presenter?.mTargetFormat?.parse(startDate)
                it.timeInMillis
            }
            val day2 = mCalendar?.let {
                it.time = presenter?.mTargetFormat?.parse(endDate)
                it.timeInMillis
            }
            if (day1 != null && day2 != null) {
                // The count is inclusive: bounds 2 days apart give 172800000 ms, which is 2.0
                // days, plus 1, so 3 days. Rounding absorbs an hour lost or gained across a clock
                // change, since 23 hours rounds to 1.
                tv_ls_list_calendar.text = "共" + (Math.round((day2 - day1) / 86400000.0) + 1) + "天"
            }
        }
        presenter?.getLearnShareList(
            mOrderType,
            mStartDate,
            mEndDate,
            mCourseId,
            0,
            mAdapter?.datas?.count() == 0
        )
    }

    override fun setMonthsData(days: List<LSMonths>?) {
        // Month data is forwarded only while the calendar dialog is showing; otherwise it is
        // dropped.
        if (mCalendarDialog != null && mCalendarDialog?.isShowing == true) {
            mCalendarDialog?.setYearData(days)
        }
    }

    // Index 0 maps to order "1" and every other index to "2". The chosen label goes into whichever
    // header view is active for this mode.
    override fun chooseThisType(index: Int, typeName: CharSequence?) {
        if (index == 0) {
            if (mOrderType != "1") {
                mOrderType = "1"
            }
        } else {
            if (mOrderType != "2") {
                mOrderType = "2"
            }
        }
        if (mCourseId.isNullOrEmpty()) {
            tv_ls_list_title.text = typeName
        } else {
            tv_ls_list_type.text = typeName
        }
        mRefreshManager.refresh()
        presenter?.getLearnShareList(
            mOrderType,
            mStartDate,
            mEndDate,
            mCourseId,
            0,
            mAdapter?.datas?.count() == 0
        )
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_ls_list_back -> {
                finish()
            }
            // Both views open the same type popup; only one of them is visible and clickable for a
            // given mode.
            R.id.tv_ls_list_type, R.id.tv_ls_list_title -> {
                showTypeChoosePop()
            }
            R.id.tv_ls_list_calendar -> {
                // The dialog is built once, with this activity as its callback, so later taps
                // reuse it.
                if (mCalendarDialog == null) {
                    mCalendarDialog = LSCalendarDialog(this)
                    mCalendarDialog?.setCalendarListener(this)
                }
                if (mCalendarDialog?.isShowing != true) {
                    mCalendarDialog?.show()
                }
            }
            R.id.iv_ls_publish -> {
                LSPublishActivity.startThisActivity(this, mCourseId, mCourseName)
            }
        }
    }

    private fun showTypeChoosePop() {
        if (mTypePop == null) {
            mTypePop = LearnShareTypePop(this)
            mTypePop?.setTypeChooseListener(this)
        }
        if (mTypePop?.isShowing != true) {
            // The popup drops down anchored below the back button.
            mTypePop?.showAsDropDown(findViewById(R.id.iv_ls_list_back))
        }
    }

    override fun onDestroy() {
        // The publish view's onDestory is called before super.onDestroy.
        iv_ls_publish?.onDestory()
        super.onDestroy()
    }
}
