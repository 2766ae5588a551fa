/*
 * Lets the user choose, draw or delete a signature and then submit it with the check data passed
 * in by startThisActivity. The presenter loads the signature history into a three-column grid
 * through initSignData, which makes the first item the current signature. mSignId and mSignPath
 * hold the current choice; showOrHideSign(false) clears both, and the commit button is refused
 * while mSignId is empty. The presenter then calls uploadSuccess or uploadFailure, and both close
 * earlier screens through StackActivitys.
 */
package com.ixvetor.jstudy.abilitycheck.sign

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.StackActivitys
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.abilitycheck.ability.AbilityActivity
import com.ixvetor.jstudy.abilitycheck.abilityshow.AbilityShowActivity
import com.ixvetor.jstudy.abilitycheck.abilityshow.AbilityTipsDialog
import com.ixvetor.jstudy.abilitycheck.firstcheck.AbilityFirstCheckActivity
import com.ixvetor.jstudy.abilitycheck.search.AbilitySearchActivity
import com.ixvetor.jstudy.abilitycheck.secheck.AbilitySecheckActivity
import com.ixvetor.jstudy.bean.ability.AbilityCheckInfo
import com.ixvetor.jstudy.bean.ability.AbilitySignHistory
import kotlinx.android.synthetic.main.activity_ability_sign_confirm.*

/**
 * 能力检测-签名确认页面
 */
