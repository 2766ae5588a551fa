/*
 * Runs the apprentice home screen: a pull-to-refresh list of mentor-bar posts under a header view,
 * plus notification dialogs chosen from fields of the apprentice record. Requests go through the
 * presenter. onCreate starts the download-url, info and first-page loads, and the results come
 * back through initData, initMentorBar, refreshComplete and the success callbacks. mPrenticeInfo,
 * set only by initData, is read by the menu popup and the cancel-apply event, so both pass null
 * until the first info response arrives. mRefreshManager's state decides whether a returned page
 * replaces the list or is appended. LiveEventBus events from other screens trigger reloads or
 * patch list items in place.
 */
package com.zy.mentor.prentice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.ptr.PtrDefaultHandlerWithLoadMore
import com.ixvetor.core.ptr.PtrFrameLayout
import com.ixvetor.core.widget.CommonItemDivider
import com.zy.mentor.R
import com.zy.mentor.adapter.MentorBarHomeAdapter
import com.zy.mentor.bean.MentorBar
import com.zy.mentor.bean.PrenticeInfo
import com.zy.mentor.dialog.MasterOutSucDialog
import com.zy.mentor.dialog.MasterPostChangeDialog
import com.zy.mentor.dialog.MasterRefusedfRealtionDialog
import com.zy.mentor.dialog.MentorWelComDialog
import com.zy.mentor.dialog.PrenticeOpenDialog
import com.zy.mentor.master.MasterHomeActivity
import com.zy.mentor.pop.PrenChoosePop
import com.zy.mentor.prentice.masterlist.MasterListActivity
import com.zy.mentor.prentice.relationoutapply.RelationOutApplyActivity
import com.zy.mentor.util.MasterDialogUtil
import com.zy.mentor.widget.PrenticeHomeHeaderView
import kotlinx.android.synthetic.main.men_activity_pren_home.*

