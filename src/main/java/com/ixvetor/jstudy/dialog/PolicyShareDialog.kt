/*
 * Presents a bottom sheet for one policy document with download, WeChat share and cancel buttons.
 * setPolicyData must be called before the dialog is shown, because onCreate reads it to set the
 * file name and choose which buttons appear. The buttons only dismiss and call back to the
 * listener. The sending itself happens in shareFileToWexin and startShare, which use the API
 * object created in onCreate, so they send nothing if called before the dialog has been created.
 */
package com.ixvetor.jstudy.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.ixvetor.core.base.BaseDialog
import com.ixvetor.core.bean.PolicyList
import com.ixvetor.core.util.FileUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXFileObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.File

class PolicyShareDialog(context: Context) : BaseDialog(context, R.style.dialog) {

    private var mCallback: PolicyShareCallback? = null
    private var mShareList: PolicyList? = null
    private var mWXApi: IWXAPI? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_share_policy)
        // Makes the window span the full width, wrap its content height and sit at the bottom of
        // the screen. The attributes are written back so the change takes effect.
        val params: WindowManager.LayoutParams? = window?.attributes.apply {
            this?.width = ViewGroup.LayoutParams.MATCH_PARENT
            this?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            this?.gravity = Gravity.BOTTOM
        }
        window?.attributes = params
        findViewById<TextView>(R.id.tv_file_name).text = mShareList?.title
        val toDownload = mShareList?.toDownload
        val canShare = mShareList?.share
        // The local copy is looked for in the policy folder under the title plus .pdf, so title
        // Rules means Rules.pdf in that folder. shareFileToWexin checks the same path.
        val mFilePath = "${FileUtil.getPolicyPath(context)}/${mShareList?.title}.pdf"
        val mFile = File(mFilePath)
        // Download is offered only when the flag is "0" and no local copy exists yet; any other
        // flag value hides it.
        if (toDownload == "0" && !mFile.exists()) {
            findViewById<TextView>(R.id.tv_share_download).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_share_download).visibility = View.GONE
        }
        // Only the value "2" hides the WeChat button; any other value, including null, shows it.
        if (canShare == "2") {
            findViewById<TextView>(R.id.tv_share_weixin).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_share_weixin).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.tv_share_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_share_download).setOnClickListener {
            dismiss()
            mCallback?.toDownload()
        }
        findViewById<TextView>(R.id.tv_share_weixin).setOnClickListener {
            dismiss()
            mCallback?.toShare()
        }
        // The API is created once per dialog instance, so showing the same dialog again reuses the
        // registered API.
        if (mWXApi == null) {
            mWXApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true)
            mWXApi?.registerApp("YOUR_WECHAT_APP_ID")
        }
    }

    fun shareFileToWexin() {
        if (mShareList == null) return
        val mFilePath = "${FileUtil.getPolicyPath(context)}/${mShareList?.title}.pdf"
        val mFile = File(mFilePath)
        // Without a downloaded file the user gets a toast and no request is sent.
        if (mFile.exists().not()) {
            ToastUtil.showToast("您还没有下载此文件")
            return
        }
        val fileObj = WXFileObject()
        fileObj.filePath = mFilePath
        val msg = WXMediaMessage()
        msg.title = mShareList?.title + ".pdf"
        val req = SendMessageToWX.Req()
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = System.currentTimeMillis().toString()
        msg.mediaObject = fileObj
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession
        mWXApi?.sendReq(req)
    }

    fun startShare(token: String) {
        if (mShareList == null) return
        // The token is appended as a query parameter, so share URL s with token abc becomes
        // s?token=abc.
        val shareUrl = "${mShareList?.shareUrl}?token=$token"
        val webPageObject = WXWebpageObject()
        webPageObject.webpageUrl = shareUrl
        val webMsg = WXMediaMessage()
        webMsg.title = "政策分享"
        webMsg.description = mShareList?.title
        val req = SendMessageToWX.Req()
        req.transaction = System.currentTimeMillis().toString()
        webMsg.mediaObject = webPageObject
        req.message = webMsg
        req.scene = SendMessageToWX.Req.WXSceneSession
        mWXApi?.sendReq(req)
    }

    fun setPolicyData(shareData: PolicyList?) {
        this.mShareList = shareData
    }

    interface PolicyShareCallback {
        fun toShare()
        fun toDownload()
    }

    fun setShareListener(listener: PolicyShareCallback) {
        mCallback = listener
    }
}