class AbilitySignConActivity: MvpActvity<AbilitySignConPresenter>(), AbilitySignConContract.View,
        AbilitySignHistoryAdapter.SignHistoryCallback, View.OnClickListener {

    // Created in onCreate and also used as the data source when a deleted item is removed locally.
    private var mAdapter: AbilitySignHistoryAdapter? = null
    // Id of the current signature. It is set only from a history item, in initSignData or
    // chooseThisSign, and a non-empty value is required before caculateTotalScore is called.
    private var mSignId: String? = null
    // Address of the current signature image; while it is non-empty, tapping the add view does
    // nothing.
    private var mSignPath: String? = null
    // Created once on first failure and reused afterwards.
    private var mTipsDialog: AbilityTipsDialog? = null
    private var mUserId: String? = null
    private var mUserName: String? = null
    private var mEmpNum: String? = null
    private var mDeleteDialog: AbilityDeleteConfirmDialog? = null
    // Sent to caculateTotalScore, and its abilityId goes to the second check screen.
    private var mRegionData: AbilityCheckInfo? = null

    companion object {
        /**
         * The extra keys must match the ones read in onCreate.
         */
        fun startThisActivity(context: Context, data: AbilityCheckInfo?, userId: String?,
                              userName: String?, empNum: String?) {
            val intent = Intent(context, AbilitySignConActivity::class.java)
            intent.putExtra("data", data)
            intent.putExtra("userId", userId)
            intent.putExtra("userName", userName)
            intent.putExtra("empNum", empNum)
            context.startActivity(intent)
        }
    }

    override fun createPresenter(): AbilitySignConPresenter? = AbilitySignConPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ability_sign_confirm)
        mRegionData = intent.getParcelableExtra("data")
        mUserId = intent.getStringExtra("userId")
        mUserName = intent.getStringExtra("userName")
        mEmpNum = intent.getStringExtra("empNum")
        asv_sign_add.setOnClickListener(this)
        iv_sign_close.setOnClickListener(this)
        tv_sign_con_commit.setOnClickListener(this)
        rv_sign_his.layoutManager = GridLayoutManager(this, 3)
        mAdapter = AbilitySignHistoryAdapter(this)
        mAdapter?.setSignListener(this)
        rv_sign_his.adapter = mAdapter
        // The result comes back through initSignData.
        presenter?.getSignList()
    }

    // For example, with three items where the third is still flagged, the first becomes selected
    // and current and the third is unflagged, so only one item is highlighted. A null or empty
    // list sets no current signature and leaves the preview as it is.
    override fun initSignData(data: List<AbilitySignHistory>?) {
        data?.forEachIndexed { index, signData ->
            if (index == 0) {
                signData.isSelected = true
                mSignId = signData.signId
                mSignPath = signData.signUrl
                showOrHideSign(true)
                ImageLoaderUtil.loadImage(this, mSignPath, rcv_sign_con)
            } else {
                if (signData.isSelected) {
                    signData.isSelected = false
                }
            }
        }
        mAdapter?.refreshData(data)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.asv_sign_add -> {
                // A new signature can be drawn only after the shown one is closed.
                if (mSignPath.isNullOrEmpty()) {
                    // Request code 1001 is matched in onActivityResult.
                    startActivityForResult(Intent(this, AbilitySignActivity::class.java), 1001)
                }
            }
            R.id.iv_sign_close -> {
                // Clears the current choice, so a commit now shows the toast.
                showOrHideSign(false)
            }
            R.id.tv_sign_con_commit -> {
                if (!mSignId.isNullOrEmpty()) {
                    presenter?.caculateTotalScore(mRegionData, mSignId, mUserId)
                } else {
                    ToastUtil.showToast("请先进行签名")
                }
            }
        }
    }

    /**
     * 上传成功回调
     */
    override fun uploadSuccess(status: String?) {
        // Closes earlier screens of the check flow before this one finishes.
        StackActivitys.getInstance().finishActivity(AbilityActivity::class.java)
        StackActivitys.getInstance().finishActivity(AbilityShowActivity::class.java)
        // Posts an empty payload under this key to any observers.
        LiveEventBus.get().with("ability_sub_suc").post(Any())
        // With status "2", the first check screen is closed as well and the second check screen
        // opens for the same abilityId and user.
        if (status == "2") {
            StackActivitys.getInstance().finishActivity(AbilityFirstCheckActivity::class.java)
            AbilitySecheckActivity.startThisActivity(this, mRegionData?.abilityId, mUserId, mUserName, mEmpNum)
        }
        finish()
    }

    override fun uploadFailure(msg: String?) {
        if (mTipsDialog == null) {
            mTipsDialog = AbilityTipsDialog(this)
        }
        // The callback is replaced on every failure; confirming it closes the whole flow along
        // with this screen.
        mTipsDialog.let {
            it?.setTipsListener(object : AbilityTipsDialog.AbilityTipCallback {
                override fun abilityTips() {
                    StackActivitys.getInstance().finishActivity(AbilityActivity::class.java)
                    StackActivitys.getInstance().finishActivity(AbilitySearchActivity::class.java)
                    StackActivitys.getInstance().finishActivity(AbilityShowActivity::class.java)
                    StackActivitys.getInstance().finishActivity(AbilityFirstCheckActivity::class.java)
                    finish()
                }
            })
        }

        // Stops the dialog from being shown twice; the message is set after show.
        if (!mTipsDialog!!.isShowing) {
            mTipsDialog?.show()
            mTipsDialog?.setTipsContent(msg)
        }
    }

    // Switches between a shown signature (close icon visible, add view hidden) and an empty slot;
    // INVISIBLE keeps the layout space.
    private fun showOrHideSign(isShow: Boolean) {
        if (isShow) {
            if (asv_sign_add.visibility == View.VISIBLE) {
                asv_sign_add.visibility = View.INVISIBLE
            }
            if (iv_sign_close.visibility == View.INVISIBLE) {
                iv_sign_close.visibility = View.VISIBLE
            }
        } else {
            mSignPath = null
            mSignId = null
            // Loading resource 0 empties the preview image.
            ImageLoaderUtil.loadImage(this, 0, rcv_sign_con)
            if (asv_sign_add.visibility == View.INVISIBLE) {
                asv_sign_add.visibility = View.VISIBLE
            }
            if (iv_sign_close.visibility == View.VISIBLE) {
                iv_sign_close.visibility = View.INVISIBLE
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            val localPath = data?.getStringExtra("localPath")
            val signPath = data?.getStringExtra("signPath")
            // mSignId is not set here. It is set when the reloaded list reaches initSignData,
            // which also replaces the local preview with the first item's image.
            if (!signPath.isNullOrEmpty()) {
                mSignPath = signPath
                ImageLoaderUtil.loadImage(this, localPath, rcv_sign_con)
                showOrHideSign(true)
                presenter?.getSignList()
            }
        }
    }

    // Adapter callback when a history item is tapped; makes it the current signature.
    override fun chooseThisSign(data: AbilitySignHistory) {
        mSignPath = data.signUrl
        mSignId = data.signId
        showOrHideSign(true)
        ImageLoaderUtil.loadImage(this, mSignPath, rcv_sign_con)
    }

    // Asks for confirmation before deleting; the listener is rebound to this item on each call.
    override fun deleteThisSign(data: AbilitySignHistory) {
        if (mDeleteDialog == null) {
            mDeleteDialog = AbilityDeleteConfirmDialog(this)
        }
        mDeleteDialog.let {
            it?.setDeleteSignListener(object : AbilityDeleteConfirmDialog.DeleteSignCallback {
                override fun deleteSign() {
                    // If the deleted item is the current one, the selection is cleared so it
                    // cannot be committed.
                    if (mSignId == data.signId) {
                        showOrHideSign(false)
                    }
                    presenter?.deleteSign(data.signId)
                    // The item is removed locally at once, without waiting for the delete result.
                    mAdapter?.datas?.remove(data)
                    mAdapter?.notifyDataSetChanged()
                }
            })
        }

        if (!mDeleteDialog!!.isShowing) {
            mDeleteDialog?.show()
        }
    }

}
