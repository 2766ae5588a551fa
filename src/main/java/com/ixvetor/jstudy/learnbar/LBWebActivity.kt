/*
 * Shows a web page full-screen under a title bar, opened by the "/lb/web" route or by
 * startThisActivity with "url" and "title" extras. onCreate reads both extras, configures the
 * WebView and then loads the URL. The chrome client drives a percentage label and a progress view,
 * and the WebView client hides the overlay layout once a page finishes. On destroy, the WebView is
 * cleared and destroyed before the activity's own teardown.
 */
package com.ixvetor.jstudy.learnbar

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixvetor.core.base.mvp.BaseMvpActivity
import com.ixvetor.core.widget.BeeProgressView
import com.ixvetor.core.widget.TitleBarView
import com.ixvetor.jstudy.R

import kotlin.jvm.JvmField

@Route(path = "/lb/web")
class LBWebActivity : BaseMvpActivity() {
    /**
     * onCreate reassigns this field from the intent's "url" extra, so its value after onCreate is
     * whatever the intent carries.
     */
    @JvmField
    @Autowired(name = "url")
    var mUrl: String? = null

    @JvmField
    @Autowired(name = "title")
    var mTitle: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lb_web)
        val intent = intent
        // When the intent has no such extras, getStringExtra yields null, and both the title and
        // the URL become null.
        if (null != intent) {
            mTitle = intent.getStringExtra("title")
            mUrl = intent.getStringExtra("url")
        }
        // Clients and settings must be in place before loadUrl so the first load gets progress
        // updates and JavaScript.
        initWebView()
        findViewById<TitleBarView>(R.id.tbv_lb_web).setTitleName(mTitle)
        findViewById<WebView>(R.id.web_lb).loadUrl(mUrl)
    }

    override fun onDestroy() {
        // Every step looks the WebView up again by id; destroy comes last because the WebView
        // cannot be used after it.
        if(null != findViewById<WebView>(R.id.web_lb)) {
            findViewById<WebView>(R.id.web_lb).removeAllViews()
            findViewById<WebView>(R.id.web_lb).clearCache(true)
            findViewById<WebView>(R.id.web_lb).clearHistory()
            findViewById<WebView>(R.id.web_lb).destroy()
        }
        super.onDestroy()
    }

    private fun initWebView() {
        findViewById<WebView>(R.id.web_lb).webViewClient = MyWebClient()
        findViewById<WebView>(R.id.web_lb).webChromeClient = MyWebChromeClient()
        val settings = findViewById<WebView>(R.id.web_lb).settings
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content mode exists only from API 21 (Lollipop), so older versions keep their
            // default.
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }

    inner class MyWebClient : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // The overlay is only hidden here and never shown again, so later navigations in the
            // same page show no overlay.
            findViewById<ConstraintLayout>(R.id.cl_lb_web)?.visibility= View.GONE
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // Cancelling means a page with any SSL error is not loaded.
            handler?.cancel()
        }
    }

    inner class MyWebChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            // For example, newProgress 45 sets the label to "45%" and the progress view to 45 out
            // of 100.
            findViewById<TextView>(R.id.tv_lb_web_percent)?.text = "$newProgress%"
            findViewById<BeeProgressView>(R.id.rpv_lb_web)?.setProgress(newProgress, 100)
        }

        override fun getDefaultVideoPoster(): Bitmap? {
            // When the platform gives no poster, the app logo bitmap is used instead.
            var result = super.getDefaultVideoPoster()
            if(null == result) {
                result = BitmapFactory.decodeResource(resources, R.mipmap.icon_logo)
            }
            return result
        }
    }

    companion object {
        /**
         * Puts the extras under the same keys that onCreate reads; either value may be null.
         */
        fun startThisActivity(context: Context, url: String?, title: String?) {
            val intent = Intent(context, LBWebActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }
}
