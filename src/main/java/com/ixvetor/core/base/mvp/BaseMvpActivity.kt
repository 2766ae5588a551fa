/*
 * Base activity that sets the status bar font through ImmersionBar, registers itself in a shared
 * activity stack, and listens for medal events on an event bus. It queues a medal dialog only
 * while it is the top activity. It also offers helpers to start activities, show one reused
 * loading dialog, and put a ProgressLayout into an empty or error state. setStatBarDark must run
 * before this class's onCreate for the chosen font to apply. onDestroy hides the loading dialog
 * and removes the activity from the stack.
 */
package com.ixvetor.core.base.mvp

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.CommonLoadingDialog
import com.ixvetor.core.dialog.MedalDialog
import com.ixvetor.core.info.AppSetting
import com.ixvetor.core.util.DialogSeqManager
import com.ixvetor.core.util.StackActivitys
import com.mm.http.MedalInfo
import com.nguyenhoanglam.progresslayout.ProgressLayout

open class BaseMvpActivity : AppCompatActivity() {
    protected lateinit var immBar: ImmersionBar
    private var mLoadingDialog: CommonLoadingDialog? = null

    /**
     * Priority given to the medal dialog each time it is queued. The default is 1 and it can be
     * changed through setMedalDialogLevel.
     */
    private var mDialogLevel = 1
    private var mMedalDialog: MedalDialog? = null
    private var isStatuBarDark = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        immBar = ImmersionBar.with(this)
        immBar.statusBarDarkFont(isStatuBarDark).init()
        StackActivitys.getInstance().addActivity(this)
        // 重置底部弹窗的等级
        DialogSeqManager.getInstance().resetLowestLevel()
        //成就领取后的弹窗通知
        LiveEventBus.get()
                .with("medal_obtain", MedalInfo::class.java)
                .observe(this, Observer<MedalInfo> { medal ->
                    if (medal != null) {
                        showMedalDialog(medal)
                    }
                })
    }

    fun setScreenShotByOther() {
        if (!AppSetting.getInst().enableScreenshot) {
            // FLAG_SECURE blocks screenshots of this window when the setting disables them.
            // Nothing in this class clears the flag once it has been added.
            this.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    /**
     * 设置成就弹窗底部弹窗的优先等级，优先等级应该大于其他低部弹窗，不同界面设置不同的等级
     * @param level
     */
    fun setMedalDialogLevel(level: Int) {
        this.mDialogLevel = level
    }

    private fun showMedalDialog(medalInfo: MedalInfo) {
        // Only the top activity of the stack queues the dialog, so activities lower in the stack
        // ignore the same event.
        if (StackActivitys.getInstance().isTopActivity(this)) {
            // One dialog is created lazily and reused. Each event replaces its medal list and
            // level before the dialog is queued again.
            if (mMedalDialog == null) {
                mMedalDialog = MedalDialog(this)
            }
            mMedalDialog!!.setMedalListData(medalInfo.medalList)
            mMedalDialog!!.setLevel(mDialogLevel)
            DialogSeqManager.getInstance().addDialog(mMedalDialog!!)
        }

    }

    fun setStatBarDark(statBarDark : Boolean){
        this.isStatuBarDark = statBarDark
    }

    fun startActivity(clazz: Class<*>) {
        this.startActivity(clazz, null)
    }

    fun startActivity(clazz: Class<*>, bundle: Bundle?) {
        val intent = Intent(this, clazz)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        this.startActivity(intent)
    }

    fun getImmersionBar(): ImmersionBar {
        return immBar
    }

    fun showLoadingDialog() {
        showLoadingDialog(null)
    }

    fun showLoadingDialog(msg: String?) {
        if (mLoadingDialog == null) {
            mLoadingDialog = CommonLoadingDialog(this)
        }
        // The message is updated even while the activity is finishing. The dialog is shown only if
        // the activity is not finishing and the dialog is not already visible.
        mLoadingDialog!!.contentMsg = msg
        if (isFinishing) return
        if (!mLoadingDialog!!.isShowing) {
            mLoadingDialog!!.show()

        }
    }

    fun hideLoadingDialog() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog!!.isShowing) {
                mLoadingDialog!!.dismiss()
            }
        }
    }

    fun showEmptyStatus(progress: ProgressLayout, resId: Int, emptyString: String) {
        val drawable = resources.getDrawable(resId)
        progress.showEmpty(drawable, emptyString)
    }

    fun showErrorStatus(progress: ProgressLayout?, resId: Int, errorString: String?, errorBtnString: String, listener: View.OnClickListener) {
        val drawable = resources.getDrawable(resId)
        // A null message falls back to the default network error text, and a null layout makes the
        // call do nothing.
        progress?.showError(drawable, errorString ?: "网络错误!", errorBtnString, listener)
    }


    override fun onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog from being left showing on a
        // destroyed activity.
        hideLoadingDialog()
        super.onDestroy()
        StackActivitys.getInstance().removeActivity(this)
    }

}
