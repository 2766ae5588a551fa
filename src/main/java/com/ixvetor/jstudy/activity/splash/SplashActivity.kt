/*
 * Runs the launch screen. It shows either the plain logo with any stored, unexpired advert or a
 * birthday layout, then asks for the phone, storage and SMS permissions. Once they are granted, it
 * logs in silently if a token is stored and counts down before routing the user onward. onCreate
 * asks the presenter for the birthday check, and the view callbacks initAdvert and
 * initBirthdayImage each lead into checkPermission and then doLogin. The skip label and the end of
 * the countdown run the same routing chain: deep link, new-version guide, unit check, then grade
 * flags answered through checkFlagsResult.
 */
package com.ixvetor.jstudy.activity.splash

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.ActivityCompat

import com.bumptech.glide.Glide
import com.igexin.sdk.PushManager
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.bean.Advert
import com.ixvetor.core.db.DBManager
import com.ixvetor.core.info.AppSetting
import com.ixvetor.core.info.UserBaseInfo
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.util.PackageUtil
import com.ixvetor.core.util.PermissionUtil
import com.ixvetor.core.widget.CircleImageView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.GuidePageActivity
import com.ixvetor.jstudy.activity.gradation.GradationChooseActivity
import com.ixvetor.jstudy.activity.main.MainActivity
import com.ixvetor.jstudy.fragment.study.home.modle.StudyHome
import com.ixvetor.jstudy.lessondetail.LessonDetailActivity
import com.ixvetor.jstudy.user.login.LoginActivity
import com.ixvetor.jstudy.user.login.otherphone.OtherPhoneActivity

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subscribers.ResourceSubscriber

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

class SplashActivity : MvpActvity<SplashPresenter>(), SplashContract.View {

    /**
     * Holds the countdown subscription. Clearing it disposes the countdown so its onComplete
     * routing never runs, which the skip click, stopCountDownTime and onDestroy rely on.
     */
    private var mDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Read from the database by initAdvertInfo. It is null when nothing is stored, when the query
     * throws, or when the advert has expired. Its showTime can lengthen the countdown.
     */
    private var mAdvert: Advert? = null
    private var mPermissionUtil: PermissionUtil
    /**
     * Built on the first denial and reused, so repeated denials do not stack dialogs.
     */
    private var mMsgDialog: Dialog? = null

    init {
        mPermissionUtil = PermissionUtil()
    }


    override fun createPresenter(): SplashPresenter {
        return SplashPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        val countDownTime: TextView = findViewById(R.id.tv_splash_count_down)
        // The countdown is cleared first so its onComplete cannot route a second time; the checks
        // then run in the same order as in loginSuccess's onComplete.
        countDownTime.setOnClickListener {
            mDisposable.clear()
            if (checkIsLaunchAppByH5()) {//是否是从h5跳转的
                finish()//关闭闪屏页
                return@setOnClickListener
            }
            //新版本显示引导页
            if (PackageUtil.isNewVersion(this)) {
                PackageUtil.updateVersion(this)
                val intent = Intent(this, GuidePageActivity::class.java)
                // Here the guide gets the loginSuc extra, whereas loginFailure starts the guide
                // without it.
                intent.putExtra("loginSuc", true)
                startActivity(intent)
                finish()
                return@setOnClickListener
            }
            //对于1003不检查年级
            if (AppSetting.inst.unitId == "1003") {
                startActivity(MainActivity::class.java)
                finish()
                return@setOnClickListener
            }
            //选择年级
            this.getPresenter()?.checkHasFlags()
        }
        val advertTv: GifImageView = findViewById(R.id.iv_splash_advert)
        advertTv.setOnClickListener {
            // mAdvert may be null here, since the click listener is set whether or not an advert
            // was shown.
            this.getPresenter()?.goToAdvert(this, mAdvert)
        }
        // Nothing further happens until initAdvert or initBirthdayImage runs, and each of them
        // calls checkPermission.
        this.getPresenter()?.checkIsBirthday()
    }

