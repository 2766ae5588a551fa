/*
 * Shows the progress of one file download and allows forwarding only once the download completes.
 * The caller resets the view with setFileName, updates it with setSpeed and setDownloadInfo as
 * data arrives, and calls downloadSuccess at the end. mCanShare, set to false by setFileName and
 * to true by downloadSuccess, decides whether the share button acts. Button taps dismiss the
 * dialog and are passed to the DownloadCallback set by setDownloadListener.
 */
package com.ixvetor.jstudy.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.ixvetor.core.base.BaseDialog
import com.ixvetor.core.widget.RoundProgressView
import com.ixvetor.jstudy.R
import java.text.DecimalFormat

/**
 *  课程资料下载 dialog
 */

class LessonDataDownloadDialog(context: Context) : BaseDialog(context, R.style.dialog), View.OnClickListener {


    private var mGreenColor: Int? = null
    private var mGrayColor: Int? = null
    private var mDownloadFinish: String? = null
    private val mMBDecimal: DecimalFormat = DecimalFormat("0.00")   //设置保留位数
    /**
     * This is a Double, so byte counts divided by it keep their fraction.
     */
    private val mMB = 1024 * 1024.0
    private var mCanShare: Boolean = false
    /**
     * Byte thresholds for the speed unit are 1024, 1048576 and 1073741824.
     */
    private val FILE_LEGNTH_KB = 1024
    private val FILE_LEGNTH_MB = FILE_LEGNTH_KB * 1024
    private val FILE_LEGNTH_GB = FILE_LEGNTH_MB * 1024

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_lesson_data_download)
        setWidthRatio(0.82666665f)
        val spannableString = SpannableString("*下载完成才可转发")
        // The span range 0 to 1 colors only the leading asterisk red.
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#F40808"))
                , 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_dl_note)!!.text = spannableString
        findViewById<TextView>(R.id.tv_dl_cancel)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_dl_share)!!.setOnClickListener(this)
    }

    /**
     * 设置下载的文件名称
     */
    fun setFileName(fileName: String?) {
        // Resets the progress text and speed to placeholders and greys out the share button, which
        // stays inactive until downloadSuccess.
        findViewById<TextView>(R.id.tv_dl_file_name)?.text = fileName
        findViewById<TextView>(R.id.tv_dl_current)?.text = "--/--"
        findViewById<TextView>(R.id.tv_dl_speed)?.text = "0K/S"
        if (mGrayColor == null) {
            mGrayColor = Color.parseColor("#DCDCDC")
        }
        findViewById<TextView>(R.id.tv_dl_share)?.setTextColor(mGrayColor!!)
        mCanShare = false
    }

    /**
     * 设置下载速度
     */
    fun setSpeed(diff: Long) {
        // Picks the largest unit the value reaches and divides as Long, dropping the remainder.
        // For example, 1536 gives "1KB/S" and 5000000 gives "4M/S".
        if (diff < FILE_LEGNTH_KB) {
            findViewById<TextView>(R.id.tv_dl_speed)?.text = "" + diff.toString() + "B/S"
        } else if (diff < FILE_LEGNTH_MB) {
            findViewById<TextView>(R.id.tv_dl_speed)?.text = "" + diff / FILE_LEGNTH_KB + "KB/S"
        } else if (diff < FILE_LEGNTH_GB) {
            findViewById<TextView>(R.id.tv_dl_speed)?.text = "" + diff / FILE_LEGNTH_MB + "M/S"
        } else {
            findViewById<TextView>(R.id.tv_dl_speed)?.text = "" + diff / FILE_LEGNTH_GB + "G/S"
        }
    }

    /**
     * 设置下载信息
     */
    fun setDownloadInfo(current: Long, total: Long) {
        // For example, 5242880 of 10485760 bytes shows "5.00M/10.00M", while the progress view
        // gets the raw byte counts.
        val cur = mMBDecimal.format(current / mMB)
        val all = mMBDecimal.format(total / mMB)

        findViewById<TextView>(R.id.tv_dl_current)?.text = "$cur" + "M/" + "$all" + "M"
        findViewById<RoundProgressView>(R.id.rpv_dl_data)?.setProgress(current, total)
    }

    /**
     * 下载成功
     */
    fun downloadSuccess() {
        // Replaces the size text with the finish label, clears the speed, and turns the share
        // button green and active.
        if (mDownloadFinish.isNullOrEmpty()) {
            mDownloadFinish = "下载完成"
        }
        findViewById<TextView>(R.id.tv_dl_current)?.text = mDownloadFinish
        findViewById<TextView>(R.id.tv_dl_speed)?.text = null
        if (mGreenColor == null) {
            mGreenColor = Color.parseColor("#30B871")
        }
        findViewById<TextView>(R.id.tv_dl_share)?.setTextColor(mGreenColor!!)
        mCanShare = true
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_dl_cancel -> {  //取消下载
                this.dismiss()
                // The dialog closes before deleteFile is called, and with no listener set, cancel
                // only closes it.
                mCallback?.deleteFile()
            }
            R.id.tv_dl_share -> {
                // Before downloadSuccess, a share tap is ignored and the dialog stays open.
                if (mCanShare) {
                    this.dismiss()
                    mCallback?.shareThisFile()
                }
            }
        }
    }

    private var mCallback: DownloadCallback? = null
    fun setDownloadListener(listener: DownloadCallback) {
        mCallback = listener
    }

    interface DownloadCallback {
        //删除此个下载文件
        fun deleteFile()

        //转发此个文件
        fun shareThisFile()
    }
}
