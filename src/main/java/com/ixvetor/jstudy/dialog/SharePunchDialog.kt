/*
 * Fragment-based share sheet for check-in results. The timeline button sends the webpage link with
 * a logo thumbnail, while the chat button sends a local image file set through setWxShareImage.
 * onStart pins the window to the bottom at full width. onViewCreated wires the three buttons and
 * builds the WX API handle once, and onClick sends the request, reports through ShareCallback and
 * then dismisses. The custom show forces two internal DialogFragment flags to false by reflection
 * and adds the fragment with commitAllowingStateLoss. The setters write plain fields that are read
 * at click time, so they only need to run before a tap.
 */
package com.ixvetor.jstudy.dialog

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.ixvetor.jstudy.R
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 分享打卡
 */
class SharePunchDialog : DialogFragment(), View.OnClickListener {

    /**
     * Both share buttons call the same shareResult, so the listener cannot tell which target was
     * chosen.
     */
    private var mCallback: ShareCallback? = null
    /**
     * Path of the image shared to chats; it stays null until setWxShareImage receives a non-null
     * value.
     */
    private var mImagePath: String? = null
    private var mShareUrl = "http://share.example/app/index.html"
    private var mTilte = "尽学"
    private var mDesc = "打造一个零售行业的在线学习平台，建立员工的职业发展通道，提供业内第一手动态和讯息。"

    private var mWXApi: IWXAPI? = null

    private val THUMB_SIZE = 100

    /**
     * Layout is applied in onStart, when the dialog and its window exist; both are treated as
     * required, and a missing one throws NullPointerException.
     */
    override fun onStart() {
        super.onStart()
        // 靠底部铺满宽度显示
        val dialog = dialog ?: throw   NullPointerException()
        val window = dialog.window ?: throw   NullPointerException()
        val layoutParams = window.attributes
        layoutParams.gravity = Gravity.BOTTOM
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = layoutParams
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.dialog_share, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tvShareCircle).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvShareWx).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvShareCancel).setOnClickListener(this)

        // The handle lives only as long as this fragment instance; a recreated fragment builds and
        // registers a new one here.
        if (mWXApi == null) {
            mWXApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true)
            mWXApi?.registerApp("YOUR_WX_APP_ID")
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvShareCircle -> {
                shareToTimeLine()
                // Runs after sendReq returns and before dismiss, so it only signals that a request
                // was handed to the WX SDK, not that the share finished.
                mCallback?.shareResult()
                dismiss()
            }
            R.id.tvShareWx -> {
                shareToSession()
                mCallback?.shareResult()
                dismiss()
            }
            R.id.tvShareCancel -> {
                dismiss()
            }
        }
    }

    fun setWxShareTitle(title: String?) {
        if (title != null) {
            mTilte = title
        }
    }

    fun setWxShareDesc(desc: String?) {
        if (desc != null) {
            mDesc = desc
        }
    }

    fun setWxShareImage(imagePath: String?) {
        if (imagePath != null) {
            mImagePath = imagePath
        }
    }

    /**
     * 分享网址
     */
    fun setWxShareUrl(shareUrl: String) {
        mShareUrl = shareUrl
    }

    /***
     * 朋友圈
     */
    private fun shareToTimeLine() {
        val webpage = WXWebpageObject()
        webpage.webpageUrl = mShareUrl

        val msg = WXMediaMessage(webpage)
        msg.title = mTilte
        msg.description = mDesc

        // Decodes the logo, stretches it to a 100-pixel square and recycles the source; if the
        // decode fails, the message goes out without a thumbnail.
        val bmp = BitmapFactory.decodeResource(context?.resources, R.mipmap.icon_logo)
        if (bmp != null) {
            val thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true)
            bmp.recycle()
            msg.setThumbImage(thumbBmp)
        }

        val req = SendMessageToWX.Req()
        req.transaction = System.currentTimeMillis().toString()
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneTimeline
        mWXApi?.sendReq(req)
    }

    /***
     * 微信会话，分享图片
     */
    private fun shareToSession() {
        // The image is read from the stored file path, and the title and description are attached
        // the same way as for the webpage share.
        val webpage = WXImageObject()
        webpage.setImagePath(mImagePath)

        val msg = WXMediaMessage(webpage)
        msg.title = mTilte
        msg.description = mDesc

        val bmp = BitmapFactory.decodeResource(context?.resources, R.mipmap.icon_logo)
        if (bmp != null) {
            val thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true)
            bmp.recycle()
            msg.setThumbImage(thumbBmp)
        }

        val req = SendMessageToWX.Req()
        req.transaction = System.currentTimeMillis().toString()
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession
        mWXApi?.sendReq(req)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // 此处换一种方式实现show的效果
        try {
            // Field names are looked up as strings on the androidx class; if either is absent, the
            // exception is only printed and the transaction below still runs.
            val dialogClass = Class.forName("androidx.fragment.app.DialogFragment")
            val dialogFragment = this
            val mDismissed = dialogClass.getDeclaredField("mDismissed")
            mDismissed.isAccessible = true
            // Both flags are forced to false before the add, because the fragment is added
            // directly here rather than through the base show.
            mDismissed.set(dialogFragment, false)
            val mShownByMe = dialogClass.getDeclaredField("mShownByMe")
            mShownByMe.isAccessible = true
            mShownByMe.set(dialogFragment, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val ft = manager.beginTransaction()
        ft.add(this, tag)
        // commitAllowingStateLoss does not throw after the host state is saved, but the added
        // fragment can then be missing once that state is restored.
        ft.commitAllowingStateLoss()
    }

    fun setShareListener(listener: ShareCallback) {
        mCallback = listener
    }

    interface ShareCallback {
        fun shareResult()
    }

}
