/*
 * Fills a dialog with one PrenSuspend record: avatar, name, number, post, department, the learning
 * period and the leave date. Dates go through DateUtil.formatDate with the two patterns below. The
 * confirm button closes the dialog, then notifies the optional listener given through
 * setSuspenListener.
 */
package com.zy.mentor.dialog

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.ixvetor.core.base.BaseDialog
import com.ixvetor.core.util.DateUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.widget.CircleImageView
import com.zy.mentor.R
import com.zy.mentor.bean.PrenSuspend
import com.zy.mentor.widget.GrantBtnView
import java.text.SimpleDateFormat

class PrenticeSuspenDialog(context: Context, val data: PrenSuspend) :
    BaseDialog(
        context,
        R.style.callPhoneStyle
    ) {
    /**
     * The two patterns differ only in the time part: the second keeps year-month-day and drops
     * hours, minutes and seconds.
     */
    private val mRegionFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private val mTargetFormat = SimpleDateFormat("yyyy-MM-dd")
    /**
     * Stays null until setSuspenListener is called, and the safe call on click skips it then.
     */
    private var mCallback: PrenSuspenCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.men_dialog_prentice_suspend)
        setWidthAndHeight(false)
        ImageLoaderUtil.loadImage(
            context,
            R.drawable.men_pren_suspen_bg,
            findViewById<ImageView>(R.id.iv_suspen_bg)
        )
        // The bundled default head image is loaded into the same avatar view that the disHeadUrl
        // call below targets.
        ImageLoaderUtil.loadImage(
            context,
            R.mipmap.img_def_head,
            findViewById<CircleImageView>(R.id.civ_suspen_avatar)
        )
        ImageLoaderUtil.loadLittleAvatar(
            context, data.disHeadUrl, findViewById<CircleImageView>(R.id.civ_suspen_avatar)
        )
        findViewById<TextView>(R.id.tv_suspen_name).text = data.disUserName
        findViewById<TextView>(R.id.tv_suspen_num).text = data.empNum
        findViewById<TextView>(R.id.tv_suspen_dept).text = data.disPostsName
        findViewById<TextView>(R.id.tv_suspen_shop).text = data.allDeptName
        // Shows the learning span as start and end dates, both formatted with the same pair of
        // patterns.
        findViewById<TextView>(R.id.tv_suspen_date_learn).text =
            "学习时间:" + DateUtil.formatDate(data.passTime, mRegionFormat, mTargetFormat) + " 至 " +
                    DateUtil.formatDate(data.endTime, mRegionFormat, mTargetFormat)
        findViewById<TextView>(R.id.tv_suspen_date_out).text =
            "离职时间:" + DateUtil.formatDate(data.leaveTime, mRegionFormat, mTargetFormat)
        // dismiss() runs before the callback.
        findViewById<GrantBtnView>(R.id.gbv_suspen_confirm).setOnClickListener {
            dismiss()
            mCallback?.suspenCallback()
        }
    }

    /**
     * Replaces any earlier listener.
     */
    fun setSuspenListener(listener: PrenSuspenCallback) {
        mCallback = listener
    }

    interface PrenSuspenCallback {
        fun suspenCallback()
    }
}