    /**
     * Normal launch: white background and splash logo, any stored advert replacing the logo, then
     * the permission check that leads to login.
     */
    override fun initAdvert() {
        val bkgView: View = findViewById(R.id.v_sp_bg)
        bkgView.setBackgroundColor(Color.WHITE)
        val mLogoIv: ImageView = findViewById(R.id.iv_splash_logo)
        loadLocalImage(R.mipmap.icon_splash1, mLogoIv)
        initAdvertInfo()
        // initAdvertInfo runs before checkPermission, so mAdvert is already set when loginSuccess
        // reads its showTime.
        checkPermission()
    }

    private fun loadLocalImage(res: Int, iv: ImageView) {
        // Loading with applicationContext ties the Glide request to the application rather than to
        // this activity's lifecycle.
        Glide.with(applicationContext).load(res).into(iv)
    }

    /**
     * Fills the birthday layout from userInfo, showing the default head image while the avatar
     * loads or if it fails. This method does not start the permission check; initBirthdayImage
     * does.
     */
    override fun initBirthdayView(userInfo: UserBaseInfo) {
        val bkgView: View = findViewById(R.id.v_sp_bg)
        bkgView.setBackgroundResource(R.drawable.sp_splash_birthday_bg)

        val avatarIv: CircleImageView = findViewById(R.id.civ_sp_avatar)
        Glide.with(applicationContext)
                .load(userInfo.headUrl)
                .placeholder(R.mipmap.img_def_head)
                .error(R.mipmap.img_def_head)
                .into(avatarIv)

        val mLogoIv: ImageView = findViewById(R.id.iv_sp_bottom_logo)
        loadLocalImage(R.mipmap.icon_logo, mLogoIv)

        val mBottomDescIv: ImageView = findViewById(R.id.iv_bottom_desc)
        loadLocalImage(R.mipmap.icon_login_desc1, mBottomDescIv)

        val capIv: ImageView = findViewById(R.id.iv_sp_cap)
        loadLocalImage(R.drawable.icon_splash_cap, capIv)

        val birIv: ImageView = findViewById(R.id.iv_sp_bir_logo)
        loadLocalImage(R.drawable.icon_splash_birthday, birIv)

        val nameTv: TextView = findViewById(R.id.tv_sp_name)
        nameTv.text = userInfo.userName

        val bottomBkgView: View = findViewById(R.id.v_sp_bottom_bg)
        bottomBkgView.setBackgroundColor(Color.WHITE)
    }

    override fun initBirthdayImage(birthdayImg: String?) {
        val mAdvertImageView: ImageView = findViewById(R.id.iv_sp_bir_img)
        Glide.with(applicationContext).load(birthdayImg).into(mAdvertImageView)
        // Login is not held back by the image: checkPermission runs as soon as the load request
        // has been issued, even for a null birthdayImg.
        checkPermission()
    }

    /**
     * Returns true only for an ACTION_VIEW intent whose data carries a non-empty lessonId. In that
     * case the lesson screen has already been opened, so callers only need to finish. A view
     * intent without lessonId returns false, and normal routing continues.
     */
    private fun checkIsLaunchAppByH5(): Boolean {
        val intent = intent
        if (intent != null && Intent.ACTION_VIEW == intent.action) {
            // 从 H5 跳转 到 APP
            val data = intent.data
            if (data != null) {
                data.getQueryParameter("courseId")
                val lessonId = data.getQueryParameter("lessonId")
                if (!TextUtils.isEmpty(lessonId)) {
                    LessonDetailActivity.startThisActivity(this, lessonId)
                    return true
                }
            }
        }
        return false
    }

    override fun stopCountDownTime() {
        // Disposes the countdown without routing anywhere, so this activity stays open.
        mDisposable.clear()
    }

