/*
 * Shows one master's profile, loaded by the masterId passed in the intent, and offers a single
 * action button. With the isOutApply extra, the button opens the relation-out application screen;
 * without it, the button asks the user to confirm and then applies to become this master's
 * apprentice. onCreate wires the button and asks the presenter for the profile. The presenter
 * answers through initData, success, outRelationSuccess or failure. The button stays inert until
 * initData has stored a profile. Both success callbacks post an event on the "pren_ask_suc"
 * channel through LiveEventBus.
 */
package com.zy.mentor.master.brief

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View

import com.bumptech.glide.Glide
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.CommonMsgDialog
import com.ixvetor.core.SingleMessageDialog
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.util.UnicodeUtil
import com.zy.mentor.R
import com.zy.mentor.bean.MasterInfo
import com.zy.mentor.prentice.relationoutapply.RelationOutApplyActivity
import kotlinx.android.synthetic.main.men_activity_master_brief.*

/**
 *
 * - 师傅简介
 */
class MasterBriefActivity : MvpActvity<MasterBriefPresenter>(), MasterBriefContract.View {

    // Built on the first success and reused afterwards; it cannot be cancelled, and its button
    // finishes the activity.
    private var mSucDialog: SingleMessageDialog? = null
    // Reused for every failure; its title is reset on each call from mIsOutApply, so one instance
    // serves both kinds of request.
    private var mTipsDialog: SingleMessageDialog? = null
    // Read once in onCreate from the "isOutApply" extra, defaulting to false. It switches the
    // button label, the click target and the failure title.
    private var mIsOutApply: Boolean = false
    // Created on the first click and kept. Its positive listener captures the masterId read in
    // onCreate, so later clicks reuse that same id.
    private var mToMasterDilaog: CommonMsgDialog? = null

    override fun createPresenter(): MasterBriefPresenter? {
        return MasterBriefPresenter()
    }

