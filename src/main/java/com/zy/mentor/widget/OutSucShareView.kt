/*
 * A share card showing an apprentice's successful graduation, with decorative images, a
 * highlighted sentence, apprentice and master names, study category, study period and an optional
 * QR code. The constructor sets the static images and the colored sentence. initViewData fills the
 * text fields from a PrenticeInfo, and initDownloadUrl draws the QR code. The private formatters
 * build styled text by bolding everything after a fixed-length label prefix.
 */
package com.zy.mentor.widget

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.ixvetor.core.util.DateUtil
import com.ixvetor.core.util.DisplayUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.zxing.encode.CodeCreator
import com.zy.mentor.R
import com.zy.mentor.bean.PrenticeInfo

import java.text.SimpleDateFormat

import kotlinx.android.synthetic.main.men_widget_pren_share.view.*

class OutSucShareView : LinearLayout {

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.men_widget_pren_share, this)
        ImageLoaderUtil.loadImage(context, R.drawable.men_master_light, iv_share_light)
        ImageLoaderUtil.loadImage(context, R.drawable.men_share_cup, iv_share_cup)
        ImageLoaderUtil.loadImage(context, R.mipmap.img_def_head, civ_share)
        val string = SpannableString("在「师徒制」中表现优异，成功出师")
        // Indices 1 to 6 cover the bracketed phrase, brackets included, so only that phrase is
        // colored.
        string.setSpan(ForegroundColorSpan(Color.parseColor("#30B871")), 1, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_pren_share_note.text = string
    }

    // A null PrenticeInfo leaves the defaults set in the constructor untouched.
    fun initViewData(data: PrenticeInfo?) {
        if (null != data) {
            ImageLoaderUtil.loadLittleAvatar(context, data.disHeadUrl, civ_share)
            tv_pre_name.text = data.disUserName
            tv_share_master.text = formatMasterName(data.masUserName)
            tv_share_type.text = formatTypeName(data.categoryName)
            // DateUtil.formatDate is given the full date-time pattern and the date-only pattern,
            // so both ends of the period are shown in the shorter form.
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val format2 = SimpleDateFormat("yyyy-MM-dd")
            // The separator character between the two dates is what formatTime searches for to
            // place its spans.
            tv_share_time.text = formatTime("学习时间:${DateUtil.formatDate(data.passTime, format, format2)}至${DateUtil.formatDate(data.endTime, format, format2)}")
        }
    }

    fun initDownloadUrl(downloadUrl: String?) {
        // A null or empty URL leaves the QR image unchanged.
        if (downloadUrl.isNullOrEmpty()) {
            return
        }
        // The QR code is square, 70dp converted to pixels, with the share logo embedded in it.
        val size = DisplayUtil.dp2px(context, 70F).toInt()
        val logo = BitmapFactory.decodeResource(
            resources,
            R.drawable.common_share_logo1
        )
        try {
            val qrCode = CodeCreator.createQRCode(downloadUrl, size, size, logo)
            // Glide is bound to this view, so the load follows the view's lifecycle.
            Glide.with(this).load(qrCode).into(iv_share_qrcode)
        } catch (e: Exception) {
        }
    }

    private fun formatMasterName(masterName: String?): CharSequence? {
        if (null == masterName) {
            return "师傅:"
        }
        val string = SpannableString("师傅:$masterName")
        // Bolds from index 3, right after the three-character label, so only the name is bold. A
        // null name returns just the label.
        string.setSpan(StyleSpan(Typeface.BOLD), 3, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return string
    }

    private fun formatTypeName(categoryName: String?): CharSequence? {
        var category = categoryName
        if (null == category) {
            category = "暂无信息"
        }
        val string = SpannableString("学习品类:$category")
        // The label is five characters, so the bold span starts at 5. A null category shows the
        // placeholder in bold.
        string.setSpan(StyleSpan(Typeface.BOLD), 5, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return string
    }

    // Grey separator between the two dates, both dates in bold
    private fun formatTime(timeStr: String): CharSequence? {
        // The first separator occurrence splits the string. The only caller shown builds the
        // string with this separator between the dates.
        val formatFirst = timeStr.indexOf("至")
        val span = SpannableString(timeStr)
        span.setSpan(
            ForegroundColorSpan(Color.parseColor("#757575")),
            formatFirst, formatFirst + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Index 5 is the end of the five-character label, so the first date is bold from there up
        // to the separator.
        span.setSpan(StyleSpan(Typeface.BOLD), 5, formatFirst, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(
            StyleSpan(Typeface.BOLD), formatFirst + 1, span.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return span
    }
}
