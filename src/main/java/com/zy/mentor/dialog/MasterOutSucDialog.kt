package com.zy.mentor.dialog

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import com.ixvetor.core.base.BaseDialog
import com.ixvetor.core.util.ImageLoaderUtil
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zy.mentor.R
import com.zy.mentor.prentice.grade.PrenGradeActivity
import com.zy.mentor.widget.GrantBtnView
import java.io.File

/**
 * 师父催出成功提示--就是让师父邀请徒弟评分
 */
class MasterOutSucDialog(context: Context, val id: String?) : BaseDialog(context, R.style.callPhoneStyle) {
    private var mCallback: MasterOutSucCallback? = null
    private var mWXApi: IWXAPI? = null
    private var mRotateAnimate: ObjectAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.men_dialog_master_out_suc)
        setWidthAndHeight(false)
        setCancelable(false)
        ImageLoaderUtil.loadImage(context, R.drawable.men_master_light, findViewById(R.id.iv_light))
        ImageLoaderUtil.loadImage(context, R.drawable.men_master_out_suc_bg, findViewById(R.id.iv_out_suc_bg))
        // One full turn every 15 s at constant speed. The linear interpolator means there is no
        // ease-in or ease-out pause at each repeat of the infinite loop.
        mRotateAnimate = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_light), "rotation", 0f, 360f)
        mRotateAnimate?.duration = 15000L
        mRotateAnimate?.interpolator = LinearInterpolator()
        mRotateAnimate?.repeatCount = ObjectAnimator.INFINITE
        mRotateAnimate?.start()

        findViewById<GrantBtnView>(R.id.gbv_out_suc_comment).setOnClickListener {
            val intent = Intent(context, PrenGradeActivity::class.java)
            // The id is passed through even when null, so PrenGradeActivity must handle a missing
            // "id" extra.
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
        findViewById<GrantBtnView>(R.id.gbv_out_suc_share).setOnClickListener {
            shareToFriend()
        }
    }

    override fun dismiss() {
        // The rotation repeats forever, so it has to be cancelled here or it keeps animating after
        // the dialog closes.
        mRotateAnimate?.cancel()
        super.dismiss()
    }

    private fun shareToFriend() {
        // The API is created and registered on the first share tap, then reused.
        if (mWXApi == null) {
            mWXApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true)
            mWXApi?.registerApp("YOUR_WX_APP_ID")
        }
        // This sends nothing itself. It only notifies the callback, and the actual send happens in
        // shareToSession.
        mCallback?.outSucCallback()
    }

    /**
     * Returns with nothing sent if the path is null or the file is missing. The final sendReq is
     * skipped while mWXApi is null, which is until the share button has been tapped once.
     */
    fun shareToSession(imagePath: String?) {
        if (imagePath == null) return
        val file = File(imagePath)
        if (!file.exists()) return

        val wxImg = WXImageObject()
        wxImg.setImagePath(imagePath)
        val wxMsg = WXMediaMessage()
        val req = SendMessageToWX.Req()
        //在进行第三方应用与微信终端程序的数据传递时,transaction字段用于唯一标识一个请求
        req.transaction = System.currentTimeMillis().toString()
        wxMsg.mediaObject = wxImg
        req.message = wxMsg
        // WXSceneSession sends the image to a chat rather than to moments.
        req.scene = SendMessageToWX.Req.WXSceneSession
        mWXApi?.sendReq(req)
    }

    interface MasterOutSucCallback {
        fun outSucCallback()
    }

    fun setMasterOutSucListener(listener: MasterOutSucCallback) {
        mCallback = listener
    }
}
