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
     * compared part by part from the left, a missing part counting as 0 ("2.10" beats "2.9.1").
     * Unreadable values count as not newer.
     */
    private fun isNewer(version: AppNewVersion): Boolean {
        val remoteCode = version.versionCode?.toIntOrNull() ?: 0
        if (remoteCode > PackageUtil.getVersionCode(context)) return true
        val remoteName = version.versionName?.split(".")?.map { it.toIntOrNull() ?: return false } ?: return false
        val localName = PackageUtil.getVersionName(context)?.split(".")?.map { it.toIntOrNull() ?: return false } ?: return false
        for (i in 0 until maxOf(remoteName.size, localName.size)) {
            val remote = remoteName.getOrElse(i) { 0 }
            val local = localName.getOrElse(i) { 0 }
            if (remote != local) return remote > local
        }
        return false
    }
}
