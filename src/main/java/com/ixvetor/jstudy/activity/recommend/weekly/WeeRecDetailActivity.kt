/*
 * Shows an article page in a WebView, with a bottom bar of comment, praise and share counts, and
 * routes each user action to the presenter. startThisActivity packs the launch extras, which
 * onCreate reads once into the m-prefixed fields; mIsNews then goes with every presenter call. The
 * presenter answers through the View callbacks. initData fills the counters and keeps the bean in
 * mData, which later praise and forward events change in place. Comment results go on to a
 * WeeklyCommentDialog that is created lazily. All dialogs are built on first use and reused, and
 * the comment-input and delete dialogs get a fresh listener each time they open.
 */
package com.ixvetor.jstudy.activity.recommend.weekly

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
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

import androidx.lifecycle.Observer

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.CommentDialog
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.widget.BeeProgressView
import com.ixvetor.core.widget.TitleBarView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.dynamic.publish.PublishDynamicActivity
import com.ixvetor.jstudy.bean.study.comment.CommentReply
import com.ixvetor.jstudy.bean.study.comment.LessonComment
import com.ixvetor.jstudy.bean.weerecom.CommentAndPariseBean
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zy.mentor.dialog.AsMasterApplyDialog

class WeeRecDetailActivity : MvpActvity<WeeRecDetailPresenter>(), WeeRecDetailContract.View, NewsShareDialog.InvateCallback,
        WeeklyCommentDialog.WeeklyCallback{

    private var mTitle: String? = null
    private var mUrl: String? = null
    private var mId: String? = null
    private var mCover: String? = null
    /**
     * Defaults to false when the extra is absent. It picks the share path (dialog or publish
     * screen) and decides whether addScore runs.
     */
    private var mIsNews = false
    private var mShareDialog: NewsShareDialog? = null
    private var mWXApi: IWXAPI? = null
    /**
     * Stays null until initData gets a bean. Until then, praise and forward updates leave no count
     * on it.
     */
    private var mData: CommentAndPariseBean? = null
    /**
     * Created by showCommentDialog. Before that, every comment callback from the presenter is
     * dropped by its safe call.
     */
    private var mWeeklyDialog: WeeklyCommentDialog? = null
    private var mCommentDialog: CommentDialog? = null
    private var mDeleteDialog: AsMasterApplyDialog? = null

    override fun createPresenter(): WeeRecDetailPresenter? = WeeRecDetailPresenter()

    /**
     * initWebView must run before loadUrl so the first page loads with the custom clients and
     * JavaScript enabled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wee_recom_detail)
        mTitle = intent.getStringExtra("title")
        mUrl = intent.getStringExtra("url")
        mId = intent.getStringExtra("id")
        mCover = intent.getStringExtra("cover")
        mIsNews = intent.getBooleanExtra("isNews", false)
        findViewById<TitleBarView>(R.id.tbv_wee_detail).setTitleName(mTitle)
        initWebView()
        findViewById<WebView>(R.id.wv_wee_detail).loadUrl(mUrl)
        findViewById<TextView>(R.id.tv_wee_detail_comment).setOnClickListener{ showCommentDialog() }
        findViewById<TextView>(R.id.tv_wee_detail_share).setOnClickListener{
            // For non-news items the share button skips the dialog and goes straight to
            // saveToLocal, which records a forward and opens the publish screen.
            if(mIsNews) showDialog() else saveToLocal()
        }
        // Requests the counters for the bar. addScore is only requested for news items.
        presenter?.getCommentAndParise(mId, mIsNews)
        if(mIsNews) presenter?.addScore(mId)
        // The observer is tied to this activity's lifecycle. On each event it adds one to the
        // local forward count, for example 9 becoming 10, then redraws the label and commits a
        // forward with code "1". If mData is still null, the label shows the formatted 0.
        LiveEventBus.get().with("news_change_suc", Any::class.java).observe(this, Observer<Any> {
            mData?.run {
                forwardCount += 1
            }
            findViewById<TextView>(R.id.tv_wee_detail_share).text =
                    NumberUtil.formatNumber(mData?.forwardCount?:0)
            presenter?.forwardNumCommit(mId, "1", mIsNews)
        })
    }

    /**
     * mData is set even when data is null, so later handlers see the absence. Only an isPraise of
     * exactly "0" shows the unliked icon; any other value, null included, shows the liked one.
     */
    override fun initData(data: CommentAndPariseBean?) {
        mData = data
        if (data == null) return
        findViewById<TextView>(R.id.tv_wee_detail_comment).text =
                NumberUtil.formatNumber(data.commentCount)
        findViewById<TextView>(R.id.tv_wee_detail_goodup).text =
                NumberUtil.formatNumber(data.praiseCount)
        findViewById<TextView>(R.id.tv_wee_detail_share).text =
                NumberUtil.formatNumber(data.forwardCount)
        if (data.isPraise == "0") findViewById<TextView>(R.id.tv_wee_detail_goodup).setCompoundDrawables(null, notGoodupDrawable(), null, null)
        else findViewById<TextView>(R.id.tv_wee_detail_goodup).setCompoundDrawables(null, goodupedDrawable(), null, null)
        // The listener reads mData?.isPraise at click time, so it sees the toggles that
        // goodSuccess made after binding.
        findViewById<TextView>(R.id.tv_wee_detail_goodup).setOnClickListener {
            presenter?.goodOrCancel(mData?.isPraise, mId, mIsNews)
        }
    }

    /**
     * The argument is the state before the toggle. For example, isPraise "0" with count 5 becomes
     * "1" with 6, and any other value flips to "0" and subtracts one. The label here gets the
     * plain number, not NumberUtil formatting.
     */
    override fun goodSuccess(isPraise: String?) {
        if(isPraise == "0") {
            mData?.run {
                this.isPraise = "1"
                praiseCount += 1
            }
            findViewById<TextView>(R.id.tv_wee_detail_goodup).setCompoundDrawables(null, goodupedDrawable(), null, null)
        } else {
            mData?.run {
                this.isPraise = "0"
                praiseCount -= 1
            }
            findViewById<TextView>(R.id.tv_wee_detail_goodup).setCompoundDrawables(null, notGoodupDrawable(), null, null)
        }
        findViewById<TextView>(R.id.tv_wee_detail_goodup).text = mData?.praiseCount.toString()
    }

    /**
     * This callback and the ones after it only forward to the comment dialog. The reply, praise
     * and other-reply callbacks all end in notifyCommentData.
     */
    override fun initCommentData(data: List<LessonComment>?) {
        mWeeklyDialog?.initCommentData(data)
    }

    override fun leaveMsgSuccess(data: LessonComment) {
        mWeeklyDialog?.leaveMsgSuccess(data)
    }

    override fun deleteMsgSuccess(comment: LessonComment) {
        mWeeklyDialog?.deleteMsgSuccess(comment)
    }

    override fun deleteReplySuccess() {
        mWeeklyDialog?.notifyCommentData()
    }

    override fun addReplySuccess() {
        mWeeklyDialog?.notifyCommentData()
    }

    override fun goodOrCancelSuccess() {
        mWeeklyDialog?.notifyCommentData()
    }

    override fun queryOtherReplySuccess() {
        mWeeklyDialog?.notifyCommentData()
    }

    override fun refreshComplete() {
        mWeeklyDialog?.refreshComplete()
    }

    override fun showCommentError(errorMsg: String?) {
        mWeeklyDialog?.showError(errorMsg)
    }

    /**
     * Created once with this activity as its callback target. show is skipped while the dialog is
     * already visible.
     */
    private fun showDialog(){
        if (mShareDialog == null) {
            mShareDialog = NewsShareDialog(this)
            mShareDialog!!.setInvateListener(this)
        }
        if (!mShareDialog!!.isShowing)
            mShareDialog!!.show()
    }

    /**
     * Each share target commits its own forward code before sending. The count is committed even
     * if startShare then stops on an empty URL.
     */
    override fun shareToWeixin() {
        presenter?.forwardNumCommit(mId,"3", mIsNews)
        startShare(SendMessageToWX.Req.WXSceneSession)
    }

    override fun shareToTimeline() {
        presenter?.forwardNumCommit(mId,"2", mIsNews)
        startShare(SendMessageToWX.Req.WXSceneTimeline)
    }

    /**
     * A null or empty URL only shows a toast. The WeChat API object is created and registered on
     * first share, then cached in mWXApi.
     */
    private fun startShare(scene: Int) {
        if (mUrl.isNullOrEmpty()) {
            ToastUtil.showCustomToast("分享地址出错")
            return
        }
        if (mWXApi == null) {
            mWXApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
            mWXApi?.registerApp("YOUR_WECHAT_APP_ID")
        }
        val webpage = WXWebpageObject()
        webpage.webpageUrl = mUrl
        val msg = WXMediaMessage(webpage)
        msg.title = "尽学分享"
        msg.description = mTitle
        // The logo is scaled to 100x100 and the original is recycled, since only the scaled copy
        // goes into the message. If decoding returns null, the message is sent without a
        // thumbnail.
        val thumb = BitmapFactory.decodeResource(this.resources, R.mipmap.icon_logo)
        if(thumb != null){
            val thumbBmp = Bitmap.createScaledBitmap(thumb, 100, 100, true)
            thumb.recycle()
            msg.setThumbImage(thumbBmp)
        }
        val req = SendMessageToWX.Req()
        // The current time in milliseconds, as a string, tags this request.
        req.transaction = System.currentTimeMillis().toString()
        req.message = msg
        req.scene = scene
        mWXApi?.sendReq(req)
    }

    override fun copyLink() {
        // Does nothing when mUrl is null. Otherwise the URL goes onto the clipboard as a
        // plain-text clip labelled "link".
        mUrl?.run {
            val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cmb.primaryClip = ClipData.newPlainText("link", this)
            ToastUtil.showCustomToast("复制成功")
        }
    }

    /**
     * Commits forward code "1", then passes the id, news flag, title and cover in a Bundle to
     * PublishDynamicActivity.
     */
    override fun saveToLocal() {
        presenter?.forwardNumCommit(mId,"1", mIsNews)
        val bundle = Bundle()
        bundle.putString("newsId", mId)
        bundle.putBoolean("isNews", mIsNews)
        bundle.putString("newsTitle", mTitle)
        bundle.putString("newsCover", mCover)
        startActivity(PublishDynamicActivity::class.java, bundle)
    }

    private fun showCommentDialog(){
        if (mWeeklyDialog == null) {
            mWeeklyDialog = WeeklyCommentDialog(this)
            mWeeklyDialog!!.setWeeklyListener(this)
        }
        if (!mWeeklyDialog!!.isShowing)
            mWeeklyDialog!!.show()
        // The first page is loaded (start 0, with the loading view) only when the dialog holds no
        // comments, null counting as none, so reopening keeps the list already loaded.
        if(mWeeklyDialog!!.getCommentData().isNullOrEmpty())
            presenter?.getCommentList(mId, 0, mIsNews, true)
    }

    override fun showCommentLoading() {
        mWeeklyDialog?.showLoading()
    }

    /**
     * The comment dialog drives paging and pull-to-refresh by passing its own start index and
     * loading flag.
     */
    override fun onGetCommentData(startNum: Int, showLoading: Boolean) {
        presenter?.getCommentList(mId, startNum, mIsNews, showLoading)
    }

    /**
     * The single CommentDialog is shared with onReplyComment and onReplyReply, so its listener is
     * replaced on every open. Submitted text goes to whichever action opened it last.
     */
    override fun onAddNewComment() {
        if (mCommentDialog == null) {
            mCommentDialog = CommentDialog(this)
        }
        mCommentDialog!!.setInputListener(object : CommentDialog.InputListener {
            override fun over(text: String) {
                presenter?.leaveMsg(mId, text, mIsNews)
            }
        })
        if (!mCommentDialog!!.isShowing)
            mCommentDialog!!.show()
    }

    /**
     * The shared confirm dialog gets a new callback each time. Confirming sends code "1" with the
     * comment and no reply, while onDeleteReply sends "2" with both.
     */
    override fun onDeleteComment(comment: LessonComment) {
        if (mDeleteDialog == null) {
            mDeleteDialog = AsMasterApplyDialog(this)
        }
        mDeleteDialog!!.setAsMasterApplyListener(object : AsMasterApplyDialog.AsMasterApplyCallback {
            override fun applyCallback() {
                presenter?.deleteMsgOrReply("1", comment, null, mIsNews)
            }
        })
        // The note is set just after showDialog, on the dialog that is already showing.
        mDeleteDialog?.showDialog()
        mDeleteDialog?.setMessageNote("确定删除本条记录吗")
    }

    override fun onDeleteReply(dynamic: LessonComment, reply: CommentReply) {
        if (mDeleteDialog == null) {
            mDeleteDialog = AsMasterApplyDialog(this)
        }
        mDeleteDialog!!.setAsMasterApplyListener(object : AsMasterApplyDialog.AsMasterApplyCallback {
            override fun applyCallback() {
                presenter?.deleteMsgOrReply("2", dynamic, reply, mIsNews)
            }
        })
        mDeleteDialog?.showDialog()
        mDeleteDialog?.setMessageNote("确定删除本条记录吗")
    }

    override fun onReplyComment(comment: LessonComment) {
        if (mCommentDialog == null) {
            mCommentDialog = CommentDialog(this)
        }
        mCommentDialog!!.setInputListener(object : CommentDialog.InputListener {
            override fun over(text: String) {
                presenter?.addReply(mId, text, comment, null, mIsNews)
            }
        })
        if (!mCommentDialog!!.isShowing)
            mCommentDialog!!.show()
    }

    override fun onReplyReply(dynamic: LessonComment, reply: CommentReply) {
        if (mCommentDialog == null) {
            mCommentDialog = CommentDialog(this)
        }
        mCommentDialog!!.setInputListener(object : CommentDialog.InputListener {
            override fun over(text: String) {
                presenter?.addReply(mId, text, dynamic, reply, mIsNews)
            }
        })
        if (!mCommentDialog!!.isShowing)
            mCommentDialog!!.show()
    }

    /**
     * Both calls pass the whole comment so the presenter can update it before the dialog is
     * refreshed.
     */
    override fun onCommentGoodUp(comment: LessonComment) {
        presenter?.goodOrCancelMsg(comment, mIsNews)
    }

    override fun onLookOtherReply(comment: LessonComment) {
        presenter?.getOtherReply(comment, mIsNews)
    }

    private fun initWebView(){
        findViewById<WebView>(R.id.wv_wee_detail).webViewClient = MyWebClient()
        findViewById<WebView>(R.id.wv_wee_detail).webChromeClient = MyWebChromeClient()
        val webSettings = findViewById<WebView>(R.id.wv_wee_detail).settings //得到webView设置
        // Mixed-content mode exists only from API 21, so older devices keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
    }

    /**
     * setCompoundDrawables draws with the drawable's bounds, so the bounds are set from its
     * minimum size. Without them the icon would not show.
     */
    private fun notGoodupDrawable(): Drawable {
        val drawable = resources.getDrawable(R.drawable.icon_dynamic_list_goods)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        return drawable
    }

    private fun goodupedDrawable(): Drawable {
        val drawable = resources.getDrawable(R.mipmap.icon_dynamic_like_press)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        return drawable
    }

    /**
     * clearCache(true) also deletes disk files. destroy() runs last because the WebView cannot be
     * used after it.
     */
    override fun onDestroy() {
        super.onDestroy()
        findViewById<WebView>(R.id.wv_wee_detail)?.run {
            clearCache(true)
            clearHistory()
            destroy()
        }
    }

    companion object {
        /**
         * The extra keys here must match the ones onCreate reads.
         */
        fun startThisActivity(context: Context, url: String?, title: String?, id: String?, cover: String?, isNews: Boolean) {
            val intent = Intent(context, WeeRecDetailActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            intent.putExtra("id", id)
            intent.putExtra("cover", cover)
            intent.putExtra("isNews", isNews)
            context.startActivity(intent)
        }
    }

    /**
     * Inner class, so it can reach the activity's views and resources.
     */
    inner class MyWebChromeClient: WebChromeClient() {

        override fun getDefaultVideoPoster(): Bitmap? {
            // Falls back to the app logo when the platform offers no poster.
            return super.getDefaultVideoPoster() ?: BitmapFactory.decodeResource(resources, R.mipmap.icon_logo)
        }

        /**
         * Progress runs from 0 to 100. Below 100 the label shows, for example, "42%"; at 100 the
         * bar is hidden and the label cleared.
         */
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            findViewById<BeeProgressView>(R.id.rpv_lb_web)?.setProgress(newProgress, 100)
            if (newProgress == 100) {
                if (findViewById<BeeProgressView>(R.id.rpv_lb_web)?.visibility == View.VISIBLE) {
                    findViewById<BeeProgressView>(R.id.rpv_lb_web)?.visibility = View.GONE
                }
                findViewById<TextView>(R.id.tv_lb_web_percent)?.text = null
            } else findViewById<TextView>(R.id.tv_lb_web_percent)?.text = "$newProgress%"
        }
    }

    inner class MyWebClient : WebViewClient() {

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // Cancelling stops loading of any resource that fails the SSL check.
            handler?.cancel()
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // The label is cleared only when the bar was still visible; otherwise
            // onProgressChanged has already cleared it.
            if (findViewById<BeeProgressView>(R.id.rpv_lb_web)?.visibility == View.VISIBLE) {
                findViewById<BeeProgressView>(R.id.rpv_lb_web)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_lb_web_percent)?.text = null
            }
        }
    }
}
