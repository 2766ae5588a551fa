/*
 * Master home screen: it shows a pull-to-refresh list of mentor bar posts under a header that
 * holds the master's profile and apprentices. The presenter is asked for master info, the
 * apprentice list and bar pages, and it answers through the View callbacks (initData,
 * initMentorBarData, initPreticeList, refreshComplete, uploadSuccess). mRefreshManager holds the
 * paging state shared by the first load, pull-to-refresh, load-more and the share-success event.
 * Header callbacks open other screens, and the avatar change runs permission request, photo
 * picker, onActivityResult, upload, then uploadSuccess. A tips popup appears the first time the
 * window gains focus on each calendar day.
 */
package com.zy.mentor.master

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.info.AppSetting
import com.ixvetor.core.ptr.PtrDefaultHandlerWithLoadMore
import com.ixvetor.core.ptr.PtrFrameLayout
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.widget.CommonItemDivider
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zy.mentor.R
import com.zy.mentor.adapter.MentorBarHomeAdapter
import com.zy.mentor.bean.MasterInfo
import com.zy.mentor.bean.MentorBar
import com.zy.mentor.bean.PrePrentice
import com.zy.mentor.bean.PrenSuspend
import com.zy.mentor.dialog.MentorWelComDialog
import com.zy.mentor.dialog.PrenticeSuspenDialog
import com.zy.mentor.master.answer.MasterAnswerActivity
import com.zy.mentor.master.answer.PrenticesListActivity
import com.zy.mentor.master.edit.MasterEditActivity
import com.zy.mentor.master.week.MasterWeekActivity
import com.zy.mentor.master.work.MasterWorkActivity
import com.zy.mentor.pop.MasterFunPop
import com.zy.mentor.pop.PrenTipsPop
import com.zy.mentor.prentice.PrenticeHomeActivity
import com.zy.mentor.widget.MasterHeaderView
import com.zzti.fengyongge.imagepicker.PhotoSelectorActivity

import kotlinx.android.synthetic.main.men_activity_master_home.*

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * <p>description：师傅首页</p>
 */
class MasterHomeActivity : MvpActvity<MasterHomePresenter>(), MasterHomeContract.View, MasterHeaderView.MasterHeaderCallback {

    /**
     * Paging state: startNum is sent with every bar request, and isRefresh decides whether a
     * returned page replaces or appends to the list.
     */
    private val mRefreshManager = RefreshManager()
    private lateinit var mAdapter: MentorBarHomeAdapter
    private lateinit var mHeaderView: MasterHeaderView
    private var mTipsPop: PrenTipsPop? = null
    /**
     * Built on the first toolbar tap only, so its listener is attached once; later taps reuse it.
     */
    lateinit var mFunPop: MasterFunPop
    /**
     * Keeps the daily tips popup to one showing per activity instance, because window focus
     * changes many times.
     */
    private var mIsFirstIn = true
    private var mWelcomeDialog: MentorWelComDialog? = null
    private var mRxPermission: RxPermissions? = null
    /**
     * Last non-null info from initData; applyCallback reads its pending counts.
     */
    private var mMasterInfo:MasterInfo? = null

    override fun createPresenter(): MasterHomePresenter? {
        return MasterHomePresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.men_activity_master_home)

        // Only the extra value "1" shows the dialog; nav defaults to "2", which shows nothing.
        showWelcomeDialog(intent.getStringExtra("mentorRead"))

        tbv_master.setRightIv(R.drawable.men_fun_black, View.OnClickListener {
            if (!::mFunPop.isInitialized) {
                mFunPop = MasterFunPop(this)
                mFunPop.setMasterFunListener(object : MasterFunPop.MasterFunCallback {
                    override fun prentices() {
                        PrenticesListActivity.startThisActivity(this@MasterHomeActivity, PrenticesListActivity.TYPE_PRENTICE_LIST)
                    }

                    override fun prenticeFroms() {
                        MasterAnswerActivity.startThisActivity(this@MasterHomeActivity, "1")
                    }

                    override fun changeIds() {
                        PrenticeHomeActivity.startThisActivity(this@MasterHomeActivity)
                        // Finishing keeps the master home out of the back stack after switching to
                        // the apprentice home.
                        finish()
                    }
                })
            }
            // Prevents a second showAsDropDown while the popup is already open.
            if (!mFunPop.isShowing) {
                mFunPop.showAsDropDown(it)
            }
        })

        pull_master.setPtrHandler(handler)
        mAdapter = MentorBarHomeAdapter(this)
        mHeaderView = MasterHeaderView(this)
        mHeaderView.setMasterHeaderListener(this)
        // The header is added to the adapter, which is why initMentorBarData checks for more than
        // one item.
        mAdapter.addHeaderView(mHeaderView)

