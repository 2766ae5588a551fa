/*
 * Shows a full-screen, swipeable gallery of image URLs from the intent, starting at a chosen page,
 * with a "current/total" counter, a close button, an optional download button and an optional
 * orientation toggle. startThisActivity packs the options into extras that onCreate reads back.
 * Page changes update mPosition, and the download path uses it to pick the URL. Downloading first
 * checks the storage permission, asks for it with request code 100 when it is missing, and resumes
 * in onRequestPermissionsResult. The presenter does the network work and, when the complete flag
 * is true, reports the lesson as studied once the last page is shown.
 */
package com.ixvetor.core.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.viewpager2.widget.ViewPager2

import com.ixvetor.core.R
import com.ixvetor.core.adapter.ShowPhotosImageAdapter
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.info.AppSetting
import com.ixvetor.core.util.PermissionUtil
import com.ixvetor.core.util.ToastUtil

import java.io.Serializable

class ShowPhotosActivity : MvpActvity<ShowPhotosPresenter>(), ShowPhotosContract.View, View.OnClickListener {


    private var mImages: List<String>? = null//要展示的图片的url集合
    private var mPosition:Int = 0//当前显示的图片所在的位置
    private var mImageAdapter: ShowPhotosImageAdapter? = null
    private var mPermissionUtil: PermissionUtil? = null
    /**
     * Null and false both leave completion off; only true makes reaching the last page report the
     * lesson.
     */
    private var mComplete: Boolean? = null//为true时翻到最后一张图片会请求完成学习
    private var mLessonId: String? = null
    private var mTotalImages:Int? = 0//图片总数