    /**
     * Shows the stored advert in place of the logo. An expired or unparseable end time deletes all
     * stored adverts and nulls mAdvert. A missing path or file keeps mAdvert but leaves the logo
     * showing.
     */
    private fun initAdvertInfo() {
        mAdvert = queryAdvertInfo()
        if (mAdvert != null) {
            val endTime = mAdvert!!.endTime //yyyy-MM-dd HH:mm:ss
            val outDate = isOutDate(endTime)
            if (outDate) {
                // 删除 advert
                DBManager.getInstacne().daoSession.advertDao.deleteAll()
                mAdvert = null
                return
            }
            if (mAdvert!!.localImageFilePath != null) {
                val advertImageFile = File(mAdvert!!.localImageFilePath)
                if (advertImageFile.exists()) {
                    // 显示 广告 隐藏 logo
                    val logoIv: ImageView = findViewById(R.id.iv_splash_logo)
                    logoIv.visibility = View.GONE
                    if (mAdvert!!.isGif) {//显示 gif 动画
                        // A gif advert is decoded with GifDrawable; if decoding throws, the file
                        // is loaded through Glide like a still image.
                        try {
                            val gifFromFile = GifDrawable(advertImageFile)
                            val mAdvertImageView: GifImageView = findViewById(R.id.iv_splash_advert)
                            mAdvertImageView.setImageDrawable(gifFromFile)
                        } catch (e: Exception) {
                            //需要简单处理，这儿不是gif，用glide加载
                            val requestManager = Glide.with(applicationContext)
                            requestManager.load(mAdvert!!.localImageFilePath).into(findViewById<GifImageView>(R.id.iv_splash_advert))
                        }
                    } else {
                        val requestManager = Glide.with(applicationContext)
                        requestManager.load(mAdvert!!.localImageFilePath).into(findViewById<GifImageView>(R.id.iv_splash_advert))
                    }
                }
            }
        }
    }

    // 传过来的时间是 yyyy-MM-dd HH:mm:ss
    private fun isOutDate(endTime: String): Boolean {
        // Returns true when the current time is after endTime, and also when parsing throws, so a
        // malformed date counts as expired. The pattern is parsed in the device's default time
        // zone.
        try {
            val s = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(endTime)
            return Date().after(s)
        } catch (e: Exception) {
            return true
        }
    }

