/*
 * Hosts a shop web page in a WebView and links it to native login, location and payment. onCreate
 * builds the page address with the unit id and passes it to initWebView, which records the host
 * and writes the session token as a cookie. onCreate then loads the page and exposes JsInterface
 * to scripts as yh_zhiyun. Links on the recorded host stay in the WebView, and other addresses go
 * to outside apps. Each finished page load asks for permissions, and a granted request starts
 * location, whose result is sent back into the page. Pages start WeChat or Alipay payment through
 * JsInterface, and success is reported by calling the page's getbildNo with a bill number.
 */
package com.ixvetor.jstudy.activity.shopweb

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alipay.sdk.app.PayTask
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.info.AppSetting
import com.ixvetor.core.util.RxUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.credit.CreditActivity
import com.ixvetor.jstudy.bean.pay.PayGetOrderMsg
import com.ixvetor.jstudy.lessondetail.LessonDetailActivity
import com.ixvetor.jstudy.util.LocationUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_shop_web.*

@Route(path = "/app/shopweb")
class ShopWebActivity : MvpActvity<ShopWebPresenter>(), ShopWebContract.View, AMapLocationListener {

    // Set from the "url" extra by the generated Autowired injector; onCreate reads it only in the
    // branch where intent is null.
    @Autowired(name = "url")
    @JvmField
    var mUrl: String? = null

    private var mRxPermission: RxPermissions? = null
    // Bill number from the latest weixPay call; the live_pay_wx observer sends it back to the
    // page, so it must be set before the WeChat result arrives.
    private var mBillNo: String? = null //账单号

    private var mLocationUtil: LocationUtil? = null

    // Created and registered on the first weixPay call, then reused for later payments.
    var mWxApi: IWXAPI? = null

    // Holds the payment subscriptions so that onDestroy can clear them together.
    private val mDisposable = CompositeDisposable()

    // Host of the URL given to initWebView; MyWebClient keeps only links with this host inside the
    // WebView.
    private var mShopHost: String? = null

    override fun createPresenter(): ShopWebPresenter? {
        return ShopWebPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop_web)

        if (intent != null) {
            // Example: an extra of /mall with unitId 12 gives /mall?unitId=12.
            val intentUrl = intent.getStringExtra("url") + "?unitId=" + AppSetting.inst.unitId
            // initWebView must run before loadUrl so the clients, settings and session cookie are
            // in place for the first request.
            initWebView(intentUrl)
            wv_shop.loadUrl(intentUrl)
        } else {
            initWebView(mUrl)
            wv_shop.loadUrl(mUrl)
        }

        // Pages call the JsInterface methods as window.yh_zhiyun.<method>.
        wv_shop.addJavascriptInterface(JsInterface(), "yh_zhiyun")

