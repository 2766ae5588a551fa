/*
 * Builds a web page screen whose subclasses supply only an address and a fixed title through the
 * two abstract methods. onCreate inflates the layout, wires the back icon to the same handling as
 * the system back key, and attaches a WebViewClient and a WebChromeClient that drive one progress
 * bar: shown when a page starts, filled as progress arrives, hidden when it finishes. The WebView
 * is assigned in onCreate and destroyed in onDestroy, so subclasses may touch it only between
 * those two calls.
 */
package com.ixvetor.web

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixvetor.jstudy.R

/**
 * Base of a web page screen: a title bar over a WebView that loads [getUrl]. The title is [getUrlTitle], or the
 * page's own title when that is empty. Back goes back in the page history first.
 */
abstract class BWActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate; reading it earlier throws, and so would onBackPressed if it ran before
     * onCreate.
     */
    protected lateinit var webView: WebView

    abstract fun getUrl(): String?

    abstract fun getUrlTitle(): String?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bw_activity_web)
        val titleView = findViewById<TextView>(R.id.tv_bw_title)
        val progress = findViewById<ProgressBar>(R.id.pb_bw_web)
        titleView.text = getUrlTitle()
        findViewById<View>(R.id.iv_bw_back).setOnClickListener { onBackPressed() }
        webView = findViewById(R.id.wv_bw_web)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                progress.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                progress.visibility = View.GONE
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                progress.progress = newProgress
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                // getUrlTitle is called again for every title the page reports, so it should keep
                // returning the same value; a null or empty result lets each new page's title
                // through.
                if (getUrlTitle().isNullOrEmpty()) titleView.text = title
            }
        }
        // A null address loads nothing and leaves the WebView blank.
        getUrl()?.let { webView.loadUrl(it) }
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        // A destroyed WebView must not be used again, so nothing after this call may touch
        // webView.
        webView.destroy()
        super.onDestroy()
    }
}
