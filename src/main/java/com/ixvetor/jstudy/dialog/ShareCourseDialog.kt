/*
 * Presents a bottom share sheet as a DialogFragment, with a default link, title and description
 * that callers can override through the setters. shareToSesion reads those fields at call time and
 * adds either a caller-supplied thumbnail or the scaled app logo. The WeChat API is created only
 * once the view exists. show is overridden to reset two private flags by reflection and to commit
 * with state loss allowed.
 */
package com.ixvetor.jstudy.dialog

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.ixvetor.core.http.Constants
import com.ixvetor.jstudy.R
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import gorden.rxbus2.RxBus
import java.lang.reflect.Field

/**
 * Tapping a channel only sends PAUSE_MEDEI on RxBus and reports the scene to ShareCallback
 * (WXSceneTimeline for tvShareCircle, WXSceneSession for tvShareWx). The message goes out only
 * when the caller then invokes shareToSesion.
 */
class ShareCourseDialog : DialogFragment(), View.OnClickListener {

    private var mCallback: ShareCallback? = null
    private var mWXApi: IWXAPI? = null
    private var mShareUrl: String = "http://app.example/app/index.html"
    private var mTilte: String = "尽学"
    private var mDesc: String = "打造一个零售行业的在线学习平台，建立员工的职业发展通道，提供业内第一手动态和讯息。"
    /**
     * This is the edge length in pixels of the square thumbnail made from the fallback logo.
     */
    private val THUMB_SIZE = 100

    override fun onStart() {
        super.onStart()
        val dialog: Dialog? = dialog
        // onStart runs on every start, so the bottom gravity and full width are set again each
        // time the sheet becomes visible. A missing dialog or window throws.
        val window: Window = dialog?.window ?: throw NullPointerException()
        val params: WindowManager.LayoutParams = window.attributes
        params.gravity = Gravity.BOTTOM
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = params
        // The window background is fully transparent, so only the inflated layout's own
        // background shows.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_share, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // this.view is the view just returned by onCreateView, so these ids are looked up in the
        // inflated share layout.
        this.view!!.findViewById<TextView>(R.id.tvShareCircle).setOnClickListener(this)
        this.view!!.findViewById<TextView>(R.id.tvShareWx).setOnClickListener(this)
        this.view!!.findViewById<TextView>(R.id.tvShareCancel).setOnClickListener(this)

        // mWXApi is null until this point, so shareToSesion sends nothing if it is called earlier.
        // The check avoids registering again when the view is recreated.
        if (mWXApi == null) {
            mWXApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true)
            mWXApi?.registerApp("YOUR_WX_APP_ID")
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.zy.ontt.R.id.tvShareCircle -> {
                RxBus.get().send(Constants.PAUSE_MEDEI)
                mCallback?.shareType(SendMessageToWX.Req.WXSceneTimeline)
                dismiss()
            }
            com.zy.ontt.R.id.tvShareWx -> {
                RxBus.get().send(Constants.PAUSE_MEDEI)
                mCallback?.shareType(SendMessageToWX.Req.WXSceneSession)
                dismiss()
            }
            // Cancel only dismisses; it neither pauses media nor calls the callback.
            com.zy.ontt.R.id.tvShareCancel -> {
                dismiss()
            }
        }
    }

    /**
     * A null title or description is ignored, so the default or the last value set stays.
     */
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

    fun setWxShareUrl(shareUrl: String) {
        mShareUrl = shareUrl
    }


    fun shareToSesion(scene: Int, thumTitmap: Bitmap?) {
        val webpage = WXWebpageObject()
        webpage.webpageUrl = mShareUrl
        val msg = WXMediaMessage()
        msg.title = mTilte
        msg.description = mDesc
        // A supplied bitmap is used unchanged. Otherwise the logo is decoded and scaled to a
        // THUMB_SIZE square, and if decoding returns null the message is sent with no thumbnail.
        if (thumTitmap != null) {
            msg.setThumbImage(thumTitmap)
        } else {
            var thum = BitmapFactory.decodeResource(context?.getResources(), R.mipmap.icon_logo)
            if (thum != null) {
                val thumbBmp = Bitmap.createScaledBitmap(thum, THUMB_SIZE, THUMB_SIZE, true)
                thum.recycle()
                msg.setThumbImage(thumbBmp)
            }
        }

        val req = SendMessageToWX.Req()
        req.transaction = System.currentTimeMillis().toString()
        msg.mediaObject = webpage
        req.message = msg
        req.scene = scene
        mWXApi?.sendReq(req) // 发送至好友或朋友圈
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Both fields are set back to false before the add. If either field is not found, the
        // exception is only printed and the add still goes ahead.
        try {
            // 反射设置 mDismissed, mShownByMe 两个属性值
            val dialogFragmentClass = Class.forName("androidx.fragment.app.DialogFragment")
            val dialogFragment = this
            val dismissed: Field = dialogFragmentClass.getDeclaredField("mDismissed")
            dismissed.setAccessible(true)
            dismissed.set(dialogFragment, false)

            val shownByMe: Field = dialogFragmentClass.getDeclaredField("mShownByMe")
            shownByMe.setAccessible(true)
            shownByMe.set(dialogFragment, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // 显示 DialogFragment
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        // commitAllowingStateLoss lets show run even after the host has saved its state, but the
        // add may then be missing from that saved state.
        ft.commitAllowingStateLoss()
    }

    fun setShareListener(listener: ShareCallback) {
        mCallback = listener
    }

    interface ShareCallback {
        fun shareType(scene: Int)
    }
}
