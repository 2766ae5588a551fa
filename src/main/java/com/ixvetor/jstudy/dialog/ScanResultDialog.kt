/*
 * Shows a full-width bottom sheet that shares a link to WeChat as a chat message or a timeline
 * post, or passes the browser choice to an OpenCallback. Callers set the URL, title and listener
 * through the setters. Each button dismisses the sheet first and then acts. A share reads
 * mShareUrl and mTilte when it is tapped, so values set after show() still take effect.
 */
package com.ixvetor.jstudy.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.ixvetor.core.base.BaseDialog
import com.ixvetor.jstudy.R
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class ScanResultDialog(context: Context) : BaseDialog(context, R.style.dialog) {

    private var mCallback: OpenCallback? = null
    private var mWXApi: IWXAPI? = null
    private var mShareUrl: String? = null
    private var mTilte: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_scan_result)
        // The attributes are copied out, changed and assigned back, and the assignment is what
        // applies the full width and bottom gravity to the window.
        val params = window!!.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.gravity = Gravity.BOTTOM
        window!!.attributes = params

        findViewById<TextView>(R.id.tv_choose_cancel).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tv_choose_weixin).setOnClickListener {
            dismiss()
            shareToSesion(SendMessageToWX.Req.WXSceneSession)
        }

        findViewById<TextView>(R.id.tv_choose_circle).setOnClickListener {
            dismiss()
            shareToSesion(SendMessageToWX.Req.WXSceneTimeline)
        }

        findViewById<TextView>(R.id.tv_choose_browser).setOnClickListener {
            dismiss()
            mCallback?.openCallback()
        }

        // The null check stops the API from being created and registered again if onCreate runs a
        // second time on the same instance.
        if (mWXApi == null) {
            mWXApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true)
            mWXApi?.registerApp("YOUR_WX_APP_ID")
        }
    }


    fun setWxShareTitle(title: String?) {
        // A null title is ignored and any earlier title stays; if no title was ever set,
        // shareToSesion uses a fixed default.
        if (title != null) {
            mTilte = title
        }
    }

    fun setShareUrl(shareUrl: String) {
        mShareUrl = shareUrl
    }

    private fun shareToSesion(scene: Int) {
        val webpage = WXWebpageObject()
        webpage.webpageUrl = mShareUrl
        val msg = WXMediaMessage()
        msg.title = mTilte ?: "提示"
        val req = SendMessageToWX.Req()
        // The current time in milliseconds gives each request its own transaction string.
        req.transaction = System.currentTimeMillis().toString()
        msg.mediaObject = webpage
        req.message = msg
        req.scene = scene
        mWXApi?.sendReq(req) // 发送至好友或朋友圈
    }

    fun setOpenListener(listener: OpenCallback) {
        mCallback = listener
    }

    interface OpenCallback {
        fun openCallback()
    }
}
