/*
 * Settings screen that shows the app version, the user's avatar and name, two stored toggles and
 * the current default unit, and sends taps to other screens. The unit list comes from
 * SettingPresenter into initUnitList and is kept in mUnits. It is passed to ChangeCompActivity
 * under request code 1001, and onActivityResult updates it from the unit that comes back. Most
 * click handlers share the imported lastClickTime and ignore taps that come within 500 ms of the
 * last accepted one. Logout is confirmed through LogoutDialog, which calls back into logout().
 */
package com.ixvetor.jstudy.activity.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import com.igexin.sdk.PushManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.db.DBManager
import com.ixvetor.core.info.AppSetting
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.os.lastClickTime
import com.ixvetor.core.util.FileUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.PackageUtil
import com.ixvetor.core.util.StackActivitys
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.widget.TitleBarView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.safty.SaftyActivity
import com.ixvetor.jstudy.activity.about.AboutActivity
import com.ixvetor.jstudy.activity.dynamic.personinfo.PersonHomePageActivity
import com.ixvetor.jstudy.activity.setting.change.ChangeCompActivity
import com.ixvetor.jstudy.dialog.LogoutDialog
import com.ixvetor.jstudy.user.infos.UserInfoActivity
import com.ixvetor.jstudy.user.login.LoginActivity
import com.ixvetor.jstudy.view.SwitchView

import kotlinx.android.synthetic.main.activity_setting.*

import java.io.File
import java.util.concurrent.Executors

class SettingActivity : MvpActvity<SettingPresenter>(), SettingContract.View, LogoutDialog.LogoutCallback {
    override fun createPresenter(): SettingPresenter? {
        return SettingPresenter()
    }

