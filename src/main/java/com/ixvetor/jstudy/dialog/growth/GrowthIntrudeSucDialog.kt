/*
 * Shows the dialog for completing a whole growth path. It has a message naming the path, a button
 * to the exam result and a button that shares to WeChat. initExamResultData stores the result and
 * title and builds the styled message from the first course in the list. The share button creates
 * the WeChat API object on first use and then asks the host, through shareCourse, to go on.
 * shareToSession sends a local image to a WeChat chat through that API object.
 */
package com.ixvetor.jstudy.dialog.growth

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
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.study.exam.ExamResultActivity
import com.ixvetor.jstudy.bean.exam.ExamResult
import com.ixvetor.jstudy.bean.growth.GrowthIntr
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zy.mentor.widget.GrantBtnView

import java.io.File

class GrowthIntrudeSucDialog(context: Context) : BaseDialog(context, R.style.dialog) {
    private var mCallback: GrowthSucCallback? = null

    private var mExamResult: ExamResult? = null
    private var mTitle: String? = null

    private var mWXApi: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_growth_intrude_suc)
        setWidthAndHeight(false)
        // Not cancelable, so only the detail button closes the dialog. The share button leaves it
        // open.
        setCancelable(false)

        ImageLoaderUtil.loadImage(context, R.drawable.icon_intr_suc_bg, findViewById<ImageView>(R.id.iv_intr_suc_bg))

        ImageLoaderUtil.loadImage(context, R.drawable.men_master_light, findViewById<ImageView>(R.id.iv_intr_suc_light))

        ImageLoaderUtil.loadImage(context, R.drawable.icon_intr_suc_flower, findViewById<ImageView>(R.id.iv_intr_flower))

        ImageLoaderUtil.loadImage(context, R.drawable.icon_intr_suc_text, findViewById<ImageView>(R.id.iv_intr_text))

        ImageLoaderUtil.loadImage(context, R.drawable.icon_intr_suc_bee, findViewById<ImageView>(R.id.iv_intr_suc_bee))

        val detailBtn = findViewById<GrantBtnView>(R.id.gbv_intr_suc_detail)
        // The host's growthCallback runs after dismiss and before the result screen is started
        // with the stored result and title.
        detailBtn.setOnClickListener {
            dismiss()
            mCallback?.growthCallback()
            //打开考试结果页面
            ExamResultActivity.startThisActivity(context, mExamResult, mTitle)
        }

        val shareBtn = findViewById<GrantBtnView>(R.id.gbv_intr_suc_share)
        shareBtn.setOnClickListener {
            // The API object is created and registered once, on the first share tap, and is reused
            // after that. shareToSession depends on it existing.
            if (mWXApi == null) {
                mWXApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true)
                mWXApi?.registerApp("YOUR_WECHAT_APP_ID")
            }
            mCallback?.shareCourse()
        }
    }

    /**
     * Only the first course is read, because it supplies the category and post names. An empty or
     * null list leaves the note view unchanged.
     */
    fun initExamResultData(examResult: ExamResult?, growthCourse: ArrayList<GrowthIntr>?, title: String?) {
        mExamResult = examResult
        mTitle = title
        growthCourse?.let {
            if (it.isNotEmpty()) {
                val growthIntrCourse = it[0]
                // Missing names become empty, so the dashes and brackets still appear, for example
                // "你已通过「-」的所有课程".
                val courseName = "你已通过「${growthIntrCourse.categoryName ?: ""}-${growthIntrCourse.postName ?: ""}」的所有课程"
                val nextPassCourse = SpannableString(courseName)

                // The first four characters "你已通过" are drawn in black.
                nextPassCourse.setSpan(
                    ForegroundColorSpan(Color.parseColor("#000000")),
                    0, 4,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // The last five characters "的所有课程" are black. For "你已通过「A-B」的所有课程" (length 14)
                // this span is [9,14).
                nextPassCourse.setSpan(
                    ForegroundColorSpan(Color.parseColor("#000000")),
                    nextPassCourse.length - 5, nextPassCourse.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // Bolds the part between the two black spans, including the brackets. In the
                // length-14 example that is [4,9), which covers "「A-B」".
                nextPassCourse.setSpan(
                    StyleSpan(Typeface.BOLD),
                    4,
                    nextPassCourse.length - 5,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                findViewById<TextView>(R.id.tv_intr_suc_note)?.apply {
                    text = nextPassCourse
                }
            }
        }
    }

    /**
     * Returns without sending when the path is null or no file exists there.
     */
    fun shareToSession(imagePath: String?) {

        var localPath = imagePath
        if (localPath == null) {
            return
        }

        val file = File(localPath)
        if (!file.exists()) {
            return
        }

        val imgObj = WXImageObject()
        imgObj.setImagePath(localPath)

        val msg = WXMediaMessage()
        msg.mediaObject = imgObj //设置请求信息

        val req = SendMessageToWX.Req()
        // The current time in milliseconds is used as the transaction string of the request.
        req.transaction = System.currentTimeMillis().toString()
        req.message = msg

        req.scene = SendMessageToWX.Req.WXSceneSession //不设置，默认：聊天会话
        // If the share button has not been tapped yet, mWXApi is null and no request is sent.
        mWXApi?.sendReq(req)
    }

    interface GrowthSucCallback {
        fun growthCallback()

        fun shareCourse()
    }

    fun setGrowthListener(listener: GrowthSucCallback) {
        mCallback = listener
    }
}
