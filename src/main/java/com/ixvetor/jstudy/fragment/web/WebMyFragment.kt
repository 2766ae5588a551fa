/*
 * Shows one web page, given by a URL argument, in a WebView, with a round progress indicator that
 * tracks loading and hides when the page finishes. getInstance stores the URL in the arguments
 * bundle, and onViewCreated reads it back, configures the WebView and loads the page. The two
 * inner clients update the indicator. The WebView is cleared and destroyed when the view or the
 * fragment is torn down.
 */
package com.ixvetor.jstudy.fragment.web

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

import androidx.fragment.app.Fragment

import com.ixvetor.core.base.mvp.BaseMvpFragment
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.widget.RoundProgressView
import com.ixvetor.jstudy.R

class WebMyFragment : BaseMvpFragment() {
    companion object {
        /**
         * The URL travels in the arguments bundle under the key "url", so it survives fragment
         * recreation; a null URL is stored as is and leads to the invalid-address toast later.
         */
        fun getInstance(url: String?): Fragment {
            val fragment = WebMyFragment()
            val bundle = Bundle()
            bundle.putString("url", url)
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val url = arguments?.getString("url")
        val wvWeb = requireView().findViewById<WebView>(R.id.wv_web)
        wvWeb.webViewClient = MyWebClient()
        wvWeb.webChromeClient = MyWebChromeClient()
        val webSettings = requireView().findViewById<WebView>(R.id.wv_web).settings
        webSettings.javaScriptEnabled = true
        webSettings.allowFileAccess = true //设置可以访问文件
        webSettings.setSupportZoom(true) //支持缩放
        webSettings.useWideViewPort = true //将图片调整到适合webview的大小
        webSettings.builtInZoomControls = true //设置内置的缩放控件  设置可以支持缩放
        webSettings.displayZoomControls = false //隐藏原生的缩放

        webSettings.allowFileAccessFromFileURLs = false //不允许通过文件url加载的Javascript读取其他的本地文件
        webSettings.allowUniversalAccessFromFileURLs = false //不允许通过文件url加载的Javascript访问其他的源
        //支持https和http混用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http content, such as images,
            // instead of blocking all of it; this property exists only from API 21, hence the
            // version check.
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        // Both a null and an empty URL lead to the toast, and the WebView then stays blank.
        if (url == null || url.isEmpty()) {
            ToastUtil.showCustomToast("无效地址！")
        } else {
            requireView().findViewById<WebView>(R.id.wv_web).loadUrl(url)
        }
    }

    override fun onDestroyView() {
        // Clearing and destroying the WebView releases it together with the fragment's view; the
        // safe calls skip all of this if the view is already gone.
        view?.findViewById<WebView>(R.id.wv_web)?.apply {
            removeAllViews()
            this.clearCache(true)
            this.clearHistory()
            destroy()
        }
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Runs the same teardown again, but only if view is still non-null at this point.
        view?.findViewById<WebView>(R.id.wv_web)?.apply {
            removeAllViews()
            this.clearCache(true)
            this.clearHistory()
            destroy()
        }
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_web_my
    }

    inner class MyWebClient : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            this@WebMyFragment.view?.findViewById<RoundProgressView>(R.id.rgv_web)?.visibility = View.GONE
        }


        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // Any SSL certificate error cancels the load instead of proceeding, so pages with
            // invalid certificates are not shown.
            handler?.cancel()
        }

    }


    inner class MyWebChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            // newProgress runs from 0 to 100, so it is passed with a maximum of 100.
            this@WebMyFragment.view?.findViewById<RoundProgressView>(R.id.rgv_web)?.setProgress(newProgress, 100)
        }


        override fun getDefaultVideoPoster(): Bitmap? {
            // When the system has no default poster, the app logo is decoded from resources and
            // shown as the placeholder before a video plays.
            val bitmap = super.getDefaultVideoPoster()
            return if (bitmap == null) {
                BitmapFactory.decodeResource(resources, R.mipmap.icon_logo)
            } else {
                bitmap
            }
        }

    }


}