    override fun createPresenter(): ShowPhotosPresenter? {
        return ShowPhotosPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_show_photos)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        mImages = intent.getStringArrayListExtra("images")
        mPosition = intent.getIntExtra("position", 0)
        mLessonId = intent.getStringExtra("lessonId")
        val canDownLoad = intent.getBooleanExtra("canDownLoad", true)
        val canRote = intent.getBooleanExtra("canRote", false)
        // Read as a Serializable so that a null passed by startThisActivity stays null instead of
        // becoming false.
        mComplete =  intent.getSerializableExtra("complete") as Boolean?
        val canShot = intent.getBooleanExtra("canShot",false)
        val showWaterMark = intent.getBooleanExtra("showWaterMark",false)
        // The secure flag blocks screenshots and screen recording. It is set only when canShot is
        // true and the app setting disables screenshots.
        if (canShot && !AppSetting.inst.enableScreenshot){
            window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        // A missing image list counts as zero images. The counter starts at the requested page, so
        // position 2 of 5 shows 3/5.
        mTotalImages = mImages?.size ?: 0
        findViewById<TextView>(R.id.tv_com_position).text = "${(mPosition + 1)}/$mTotalImages"
        findViewById<TextView>(R.id.tv_com_down_load).apply {
            if(!canDownLoad){
                visibility = View.INVISIBLE
            }
        }
        findViewById<TextView>(R.id.tv_com_screen_change).apply {
            if(!canRote){
                this.visibility = View.INVISIBLE
            }
        }
        findViewById<ImageView>(R.id.iv_com_close).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_com_down_load).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_com_screen_change).setOnClickListener(this)
        mImageAdapter = ShowPhotosImageAdapter(this,mImages, showWaterMark)
        findViewById<ViewPager2>(R.id.vp_com_imgs).adapter = mImageAdapter
        findViewById<ViewPager2>(R.id.vp_com_imgs).registerOnPageChangeCallback(pagerCallback)
        // Page 0 is already the pager's first page, so only an in-range position above zero needs
        // a jump, made without animation.
        if (mPosition > 0 && mPosition < (mTotalImages ?: 0)) {
            findViewById<ViewPager2>(R.id.vp_com_imgs).setCurrentItem(mPosition, false)
        }
    }


    /**
     * Keeps mPosition and the counter in step with the visible page. With 5 images, selecting
     * index 4 shows 5/5 and, when mComplete is true, asks the presenter to complete mLessonId each
     * time that last page is selected.
     */
    private val pagerCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            mPosition = position
            findViewById<TextView>(R.id.tv_com_position).text = "${(position + 1)}/$mTotalImages"
            if(mComplete == true && position == (mTotalImages ?: 0) - 1){
                presenter?.completeStudy(mLessonId)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_com_close -> finish()
            R.id.tv_com_down_load -> checkHasFilePermission()
            // The button switches portrait to landscape and anything else to portrait.
            R.id.tv_com_screen_change -> requestedOrientation = if (this.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }


    /**
     * 检测是否有文件存储的权限，没有申请权限再下载
     */
    private fun checkHasFilePermission() {
        // The PermissionUtil is created on the first download and reused after that.
        if (mPermissionUtil == null) {
            mPermissionUtil = PermissionUtil()
        }
        val ss = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // If the permission is held, the download starts at once. Otherwise request code 100
        // routes the user's answer to onRequestPermissionsResult, which downloads only if it was
        // granted.
        if (mPermissionUtil!!.checkPermission(this, ss)) {
            startDownload()
        } else {
            //请求权限
            ActivityCompat.requestPermissions(this, ss, 100)
        }
    }

    /**
     * Downloads the URL at mPosition, and returns quietly when there are no images or the position
     * is out of range.
     */
    private fun startDownload() {
        if(mImages == null){
            return
        }
        if(mPosition < 0 || mPosition >= mImages!!.size){
            return
        }
        presenter?.startDownload(this, mImages!![mPosition])
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // In landscape the button offers the opposite orientation, and the adapter is told the
        // current one.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            findViewById<TextView>(R.id.tv_com_screen_change).setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_to_portrait,0,0)
            findViewById<TextView>(R.id.tv_com_screen_change).text = "竖屏"
            mImageAdapter?.setIsPortrait(false)
        }else{
            findViewById<TextView>(R.id.tv_com_screen_change).setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_to_landscape,0,0)
            findViewById<TextView>(R.id.tv_com_screen_change).text = "横屏"
            mImageAdapter?.setIsPortrait(true)
        }
    }

    /**
     * Only request code 100 from checkHasFilePermission is handled. A denial or an empty result
     * shows a toast asking the user to enable storage permission in settings.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            100 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startDownload()
                } else {
                    ToastUtil.showToast("请先在设置中打开文件存储的权限")
                }
            }
        }
    }

    companion object{

        /**
         * With the defaults there is no rotation toggle, downloading is allowed, no lesson is
         * completed, screenshots are not blocked and no watermark is shown.
         */
        fun startThisActivity(context: Context, images : List<String>?,
                              position: Int,
                              canRote: Boolean = false,
                              canDownLoad: Boolean = true,
                              lessonId: String? = null,
                              complete : Boolean? = false,
                              canShot : Boolean = false,
                              showWaterMark : Boolean = false
        ){
            val intent = Intent(context, ShowPhotosActivity::class.java)
            // The list is copied into an ArrayList because the string-list extra needs that type.
            // A null list or lessonId is not put at all, so onCreate reads null.
            images?.apply {
                intent.putStringArrayListExtra("images", ArrayList(this))
            }
            lessonId?.apply {
                intent.putExtra("lessonId",this)
            }
            intent.putExtra("position", position)
            intent.putExtra("canRote", canRote)
            intent.putExtra("canDownLoad", canDownLoad)
            // Passed as Serializable so that null, false and true all survive to onCreate's cast
            // back to Boolean?.
            intent.putExtra("complete", complete as Serializable?)
            intent.putExtra("canShot", canShot)
            intent.putExtra("showWaterMark",showWaterMark)
            context.startActivity(intent)
        }
    }
}
