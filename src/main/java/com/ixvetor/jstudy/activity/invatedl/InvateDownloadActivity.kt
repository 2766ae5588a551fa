/*
 * Shows an invitation screen with a QR code for a download link and lets the user share, copy or
 * save it. onCreate puts an animated placeholder over the QR image and asks the presenter for the
 * link. initDownloadQRCode then removes the placeholder, stores the link and renders the code.
 * Tapping the invite text opens a dialog whose callbacks share to WeChat chat or timeline, copy
 * the link, or save the QR bitmap in the background. onClick, copyLink and saveToLocal do nothing
 * until mDownloadUrl or mDownloadBitmap is set, while sharing shows an error toast.
 */
package com.ixvetor.jstudy.activity.invatedl

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.util.DisplayUtil
import com.ixvetor.core.util.FileUtil
import com.ixvetor.core.util.PlaceHolderUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.widget.RoundCornerView
import com.ixvetor.core.zxing.encode.CodeCreator
import com.ixvetor.jstudy.R
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import me.samlss.broccoli.Broccoli

class InvateDownloadActivity : MvpActvity<InvateDownloadPresenter>(), InvateDownloadContract.View, View.OnClickListener, InvateDownloadDialog.InvateCallback {

    private var mDownloadDialog: InvateDownloadDialog? = null
    private var mWXApi: IWXAPI? = null
    /**
     * Created lazily on the first save.
     */
    private var mDispose: CompositeDisposable? = null

    private var mDownloadUrl: String? = null
    /**
     * Set only when QR encoding succeeds, and it is the bitmap that saveToLocal writes.
     */
    private var mDownloadBitmap: Bitmap? = null
    private val mPlaceHolderManager = Broccoli()

    override fun onCreate(savedInstanceState: Bundle?) {
        setStatBarDark(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invate_download)

        mPlaceHolderManager.addPlaceholder(PlaceHolderUtil.createAnimateHolders(findViewById<ImageView>(R.id.iv_invate_code)))
        mPlaceHolderManager.show()

        findViewById<TextView>(R.id.tv_invate_friends).setOnClickListener(this)
        getPresenter()?.getDownloadUrl()
    }

    override fun createPresenter(): InvateDownloadPresenter {
        return InvateDownloadPresenter()
    }

    override fun initDownloadQRCode(url: String?) {
        // The placeholder is removed before the url check, so an empty url still ends the loading
        // animation without drawing a code.
        mPlaceHolderManager.removeAllPlaceholders()
        mDownloadUrl = url
        if (url.isNullOrEmpty()) return
        // The same pixel value is used for width and height, so the code is square.
        val qrW = DisplayUtil.dp2px(this, 180F).toInt()
        val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.icon_logo)
        try {
            mDownloadBitmap = CodeCreator.createQRCode(url, qrW, qrW, bitmap)
            Glide.with(this).load(mDownloadBitmap).into(findViewById<ImageView>(R.id.iv_invate_code))
        } catch (e: Exception) {}
    }

    override fun onClick(v: View?) {
        if (mDownloadUrl.isNullOrEmpty()) return
        // The dialog is built once and reused, and the isShowing check keeps show from being
        // called on a dialog that is already open.
        if (mDownloadDialog == null) {
            mDownloadDialog = InvateDownloadDialog(this).apply { setInvateListener(this@InvateDownloadActivity) }
        }
        if (mDownloadDialog?.isShowing == false) {
            mDownloadDialog?.show()
        }
    }

    override fun shareToWeixin() =startShare(SendMessageToWX.Req.WXSceneSession, "尽学APP下载邀请")

    override fun shareToTimeline() = startShare(SendMessageToWX.Req.WXSceneTimeline, "欢迎大家下载尽学APP")

    /**
     * scene selects chat or timeline and only the title differs per target. The link, description
     * and thumbnail are the same for both.
     */
    private fun startShare(scene: Int, title: String) {
        if (mDownloadUrl.isNullOrEmpty()) {
            ToastUtil.showCustomToast("分享地址出错")
            return
        }
        // The API object is created and registered only once, on the first share.
        if (mWXApi == null) {
            mWXApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
            mWXApi?.registerApp("YOUR_WECHAT_APP_ID")
        }
        val webpage = WXWebpageObject().apply { webpageUrl = mDownloadUrl }

        val msg = WXMediaMessage().apply {
            this.title = title
            description = "尽学，您的贴身成长教练！"
            val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.icon_logo)
            if (bitmap != null) {
                // The logo is scaled to a 100x100 thumbnail and the full-size decode is recycled,
                // since only the scaled copy is attached to the message.
                val thumbBmp = Bitmap.createScaledBitmap(bitmap, 100, 100, true)
                bitmap.recycle()
                setThumbImage(thumbBmp)
            }
        }
        val req = SendMessageToWX.Req().apply {
            // The current time in milliseconds serves as the transaction string for this request.
            transaction = System.currentTimeMillis().toString()
            msg.mediaObject = webpage
            this.message = msg
            this.scene = scene
        }
        mWXApi?.sendReq(req)
    }

    override fun copyLink() {
        mDownloadUrl?.let {
            val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboardManager.primaryClip = ClipData.newPlainText("link", it)
            ToastUtil.showCustomToast("复制成功")
        }
    }

    override fun saveToLocal() {
        mDownloadBitmap?.let {
            if (mDispose == null) mDispose = CompositeDisposable()
            // Flowable.just emits on the calling thread. The first observeOn moves the file work
            // to the io scheduler, and the second returns to the main thread for the toast.
            mDispose?.add(Flowable.just(it)
                    .observeOn(Schedulers.io())
                    .map { bitmap ->
                        val title = "${System.currentTimeMillis()}.png"
                        // The same timestamp name is passed to both FileUtil calls.
                        FileUtil.saveBitmap(this, bitmap, title)
                        FileUtil.insertFileToSystem(this, bitmap, title)
                        bitmap
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        ToastUtil.showCustomToast("保存成功!")
                    }, Consumer {
                        // Any exception thrown by either FileUtil call inside map ends up in this
                        // error consumer.
                        ToastUtil.showCustomToast("保存失败!")
                    }))
        }
    }

    /**
     * Draws the background view at its current laid-out size into a new bitmap. Before layout, a
     * zero width or height makes createBitmap throw.
     */
    private fun convertViewToBitmap(): Bitmap {
        val width = findViewById<RoundCornerView>(R.id.rcv_download_bg).width
        val height = findViewById<RoundCornerView>(R.id.rcv_download_bg).height
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        findViewById<RoundCornerView>(R.id.rcv_download_bg).draw(canvas)
        return bitmap
    }


    override fun onDestroy() {
        mPlaceHolderManager.removeAllPlaceholders()
        // Clearing disposes any save still in flight, so its toast never runs after the screen is
        // destroyed.
        mDispose?.clear()
        super.onDestroy()
    }
}
