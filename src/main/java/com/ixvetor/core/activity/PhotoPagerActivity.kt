/*
 * Shows a list of image URLs as full-screen, swipeable, zoomable pages with a page counter, an
 * optional download button and a portrait/landscape toggle. nav packs the URLs, the start index
 * and the download flag into the intent, and onCreate reads them into images. initpage then builds
 * one PhotoView per URL, loaded by Glide, and hands the views to MypageAdapter. The download
 * button either calls save at once or asks for storage permission and saves in
 * onRequestPermissionsResult. save renders the current page on the UI thread and writes the bitmap
 * on a worker thread, so views must stay index-aligned with pager positions.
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
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.view.drawToBitmap
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.github.chrisbanes.photoview.PhotoViewPager
import com.ixvetor.core.R
import com.ixvetor.core.base.mvp.BaseMvpActivity
import com.ixvetor.core.os.lastClickTime
import com.ixvetor.core.util.FileUtil
import com.ixvetor.core.util.ToastUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.Executors

class PhotoPagerActivity : BaseMvpActivity() {

    var adapter: MypageAdapter? = null
    /**
     * Index of the page to open first, read from the "pos" extra with a default of 0.
     */
    private var pos = 0

    /**
     * 图片的数组
     */
    private val images: MutableList<String> =java.util.ArrayList()
    /**
     * Holds one PhotoView per URL in the same order, so pager position i is views[i]; both the
     * adapter and save read from it.
     */
    var views: MutableList<View> = ArrayList()

    companion object {
        // The list is copied into an ArrayList because putStringArrayListExtra only accepts that
        // type.
        fun nav(context: Context, arrays: List<String>, pos: Int, canDownLoad: Boolean = true) {
            context.startActivity(Intent(context, PhotoPagerActivity::class.java).apply {
                putStringArrayListExtra("images", ArrayList(arrays))
                putExtra("pos", pos)
                putExtra("canDownLoad", canDownLoad)
            })

        }
    }

    /**
     * Request code that onRequestPermissionsResult matches to know the result belongs to the
     * download button.
     */
    var PR_CODE = 10000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_photo_vp)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        findViewById<View>(R.id.cancel).setOnClickListener {
            // This is a 500 ms debounce that updates lastClickTime only when a tap passes: taps at
            // 0 and 300 ms act once, and a tap at 600 ms acts again.
            if (System.currentTimeMillis() - lastClickTime > 500) {
                this.onBackPressed()
                lastClickTime = System.currentTimeMillis()
            }
        }
        if (intent != null) {
            val bundle = intent.extras
            val imgarr = bundle!!.getStringArrayList("images")

            pos = intent!!.getIntExtra("pos", 0)
            // The counter is 1-based, so pos 2 of 5 images shows "3/5".
            findViewById<TextView>(R.id.pageText).text = "${pos + 1}/${imgarr.size}"
            if (imgarr != null) {
                images.addAll(imgarr)
            }
        }
        initpage(images)
        // A missing extra counts as true, so the button is hidden only when the caller passes
        // false; INVISIBLE keeps its space in the layout.
        if (!intent.getBooleanExtra("canDownLoad", true)) {
            findViewById<ConstraintLayout>(R.id.download).visibility = View.INVISIBLE
        }
        findViewById<ConstraintLayout>(R.id.download).setOnClickListener {
            if (System.currentTimeMillis() - lastClickTime > 500) {
                // An empty list means every permission is already granted; otherwise saving waits
                // for the permission callback.
                val array = getNoPermission()
                if (array.isNotEmpty()) {
                    ActivityCompat.requestPermissions(this, array.toTypedArray(), PR_CODE)
                } else {
                    save()
                }
                lastClickTime = System.currentTimeMillis()

            }
        }
        findViewById<ConstraintLayout>(R.id.cl_screen_change).setOnClickListener {
            // The toggle picks the opposite of the current orientation, while the icon and label
            // are updated in onConfigurationChanged rather than here.
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The label names the orientation the button switches to, so in landscape it offers
        // portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById<ImageView>(R.id.iv_screen_change).setImageResource(R.mipmap.icon_to_portrait)
            findViewById<TextView>(R.id.tv_screen_change).text = "竖屏"
        } else {
            findViewById<ImageView>(R.id.iv_screen_change).setImageResource(R.mipmap.icon_to_landscape)
            findViewById<TextView>(R.id.tv_screen_change).text = "横屏"
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == PR_CODE) {
            // grantResults is empty when the permission request was interrupted
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                save()
            } else {
                ToastUtil.showCustomToast("无法保存图片")
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    fun save() {
        val pager = findViewById<PhotoViewPager>(R.id.pager)
        // drawToBitmap throws when the view has not been laid out, and that case ends here with a
        // toast before any thread starts.
        val bitmap = try {
            // The bitmap is drawn from the on-screen view, so it holds the page as currently
            // displayed, including zoom, rather than the downloaded file.
            views[pager.currentItem].drawToBitmap()
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtil.showCustomToast("无法保存图片")
            return
        }
        // Calling shutdown right after submit still lets the submitted task run, and the thread
        // ends once it finishes.
        val thread = Executors.newSingleThreadExecutor()
        thread.submit(Runnable {
            try {
                val timestampSdf = SimpleDateFormat("yyyyMMddHHmmss")
                // The name is "PIC" followed by a 14-digit timestamp running from year to second.
                var fileName = "PIC" + timestampSdf.format(Date())
                FileUtil.saveBmp2Gallery(
                    this,
                    bitmap, fileName
                )
                // The task runs on the executor thread, so toasts are posted back to the UI
                // thread.
                runOnUiThread {
                    ToastUtil.showToast("保存成功")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                runOnUiThread {
                    ToastUtil.showCustomToast("无法保存图片")
                }
            }

        })
        thread.shutdown()
    }

    /**
     * Returns the subset of required permissions not yet granted, in the order listed.
     */
    fun getNoPermission(): List<String> {
        var arr = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val no = java.util.ArrayList<String>()
        for (s in arr) {
            if (ActivityCompat.checkSelfPermission(
                    this,
                    s
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                no.add(s)
            }
        }
        return no
    }

    /**
     * 初始化viewpage
     *
     * @param infos
     */
    private fun initpage(infos: List<String>?) {
        if (infos == null) {
            return
        }
        // Clearing first keeps views aligned with infos if this runs again.
        views.clear()
        val size = infos.size
        for (i in 0 until size) {
            val img = PhotoView(this)
            img.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            displayImage(infos[i], img)
            views.add(img)
        }
        // Old page views are removed before the new adapter is attached.
        findViewById<PhotoViewPager>(R.id.pager).removeAllViews()
        adapter = MypageAdapter(views)
        findViewById<PhotoViewPager>(R.id.pager).adapter = adapter
        findViewById<PhotoViewPager>(R.id.pager).addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // Uses the infos list captured here for the total count.
                    findViewById<TextView>(R.id.pageText).text = "${position + 1}/${infos.size}"
                }
            })
        // Position 0 is already the pager's default, so only an in-range non-zero index moves it,
        // without animation.
        if (pos > 0 && pos < infos.size)
            findViewById<PhotoViewPager>(R.id.pager).setCurrentItem(pos, false)
    }

    fun displayImage(url: String, view: ImageView) {
        Glide.with(this).load(url).into(view)
    }

    inner class MypageAdapter(view: List<View>) : PagerAdapter() {
        var views: List<View> = view
        /**
         * Counts how many upcoming getItemPosition calls should still report POSITION_NONE.
         */
        private var mChildCount = 0
        override fun getCount(): Int {
            return views.size
        }

        override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
            return arg0 === arg1
        }

        override fun notifyDataSetChanged() {
            // With 3 pages, the next 3 getItemPosition calls return POSITION_NONE, so the pager
            // destroys and re-creates every page; later calls fall back to the default.
            mChildCount = count
            super.notifyDataSetChanged()
        }

        override fun getItemPosition(`object`: Any): Int {
            if (mChildCount > 0) {
                mChildCount--
                return POSITION_NONE
            }
            return super.getItemPosition(`object`)
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // Skips removal when the position is past the end of the list.
            if (views.size > position) {
                container.removeView(views[position])
            }
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The view itself is the page key that isViewFromObject compares by identity.
            container.addView(views[position])
            return views[position]
        }
    }
}