        //微信支付成功回调
        LiveEventBus.get().with("live_pay_wx", BaseResp::class.java).observe(this, Observer {
            // The response object is not inspected; every event on live_pay_wx makes the page call
            // getbildNo with the stored bill number. The observer follows this activity's
            // lifecycle.
            wv_shop.loadUrl("javascript:getbildNo(" + mBillNo + ")")
        })
    }

    private fun initWebView(url: String?) {
        // A null URL is parsed as an empty string, which gives a null host.
        mShopHost = Uri.parse(url ?: "").host
        wv_shop.webViewClient = MyWebClient()
        wv_shop.webChromeClient = MyWebChromeClient()

        wv_shop.settings.javaScriptEnabled = true
        // 使用localStorage则必须打开
        wv_shop.settings.domStorageEnabled = true

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上开启混合模式
            wv_shop.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        //在js中调用window.open, 使Webview支持该动作（android 默认不支持）
        wv_shop.settings.javaScriptCanOpenWindowsAutomatically = true

        // Cookies are written only for a non-empty URL; existing cookies are removed before the
        // SESSION cookie is set.
        if(!TextUtils.isEmpty(url)){
            //将登录态以cookie形式同步给网页
            CookieSyncManager.createInstance(this)
            val cookieManager: CookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            cookieManager.removeAllCookie()
            cookieManager.removeSessionCookie()
            // Example: token abc gives SESSION=abc;path=/, which covers every path on the URL's
            // site.
            val cookieVal = "SESSION=" + AppSetting.inst.token + ";path=/"
            cookieManager.setCookie(url, cookieVal)
            // From Lollipop on, flush persists the cookie; older versions need
            // CookieSyncManager.sync.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush()
            } else {
                CookieSyncManager.getInstance().sync()
            }
        }
    }

    inner class MyWebClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // url is treated as non-null here; https links also match this prefix.
            val isHttpUrl = url!!.startsWith("http")
            // Same-host http(s) links load in this WebView. Everything else, including other web
            // hosts, goes to the system as an ACTION_VIEW intent.
            if (isHttpUrl && TextUtils.equals(Uri.parse(url).host, mShopHost)) {
                view?.loadUrl(url)
                return false
            } else {
                //处理自定义scheme
                Log.e("yxx", "处理自定义scheme-->$url")
                // If no activity can handle the address, startActivity throws and the user is told
                // the app is not installed.
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtil.showToast("您所打开的第三方App未安装")
                }
                // Returning true tells the WebView not to load the URL itself.
                return true
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Runs after every page load, so the permission request and the location fix repeat on
            // each navigation.
            requestPermisson() //网页加载完毕后，再获取定位信息
        }
    }

    inner class MyWebChromeClient : WebChromeClient() {
        override fun getDefaultVideoPoster(): Bitmap? {
            var defaultVideoPoster = super.getDefaultVideoPoster()
            if (defaultVideoPoster == null) {
                // Falls back to the app logo when the system gives no poster for video elements.
                defaultVideoPoster = BitmapFactory.decodeResource(this@ShopWebActivity.resources, R.mipmap.icon_logo)
            }
            return defaultVideoPoster
        }
    }

    @SuppressLint("CheckResult")
    private fun requestPermisson() {
        if (mRxPermission == null) {
            mRxPermission = RxPermissions(this)
        }
        // RxPermissions emits one combined Boolean that is true only when all five permissions are
        // granted; only then does location start.
        mRxPermission!!.request(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        )
                .subscribe(
                        Consumer { t ->
                            if (t != null && t) {
                                getLocation()
                            } else {
                                ToastUtil.showToast("请在设置中打开对应的权限!")
                            }
                        },
                        Consumer { t -> t?.printStackTrace() })
    }


    private fun getLocation() {
        if (mLocationUtil == null) {
            // The activity serves as both the context and the AMapLocationListener, so location
            // fixes arrive in onLocationChanged.
            mLocationUtil = LocationUtil(this, this)
        }
        mLocationUtil?.startLocation()
    }

    override fun onLocationChanged(amapLocation: AMapLocation?) {
        if (amapLocation != null) {
            if (amapLocation.errorCode == AMapLocation.LOCATION_SUCCESS) {
                //可在其中解析amapLocation获取相应内容。
                val latitude = amapLocation.latitude
                val longitude = amapLocation.longitude
                val cityName = amapLocation.city
                val addressName = amapLocation.address
                // Example: 30.5, 114.3, city C, address A gives
                // javascript:getLatitudeAndLongitude(30.5,114.3,'C','A'); the city and address are
                // wrapped in single quotes.
                wv_shop.loadUrl("javascript:getLatitudeAndLongitude(" + latitude + "," + longitude + "," + "'" + cityName + "'" + "," + "'" + addressName + "'" + ")")

            } else {
                //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息。
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.errorCode + ", errInfo:"
                        + amapLocation.errorInfo)

            }
        }
    }

    override fun onBackPressed() {
        // Back moves through the page history first and leaves the activity only when there is no
        // history left.
        if (wv_shop.canGoBack()) {
            wv_shop.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes pending payment subscriptions so their callbacks do not reach the
        // destroyed WebView.
        mDisposable.clear()
        if (wv_shop != null) {
            wv_shop.clearHistory()
            wv_shop.clearCache(true)
            wv_shop.destroy()
        }
        // Location updates are stopped before the location client is destroyed.
        mLocationUtil?.stopLocation()
        mLocationUtil?.destoryLocation()
    }

    // Page scripts call these methods on a WebView background thread, not the main thread.
    inner class JsInterface {

        /**
         * 支付接口
         */
        @JavascriptInterface
        fun otherPay(param: String) {
        }

        /**
         * 微信支付
         */
        @JavascriptInterface
        fun weixPay(params: String, billNo: String?) {
            // Stored before validation, so even a rejected call replaces the bill number used by
            // the live_pay_wx observer.
            mBillNo = billNo
            if (TextUtils.isEmpty(params)) {
                ToastUtil.showToast("参数错误")
                return
            }
            if (mWxApi == null) {
                mWxApi = WXAPIFactory.createWXAPI(this@ShopWebActivity, null)
                mWxApi?.registerApp("YOUR_WECHAT_APP_ID")
            }

            // params is JSON for PayGetOrderMsg; because parsing happens inside the chain, a bad
            // string reaches the error consumer and is shown as a toast.
            val disposable = Flowable.just(params).map {
                Gson().fromJson(params, PayGetOrderMsg::class.java)
            }.compose(RxUtil.transformer<PayGetOrderMsg?>()).subscribe(
                    Consumer { payInfo ->
                        if (payInfo != null) {
                            val payReq = PayReq()
                            payReq.appId = payInfo.appid
                            payReq.partnerId = payInfo.partnerid
                            payReq.prepayId = payInfo.prepayid
                            payReq.packageValue = payInfo.pkg
                            payReq.nonceStr = payInfo.noncestr
                            // timestamp is converted to a string because PayReq holds it as text.
                            payReq.timeStamp = payInfo.timestamp.toString()
                            payReq.sign = payInfo.sign
                            // The payment result comes back through the live_pay_wx event, not
                            // here.
                            mWxApi?.sendReq(payReq)
                        }
                    },
                    Consumer { t -> ToastUtil.showToast(t?.message) })
            mDisposable.add(disposable)
        }

        /**
         * 阿里支付
         */
        @JavascriptInterface
        fun aliPay(params: String, billNo: String?) {
            if (TextUtils.isEmpty(params)) {
                ToastUtil.showToast("参数错误")
                return
            }

            val disposable = Flowable.just(params).map {
                // payV2 blocks until the Alipay flow finishes and returns a result map; passing
                // true shows its loading UI.
                return@map if (!TextUtils.isEmpty(it)) {
                    val alipay = PayTask(this@ShopWebActivity)
                    // 调用支付接口，获取支付结果
                    alipay.payV2(it, true)
                } else {
                    null
                }
            }.compose(RxUtil.transformer<Map<String, String>?>()).subscribe(
                    Consumer { t ->
                        if (t != null) {
                            val resultStatus = t["resultStatus"]
                            // Only a resultStatus of 9000 calls getbildNo with this call's billNo;
                            // any other status or a null map shows a failure toast. mBillNo is not
                            // touched.
                            if (TextUtils.equals(resultStatus, "9000")) {
                                wv_shop.loadUrl("javascript:getbildNo(" + billNo + ")")
                            } else {
                                ToastUtil.showCustomToast("支付失败")
                            }
                        } else {
                            ToastUtil.showCustomToast("支付失败")
                        }
                    },
                    Consumer { t -> ToastUtil.showToast(t?.message) }
            )
            mDisposable.add(disposable)
        }

        /**
         * 跳转课程详情
         */
        @JavascriptInterface
        fun showLessonDetail(lessonId: String, courseId: String) {
            // courseId is not used; only lessonId is passed on.
            LessonDetailActivity.startThisActivity(this@ShopWebActivity, lessonId)
        }

        /**
         * 去兑换学币
         */
        @JavascriptInterface
        fun toCredit() {
            startActivity(CreditActivity::class.java)
        }

        /**
         * 关闭商城
         */
        @JavascriptInterface
        fun finishMall() {
            // Closes the shop screen; onDestroy then tears down the WebView and location client.
            finish()
        }
    }
}
