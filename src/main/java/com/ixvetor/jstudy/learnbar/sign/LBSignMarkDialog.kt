/*
 * Dialog at 80% width asking the user to rate the lecturer after an offline course has ended.
 * setUserInfo fills in the user's greeting and avatar. It then turns the course's begin and end
 * times into a single range and builds a message in which the time range and the course title are
 * bold and green. The button forwards to SignMarkCallback.goMark.
 */
package com.ixvetor.jstudy.learnbar.sign

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.ImageView
import android.widget.TextView

import com.ixvetor.core.base.BaseDialog
import com.ixvetor.core.info.UserBaseInfo
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.widget.CircleImageView
import com.ixvetor.core.widget.RoundBgTextView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.learnbar.LBOfflineCourse

import java.text.SimpleDateFormat
import java.util.Calendar

class LBSignMarkDialog(context: Context) : BaseDialog(context, R.style.dialog) {

    private var mCallback: SignMarkCallback? = null
    /**
     * Input pattern for beginTime and endTime; the target pattern drops the seconds and uses
     * Chinese year, month and day markers.
     */
    private val mRegionformat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private val mTargetformat = SimpleDateFormat("yyyy年MM月dd日 HH:mm")
    /**
     * A span object can cover only one range in a string, and setting it again moves it. Two of
     * each kind are therefore kept, one per highlighted range, and reused across calls.
     */
    private var mBoldSpan: StyleSpan? = null
    private var mBoldSpan2: StyleSpan? = null
    private var mGreenSpan: ForegroundColorSpan? = null
    private var mGreenSpan2: ForegroundColorSpan? = null
    /**
     * Read from UserContext on the first setUserInfo call and cached after that.
     */
    private var mUserInfo: UserBaseInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_lb_sign_mark)
        setWidthRatio(0.8f)
        ImageLoaderUtil.loadImage(context,R.drawable.icon_lb_sign_mark,findViewById<ImageView>(R.id.iv_lb_sign_mark))

        findViewById<RoundBgTextView>(R.id.rtv_lb_sign_mark).setOnClickListener{ mCallback?.goMark() }
    }

    fun setUserInfo(courseInf: LBOfflineCourse?){
        if (mUserInfo == null){
            mUserInfo = UserContext.getUser()
        }
        findViewById<TextView>(R.id.tv_lb_sign_user_name)?.apply {
            text = "${mUserInfo?.userName ?: ""},你好!"
        }
        ImageLoaderUtil.loadLittleAvatar(context,mUserInfo?.headUrl,findViewById<CircleImageView>(R.id.civ_lb_sign))
        courseInf?.apply {
            val start = beginTime
            val end = endTime
            // Returning here leaves setUserInfo, so the greeting and avatar are set but the
            // description keeps its previous text.
            if (start.isNullOrEmpty() || end.isNullOrEmpty()){
                return
            }
            var signTime:String? = null
            try {
                val startDate = mRegionformat.parse(start)
                val endDate = mRegionformat.parse(end)
                val sCalendar = Calendar.getInstance()
                sCalendar.time = startDate
                val eCalendar = Calendar.getInstance()
                eCalendar.time = endDate
                // Only the day of the year is compared, so dates with the same month and day in
                // different years also count as the same day.
                val isSameDay = sCalendar[Calendar.DAY_OF_YEAR] == eCalendar[Calendar.DAY_OF_YEAR]

                val sTime = mTargetformat.format(startDate)
                val eTime = mTargetformat.format(endDate)
                signTime = if (isSameDay){
                    // On one day only the trailing HH:mm of the end is kept. A start at 09:00 and
                    // end at 17:30 give the full start text followed by "-17:30". On different
                    // days both full texts are joined, with a line break after the dash.
                    val endStr = if (eTime.length >= 5) eTime.substring(eTime.length - 5) else ""
                    "$sTime-$endStr"
                }else{
                    "$sTime-\n$eTime"
                }
            }catch (e: Exception){
            }


            // The spans below rely on this layout: the time between the first two characters and
            // 参与的, and the title between 参与的 and the fixed closing text.
            val content = "你在\n${signTime}\n参与的\n「${this.title ?: ""}」\n线下培训已结束，快来对讲师评分吧"
            val spanString = SpannableString(content)
            // Created lazily, so repeated calls move the same spans onto each new string instead
            // of allocating more.
            if (mGreenSpan == null) {
                mGreenSpan = ForegroundColorSpan(Color.parseColor("#30B871"))
            }
            if (mGreenSpan2 == null) {
                mGreenSpan2 = ForegroundColorSpan(Color.parseColor("#30B871"))
            }
            if (mBoldSpan == null) {
                mBoldSpan = StyleSpan(Typeface.BOLD)
            }
            if (mBoldSpan2 == null) {
                mBoldSpan2 = StyleSpan(Typeface.BOLD)
            }
            // highlight the time and the course title; the last 16 characters are the fixed closing sentence
            val index = content.indexOf("参与的")
            // Offset 2 skips 你在, so this range covers the newline, the time and the newline before
            // 参与的.
            spanString.setSpan(mGreenSpan, 2, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spanString.setSpan(mBoldSpan, 2, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // index + 3 skips 参与的. The text after 」 is a newline plus 16 closing characters, so
            // ending at length − 16 covers the newline, 「title」 and that newline.
            spanString.setSpan(mGreenSpan2, index + 3, spanString.length - 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spanString.setSpan(mBoldSpan2,  index + 3, spanString.length - 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            findViewById<TextView>(R.id.tv_lb_sign_mark_desc)?.apply { text = spanString }
        }

    }

    /**
     * Until this is called mCallback is null, and a tap on the mark button does nothing.
     */
    fun setMarkListener(listener: SignMarkCallback){
        mCallback = listener
    }

    interface SignMarkCallback{
        fun goMark()
    }
}
