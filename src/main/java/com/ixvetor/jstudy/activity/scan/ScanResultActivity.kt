/*
 * Shows a scanned code's content and is reached through the "/zxing/capture" route, with the
 * content injected from the "code_content" extra. Content starting with "http" hides the text
 * views and loads in the embedded WebView, and a toolbar button opens ScanResultDialog, whose open
 * callback passes the URL to another app. Any other content is shown as text with a
 * copy-to-clipboard button. The WebView clients drive a progress bar and cancel loads on SSL
 * errors, and onDestroy clears and destroys the WebView.
 */
package com.ixvetor.jstudy.activity.scan

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ixvetor.core.base.mvp.BaseMvpActivity
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.dialog.ScanResultDialog
import kotlinx.android.synthetic.main.activity_scan_result.*

@Route(path = "/zxing/capture")
class ScanResultActivity : BaseMvpActivity(), ScanResultDialog.OpenCallback  {

    @Autowired(name = "code_content")
    @JvmField
    var mScanResult: String? = null

    private var mOpenDialog: ScanResultDialog? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_result)
        // Must run before mScanResult is read below, since injection is what fills it from the
        // intent.
        ARouter.getInstance().inject(this)

        initWebView()

        // The prefix test also matches "https"; a null result fails the == true check and falls
        // through to the null branch.
        if (mScanResult?.startsWith("http") == true) {
            tv_scan_res_title.visibility = View.GONE
            tv_scan_res_result.visibility = View.GONE
            tv_scan_res_copy.visibility = View.GONE
            wv_scan_result.loadUrl(mScanResult)
            // The menu button is only installed for URL content, so mScanResult!! inside its
            // handler is non-null.
            initScanResultDialog()
        } else if (mScanResult != null) {
            tv_scan_res_result.text = mScanResult
        }

        // Copies whatever the result label shows; in the URL case this button is hidden.
        tv_scan_res_copy.setOnClickListener {
            val cmd = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val mClipData = ClipData.newPlainText("text", "${tv_scan_res_result.text}")
            cmd.setPrimaryClip(mClipData)
            ToastUtil.showToast("复制成功")
        }

    }

    private fun initScanResultDialog() {
        tbv_scan_result.setRightIv(R.mipmap.men_fun_gray, View.OnClickListener {
            // The dialog is created once and reused; listener, URL and page title are reset on
            // every tap so the title matches the page loaded at that moment.
            if (mOpenDialog == null)
                mOpenDialog = ScanResultDialog(this)
            mOpenDialog?.setOpenListener(this)
            mOpenDialog?.setShareUrl(mScanResult!!)
            mOpenDialog?.setWxShareTitle(wv_scan_result.title)
            if (!mOpenDialog!!.isShowing)
                mOpenDialog?.show()
        })
    }

    override fun openCallback() {
        // Exceptions such as no app handling the URI are caught and printed, so the screen stays
        // open.
        try {
            val uri: Uri= Uri.parse(mScanResult)
            val intent: Intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initWebView() {
        wv_scan_result.webViewClient = MyWebClient()
        wv_scan_result.webChromeClient = MyWebChromeClient()
        val settings = wv_scan_result.settings
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets HTTPS pages load some HTTP subresources; the setting exists
            // only from API 21.
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }

    override fun onDestroy() {
        super.onDestroy()
        if (wv_scan_result != null) {
            // Cache and history are cleared before destroy, because the WebView must not be used
            // after destroy.
            wv_scan_result.clearCache(true)
            wv_scan_result.clearHistory()
            wv_scan_result.destroy()
        }
    }

    inner class MyWebClient : WebViewClient() {
        override fun onPageFinished(webView: WebView?, url: String?) {
            super.onPageFinished(webView, url)
            rpv_policy_web_pro?.visibility = View.GONE
        }

        override fun onReceivedSslError(webView: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // Cancelling the handler stops loading any page whose certificate fails.
            handler?.cancel()
        }
    }

    inner class MyWebChromeClient : WebChromeClient() {
        override fun onProgressChanged(webView: WebView?, newProgress: Int) {
            // newProgress runs from 0 to 100, matching the max passed here.
            rpv_policy_web_pro?.setProgress(newProgress, 100)
        }

        /**
         * Falls back to the app logo when the platform supplies no video poster.
         */
        override fun getDefaultVideoPoster(): Bitmap? {
            return super.getDefaultVideoPoster()
                ?: BitmapFactory.decodeResource(this@ScanResultActivity.resources, R.mipmap.icon_logo)
        }
    }

}
