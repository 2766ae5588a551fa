/*
 * Header of the "me" screen that shows the avatar, name, motto, follow and fan counts, score total
 * and a sign-in icon. The host fills it through public setters, and showUserInfo and
 * showMyScoreTotal keep their inputs so later clicks can pass them on. Clicks go either to
 * activities this view starts itself or to a MeHeaderCallback the host sets. The sign-in icon
 * shows either the GIF's last frame as a still bitmap or the playing GIF restarted by a repeating
 * timer. onDestory releases the GIF and the timer, and both sign methods call it before replacing
 * the icon.
 */
package com.ixvetor.jstudy.fragment.me

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ixvetor.core.info.UserBaseInfo
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.core.widget.CircleImageView
import com.ixvetor.core.widget.NameWithFlagView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.dynamic.personinfo.PersonHomePageActivity
import com.ixvetor.jstudy.activity.personcenter.FanAttetionListActivity
import com.ixvetor.jstudy.bean.SystemBean
import com.ixvetor.jstudy.bean.UserHomePageInfo
import com.ixvetor.jstudy.bean.score.ScoreRecord
import com.ixvetor.jstudy.score.obtain.bill.ScoreBillActivity
import com.ixvetor.jstudy.score.obtain.change.ScoreChangeActivity
import com.ixvetor.jstudy.score.obtain.sign.ScoreSignActivity

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import pl.droidsonroids.gif.GifDrawable