        rv_master.layoutManager = LinearLayoutManager(this)
        rv_master.isFocusableInTouchMode = false
        rv_master.addItemDecoration(CommonItemDivider(this, true))
        rv_master.adapter = mAdapter

        // The first load passes true, while pull-to-refresh and the leave event pass false.
        presenter?.getMasterInfo(true)
        presenter?.getPrenticeList()

        presenter?.getMentorBarData(mRefreshManager.startNum)

        // A successful share resets paging and reloads from the first page so the new post
        // appears.
        LiveEventBus.get().with("mentor_bar_share_suc", Any::class.java).observe(this, Observer {

            mRefreshManager.refresh()
            presenter?.getMentorBarData(mRefreshManager.startNum)
        })

        // Updates the matching bar's counts and praise status in place, without a network reload.
        LiveEventBus.get().with("dealwith_bar_suc", MentorBar::class.java).observe(this, Observer { entity ->
            if (mAdapter?.datas != null) {
                for (bar in mAdapter!!.datas) {
                    if (bar.stbId == entity?.stbId) {
                        bar.yesCount = entity?.yesCount ?: 0
                        bar.noCount = entity?.noCount ?: 0
                        bar.praiseStatus = entity?.praiseStatus
                        mAdapter?.notifyDataSetChanged()
                    }
                }
            }
        })

