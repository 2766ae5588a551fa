/*
 * Shows a bottom-anchored, full-width share sheet that sends a webpage link to WeChat, either to
 * the Moments timeline or to a chat session, with a title, a description and a logo thumbnail.
 * Callers set the title, description and URL through the setters at any point before a button is
 * tapped, because shareToSesion reads the fields only at click time. onCreate builds and registers
 * the WX API handle once. onClick then posts a pause event on RxBus, sends the request and
 * dismisses the dialog, and only after that notifies the optional ShareCallback.
 */
package com.ixvetor.jstudy.dialog

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import com.ixvetor.core.base.BaseDialog
import com.ixvetor.core.http.Constants
import com.ixvetor.jstudy.R
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import gorden.rxbus2.RxBus
import kotlinx.android.synthetic.main.dialog_share.*

/**
 * 分享
 */
class ShareDialog(context: Context) : BaseDialog(context, R.style.dialog),
    View.OnClickListener {

    // Optional listener: when it is unset, sharing still happens but nothing is notified.
    private var mCallback: ShareCallback? = null
    private var mShareUrl = "http://share.example/app/index.html"
    private var mTilte = "尽学"
    private var mDesc = "打造一个零售行业的在线学习平台，建立员工的职业发展通道，提供业内第一手动态和讯息。"

    // Stays null until onCreate runs, so until then the safe call in shareToSesion silently sends
    // nothing.
    private var mWXApi: IWXAPI? = null

    // Edge length in pixels of the square thumbnail; the logo is stretched to 100 by 100 whatever
    // its aspect ratio.
    private val THUMB_SIZE = 100

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_share)
        val dialogWindow = window
        val lp = dialogWindow?.attributes
        lp?.gravity = Gravity.BOTTOM
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        dialogWindow?.attributes = lp
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        tvShareCircle.setOnClickListener(this)
        tvShareWx.setOnClickListener(this)
        tvShareCancel.setOnClickListener(this)

        if (mWXApi == null) {
            mWXApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true)
            mWXApi?.registerApp("YOUR_WX_APP_ID")
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvShareCircle -> {
                // The pause event goes out before the share request is handed to the WX SDK, so
                // subscribers can react first.
                RxBus.get().send(Constants.PAUSE_MEDEI)
                shareToSesion(SendMessageToWX.Req.WXSceneTimeline)
                dismiss()
                mCallback?.shareToTimeLine()
            }
            R.id.tvShareWx -> {
                RxBus.get().send(Constants.PAUSE_MEDEI)
                shareToSesion(SendMessageToWX.Req.WXSceneSession)
                dismiss()
                mCallback?.shareToSesion()
            }
            R.id.tvShareCancel -> {
                dismiss()
            }
        }
    }

    fun setWxShareTitle(title: String?) {
        // A null argument keeps the previous title, so the default survives when a caller passes
        // nothing.
        if (title != null) {
            mTilte = title
        }
    }

    fun setWxShareDesc(desc: String?) {
        if (desc != null) {
            mDesc = desc
        }
    }

    /**
     * 分享网址
     */
    fun setWxShareUrl(shareUrl: String) {
        mShareUrl = shareUrl
    }

    /***
     * 分享网页到微信会话或朋友圈
     */
    private fun shareToSesion(scene: Int) {
        val webpage = WXWebpageObject()
        webpage.webpageUrl = mShareUrl

        val msg = WXMediaMessage(webpage)
        msg.title = mTilte
        // Only timeline shares whose title equals that exact string swap in the description as the
        // title; it is still set as the description below, and session shares keep the title.
        if (scene == SendMessageToWX.Req.WXSceneTimeline && mTilte == "尽学新闻") {
            msg.title = mDesc
        }
        msg.description = mDesc

        val bmp = BitmapFactory.decodeResource(context?.resources, R.mipmap.icon_logo)
        if (bmp != null) {
            val thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true)
            // The full-size decode is freed right after scaling, and only the 100-pixel copy is
            // attached.
            bmp.recycle()
            msg.setThumbImage(thumbBmp)
        }

        val req = SendMessageToWX.Req()
        // The current time in milliseconds serves as the transaction id, so two requests sent
        // within the same millisecond share a tag.
        req.transaction = System.currentTimeMillis().toString()
        req.message = msg
        req.scene = scene
        mWXApi?.sendReq(req)
    }

    fun setShareListener(listener: ShareCallback) {
        mCallback = listener
    }

    interface ShareCallback {
        fun shareToTimeLine()
        fun shareToSesion()
    }

}