    // Stays null until initData receives a non-null profile. A null profile from initData also
    // resets it.
    private var mMasterInfo: MasterInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setStatBarDark(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.men_activity_master_brief)
        // masterId may be null here. queryMasterInfo then only shows a toast and sends no request.
        val masterId = intent.getStringExtra("masterId")
        val relationId = intent.getStringExtra("relationId")
        val tag = intent.getStringExtra("tag")
        mIsOutApply = intent.getBooleanExtra("isOutApply", false)
        ImageLoaderUtil.loadImage(this, R.drawable.men_ic_grant_bg1, iv_bg1)
        ImageLoaderUtil.loadImage(this, R.drawable.men_ic_grant_bg2, iv_bg2)
        ImageLoaderUtil.loadImage(this, R.drawable.men_ic_grant_bg3, iv_bg3)
        // The default head stays visible until initData loads masterHead, and also when that load
        // fails.
        Glide.with(this)
                .load(R.mipmap.img_def_head)
                .into(civ_ms_list)
        // 带 tag 进入时隐藏拜师按钮
        if (tag != null) {
            // GONE also removes the button from the layout, so its label and click handler never
            // matter in this case.
            tv_as_master.visibility = View.GONE
        }
        // 解除关系的进入
        if (mIsOutApply) {
            tv_as_master.text = "解除关系"
        }
        tv_as_master.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Guards both branches, so nothing happens while the profile query is pending or
                // after it returned no data.
                if (mMasterInfo == null) {
                    return
                }
                // The relation-out branch does not call the presenter; it only opens the other
                // screen with masterId, the fixed "1" argument and relationId.
                if (mIsOutApply) {
                    // 解除关系
                    RelationOutApplyActivity.startThisActivity(this@MasterBriefActivity,
                            masterId,
                            "1",
                            relationId)

                } else {
                    if (mToMasterDilaog == null) {
                        mToMasterDilaog = CommonMsgDialog(this@MasterBriefActivity)
                        mToMasterDilaog?.setMsgListener(object : CommonMsgDialog.MsgDialogCallback {
                            override fun onPositiveClick() {
                                // Sends the status "0". The !! requires the intent to have carried
                                // a masterId.
                                presenter?.asMaster(masterId!!, "0")
                            }
                        })
                    }
                    if (mIsOutApply) {
                        mToMasterDilaog?.setMsgContent("确认解除关系?")
                    } else {
                        // Falls back to an empty name, giving "确认拜为师" when masterUserName is null.
                        mToMasterDilaog?.setMsgContent("确认拜" + (mMasterInfo?.masterUserName ?: "") + "为师")
                    }
                    mToMasterDilaog?.setConfirmText("确认")
                    mToMasterDilaog?.showDialog()
                }
            }
        })
        // Runs once per onCreate; the answer arrives in initData, and a failed query only produces
        // a toast.
        presenter?.queryMasterInfo(masterId)
    }

    // A null profile clears mMasterInfo but leaves the views showing the defaults or any earlier
    // values.
    override fun initData(masterInfo: MasterInfo?) {
        mMasterInfo = masterInfo
        if (masterInfo != null) {
            Glide.with(this@MasterBriefActivity)
                    .load(masterInfo.masterHead)
                    .placeholder(R.mipmap.img_def_head)
                    .error(R.mipmap.img_def_head)
                    .into(civ_ms_list)
            tv_name_ms_list.text = masterInfo.masterUserName

            tv_ms_list_content.text = masterInfo.masterPostsName
            tv_ms_dept.text = masterInfo.masterEmpNum
            // 累计收徒 目前在学习 出师成功 出师失败
            tv_ms_prentices.text = formatSp("累计收徒:" + (masterInfo.discipleCount ?: "0") + "人")
            tv_ms_now.text = formatSp("目前在学习:" + (masterInfo.studyCount ?: "0") + "人")
            tv_ms_success.text = formatSp("出师成功:" + (masterInfo.successCount ?: "0") + "人")
            tv_ms_failure.text = formatSp("出师失败:" + (masterInfo.faileCount ?: "0") + "人")
            // masterSign goes through UnicodeUtil.unicodeToString before it is shown.
            tv_ms_brief.text = UnicodeUtil.unicodeToString(masterInfo.masterSign)
            // A null score shows "无"; otherwise the value is followed by "分", so 85 displays as
            // "85分".
            if (masterInfo.compareScore == null) {
                tv_ms_score.text = "无"
            } else {
                tv_ms_score.text = masterInfo.compareScore.toString() + "分"
            }
        }
    }

    // Reached only after asMaster succeeds. The event is posted before the dialog appears, so
    // listeners hear of it even if the user never taps the button.
    override fun success() {
        // 拜师申请成功 发事件
        LiveEventBus.get().with("pren_ask_suc").post(Any())
        if (mSucDialog == null) {
            mSucDialog = SingleMessageDialog(this@MasterBriefActivity)
            mSucDialog?.setCancelable(false)
            mSucDialog?.setSingMsgListener(object : SingleMessageDialog.SingleMessageCallback {
                override fun singleMsgCallback() {
                    finish()
                }
            })
        }
        mSucDialog?.setSingleTitle("提示")
        mSucDialog?.setSingleContent("拜师申请成功")
        mSucDialog?.setSingleBtn("确定")
        mSucDialog?.showDialog()
    }

    // Reached through the presenter's outRelation. It posts the same event as success but shows a
    // toast and keeps the activity open.
    override fun outRelationSuccess() {
        ToastUtil.showCustomToast("申请成功，等待师傅审核")
        // 申请成功 发事件
        LiveEventBus.get().with("pren_ask_suc").post(Any())
    }

    // Shared by the failures of asMaster and outRelation. errorMsg may be null and is passed to
    // the dialog unchanged.
    override fun failure(errorMsg: String?) {
        if (mTipsDialog == null) {
            mTipsDialog = SingleMessageDialog(this@MasterBriefActivity)
        }
        if (mIsOutApply) {
            mTipsDialog?.setSingleTitle("申请失败")
        } else {
            mTipsDialog?.setSingleTitle("拜师失败")
        }
        mTipsDialog?.setSingleContent(errorMsg)
        mTipsDialog?.setSingleBtn("我知道了")
        mTipsDialog?.showDialog()
    }

    // 冒号之后的部分加粗
    private fun formatSp(text: String): CharSequence {
        // The bold span starts just after the colon. For "累计收徒:12人" that bolds "12人". Text
        // without a colon is bolded whole.
        val mBuilder = SpannableString(text)
        mBuilder.setSpan(
                StyleSpan(Typeface.BOLD),
                text.indexOf(':') + 1,
                text.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return mBuilder
    }


}
