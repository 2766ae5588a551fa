/*
 * Shows one policy document, passed in the intent as a PolicyList under "data", and lets the user
 * download it as a PDF into the policy folder. A button click asks the presenter for either a
 * plain download or a watermarked one, and the presenter reports back through downloading and
 * downloadFinish. mStatus drives which views are visible and what the button does. A finished
 * download is saved to the local database and announced on the event bus. Leaving the page before
 * the download is done deletes the file.
 */
package com.ixvetor.jstudy.policy.policydownload

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.bean.PolicyList
import com.ixvetor.core.db.DBManager
import com.ixvetor.core.http.Constants
import com.ixvetor.core.util.FileUtil
import com.ixvetor.jstudy.R
import kotlinx.android.synthetic.main.activity_policy_download.*
import java.io.File
import java.math.RoundingMode
import java.text.DecimalFormat

class PolicyDownloadActivity : MvpActvity<PolicyDownloadPresenter>(), PolicyDownloadContract.View {
    private var mData: PolicyList? = null
    /**
     * 0 means not downloaded and the button shows; 1 means downloading and the progress bar shows;
     * 2 means finished and the button closes the page.
     */
    private var mStatus = 0
    private val mMBDecimal = DecimalFormat("0.00")
    /**
     * Bytes per megabyte, 1048576.0, used to turn byte counts into MB for the progress text.
     */
    private val mMB = 1024 * 1024.toDouble()
    private var mReadCode: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_policy_download)

        mData = intent.getParcelableExtra<PolicyList?>("data")
        mReadCode = mData?.readCode

        mMBDecimal.roundingMode = RoundingMode.HALF_UP

        tv_policy_title.text = "${mData?.title}.pdf"
        val updateTime = mData?.updateTime
        if (!TextUtils.isEmpty(updateTime)) {
            tv_policy_info.text = "${mData?.publisher} 发布于 $updateTime"
        } else {
            tv_policy_info.text = mData?.publisher
        }

        tv_policy_content_length.text = "${mData?.fileSize}MB"

        tv_policy_btn.setOnClickListener {
            if (mData == null) return@setOnClickListener
            // A click in state 1 does nothing, and the button is hidden in that state anyway.
            if (mStatus == 0) {
                statusDownloading()

                // Shared items are fetched from errorPdfUrl instead of content, and the return
                // skips the watermark branch.
                if (mData?.toShare == "1") {
                    getPresenter()?.startDownload(this, mData?.errorPdfUrl, mData?.title)
                    return@setOnClickListener
                }

                // With waterMark "0" the content field is itself the download URL. Any other value
                // sends content, userName and empNum to the watermark endpoint, and the !! calls
                // require all three to be non-null.
                if (mData?.waterMark == "0") {
                    getPresenter()?.startDownload(this, mData?.content, mData?.title)
                }else{
                    getPresenter()?.downloadWithWaterMark(this, Constants.PDF_WITH_WATER_MARK, mData?.title,
                        mData!!.content, mData!!.userName, mData!!.empNum)
                }
            } else if (mStatus == 2) {
                finish()
            }
        }

        //检测文件是否存在
        val pdfFile = File(FileUtil.getPolicyPath(this), "${mData?.title}.pdf")
        // A file left by an earlier download opens the page in the finished state, so a click
        // closes the page instead of downloading again.
        if (pdfFile.exists()) {
            statusDownloadFinish()
        }
    }

    override fun downloading(current: Long, total: Long) {
        //更新进度
        val cur = mMBDecimal.format(current.toDouble() / mMB)
        val tot = mMBDecimal.format(total.toDouble() / mMB)
        tv_policy_progress.text = "正在下载...($cur" + "MB/" + tot + "MB)"
        rpv_policy_progress.setProgress(current, total)
    }

    override fun downloadFinish(file: File?) {
        // A failed download (null) goes back to state 0, so the button shows again for a retry.
        if (file == null) {
            mStatus = 0
            tv_policy_btn.visibility = View.VISIBLE
            ll_policy_progress.visibility = View.GONE
            return
        }
        statusDownloadFinish()

        addToLoacal()

        // Posted after the database write, so listeners on "policy_download_suc" can read the
        // saved record; the payload is an empty object.
        LiveEventBus.get().with("policy_download_suc").post(Any())
    }

    private fun statusDownloading() {
        mStatus = 1
        tv_policy_btn.visibility = View.GONE
        ll_policy_progress.visibility = View.VISIBLE
    }

    private fun statusDownloadFinish() {
        mStatus = 2
        tv_policy_btn.visibility = View.VISIBLE
        ll_policy_progress.visibility = View.GONE
        tv_policy_btn.text = "下载完成"
    }

    private fun addToLoacal() {
        if (mData != null) {
            // Both flags are set to "1" before insertOrReplace, which replaces any stored row with
            // the same key.
            mData?.readCode = "1"
            mData?.toDownload = "1"
            DBManager.getInstacne().daoSession.insertOrReplace(mData)
        }
    }

    override fun onDestroy() {
        //在未下载完成的情况下退出页面，如果文件已存在，则删除
        if (mStatus != 2) {
            mData?.let { getPresenter()?.deleteFailureFile(this, it.title) }
        }
        super.onDestroy()
    }

    override fun initShareData(token: String) {

    }

    override fun createPresenter(): PolicyDownloadPresenter {
        return PolicyDownloadPresenter()
    }
}
