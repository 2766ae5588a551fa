/*
 * Shows the user's check-in card: today's date, a swinging title icon, and, once the view
 * callbacks run, the avatar, background, name, motto, study stats and a QR code for the download
 * link. onCreate wires the click handlers and asks the presenter for the download URL and the
 * detail. initData stores the share URL, study day and motto that the share flow reads later, and
 * it enables the check-in button only when canShare is 1. Pressing that button hides the controls
 * and captures the root layout as a bitmap. A worker thread saves the bitmap as a PNG, then the
 * controls come back and the share dialog opens with that file.
 */
package com.ixvetor.jstudy.activity.punch

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.util.DateUtil
import com.ixvetor.core.util.DisplayUtil
import com.ixvetor.core.util.FileUtil
import com.ixvetor.core.widget.CircleImageView
import com.ixvetor.core.widget.verticaltextview.VerticalTextView
import com.ixvetor.core.zxing.encode.CodeCreator
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.punch.rank.PunchRankActivity
import com.ixvetor.jstudy.bean.punch.PunchBean
import com.ixvetor.jstudy.dialog.PunchRuleDialog
import com.ixvetor.jstudy.dialog.SharePunchDialog
import com.ixvetor.jstudy.view.animation.SwingAnimation

import java.util.Calendar
import java.util.concurrent.Executors

class PunchActivity : MvpActvity<PunchPresenter>(), PunchContract.View, View.OnClickListener {
    private var mShareUrl: String? = null
    private var mShareDialog: SharePunchDialog? = null
    private var mPunchBean: PunchBean? = null
    /**
     * Set on the worker thread just before saving, as the current time in milliseconds plus
     * ".png". The share dialog builds the image path from it.
     */
    var mSaveFileName: String? = null
    private var mPunchRuleDialog: PunchRuleDialog? = null
    private var mStudyDay: String? = null
    private var mMotto: String? = null