    /**
     * Created on the first logout tap and reused after that. onDestroy clears its listener and
     * drops the reference.
     */
    private var mLogoutDialog: LogoutDialog? = null
    /**
     * Last unit list received from the presenter, and null until it arrives. onActivityResult
     * rewrites the defStatus of its entries, so a later launch of ChangeCompActivity gets the
     * updated default.
     */
    private var mUnits: ArrayList<UnitInfo>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        val context = this
        tv_setting_version_name.text = "版本 ${PackageUtil.getVersionName(context)}"
        val appset = AppSetting.getInst()
        // Switch states start from the values stored in AppSetting.
        sysNotification.setSelValue(appset.sysNotitication())
        play4g.setSelValue(appset.play4g())
        val user = UserContext.getUser()
        ImageLoaderUtil.loadLittleAvatar(context, user?.headUrl, civ_setting_avatar)
        tv_setting_info_name.text = user?.userName
        // Each toggle saves the new value in AppSetting first, then calls toggleSwitch with the
        // same value so the view shows what was saved. The notification toggle also turns push
        // delivery on or off for the application.
        sysNotification.setOnStateChangeListener(object: SwitchView.OnStateChangedListener{
            override fun toggleToOn(switchView: SwitchView?) {
                appset.setSysNotitication(true)
                switchView?.toggleSwitch(true)
                PushManager.getInstance().turnOnPush(application)
            }

            override fun toggleToOff(switchView: SwitchView?) {
                appset.setSysNotitication(false)
                switchView?.toggleSwitch(false)
                PushManager.getInstance().turnOffPush(application)
            }
        })
        play4g.setOnStateChangeListener(object: SwitchView.OnStateChangedListener {
            override fun toggleToOn(switchView: SwitchView?) {
                appset.setPlay4G(true)
                switchView?.toggleSwitch(true)
            }

            override fun toggleToOff(switchView: SwitchView?) {
                appset.setPlay4G(false)
                switchView?.toggleSwitch(false)
            }
        })
        loginOut.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // lastClickTime is one shared value, so an accepted tap on any guarded control
                // blocks every guarded control. For example, a tap at t=1000 ms blocks taps until
                // t=1500, and a tap at t=1501 is accepted and becomes the new reference.
                if((System.currentTimeMillis() - lastClickTime) > 500){
                    if(mLogoutDialog == null){
                        mLogoutDialog = LogoutDialog()
                        mLogoutDialog?.setLogoutListener(this@SettingActivity)
                    }

                    // show is called only when the fragment's dialog is null. Otherwise the tap
                    // has no effect apart from updating lastClickTime.
                    if(mLogoutDialog?.dialog != null){

                    }else{
                        mLogoutDialog?.show(supportFragmentManager, "logoutDialog")
                    }

                    lastClickTime = System.currentTimeMillis()
                }
            }

        })

        about.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                if((System.currentTimeMillis() - lastClickTime) > 500){
                    startActivity(AboutActivity::class.java)
                    lastClickTime = System.currentTimeMillis()
                }
            }
        })

        ll_setting_personal.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                if((System.currentTimeMillis() - lastClickTime) > 500){
                    PersonHomePageActivity.startThisActivity(this@SettingActivity, null, false, true)
                    lastClickTime = System.currentTimeMillis()
                }
            }
        })

        ll_setting_info.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if((System.currentTimeMillis() - lastClickTime) > 500){
                    startActivity(UserInfoActivity::class.java)
                    lastClickTime = System.currentTimeMillis()
                }
            }
        })

        clearCache.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if((System.currentTimeMillis() - lastClickTime) > 500){
                    clearCache()
                    lastClickTime = System.currentTimeMillis()
                }
            }
        })

        svChangeComp.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if((System.currentTimeMillis() - lastClickTime) > 500){
                    var intent = Intent(this@SettingActivity, ChangeCompActivity::class.java)
                    // mUnits may still be null here if the presenter has not answered yet. The
                    // selection comes back in onActivityResult under request 1001.
                    intent.putParcelableArrayListExtra("units", mUnits)
                    startActivityForResult(intent, 1001)
                    lastClickTime = System.currentTimeMillis()
                }
            }
        })

        tbv_setting.setTitleBarListener(object : TitleBarView.TitleBackCallback{
            override fun titleCallback() {
                onBackPressed()
            }

        })

        // This handler has no 500 ms check, so it opens the screen on every tap.
        tv_account_safty.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(SaftyActivity::class.java)
            }
        })

        // The size shown here counts only the image folder, even though clearCache also deletes
        // the music cache. A missing folder shows "0KB".
        val file = File(FileUtil.getImagePath(context))
        if(!file.exists()){
            clearCache.setTextValue("0KB")
        }else{
            clearCache.setTextValue(FileUtil.getFormatSize(FileUtil.getFolderSize(file)))
        }

        // Loads without a loading indicator. The result arrives through initUnitList.
        presenter?.getUnitList(false)

        // The observer is bound to this activity's lifecycle. Any new avatar URL posted under this
        // key reloads the small avatar.
        LiveEventBus.get()
                .with("info_change_headUrl", String::class.java)
                .observe(this, Observer {
                    ImageLoaderUtil.loadLittleAvatar(this@SettingActivity, it, civ_setting_avatar)
                })
    }

    /**
     * Shows the name of the unit whose defStatus is "0". return@forEach only skips to the next
     * element, so when several units match, the last match's name stays. A null list, or one with
     * no match, leaves the label unchanged.
     */
    override fun initUnitList(units: ArrayList<UnitInfo>?) {
        mUnits = units
        units?.forEach {
            if(it.defStatus == "0"){
                tv_setting_unitName.text = it.unitName
                return@forEach
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if(resultCode == Activity.RESULT_OK){
            when(requestCode){
                1001 -> {
                    // The chosen unit is read from the "info" extra. If it is missing, the label
                    // is set to null and nothing else changes.
                    var unitInfo: UnitInfo? = data?.getParcelableExtra("info")
                    tv_setting_unitName.text = unitInfo?.unitName
                    unitInfo?.let {
                        ImageLoaderUtil.loadLittleAvatar(this, it.headUrl, civ_setting_avatar)
                        // Marks only the returned unit as default. For example, with units A and B
                        // and B returned, A gets "1" and B gets "0", which matches the rule
                        // initUnitList uses.
                        mUnits?.forEach {
                            it?.let {
                                if (unitInfo!!.unitId == it.unitId) {
                                    it.defStatus = "0"
                                }else{
                                    it.defStatus = "1"
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * If neither cache folder exists, it only shows a toast. Otherwise it shows a loading dialog,
     * deletes both folders on a background thread, and then returns to the UI thread to hide the
     * dialog and reset the size label.
     */
    private fun clearCache(){
        val context = this
        val musicFile = File(FileUtil.getMusicCachePath(context))
        val imageFile = File(FileUtil.getImagePath(context))
        if(!musicFile.exists() &&!imageFile.exists()){
            ToastUtil.showToast("已清完成")
        }else{
            showLoadingDialog("清理中..")
            val singleThreadExecutor = Executors.newSingleThreadExecutor()
            singleThreadExecutor.submit{
                FileUtil.deleteFolderFile(FileUtil.getMusicCachePath(context), true)
                FileUtil.deleteFolderFile(FileUtil.getImagePath(context), false)
                runOnUiThread {
                    hideLoadingDialog()
                    ToastUtil.showToast("清理完成")
                    clearCache.setTextValue("0KB")
                }
            }
            // shutdown lets the task already submitted run to completion, and then the thread
            // ends. No more tasks can be added.
            singleThreadExecutor.shutdown()
        }
    }

    /**
     * Called by LogoutDialog. It clears the user context and all locally stored messages, opens
     * the login screen and unbinds the push alias. Finally it finishes every other activity except
     * LoginActivity.
     */
    override fun logout() {
        UserContext.clear()
        DBManager.getInstacne().daoSession.msgLocalDataDao.deleteAll()
        startActivity(LoginActivity::class.java)
        PushManager.getInstance().unBindAlias(this, UserContext.getAccount(), true)
        StackActivitys.getInstance().finishOtherActivity(LoginActivity::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
        mLogoutDialog?.setLogoutListener(null)
        mLogoutDialog = null
    }
}
