package com.ixvetor.jstudy.util.update_app

import android.app.Activity
import com.ixvetor.core.util.DialogSeqManager
import com.ixvetor.core.util.PackageUtil
import com.ixvetor.jstudy.bean.version.AppNewVersion
import com.ixvetor.jstudy.dialog.UpdateDialog

/**
 * Offers the update the server announced. The dialog takes slot 1 of the start-up dialog sequence;
 * when there is nothing newer, slot 1 is skipped so the next dialog can show.
 */
class UpdateAppManager(private val context: Activity) {

    fun checkVersion(version: AppNewVersion) {
        if (!isNewer(version)) {
            DialogSeqManager.getInstance().skipDialog(1)
            return
        }
        // forcedUpdate "1" leaves the user no way to close the dialog.
        val dialog = UpdateDialog(context, version.forcedUpdate == "1")
        dialog.setLevel(1)
        dialog.setVersionInfo(version)
        dialog.setUpdateListener(object : UpdateDialog.UpdateCallback {
            override fun update(downloadUrl: String?) {
                if (!downloadUrl.isNullOrEmpty()) {
                    DownloadApkUtil(context).downloadAPK(downloadUrl)
                }
            }
        })
        DialogSeqManager.getInstance().addDialog(dialog)
    }

    /**
     * Newer when the server's version code is above the installed one, or its version name is,
     * compared as digits without the dots ("2.4.0" -> 240 beats "2.3.7" -> 237). Unreadable values
     * count as not newer.
     */
    private fun isNewer(version: AppNewVersion): Boolean {
        val remoteCode = version.versionCode?.toIntOrNull() ?: 0
        if (remoteCode > PackageUtil.getVersionCode(context)) return true
        val remoteName = version.versionName?.replace(".", "")?.toIntOrNull() ?: return false
        val localName = PackageUtil.getVersionName(context)?.replace(".", "")?.toIntOrNull() ?: return false
        return remoteName > localName
    }
}