class MeHeaderView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Holds the interval subscription that restarts the sign GIF; initSignAnimation creates a new
     * one each time and onDestory clears it.
     */
    private var mDispose: CompositeDisposable? = null
    /**
     * The GIF currently playing in the sign icon; onDestory recycles it and initSignAnimation
     * replaces it with a fresh instance.
     */
    private var mGifDrawable: GifDrawable? = null
    /**
     * Stays null until setHeaderListener is called, and until then the scan, settings and
     * coin-mall clicks do nothing.
     */
    private var mCallback: MeHeaderCallback? = null
    /**
     * Last value passed to showUserInfo; while it is null, the attention and fans clicks do
     * nothing.
     */
    private var mUserHomePageInfo: UserHomePageInfo? = null
    /**
     * Last score passed to showMyScoreTotal; the bill screen receives 0 when it is null.
     */
    private var mScoreCount: Int? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_me_header, this)
        // 点击事件
        findViewById<TextView>(R.id.tv_me_attention_title).setOnClickListener(this)
        // Every click target sends its events to this view's onClick, which picks the action by
        // view id.
        findViewById<TextView>(R.id.tv_me_fans_title).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.iv_me_sign).setOnClickListener(this)
        findViewById<TextView>(R.id.scoreChange).setOnClickListener(this) // 学分转学币
        findViewById<TextView>(R.id.tvScore).setOnClickListener(this) // 学分账单
        findViewById<TextView>(R.id.myCoinMall).setOnClickListener(this) // 学币商城
        findViewById<ImageView>(R.id.iv_me_msg_white).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_me_setting_white).setOnClickListener(this)
        findViewById<CircleImageView>(R.id.userHeard).setOnClickListener(this)
    }

    fun setUserInfo(userInfo: UserBaseInfo?) {
        // A null userInfo leaves the avatar, name and motto as they were rather than clearing
        // them.
        if (userInfo != null) {
            setAvatar(userInfo.headUrl)
            findViewById<NameWithFlagView>(R.id.nwfv_me_flag).setNameValue(userInfo.userName)
            setMotto(userInfo.userSign)
        }
    }

    fun setAvatar(avatar: String?) {
        ImageLoaderUtil.loadLittleAvatar(context, avatar, findViewById(R.id.userHeard))
    }

    fun showMyScoreTotal(score: Int?) {
        mScoreCount = score
        // Null or zero shows only the label; for example, 1200 shows NumberUtil.formatNumber(1200)
        // followed by the label.
        if (null == score || score == 0) {
            findViewById<TextView>(R.id.tvScore)?.setText("学分")
        } else {
            findViewById<TextView>(R.id.tvScore)?.setText(NumberUtil.formatNumber(score) + "学分")
        }
    }

    /**
     * Stops any running animation and shows the GIF's final frame, the same still image that
     * initSignAnimation shows when status is 0.
     */
    fun setSignNotMove() {
        onDestory()
        getLastGifFram()?.let {
            findViewById<ImageView>(R.id.iv_me_sign1).setImageBitmap(it)
        }
    }

    fun initBackground(data: SystemBean?) {
        val url = data?.paramValue
        // A null or empty paramValue skips the load and leaves the default background and text
        // colors.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.RESOURCE).listener(object : RequestListener<Drawable> {
                // Only a successful load notifies the host and turns the name, counts and motto
                // white. Returning false lets Glide still place the image into iv_me_bg.
                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    mCallback?.loadImageFinish()
                    findViewById<NameWithFlagView>(R.id.nwfv_me_flag).setTextColor(Color.WHITE)
                    findViewById<TextView>(R.id.tv_me_attention).setTextColor(Color.WHITE)
                    findViewById<TextView>(R.id.tv_me_attention_title).setTextColor(Color.WHITE)
                    findViewById<TextView>(R.id.tv_me_fans).setTextColor(Color.WHITE)
                    findViewById<TextView>(R.id.tv_me_fans_title).setTextColor(Color.WHITE)
                    findViewById<TextView>(R.id.tv_me_motto).setTextColor(Color.WHITE)
                    return false
                }

                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    // Returning false leaves the failure to Glide's default handling; text colors
                    // stay as they were and loadImageFinish is not called.
                    return false
                }
            }).into(findViewById<ImageView>(R.id.iv_me_bg))
        }
    }

    fun setMotto(motto: String?) {
        findViewById<TextView>(R.id.tv_me_motto).text = if (motto.isNullOrEmpty()) {
            "\"这个人很懒，什么也没留下!\""
        } else {
            motto
        }
    }

    fun initSignAnimation(data: ScoreRecord?) {
        // Status 0 shows a still last frame; null data or any other status starts the looping
        // animation.
        if (data != null && data.status == 0) {
            getLastGifFram()?.let {
                findViewById<ImageView>(R.id.iv_me_sign1).setImageBitmap(it)
            }
        } else {
            // Releases the previous GIF and timer first, so repeated calls don't leave several
            // timers running.
            onDestory()
            mGifDrawable = GifDrawable(resources, R.drawable.gif_signpen)
            findViewById<ImageView>(R.id.iv_me_sign1).setImageDrawable(mGifDrawable)
            mDispose = CompositeDisposable()
            // Fires at once and then every 5 seconds plus the GIF duration in whole seconds.
            // Duration is in milliseconds, so a 2300 ms GIF gives a period of 5 + 2 = 7 seconds;
            // ticks are observed on the main thread.
            mDispose?.add(Flowable.interval(0, 5 + mGifDrawable!!.duration / 1000L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Resets only a GIF that has stopped, so a tick never interrupts a
                        // playback in progress.
                        if (!mGifDrawable!!.isPlaying)
                            mGifDrawable?.reset()
                    }, { it?.printStackTrace() }))
        }
    }

    /**
     * 填充个人主页信息
     */
    fun showUserInfo(data: UserHomePageInfo?) {
        // Stored even when null, so a null call disables the attention and fans clicks.
        mUserHomePageInfo = data
        data?.let { userInfo ->
            setMotto(userInfo.userSign)
            // Any exception in this block skips the rest of it, including the name flags, and is
            // ignored. The fans count has its own try below, so it is still updated.
            try {
                userInfo.focusonCount?.toInt()?.let {
                    findViewById<TextView>(R.id.tv_me_attention).text = NumberUtil.formatNumber(it)
                }
                findViewById<NameWithFlagView>(R.id.nwfv_me_flag).setNameFlag(userInfo.isVip, userInfo.isLecturer)
            } catch (e: Exception) {
            }

            try {
                userInfo.fansCount?.toInt()?.let {
                    findViewById<TextView>(R.id.tv_me_fans).text = NumberUtil.formatNumber(it)
                }
            } catch (e: Exception) {
            }
        }
    }

    private fun getLastGifFram(): Bitmap? {
        val gifDrawable = GifDrawable(resources, R.drawable.gif_signpen)
        // Decodes a new GifDrawable from the resource on each call and returns the frame at index
        // numberOfFrames - 1.
        return gifDrawable.seekToFrameAndGet(gifDrawable.numberOfFrames - 1)
    }

    fun onDestory() {
        // Both fields are null-checked, so calling this before any animation has started does
        // nothing.
        mGifDrawable?.recycle()
        mDispose?.clear()
    }

    override fun onClick(v: android.view.View?) {
        // Scan, settings and coin mall go to mCallback; sign, score change, score bill, profile,
        // attention and fans start activities directly.
        when (v?.id) {
            R.id.iv_me_msg_white -> { // 扫码
                mCallback?.goScan()
            }
            R.id.iv_me_setting_white -> {// 设置
                mCallback?.goSetting()
            }
            R.id.iv_me_sign -> {// 签到
                context.startActivity(Intent(context, ScoreSignActivity::class.java))
            }
            R.id.tv_me_attention_title -> { // 关注
                if (mUserHomePageInfo != null)
                    // The attention entry passes "attention" as the last argument and the fans
                    // entry passes null; that is the only difference between the two navigations.
                    FanAttetionListActivity.nav(context, mUserHomePageInfo!!, "attention")
            }
            R.id.tv_me_fans_title -> { // 粉丝
                if (mUserHomePageInfo != null)
                    FanAttetionListActivity.nav(context, mUserHomePageInfo!!, null)
            }
            R.id.userHeard -> { // 进入个人主页
                PersonHomePageActivity.nav(context, null, true)
            }
            R.id.scoreChange -> {//学分转学币
                val intent = Intent(context, ScoreChangeActivity::class.java)
                context.startActivity(intent)
            }
            R.id.tvScore -> {//学分账单
                val intent = Intent(context, ScoreBillActivity::class.java)
                // An unknown score is sent to the bill screen as 0.
                intent.putExtra("score", mScoreCount ?: 0)
                context.startActivity(intent)
            }
            R.id.myCoinMall -> {//学币商城
                mCallback?.scoreShopping()
            }
        }
    }

    fun setHeaderListener(listener: MeHeaderCallback) {
        // Holds a single listener; a later call replaces the earlier one.
        mCallback = listener
    }

    /**
     * Implemented by the host for the actions this header passes on: background loaded, coin mall,
     * scan and settings.
     */
    interface MeHeaderCallback {
        /**
         * 背景图加载完成
         */
        fun loadImageFinish()

        /**
         * 学币商城
         */
        fun scoreShopping()

        /**
         * 进入扫码界面
         */
        fun goScan()

        /**
         * 设置页面
         */
        fun goSetting()
    }
}
