/*
 * Shows one policy document in a WebView, first asking for a read code when the policy requires
 * it. onCreate takes the policy from the intent and either opens PolicyReadDialog or requests the
 * detail at once; inputPass sends the typed code to the same request. The presenter's answer
 * arrives in initData, which closes the dialog, may show the more button, applies the watermark
 * and loads the page. The more button opens PolicyShareDialog, whose callbacks start the download
 * screen or a share, and a link share returns through initShareData.
 */
package com.ixvetor.jstudy.policy.policyread

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.bean.PolicyList
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.dialog.PolicyReadDialog
import com.ixvetor.jstudy.dialog.PolicyShareDialog
import com.ixvetor.jstudy.policy.policydownload.PolicyDownloadActivity
import kotlinx.android.synthetic.main.activity_policy_read.*

class PolicyReadActivity : MvpActvity<PolicyReadPresenter>(), PolicyReadContract.View,
    PolicyReadDialog.InputPassCallback {
    private var mPolicyDialog: PolicyReadDialog? = null
    var mShareDialog: PolicyShareDialog? = null
    var mPolicyDetail :PolicyList? = null
    var mTypeId : String? = null


    override fun createPresenter(): PolicyReadPresenter? {
        return PolicyReadPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_policy_read)
        setScreenShotByOther()
        // tag defaults to 1, so a caller that passes no tag gets the read-code check.
        val policyList = intent.getParcelableExtra<PolicyList>("data")
        val tag = intent.getIntExtra("tag",1)

        mTypeId = policyList?.id
        tv_policy_read_title.text = policyList?.title

        val readCode = policyList?.readCode

        initWebView()

        iv_po_back.setOnClickListener { finish() }

        // The read code is asked for only when tag is 1 and readCode is not "1"; every other case
        // requests the detail with a null code.
        if(tag == 1){
            if (readCode != "1") {
                mPolicyDialog = PolicyReadDialog(this)
                mPolicyDialog?.setOnInputPassListener(this)
                if(mPolicyDialog?.isShowing!!) {
                } else {
                    mPolicyDialog?.show()
                }
            } else {
                presenter?.getPolicyDetail(mTypeId,null)
            }
        }else{
            presenter?.getPolicyDetail(mTypeId,null)
        }
    }

    // Only initData calls this, so the listeners below see the loaded mPolicyDetail; each tap
    // builds a new share dialog and stores it in mShareDialog.
    private fun initMoreBtn() {
        iv_policy_open.visibility = View.VISIBLE

        iv_policy_open.setOnClickListener {
            mShareDialog = PolicyShareDialog(this)
            mShareDialog?.setPolicyData(mPolicyDetail)
            mShareDialog?.setShareListener(object : PolicyShareDialog.PolicyShareCallback{
                override fun toDownload() {
                    val intent = Intent(this@PolicyReadActivity, PolicyDownloadActivity::class.java)
                    intent.putExtra("data",mPolicyDetail)
                    startActivity(intent)
                }

                override fun toShare() {
                    // A share value of "0" shares the file from the dialog, while "1" with a known
                    // id asks the presenter, whose token comes back through initShareData to the
                    // latest dialog.
                    if(mPolicyDetail?.share ?: null == "0"){ //分享文件参数
                        mShareDialog?.shareFileToWexin()
                    }
                    if(mPolicyDetail?.share ?: null== "1" && mTypeId != null){   //分享链接参数
                        presenter?.shareToWeixin(mTypeId!!)
                    }
                }

            })

            if(mShareDialog?.isShowing!!){
            }else{
                mShareDialog?.show()
            }
        }
    }

    override fun initData(data: PolicyList?) {
        if (data == null) return
        mPolicyDetail = data
        // Once the detail arrives the read-code prompt is closed, whether or not a code was used
        // to get it.
        if (mPolicyDialog != null && mPolicyDialog?.isShowing!!) {
            mPolicyDialog?.dismiss()
        }
        if (data.share != "2" || data.toDownload == "0") {
            initMoreBtn()
        }
        if(data.waterMark != "0"){
            // The watermark text is userName followed directly by empNum, with no separator.
            wmv_water.setWaterMark(data.userName + data.empNum)
        }
        wv_policy_detail.loadUrl(data.androidUrl)
    }

    override fun initShareData(token: String) {
        // Does nothing if the share dialog was never opened.
        mShareDialog?.startShare(token)
    }

    private fun initWebView() {
        wv_policy_detail.webViewClient = MyWebClient()
        wv_policy_detail.webChromeClient = MyWebChromeClient()
        val setting: WebSettings = wv_policy_detail.settings
        // JavaScript and file access are on, while pages loaded from file URLs cannot reach other
        // files or origins.
        setting.javaScriptEnabled = true
        setting.allowFileAccess = true
        setting.setSupportZoom(true)
        setting.useWideViewPort = true
        setting.builtInZoomControls = true
        setting.displayZoomControls = false
        setting.allowFileAccessFromFileURLs = false
        setting.allowUniversalAccessFromFileURLs = false

        //Android 5.0 及以上允许 HTTPS 页面加载 HTTP 资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setting.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        setting.javaScriptCanOpenWindowsAutomatically = true
    }

    //密码
    override fun inputPass(readPass: String?) {
        // An empty or null code only shows a hint, and no request is sent.
        if (TextUtils.isEmpty(readPass)) {
            ToastUtil.showToast("请输入阅读码")
            return
        }
        presenter?.getPolicyDetail(mTypeId, readPass)
    }

    override fun cancelRead() {
        // Declining the read code closes the screen.
        finish()
    }

    inner class MyWebClient : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            rgv_progress?.visibility = View.GONE
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            //证书无效时不继续加载
            handler?.cancel()
        }
    }

    inner class MyWebChromeClient : WebChromeClient() {

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            // The progress bar fills on a scale of 100 and is hidden by onPageFinished.
            rgv_progress?.setProgress(newProgress, 100)
        }

        override fun getDefaultVideoPoster(): Bitmap? {
            // Falls back to the app logo when the system has no default video poster.
            var bitmap: Bitmap? = super.getDefaultVideoPoster()
            if (bitmap == null) {
                //加载默认图片
                bitmap = BitmapFactory.decodeResource(resources, R.mipmap.icon_logo)
            }
            return bitmap
        }
    }

    override fun onDestroy() {
        // The WebView is emptied and destroyed before super.onDestroy; the null check covers a
        // view that is already gone.
        wv_policy_detail?.let {
            it.removeAllViews()
            it.clearCache(true)
            it.clearHistory()
            it.destroy()
        }
        super.onDestroy()
    }
}