        // Reloads master info without the first-load flag.
        LiveEventBus.get().with("pren_out_pre_success",Any::class.java).observe(this, Observer {
            presenter?.getMasterInfo(false)
        })

    }

    private fun showWelcomeDialog(mentorRead: String?) {
        when(mentorRead){
            "1" -> {
                if (mWelcomeDialog == null) {
                    mWelcomeDialog = MentorWelComDialog(this)
                }
                // The listener is set again on every call, so the latest one wins.
                mWelcomeDialog?.setMentorListener(object : MentorWelComDialog.MentorWelComCallback {
                    override fun openMentorCallback() {
                        presenter?.updateRead("5", null, null, null, null)
                    }

                })
                // Leaves an already visible dialog alone instead of showing it twice.
                if (mWelcomeDialog?.isShowing!!) {
                    return
                }

                mWelcomeDialog?.show()
            }

        }

    }

    companion object {
        fun nav(context: Context, mentorRead: String?="2") {
            val intent = Intent(context,MasterHomeActivity::class.java)
            intent.putExtra("mentorRead",mentorRead)
            context.startActivity(intent)
        }
    }

    /**
     * 数据初始化
     */
    override fun initData(master: MasterInfo?) {
        // A null result changes nothing; the previous mMasterInfo and header stay.
        if (master == null)return
        mMasterInfo = master
        mHeaderView.initData(master!!)

        // A separate dialog opens for each entry in the leave list, so several can stack.
        master.mentorLeaveUserList?.forEach {
            showPrenOutDialog(it)
        }



    }



    /**
     * 师傅吧数据初始化
     */
    override fun initMentorBarData(data: List<MentorBar>?) {
        // Paging state is updated before isRefresh picks replace or append.
        mRefreshManager.pageLoaded()
        if (mRefreshManager.isRefresh) {
            mAdapter.refreshData(data)
        } else {
            mAdapter.loadMoreData(data)
        }

        // With the header in the adapter, more than one item means at least one bar post, so the
        // section title is shown.
        if (mAdapter.itemCount > 1 && mHeaderView != null) {
            mHeaderView.showMentorBarTitle()
        }
    }

    /**
     * 徒弟列表
     */
    override fun initPreticeList(data: List<PrePrentice>?) {
        mHeaderView.setPrenticeListData(data)
    }

    /**
     * 徒弟离开提示弹窗
     */
    private fun showPrenOutDialog(data: PrenSuspend?) {
        if (data==null)return
            val prenOutDialog = PrenticeSuspenDialog(this,data)
            prenOutDialog.setSuspenListener(object : PrenticeSuspenDialog.PrenSuspenCallback {
                override fun suspenCallback() {
                    // Reports this entry as read with code "4", passing its relationId and
                    // masterId.
                    presenter?.updateRead("4",null,data.relationId,data.masterId,null)
                }

            })
        if (prenOutDialog.isShowing)return
            prenOutDialog.show()

    }

    /**
     * 刷新完成
     */
    override fun refreshComplete() {
        pull_master?.refreshComplete()
    }

    override fun changeAvatar() {
        checkPermiss()
    }

    override fun changeBrief() {
        val intent = Intent(this, MasterEditActivity::class.java)
        // Sends the current brief text to the editor; the edited text returns through request code
        // 102.
        intent.putExtra("brief", findViewById<TextView>(R.id.tv_master_struct).text.toString())
        startActivityForResult(intent, 102)
    }

    override fun goGrows() {
        // The presenter decides whether growth can be opened, using this activity as its context.
        presenter?.checkGrowthPermission(this)
    }

    override fun goWorks() {
        startActivity(MasterWorkActivity::class.java)
    }

    override fun goWeeks() {
        val intent = Intent(this, MasterWeekActivity::class.java)
        intent.putExtra("type", MasterWeekActivity.TYPE_MASTER)
        startActivity(intent)
    }

    /**
     * Opens one screen by priority: disconnect, then apply, then early leave, then leave; the
     * first positive count wins. Example: disconnectCount 0, applyCount 3, leaveCount 1 opens
     * MasterAnswerActivity with "5". Nothing happens when mMasterInfo is null or every count is
     * zero.
     */
    override fun applyCallback() {
        if (mMasterInfo!=null){
            if (mMasterInfo!!.disconnectCount>0){
                PrenticesListActivity.startThisActivity(this, PrenticesListActivity.TYPE_APPLY_RELIEVE)
                return
            }
            if (mMasterInfo!!.applyCount>0){
                MasterAnswerActivity.startThisActivity(this, "5")
                return
            }
            if (mMasterInfo!!.advanceLeaveCount>0){
                PrenticesListActivity.startThisActivity(this, PrenticesListActivity.TYPE_APPLY_OUT_PRE)
                return
            }
            if (mMasterInfo!!.leaveCount>0){
                PrenticesListActivity.startThisActivity(this, PrenticesListActivity.TYPE_APPLY_OUT)
                return
            }


        }

    }

    @SuppressLint("CheckResult")
    private fun checkPermiss() {
        // Runtime permissions exist only from API 23; below that, permissions are granted at
        // install.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            goToChoosePhoto()
            return
        }

        //创建RxPermission
        if (mRxPermission == null) {
            mRxPermission = RxPermissions(this)
        }

        // RxPermissions emits one boolean that is true only when both camera and storage are
        // granted.
        mRxPermission
                ?.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                ?.subscribe({ integer ->
                    if (integer) {
                        goToChoosePhoto()
                    } else {
                        ToastUtil.showToast("请在设置中打开所需要的权限!")
                    }
                }, {
                    it.printStackTrace()
                })
    }

    private fun goToChoosePhoto() {
        val intent = Intent(this, PhotoSelectorActivity::class.java)
        // The picker is limited to a single photo.
        intent.putExtra("limit", 1)
        startActivityForResult(intent, 101)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) {
                // A missing photos extra ends handling here; only the first path is uploaded.
                val photos = data?.getSerializableExtra("photos") as ArrayList<String>? ?: return
                if (photos.isNotEmpty()) {
                    presenter?.uploadFile(photos[0], this)
                }

            }
            if (requestCode == 102) {
                val brief = data?.getStringExtra("brief")
                // An empty or missing brief leaves the header text unchanged.
                if (!TextUtils.isEmpty(brief)) {
                    mHeaderView.setBrief(brief!!)
                }
            }
        }
    }


    override fun uploadSuccess(path: String) {
        // Called after presenter.uploadFile succeeds; the header shows the uploaded path.
        mHeaderView.setAvatar(path)
    }

    private val handler = object : PtrDefaultHandlerWithLoadMore() {
        override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
            // Paging advances before the request so startNum points at the next page. If the
            // previous load-more did not return, the same page is asked for again.
            mRefreshManager.loadNextPage()
            presenter?.getMentorBarData(mRefreshManager.startNum)
        }

        // A full refresh reloads the profile and apprentices, resets paging, then requests the
        // first bar page.
        override fun onRefreshBegin(frame: PtrFrameLayout?) {
            presenter?.getMasterInfo(false)
            presenter?.getPrenticeList()
            mRefreshManager.refresh()
            presenter?.getMentorBarData(mRefreshManager.startNum)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // The stored date comes from AppSetting, so the popup shows at most once per day across
        // launches; mIsFirstIn covers repeat focus gains before the date is saved.
        if (isTodayFirstLaunch() && mIsFirstIn) {
            showPop()
            // Saving today's string makes isTodayFirstLaunch false for the rest of the day.
            AppSetting.getInst().setFristInMaster(getToadyDate())
            mIsFirstIn = false
        }
    }

    private fun showPop() {
        if (mTipsPop == null) {
            mTipsPop = PrenTipsPop(this)
        }
        // The popup is anchored to the toolbar's right icon, the one that opens the function menu.
        mTipsPop?.showPop(tbv_master.rightIv)
    }

    private fun isTodayFirstLaunch(): Boolean {
        val fristInMaster = AppSetting.getInst().getFirstInMaster()

        val todayNow = getToadyDate()

        // A plain string comparison: any saved value other than today's string counts as the first
        // launch today.
        return todayNow != fristInMaster

    }

    private fun getToadyDate(): String {
        val date = Date()
        // The fixed pattern gives an eight-digit local date string, so values saved on the same
        // day compare equal.
        return SimpleDateFormat("yyyyMMdd", Locale.SIMPLIFIED_CHINESE).format(date)
    }
}
