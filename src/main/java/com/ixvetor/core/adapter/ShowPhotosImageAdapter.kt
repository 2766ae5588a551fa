/*
 * Presents a list of image paths as full-size, gesture-enabled TransferImage pages in a
 * RecyclerView. The constructor measures the screen once, optionally builds a watermark from the
 * logged-in user, and copies the paths into the base adapter's datas. Every created view gets the
 * same watermark. Each bind loads the image and passes a viewport size whose width and height swap
 * with the flag set by setIsPortrait.
 */
package com.ixvetor.core.adapter

import android.content.Context
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.github.chrisbanes.photoview.TransferImage
import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.util.ImageLoaderUtil

/**
 * @desc  看图片的adapter
 **/
class ShowPhotosImageAdapter(
        private val context: Context,
        private val mImages: List<String>?,
        private val showWaterMark: Boolean) : CommonRvAdapter<String, ShowPhotosImageAdapter.ViewHolder>(context) {
    /**
     * Pixel size is measured once at construction and is not re-measured on rotation, so
     * bindHolder swaps these two values instead.
     */
    private val mScreenWidth: Int
    private val mScreenHeight: Int
    private var mIsPortrait = true
    /**
     * Stays null when watermarks are off or no user is logged in; one builder is shared by every
     * created view.
     */
    private var mWaterMark: StringBuilder? = null

    init {
        mScreenWidth = getScreenWidth() //屏幕宽度
        mScreenHeight = getScreenHeight() //屏幕高度

        if (showWaterMark) {
            val user = UserContext.getUser()
            if (user != null) {
                mWaterMark = StringBuilder()
                //组装  水印
                mWaterMark?.append(user.userName ?: "")

                // The watermark is the user name plus the employee number. Without an employee
                // number, the last 8 characters of userId are used, e.g. "ab12345678" gives
                // "12345678". A userId shorter than 8 characters adds nothing, leaving only the
                // name.
                if (user.empNum.isNullOrEmpty()) {
                    //工号为空  用 用户账号  的最后8位字符
                    if (!user.userId.isNullOrEmpty() && user.userId!!.length >= 8) {
                        mWaterMark?.append(user.userId!!.substring(user.userId!!.length - 8))
                    }
                } else {
                    mWaterMark?.append(user.empNum)
                }
            }
        }

        mImages?.forEach {
            datas.add(it ?: "")
        }

        notifyDataSetChanged()
    }

    /**
     * Rebinds every item so setOriginalInfo receives the swapped dimensions.
     */
    fun setIsPortrait(isPortrait: Boolean) {
        mIsPortrait = isPortrait
        notifyDataSetChanged()
    }

    inner class ViewHolder(val imageView: TransferImage) : RecyclerView.ViewHolder(imageView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val imageView = TransferImage(context)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.enableGesture()

        if (showWaterMark) {
            imageView.setWaterMark(mWaterMark)
        }

        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return ViewHolder(imageView)
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: String) {
        ImageLoaderUtil.loadImage(context, data, holder.imageView)
        // Portrait passes the measured width then height; landscape swaps them, e.g. a 1080x1920
        // screen gives 1920x1080.
        holder.imageView.setOriginalInfo(0, 0, if (mIsPortrait) mScreenWidth else mScreenHeight, if (mIsPortrait) mScreenHeight else mScreenWidth)
    }

    private fun getScreenWidth(): Int {
        val metric = getDisplayMetrics()
        return metric.widthPixels
    }

    private fun getScreenHeight(): Int {
        val metric = getDisplayMetrics()
        return metric.heightPixels
    }

    private fun getDisplayMetrics(): DisplayMetrics {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metric = DisplayMetrics()
        wm.defaultDisplay.getMetrics(metric)
        return metric
    }
}