class PrenticeHomeActivity : MvpActvity<PrenticeHomePresenter>(), PrenticeHomeContract.View,
    PrenticeHomeHeaderView.PrenticeHeaderCallback {

    private val mRefreshManager = RefreshManager()
    private var mAdapter: MentorBarHomeAdapter? = null
    private var mHeaderView: PrenticeHomeHeaderView? = null
    private var mFunPop: PrenChoosePop? = null
    private var mDialogManager: MasterDialogUtil? = null
    private var mWelcomeDialog: MentorWelComDialog? = null
    private var mPrenticeInfo: PrenticeInfo? = null

    companion object {
        /**
         * Only the value "1" makes onCreate show the welcome dialog, so callers that omit the
         * argument get no dialog.
         */
        fun startThisActivity(context: Context, mentorRead: String? = "2") {
            val intent = Intent(context, PrenticeHomeActivity::class.java)
            intent.putExtra("mentorRead", mentorRead)
            context.startActivity(intent)
        }
    }

    override fun createPresenter(): PrenticeHomePresenter? {
        return PrenticeHomePresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.men_activity_pren_home)
        showWelcomeDialog(intent.getStringExtra("mentorRead"))
        rv_pren_home.layoutManager = LinearLayoutManager(this)
        rv_pren_home.isFocusableInTouchMode = false
        rv_pren_home.addItemDecoration(CommonItemDivider(this, true))
        pull_pren_home.setPtrHandler(handler)
        mAdapter = MentorBarHomeAdapter(this)
        rv_pren_home.adapter = mAdapter
        mHeaderView = PrenticeHomeHeaderView(this)
        mHeaderView?.setPrenticeListener(this)
        // The header is added to the adapter, which is why the item-count check in initMentorBar
        // compares against 1 rather than 0.
        mAdapter?.addHeaderView(mHeaderView)
        mDialogManager = MasterDialogUtil(this)
        tbv_pren.setRightIv(R.drawable.men_fun_black) { showFunPop() }
        presenter?.queryDownloadUrl(ossv_pren)
        presenter?.getPrenticeInfo(true)
        // The start number comes from mRefreshManager, so the first request and later refreshes
        // use the same page arithmetic.
        presenter?.getMentorBar(mRefreshManager.getStartNum())

        // Each observer is tied to this activity as lifecycle owner, so events stop being
        // delivered once it is destroyed; reloads here pass false, so no loading indicator is
        // shown.
        LiveEventBus.get().with("pren_ask_suc", Any::class.java).observe(this, {
            presenter?.getPrenticeInfo(false)
        })
        LiveEventBus.get().with("mentor_bar_share_suc", Any::class.java).observe(this, {
            // The page state is reset before the start number is read, so the reply goes through
            // refreshData and replaces the list instead of being appended.
            mRefreshManager.refresh()
            presenter?.getMentorBar(mRefreshManager.getStartNum())
        })
        // The event's Int payload is ignored; the cancel uses the id of the currently held record.
        LiveEventBus.get().with("mentor_cancel_apply", Int::class.java).observe(this, {
            presenter?.cancelApply(mPrenticeInfo?.id)
        })
        LiveEventBus.get().with("dealwith_bar_suc", MentorBar::class.java).observe(this, {
            // Items are matched by stbId and get the event's counts copied in, with null counts
            // becoming 0. notifyDataSetChanged runs once for each matching item.
            mAdapter?.getDatas()?.forEach { item ->
                if (item.stbId == it?.stbId) {
                    item.yesCount = it?.yesCount ?: 0
                    item.noCount = it?.noCount ?: 0
                    item.praiseStatus = it?.praiseStatus
                    mAdapter?.notifyDataSetChanged()
                }
            }
        })
        LiveEventBus.get().with("pren_grade_success", Any::class.java).observe(this, {
            mDialogManager?.getOutSucDialog()?.dismiss()
        })
    }

    /** 显示迎新弹框 */
    private fun showWelcomeDialog(mentorRead: String?) {
        if (mentorRead != "1") return
        // The dialog instance is reused, but the listener is set again on every call.
        if (mWelcomeDialog == null) mWelcomeDialog = MentorWelComDialog(this)
        mWelcomeDialog?.setMentorListener(object : MentorWelComDialog.MentorWelComCallback {
            override fun openMentorCallback() {
                presenter?.updateStatus("5", null, null, null, null)
            }
        })
        // The !! holds because the dialog was created just above if it was missing.
        if (!mWelcomeDialog!!.isShowing) mWelcomeDialog?.show()
    }

    // Each check below is independent, so one response can raise several dialogs in order. When
    // data is null, every comparison is false and only the header is updated.
    override fun initData(data: PrenticeInfo?) {
        mPrenticeInfo = data
        mHeaderView?.initDate(data)
        //未读拜师通知
        if (data?.status == "1" && data.isRead == "1") {
            mDialogManager?.showOpenMasterDialog(true, object : PrenticeOpenDialog.OpenMasterCallback {
                override fun openMaster() {
                    // The held record is marked in memory as well as on the server, so later reads
                    // of mPrenticeInfo see the new value.
                    data.isRead = "2"
                    presenter?.updateStatus("2", null, null, null, null)
                }
            })
        }
        //标记离开提醒已读并弹框
        if (data?.masStatus == "1" && data.leaveRead == "1") {
            // Unlike the other branches, this update is sent as soon as the data arrives, not from
            // a dialog button.
            presenter?.updateStatus("4", null, data.id, null, data.discipleId)
            mDialogManager?.showEmployeeDialog()
        }
        //出师成功弹框，分享时获取师傅信息
        if (data?.status == "3" && data.status3Read == "1") {
            mDialogManager?.showOutSuccessDialog(data.id, object : MasterOutSucDialog.MasterOutSucCallback {
                override fun outSucCallback() {
                    // The reply arrives in getMasterInfoSuccess, which hands the resulting file
                    // path to the same out-success dialog for sharing.
                    presenter?.getMasterInfo(data.id, ossv_pren, this@PrenticeHomeActivity)
                }
            })
        }
        //出师失败弹框
        if (data?.status == "5" && data.status5Read == "1") {
            // The flag is set and the update sent without waiting for any user action in the
            // dialog.
            data.status5Read = "2"
            mDialogManager?.showOutFailureDialog()
            //更新状态
            presenter?.updateStatus("3", null, data.id, null, null)
        }
        //岗位变更通知：重新拜师或继续学习
        if (data?.postChangeRead == "1" && data.isRead == "3") {
            mDialogManager?.showPostChangeDialog(object : MasterPostChangeDialog.MasterPostCallback {
                override fun reAskMaster() {
                    // Re-asking opens the master list, sends a relation-out request of type "4",
                    // and posts the same "6" update that learnContinue sends.
                    MasterListActivity.startThisActivity(this@PrenticeHomeActivity, MasterListActivity.TYPE_PRENTICE)
                    presenter?.applyRelationOut(data.id, data.masterId, "4")
                    presenter?.updateStatus("6", null, data.id, null, data.discipleId)
                }

                override fun learnContinue() {
                    presenter?.updateStatus("6", null, data.id, null, data.discipleId)
                }
            })
        }
        //申请被拒绝通知
        if (data?.apply == "3" && data.discipleRead == "1") {
            // The first argument selects the dialog variant: 1 here for a refused application, 2
            // below. The update uses recordId here and advanceLeaveId below.
            mDialogManager?.showRefusedRelationDialog(1, object : MasterRefusedfRealtionDialog.MasterRefusedCallback {
                override fun masterRefusedCallback() {
                    presenter?.updateStatus("1", data.recordId, null, null, null)
                }
            })
        }
        //提前离开申请被拒绝通知
        if (data?.advanceLeaveApply == "3" && data.advanceLeaveDisRead == "1") {
            mDialogManager?.showRefusedRelationDialog(2, object : MasterRefusedfRealtionDialog.MasterRefusedCallback {
                override fun masterRefusedCallback() {
                    presenter?.updateStatus("1", data.advanceLeaveId, null, null, null)
                }
            })
        }
    }

    // A quiet reload lets the header show the record after the cancel.
    override fun cancelApplySuccess() {
        presenter?.getPrenticeInfo(false)
    }

    override fun getMasterInfoSuccess(filePath: String?) {
        mDialogManager?.getOutSucDialog()?.shareToSession(filePath)
    }

    override fun initMentorBar(data: List<MentorBar>?) {
        // pageLoaded is called before isRefresh is read, so the page state is updated before the
        // list picks replace or append.
        mRefreshManager.pageLoaded()
        if (mRefreshManager.isRefresh()) mAdapter?.refreshData(data) else mAdapter?.loadMoreData(data)
        // The bar section is shown once the adapter holds more than one item; nothing here hides
        // it again.
        if (mAdapter != null && mAdapter!!.itemCount > 1) {
            mHeaderView?.showMasterBarView()
        }
    }

    override fun refreshComplete() {
        pull_pren_home?.refreshComplete()
    }

    // The field is initialised in the constructor, so it is already set when onCreate passes it to
    // setPtrHandler.
    private val handler: PtrDefaultHandlerWithLoadMore = object : PtrDefaultHandlerWithLoadMore() {
        override fun onRefreshBegin(frame: PtrFrameLayout?) {
            // A pull refresh reloads both the apprentice record and the first page of bars.
            presenter?.getPrenticeInfo(false)
            mRefreshManager.refresh()
            presenter?.getMentorBar(mRefreshManager.getStartNum())
        }

        override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
            // Advance the page before reading the start number. A page that never arrived (the
            // request failed) is asked for again.
            mRefreshManager.loadNextPage()
            presenter?.getMentorBar(mRefreshManager.getStartNum())
        }
    }

    // The popup is created once, but its data and listener are set again on every open so it uses
    // the latest mPrenticeInfo.
    private fun showFunPop() {
        if (mFunPop == null) mFunPop = PrenChoosePop(this)
        mFunPop?.setPrenticeData(mPrenticeInfo)
        mFunPop?.setPrenChooseListener(object : PrenChoosePop.PrenChooseCallback {
            override fun changeId() {
                // This activity is finished after navigation, so back does not return here.
                MasterHomeActivity.nav(this@PrenticeHomeActivity)
                finish()
            }

            override fun releaseRelation() {
                // The second argument, "1" here and "2" in applyOut, is the only difference
                // between the two apply screens.
                RelationOutApplyActivity.startThisActivity(
                    this@PrenticeHomeActivity,
                    mPrenticeInfo?.masterId,
                    "1",
                    mPrenticeInfo?.id
                )
            }

            override fun applyOut() {
                RelationOutApplyActivity.startThisActivity(
                    this@PrenticeHomeActivity,
                    mPrenticeInfo?.masterId,
                    "2",
                    mPrenticeInfo?.id
                )
            }
        })
        // The isShowing check stops a second tap from showing the popup again.
        if (!mFunPop!!.isShowing) mFunPop?.showPop(tbv_pren.rightIv)
    }

    // This comes from the header callback and is forwarded with this activity as the context.
    override fun checkGrowthPermission() {
        presenter?.checkGrowthPermission(this)
    }
}
