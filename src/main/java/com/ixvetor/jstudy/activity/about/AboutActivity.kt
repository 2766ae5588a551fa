/*
 * Shows the app's about screen and checks for a newer version through AboutPresenter. onCreate
 * fills in the name, version, rounded logo and the colored agreement text, then starts a silent
 * check. The presenter answers through initVersionInfo, which stores the result in newVersion and
 * reveals the red dot when checkVersion finds an update. Tapping the update row relies on that
 * stored result: with nothing stored it asks again with a loading indicator, otherwise it opens
 * UpdateDialog or shows a toast.
 */
package com.ixvetor.jstudy.activity.about

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.bumptech.glide.Glide
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.util.DialogSeqManager
import com.ixvetor.core.util.PackageUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.version.AppNewVersion
import com.ixvetor.jstudy.dialog.UpdateDialog
import com.ixvetor.jstudy.util.RoundTransform
import com.ixvetor.jstudy.util.update_app.DownloadApkUtil

import kotlinx.android.synthetic.main.activity_about.*

class AboutActivity : MvpActvity<AboutPresenter>() , AboutContract.View ,View.OnClickListener {

    // Holds the last non-null result from the presenter and stays null until a check returns data;
    // onClick uses it to choose between asking again and deciding on an update.
    private var newVersion: AppNewVersion? = null

    // Created on first use and reused on later taps.
    private var mUpdateDialog: UpdateDialog? = null

    override fun createPresenter(): AboutPresenter? {
        return AboutPresenter()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        versionName.text = "V${PackageUtil.getVersionName(this)}"
        tv_about_app_name.text = PackageUtil.getAppName(this)
        Glide.with(this).load(R.mipmap.icon_logo)
                .transform(RoundTransform(15))
                .into(iv_about_logo)
        val sp = SpannableString("《尽学软件许可及服务协议》和《尽学隐私政策》\nCopyright @ Example Company")
        val blue = Color.parseColor("#30b871")
        // Characters 0–12 and 14–21 get the accent color and character 13 gets black. The offsets
        // are fixed, so they must change along with the text.
        sp.setSpan(ForegroundColorSpan(blue), 0, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        sp.setSpan(ForegroundColorSpan(Color.BLACK),13,14,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        sp.setSpan(ForegroundColorSpan(blue), 14, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_about_desc.text = sp
        v_update.setOnClickListener(this)
        // Passing false shows no loading indicator and keeps a failure silent.
        presenter?.checkVersion(this,false)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.v_update->{
                // A manual re-check only updates newVersion and the red dot, so the dialog opens
                // on a later tap.
                if(newVersion == null){
                    presenter?.checkVersion(this,true)
                }else{
                    if(checkVersion(newVersion!!)){
                        showUpdateDialog()
                    }else{
                        ToastUtil.showCustomToast("已是最新版本")
                    }
                }
            }
        }
    }

    private fun showUpdateDialog(){
        if(mUpdateDialog == null)
            mUpdateDialog = UpdateDialog(this, false)
        // The listener is set again on each show, and an empty or null URL starts no download.
        mUpdateDialog?.setUpdateListener(object : UpdateDialog.UpdateCallback {
            override fun update(downloadUrl: String?) {
                if (!downloadUrl.isNullOrEmpty()) {
                    DownloadApkUtil(this@AboutActivity).downloadAPK(downloadUrl)
                }
            }
        })
        mUpdateDialog?.setVersionInfo(newVersion)
        // Keeps a second tap from calling show on a dialog that is already open.
        if (mUpdateDialog != null && !mUpdateDialog!!.isShowing) {
            mUpdateDialog!!.show()
        }
    }

    override fun initVersionInfo(appVersion: AppNewVersion?) {
        // A null result is ignored and any earlier version is kept.
        if(appVersion != null){
            newVersion = appVersion
            if(checkVersion(appVersion)){
                val tvRed = findViewById<TextView>(R.id.tvRed)
                if (tvRed.visibility==View.INVISIBLE){
                    tvRed.visibility = View.VISIBLE
                }
            }
        }
    }

    // Reports an update when the remote name is newer or the remote versionCode is above the local
    // one. For example, remote "1.3.0"/"12" against local "1.3.0"/12 gives false, while a remote
    // code of "13" gives true.
    private fun checkVersion(appVersion: AppNewVersion): Boolean {
        val thumb = appVersion.versionCode
        val versionName = appVersion.versionName
        val local = PackageUtil.getVersionName(this)
        var toUpdate = true
        var thumbVersionCode = 0
        try{
            // An empty code counts as 0. A non-numeric code also stays 0 after the catch, so then
            // only the name comparison can report an update.
            thumbVersionCode = if (!TextUtils.isEmpty(thumb)) Integer.valueOf(thumb) else 0
        }catch (e:NumberFormatException){
           e.printStackTrace()
            //版本号参数错误，跳过弹框
            DialogSeqManager.getInstance().skipDialog(1)
        }
        val localVersionCode = PackageUtil.getVersionCode(this)
        if (!hasNewVersion(versionName, local) && localVersionCode >= thumbVersionCode) {
            toUpdate = false  //版本名和版本号都不比本地新，则无需更新
        }
        return toUpdate
    }

    // Dot-separated parts are compared as integers from the left, a missing part counting as 0,
    // e.g. "2.1.0" beats "2.0.9". An empty name on either side, or a parse failure, reports an update.
    private fun hasNewVersion(thumb: String?, local: String?): Boolean {
        var toUpdate = true
        if (thumb.isNullOrEmpty()|| local.isNullOrEmpty()) return toUpdate
        try {
            val thumbParts = thumb.split(".").map { Integer.parseInt(it) }
            val localParts = local.split(".").map { Integer.parseInt(it) }
            // This is set only after both names parse, so equal names such as "1.2" and "1.2.0"
            // end as false.
            toUpdate = false
            for (i in 0 until maxOf(thumbParts.size, localParts.size)) {
                val t = thumbParts.getOrElse(i) { 0 }
                val l = localParts.getOrElse(i) { 0 }
                if (t != l) {
                    toUpdate = t > l
                    break
                }
            }
        }catch (e:NumberFormatException){
            e.printStackTrace()
        }
        return toUpdate
    }
}
