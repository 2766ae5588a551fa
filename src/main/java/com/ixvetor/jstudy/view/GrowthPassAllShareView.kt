/*
 * Builds a share card announcing that the current user has passed every course in a category and
 * post. The constructors chain into the three-argument one, which inflates the layout and loads a
 * badge image and a default avatar. initViewData then fills in the avatar, user name, a
 * highlighted achievement sentence and today's date from the first list entry. initDownloadUrl
 * separately draws a QR code with a logo for the given link.
 */
package com.ixvetor.jstudy.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.util.DisplayUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.zxing.encode.CodeCreator
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.growth.GrowthIntr
import java.text.SimpleDateFormat
import java.util.Date

class GrowthPassAllShareView : LinearLayout {

    constructor(context: Context) : this(context, null)

    constructor(
        context: Context, attrs: AttributeSet?
    ) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.widget_growth_share_view, this)
        ImageLoaderUtil.loadImage(
            context,
            R.drawable.icon_growth_pass_all,
            findViewById(R.id.iv_share_light)
        )
        ImageLoaderUtil.loadImage(
            context,
            R.mipmap.img_def_head,
            findViewById(R.id.civ_share)
        )
    }

    fun initViewData(data: ArrayList<GrowthIntr>?) {
        // A null or empty list leaves the default avatar and the layout's own text in place.
        if (data.isNullOrEmpty())return

        // Only the first entry is read.
        val mData = data[0]

        val user = UserContext.getUser()
        // 显示头像
        ImageLoaderUtil.loadLittleAvatar(
            context,
            user?.headUrl,
            findViewById(R.id.civ_share)
        )
        // 显示用户姓名
        findViewById<TextView>(R.id.tv_pre_name).text = user?.userName

        // Null names become empty strings, so the sentence never shows "null".
        val categoryName = if (mData.categoryName == null) "" else mData.categoryName
        val postName = if (mData.postName == null) "" else mData.postName
        val styleName = "在「$categoryName-$postName」，通关所有课程"
        val ssb = SpannableString(styleName)
        // Only the first character and the final six characters are forced black; the brackets,
        // names and comma keep the TextView's own color. With category A and post B the text has
        // 13 characters, so the second span runs from 7 to 13.
        ssb.setSpan(ForegroundColorSpan(Color.BLACK), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(ForegroundColorSpan(Color.BLACK), ssb.length - 6, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_pren_share_note).text = ssb

        // 显示时间
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        // The date is the device's current date at the time of binding, not a value from the data,
        // formatted in the default locale and time zone.
        findViewById<TextView>(R.id.tv_share_time).text = "通关时间: " + sdf.format(Date())

    }

    fun initDownloadUrl(downloadUrl: String?) {
        if (downloadUrl.isNullOrEmpty()){
            return
        }
        // The QR code is requested as a 70dp square, converted to pixels through DisplayUtil.
        val width: Int = DisplayUtil.dp2px(context, 70F).toInt()
        val height: Int = DisplayUtil.dp2px(context,70F).toInt()
        val mBitmap = BitmapFactory.decodeResource(
            this.resources, R.drawable.common_share_logo1
        )
        // If creating or loading the QR code throws, the image view keeps its previous content.
        try {
            //根据字符串生成带logo的二维码图片并显示在界面上
            val qrCodeBitmap: Bitmap =
                CodeCreator.createQRCode(downloadUrl, width, height, mBitmap)
            Glide.with(this@GrowthPassAllShareView)
                .load(qrCodeBitmap)
                .into(findViewById(R.id.iv_share_download_url))
        } catch (e: Exception) {
        }
    }

}