    //检查检查权限
    private fun checkPermission() {
        val permissions = arrayOf("android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_SMS")
        // If all three permissions are already held, doLogin runs at once. Otherwise the system
        // request answers in onRequestPermissionsResult under code 1001.
        val check = mPermissionUtil.checkPermission(this, permissions)
        if (check) {
            doLogin()
        } else {
            ActivityCompat.requestPermissions(this, permissions, 1001)
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1001) {
            var granted = grantResults.isNotEmpty()
            for (result in grantResults) {
                // Any result other than 0 (granted) means denied. An empty grantResults, as from
                // an interrupted request, counts as denied too.
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false
                }
            }
            // On denial, the dialog's buttons either finish or call checkPermission again. This
            // loop repeats until every permission is granted or the user quits.
            if (granted) {
                doLogin()
            } else {
                showTipsDialog()
            }
        }
    }

    private fun showTipsDialog() {
        if (mMsgDialog == null) {
            mMsgDialog = android.app.AlertDialog.Builder(this).setCancelable(false)
                    .setTitle("提示")
                    .setMessage("必须打开应用所需要权限!")
                    .setNegativeButton("退出") { _, _ ->
                        finish()
                    }
                    .setPositiveButton("申请权限") { _, _ ->
                        checkPermission()
                    }
                    .create()
        }
        // The dialog is shown only when it is not already visible.
        if (mMsgDialog?.isShowing == false) {
            mMsgDialog?.show()
        }
    }

    /**
     * Applies the stored notification switch to the push service, then logs in silently only when
     * a token is stored. A null or empty token goes straight to loginFailure.
     */
    private fun doLogin() {
        //个推推送开关
        if (AppSetting.inst.sysNotitication())
            PushManager.getInstance().turnOnPush(application)
        else
            PushManager.getInstance().turnOffPush(application)

        if (!TextUtils.isEmpty(UserContext.token)) {
            this.getPresenter()?.slientLogin(this)
        } else {
            loginFailure()
        }
    }

    override fun loginSuccess() {
        val mCountDownTimeTv = findViewById<TextView>(R.id.tv_splash_count_down)
        mCountDownTimeTv.visibility = View.VISIBLE
        // The countdown lasts 3 seconds unless the advert asks for longer. A showTime below 3 is
        // ignored, while a showTime of 5 gives 5.
        var countDownTime: Long = 3
        if (mAdvert != null) {
            val showTime = mAdvert!!.showTime
            if (showTime >= 3) {
                countDownTime = showTime.toLong()
            }
        }
        val subscriber = object : ResourceSubscriber<Long>() {
            // Runs the same routing as the skip click, once the last tick has arrived.
            override fun onComplete() {

                if (checkIsLaunchAppByH5()) {//是否是从h5跳转的
                    finish()//关闭闪屏页
                    return
                }

                //新版本显示引导页
                if (PackageUtil.isNewVersion(this@SplashActivity)) {
                    PackageUtil.updateVersion(this@SplashActivity)
                    val intent = Intent(this@SplashActivity, GuidePageActivity::class.java)
                    intent.putExtra("loginSuc", true)
                    startActivity(intent)
                    finish()
                    return
                }
                //对于1003不检查年级
                if (AppSetting.inst.unitId == "1003") {
                    startActivity(MainActivity::class.java)
                    finish()
                    return
                }
                //选择年级
                this@SplashActivity.getPresenter()?.checkHasFlags()
            }

            override fun onError(t: Throwable?) {
                // An error is only printed; no routing follows it.
                t?.printStackTrace()
            }

            override fun onNext(t: Long?) {
            }

        }
        // interval emits 0, 1, 2 and so on one second apart, starting immediately, and take keeps
        // countDownTime + 1 ticks. With 3, ticks 0 to 3 arrive over 3 seconds, then the stream
        // completes.
        val d = Flowable.interval(0, 1, TimeUnit.SECONDS)
                .take(countDownTime + 1)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    val tv = findViewById<TextView>(R.id.tv_splash_count_down)
                    if (tv.visibility == View.VISIBLE) {
                        // Shows the seconds left: with 3 the label reads 3, 2, 1. The final tick
                        // gives 0 and is skipped, so the label never shows zero.
                        val skip = countDownTime - it
                        if (skip != 0L) {
                            tv.text = "跳过$skip"
                        }
                    }
                }.subscribeWith(subscriber)
        // Added to mDisposable so that clearing it cancels both the ticks and onComplete.
        mDisposable.add(d)
    }

    //登陆失败
    override fun loginFailure() {
        // Without a login, a new version shows the guide; otherwise the login flow starts. This
        // activity finishes either way.
        if (PackageUtil.isNewVersion(this@SplashActivity)) {
            PackageUtil.updateVersion(this@SplashActivity)
            startActivity(GuidePageActivity::class.java)
        } else {
            startLogin()
        }
        finish()
    }

    private fun queryAdvertInfo(): Advert? {
        try {
            // unique() gives the single stored advert or null, and any exception from the query is
            // turned into null.
            return DBManager.getInstacne().daoSession.queryBuilder(Advert::class.java).unique()
        } catch (e: Exception) {
            return null
        }
    }

    private fun startLogin() {
        // Both a stored phone number and a readable SIM line number lead to LoginActivity.
        // OtherPhoneActivity opens only when neither is available.
        val phoneNumber = getCurrentPhoneNumber()
        if (!TextUtils.isEmpty(AppSetting.inst.phoneNumber)) {
            startActivity(LoginActivity::class.java)
        } else if (!TextUtils.isEmpty(phoneNumber)) {
            startActivity(LoginActivity::class.java)
        } else {
            startActivity(OtherPhoneActivity::class.java)
        }
    }

    override fun checkFlagsResult(errorCode: Int?, studyHome: StudyHome?) {
        // 0 opens the main screen with studyHome, and 1029 opens grade selection. Any other code,
        // null included, goes to the login flow, and this activity finishes in every case.
        when (errorCode) {
            0 -> MainActivity.startThisActivity(this, studyHome)
            1029 -> GradationChooseActivity.startThisActivity(this)
            else -> startLogin()
        }
        finish()
    }

    @SuppressLint("HardwareIds")
    private fun getCurrentPhoneNumber(): String? {
        val phone = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val check = mPermissionUtil.checkPermission(this, arrayOf("android.permission.READ_PHONE_STATE"))
        if (check) {
            return phone.line1Number
        }
        return null
    }

    override fun showLoading(msg: String?) {

    }

    override fun hideLoading() {

    }


    override fun onDestroy() {
        // The countdown is cleared before super so its routing cannot run against a destroyed
        // activity.
        mDisposable.clear()
        super.onDestroy()
    }

}