    override fun createPresenter(): PunchPresenter? {
        return PunchPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setStatBarDark(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_punch)
        initPunchDate()
        initAnimation()

        Glide.with(this)
            .load(R.mipmap.icon_punch_def_bg)
            .into(findViewById<ImageView>(R.id.iv_punch_bg))

        findViewById<TextView>(R.id.tv_punch_btn).setOnClickListener(this)
        // Starts disabled until initData sees canShare equal to 1. The listener is attached first,
        // so the button works as soon as it is enabled.
        findViewById<TextView>(R.id.tv_punch_btn).isEnabled = false

        findViewById<TextView>(R.id.tv_punch_rule).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Created on the first tap and reused for later taps.
                if (mPunchRuleDialog == null) {
                    mPunchRuleDialog = PunchRuleDialog(this@PunchActivity)
                }
                mPunchRuleDialog?.showDialog()
            }
        })

        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        findViewById<FrameLayout>(R.id.fl_punch).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(PunchRankActivity::class.java)
            }
        })

        presenter?.getDownloadUrl()
        presenter?.getDetail()
    }

    /**
     * A null argument returns at once, so the default background and the disabled button stay as
     * they are.
     */
    override fun initData(data: PunchBean?) {
        if (data == null) {
            return
        }
        mPunchBean = data
        // 头像
        val headUrl = data.headUrl
        val mAvatar = findViewById<CircleImageView>(R.id.civ_punch_avatar)
        loadImage(headUrl, mAvatar, R.mipmap.img_def_head)
        // 背景
        val backGroundImage = data.backGroundImage
        val mPunchBg = findViewById<ImageView>(R.id.iv_punch_bg)
        loadImage(backGroundImage, mPunchBg, R.mipmap.icon_punch_def_bg)

        findViewById<TextView>(R.id.tv_punch_name).text = data.userName
        findViewById<TextView>(R.id.tv_punch_desc).text = data.clockInContent

        findViewById<VerticalTextView>(R.id.tv_punch_motto).setTypeface(Typeface.createFromAsset(assets, "true_type.ttf"))
        findViewById<VerticalTextView>(R.id.tv_punch_motto).text = data.motto
        findViewById<VerticalTextView>(R.id.tv_punch_motto).requestLayout()

        // onClick and showShareDialog read these later. Until mShareUrl is set, a click does
        // nothing.
        mShareUrl = data.skipUrl
        mStudyDay = data.studyDay
        mMotto = data.motto

        val percent = data.percent
        val totalStudyTime = data.totalStudyTime
        // Any other canShare value leaves the button disabled, with its layout background and
        // text.
        if (data.canShare == 1) {
            findViewById<TextView>(R.id.tv_punch_btn).isEnabled = true
            findViewById<TextView>(R.id.tv_punch_btn).setBackgroundResource(R.drawable.men_btn_green_bg)
            findViewById<TextView>(R.id.tv_punch_btn).setText("打卡分享")
        }
        // Only index 3 converts the raw value. Indexes 1 and 2 just append the suffix.
        formatString(findViewById(R.id.tv_punch_studyday), mStudyDay, "天", 1)
        formatString(findViewById(R.id.tv_punch_percent), percent, "的伙伴", 2)
        formatString(findViewById(R.id.tv_punch_total), totalStudyTime, "分钟", 3)
    }

    /**
     * A null or empty URL leaves the QR view untouched. Any exception thrown while encoding is
     * swallowed, which also leaves the view as it was.
     */
    override fun initDownloadQRCode(downloadUrl: String?) {
        if (downloadUrl.isNullOrEmpty()) {
            return
        }
        // The QR code is 70dp square and has the app logo laid over it.
        val qrCodeSize = DisplayUtil.dp2px(this, 70f).toInt()
        val logo = BitmapFactory.decodeResource(resources, R.mipmap.icon_logo)
        try {
            val qrCode = CodeCreator.createQRCode(downloadUrl, qrCodeSize, qrCodeSize, logo)
            Glide.with(this)
                .load(qrCode)
                .into(findViewById<ImageView>(R.id.iv_punch_qrcode))
        } catch (e: Exception) {
        }
    }

    /**
     * Registered only on the check-in button. Without a share URL, no capture happens.
     */
    override fun onClick(v: View?) {
        if (TextUtils.isEmpty(mShareUrl)) {
            return
        }
        snapshot()
    }

    private fun snapshot() {
        showLoadingDialog("生成图片中..")
        // The title bar, button and rule link are hidden so the image shows only the card.
        // INVISIBLE keeps their space, so the layout does not shift before the capture.
        findViewById<TextView>(R.id.tv_punch_btn).isEnabled = false
        findViewById<ConstraintLayout>(R.id.tbv_punch).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_punch_btn).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_punch_rule).visibility = View.INVISIBLE

        // Stays null if building or cropping the cache throws. In that case nothing is saved and
        // no dialog opens.
        val canvasBitmap: Bitmap? = try {
            findViewById<FrameLayout>(R.id.rootView).isDrawingCacheEnabled = true
            findViewById<FrameLayout>(R.id.rootView).buildDrawingCache()
            val bitmap = findViewById<FrameLayout>(R.id.rootView).drawingCache
            // 根布局的宽和高
            val width = findViewById<FrameLayout>(R.id.rootView).measuredWidth
            val height = findViewById<FrameLayout>(R.id.rootView).measuredHeight
            // Cropped to the root's measured size, so the result matches what is on screen.
            Bitmap.createBitmap(bitmap, 0, 0, width, height)
        } catch (e: Exception) {
            null
        }
        // The cache is disabled and destroyed after cropping, so the next capture builds a fresh
        // one.
        findViewById<FrameLayout>(R.id.rootView).isDrawingCacheEnabled = false
        findViewById<FrameLayout>(R.id.rootView).destroyDrawingCache()

        // The PNG is written off the main thread. Calling shutdown after submit still lets the
        // queued task run, and then the thread exits.
        val singleThreadExecutor = Executors.newSingleThreadExecutor()
        singleThreadExecutor.submit(Runnable {
            var saved = false
            try {
                if (canvasBitmap != null) {
                    mSaveFileName = System.currentTimeMillis().toString() + ".png"
                    FileUtil.saveBitmap(this, canvasBitmap, mSaveFileName)
                    saved = true
                }
            } catch (e: Exception) {
            }
            // Back on the main thread, the controls are restored and the loading dialog is hidden,
            // whether or not the save worked. The share dialog opens only after a successful save.
            runOnUiThread {
                findViewById<TextView>(R.id.tv_punch_btn).isEnabled = true
                findViewById<ConstraintLayout>(R.id.tbv_punch).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_punch_btn).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_punch_rule).visibility = View.VISIBLE
                hideLoadingDialog()
                if (saved) {
                    showShareDialog(mSaveFileName)
                }
            }
        })
        singleThreadExecutor.shutdown()
    }

    /**
     * The parameter shadows the field of the same name. The dialog object is built once, but its
     * listener and share fields are reset on every call.
     */
    private fun showShareDialog(mSaveFileName: String?) {
        if (mShareDialog == null) {
            mShareDialog = SharePunchDialog()
        }
        mShareDialog?.setShareListener(object : SharePunchDialog.ShareCallback {
            override fun shareResult() {
                // The presenter gets the record id of the card that was shared. The id is null if
                // initData never ran.
                presenter?.shareSuccess(mPunchBean?.recordId)
            }
        })
        mShareDialog?.setWxShareUrl(mShareUrl!!)
        mShareDialog?.setWxShareTitle(mMotto)
        mShareDialog?.setWxShareImage(FileUtil.getImagePath(this) + "/" + mSaveFileName)
        mShareDialog?.setWxShareDesc("我已坚持学习" + mStudyDay + "天了。每天20分钟，在「尽学」上多学一点")
        // The dialog is shown only while it holds no dialog object, so a second call does not
        // stack a new copy on an open one.
        if (mShareDialog?.dialog == null) {
            mShareDialog?.show(supportFragmentManager, "shareDialog")
        }
    }

    /**
     * An empty value or "--" leaves the view's existing text. The suffix is drawn at 12dp so the
     * number stands out.
     */
    private fun formatString(textView: TextView, content: String?, last: String, index: Int) {
        if (TextUtils.isEmpty(content) || content == "--") {
            return
        }
        var ss: SpannableString? = null
        if (index == 3) {
            // The value is divided by 60 and shown as minutes below one day. For example, "5400"
            // becomes 90, shown as "90分钟". At 1440 minutes or more it becomes whole days:
            // "2000000" gives 33333 minutes, then 23, shown as "23天".
            var totalTime = content!!.toInt() / 60
            if (totalTime < 24 * 60) {
                ss = SpannableString(totalTime.toString() + last)
            } else {
                totalTime /= (24 * 60)
                ss = SpannableString(totalTime.toString() + "天")
            }
            val digits = totalTime.toString()
            val span = AbsoluteSizeSpan(12, true)
            // The span runs from the end of the digits to the end of the text, so it covers only
            // the unit.
            ss.setSpan(span, digits.length, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            ss = SpannableString(content + last)
            val span = AbsoluteSizeSpan(12, true)
            // For example, content "12" with "天" gives "12天", and the span covers index 2 to 3.
            ss.setSpan(span, content!!.length, content!!.length + last.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.text = ss
    }

    /**
     * 设置打卡时间
     */
    private fun initPunchDate() {
        val calendar = Calendar.getInstance()
        findViewById<TextView>(R.id.tv_pt_day).text = calendar[Calendar.DATE].toString()
        findViewById<TextView>(R.id.tv_pt_year).text = calendar[Calendar.YEAR].toString()
        // Calendar.MONTH counts from 0, so 1 is added before the month name is looked up.
        findViewById<TextView>(R.id.tv_pt_month).text = DateUtil.getEnglishMonth(calendar[Calendar.MONTH] + 1)
    }

    /**
     * 图标动画
     */
    private fun initAnimation() {
        // Attached to the title's right icon and started at once. It runs until onDestroy clears
        // it.
        val animation = SwingAnimation(0f, Animation.RELATIVE_TO_SELF, Animation.RELATIVE_TO_SELF,
            0.5f, 0.5f, 20.0f, -20.0f)
        animation.duration = 1500
        animation.interpolator = LinearInterpolator()
        animation.repeatCount = Animation.INFINITE  //循环
        animation.fillAfter = true  //防止最后的状态被回滚
        findViewById<ImageView>(R.id.iv_title_right).animation = animation
        animation.start()
    }

    /**
     * errorImage is shown when the load fails. Exceptions, such as one from a null image view, are
     * swallowed.
     */
    private fun loadImage(url: String?, image: ImageView?, errorImage: Int) {
        try {
            Glide.with(this)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(errorImage)
                .skipMemoryCache(false)
                .into(image!!)
        } catch (e: Exception) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // cancel animation
        if (findViewById<ImageView>(R.id.iv_title_right) != null) {
            // Stops the endlessly repeating swing animation when the screen is destroyed.
            findViewById<ImageView>(R.id.iv_title_right).clearAnimation()
        }
    }

}
