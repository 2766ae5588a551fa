/*
 * Bottom-anchored, full-width sheet that shares one stored image to WeChat through the Tencent
 * Open SDK. setWxShareImage records the path, onCreate creates and registers the IWXAPI, and each
 * share button sends the image to the timeline or to a chat and then dismisses the dialog.
 */
package com.ixvetor.core.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.ixvetor.core.R
import com.ixvetor.core.base.BaseDialog
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.m_dialog_share.*

/**
 * 徽章分享弹框（微信）
 */
class MedalShareDialog(context: Context) : BaseDialog(context, R.style.callPhoneStyle), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.m_dialog_share)
        val attributes = window?.attributes
        attributes?.gravity = Gravity.BOTTOM
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = attributes

        tvShareCircle.setOnClickListener(this)
        tvShareWx.setOnClickListener(this)
        tvShareCancel.setOnClickListener(this)

        // The API object is created once per dialog instance and registered under the same app id
        // it was created with.
        if (null == mWXApi) {
            mWXApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true)
            mWXApi?.registerApp("YOUR_WECHAT_APP_ID")
        }

    }

    // Though declared after onCreate, these initializers run at construction, so they are set
    // before onCreate uses them.
    private var mWXApi: IWXAPI? = null
    private var mImagePath: String? = null

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.tvShareCircle -> {
                shareToSession(SendMessageToWX.Req.WXSceneTimeline)
                dismiss()
            }
            R.id.tvShareWx -> {
                shareToSession(SendMessageToWX.Req.WXSceneSession)
                dismiss()
            }
            R.id.tvShareCancel -> {
                dismiss()
            }
        }
    }

    // A null path is ignored, so the previously stored path is kept.
    fun setWxShareImage(imagePath: String?) {
        if (null != imagePath) {
            mImagePath = imagePath
        }
    }


    // Wraps the stored path in an image message. The transaction is the current time in
    // milliseconds as text, and scen picks the timeline or a chat. If onCreate has not run, mWXApi
    // is null and nothing is sent.
    private fun shareToSession(scen: Int) {
        val imgObj = WXImageObject()
        imgObj.imagePath = mImagePath

        val msg = WXMediaMessage()

        val req = SendMessageToWX.Req()
        req.transaction = System.currentTimeMillis().toString()
        msg.mediaObject = imgObj
        req.message = msg
        req.scene = scen
        mWXApi?.sendReq(req)
    }
}
