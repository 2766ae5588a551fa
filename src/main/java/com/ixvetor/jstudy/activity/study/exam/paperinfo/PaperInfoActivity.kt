/*
 * Shows the details of one exam paper and is the way into taking it. onCreate reads the extras set
 * by nav or startThisActivity and asks PaperInfoPresenter for the paper, which comes back through
 * initPaperInfoData or showErrorPage. The loaded Assessment is kept in a field that the start
 * button, putIntentParams and the photo flow all read, so the button does nothing until the paper
 * arrives. Two bus events feed the screen: a photo path that lets a paper needing a photo start,
 * and a refresh that fetches the paper again without the loading view.
 */
package com.ixvetor.jstudy.activity.study.exam.paperinfo

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.Constants
import com.ixvetor.core.os.lastClickTime
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.core.util.PermissionUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.widget.TitleBarView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.study.exam.ExamPhotoActivity
import com.ixvetor.jstudy.activity.study.examinate.ExamActivity
import com.ixvetor.jstudy.bean.growth.GrowthIntr
import com.ixvetor.jstudy.bean.study.Assessment
import com.ixvetor.jstudy.util.RoundTransform
import com.nguyenhoanglam.progresslayout.ProgressLayout

import io.reactivex.functions.Consumer

class PaperInfoActivity : MvpActvity<PaperInfoPresenter>(), PaperInfoContract.View {

    companion object {
        /**
         * Opens the screen for a lesson's paper: it puts lessonId and no paperId, so the presenter
         * looks the paper up by lesson; the growth course id and list are passed on to the exam
         * screens by putIntentParams.
         */
        fun nav(lessonId: String?, title: String?, context: Context, examType: String, grow: Boolean = false, growCourseId: String? = null, growCourse: ArrayList<GrowthIntr>? = null) {
            val intent = Intent(context, PaperInfoActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("examType", examType)
            intent.putExtra("grow", grow)
            intent.putExtra("growCourseId", growCourseId)
            intent.putExtra("lessonId", lessonId)
            intent.putParcelableArrayListExtra("growcourse", growCourse)
            context.startActivity(intent)
        }

        /**
         * Opens a paper by its id with the official exam type and no lessonId, so the lookup runs
         * on paperId alone.
         */
        fun startThisActivity(paperId: String?, title: String?, context: Context) {
            val intent = Intent(context, PaperInfoActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("examType", Constants.EXAM_TYPE_OFFICIAL)
            intent.putExtra("paperId", paperId)
            context.startActivity(intent)
        }
    }

    override fun createPresenter(): PaperInfoPresenter? = PaperInfoPresenter()

    /**
     * 试卷id
     */
    private var mPaperId: String? = null
    private var mTitle: String? = null
    /**
     * Set by initPaperInfoData, even to null; while it is null the start button does nothing.
     */
    var assessment: Assessment? = null
    private var mExamType: String? = null
    var lessonId: String? = null
    private var mGrowCourseId: String? = null
    private var mGrowCourse: ArrayList<GrowthIntr>? = null
    /**
     * Both are checked and requested together before the photo page opens.
     */
    private val PERMISSONS = arrayOf("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
    private var mPermissionUtil: PermissionUtil? = null
    /**
     * Set only by the paper_image_path event. While it is empty, a paper whose isPicture is "0"
     * goes to the photo page instead of the exam; it is forwarded as photoImage1.
     */
    internal var mPhotoPath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_paper_info)
        mTitle = intent.getStringExtra("title")
        // When the title extra is null, initPaperInfoData later fills it from the paper name.
        findViewById<TitleBarView>(R.id.tbv_paper).setTitleName(mTitle)


        lessonId = intent.getStringExtra("lessonId")

        mPaperId = intent.getStringExtra("paperId")
        mExamType = intent.getStringExtra("examType")
        mGrowCourseId = intent.getStringExtra("growCourseId")
        mGrowCourse = intent.getParcelableArrayListExtra("growcourse")

        // Only this first load shows the loading view; the refresh event below passes false.
        getPresenter()?.getPaperInfo(lessonId, mPaperId, true)

        findViewById<TextView>(R.id.officialExamTV).setOnClickListener {
            // 防止快速重复点击
            if (System.currentTimeMillis() - lastClickTime > 500) {
                if (assessment != null) {
                    //判断该试卷 是否需要 拍照才能考试
                    if (assessment!!.isPicture == "0" && TextUtils.isEmpty(mPhotoPath)) {
                        readyTakePhoto()
                    } else {
                        val intent = Intent(this@PaperInfoActivity, ExamActivity::class.java)
                        putIntentParams(intent)
                        startActivity(intent)
                    }
                }
                lastClickTime = System.currentTimeMillis()
            }
        }

        LiveEventBus.get().with("paper_image_path", String::class.java)
            .observe(this, Observer<String> {
                mPhotoPath = it
            })

        // Any payload triggers a reload with the same lessonId and paperId.
        LiveEventBus.get().with("paper_info_refresh", Any::class.java)
                .observe(this, Observer<Any> {
                    getPresenter()?.getPaperInfo(lessonId, mPaperId, false)
                })
    }

    /**
     * A null result still replaces assessment, which disables the start button, and leaves every
     * view as it was.
     */
    override fun initPaperInfoData(assessment: Assessment?) {
        this.assessment = assessment
        if (assessment == null) {
            return
        }
        if (mTitle == null) {
            mTitle = assessment?.paperName
            findViewById<TitleBarView>(R.id.tbv_paper).setTitleName(mTitle)
        }

        findViewById<ProgressLayout>(R.id.pl_paper_info)?.showContent()
        // Hidden for a null or empty description so no stale text stays visible.
        if (assessment.paperDes == null || assessment.paperDes!!.isEmpty()) {
            findViewById<TextView>(R.id.paperDescription).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.paperDescription).visibility = View.VISIBLE
            findViewById<TextView>(R.id.paperDescription).text = assessment.paperDes
        }
        // Each figure goes through formateString, so a null field shows as 0 with its unit, e.g. a
        // null passNum becomes "0分".
        findViewById<TextView>(R.id.value0).text = formateString(NumberUtil.formatNumber(assessment.examPeopleNum), "人")
        findViewById<TextView>(R.id.value1).text = formateString(assessment.count, "题")
        findViewById<TextView>(R.id.value5).text = formateString(assessment.testTotal, "题")
        findViewById<TextView>(R.id.value2).text = formateString(assessment.trueCount, "题")
        findViewById<TextView>(R.id.value3).text = formateString(assessment.passNum, "分")
        findViewById<TextView>(R.id.value4).text = formateString(assessment.paperTime, "分")

        //若有最高分，则显示课后测试信息
        if (!TextUtils.isEmpty(assessment.maxScore)) {
            findViewById<View>(R.id.v_lesson_paper).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_lesson_paper_title2).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.card_lesson_paper).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tv_paper_info_exam_sum).setText(formateString(assessment?.examUserTotal, "次"))
            findViewById<TextView>(R.id.tv_paper_info_score_max).setText(formateString(assessment?.maxScore, "分"))

            val headUrls = assessment?.headUrl
            if (!TextUtils.isEmpty(headUrls)) {
                findViewById<TextView>(R.id.tv_paper_info_title3).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_lesson_paper_heade1).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_lesson_paper_heade2).visibility = View.VISIBLE

                // One URL goes to the second image view; two URLs fill the second and then the
                // first; with any other count no image is loaded.
                val headUrlList = headUrls?.split(",")
                if (headUrlList?.size == 1) {
                    Glide.with(this).load(headUrlList[0])
                            .transform(RoundTransform(5))
                            .into(findViewById<ImageView>(R.id.iv_lesson_paper_heade2))
                }
                if (headUrlList?.size == 2) {
                    Glide.with(this).load(headUrlList[0])
                            .transform(RoundTransform(5))
                            .into(findViewById<ImageView>(R.id.iv_lesson_paper_heade2))
                    Glide.with(this).load(headUrlList[1])
                            .transform(RoundTransform(5))
                            .into(findViewById<ImageView>(R.id.iv_lesson_paper_heade1))
                }
            } else {// 如果没有头像，就不显示头像
                findViewById<TextView>(R.id.tv_paper_info_title3).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_lesson_paper_heade1).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_lesson_paper_heade2).visibility = View.GONE
            }
        }

    }

    override fun showErrorPage(errorCode: Int?, errorMsg: String?) {
        // Code 9997 shows the empty state with the bee icon and the no-exam text; any other
        // failure reveals the content area and toasts the message.
        if (errorCode != null && errorCode == 9997) {
            val pl_paper_info = findViewById<ProgressLayout>(R.id.pl_paper_info)
            showEmptyStatus(pl_paper_info, R.mipmap.icon_empty_bee, "暂无考试")
        } else {
            findViewById<ProgressLayout>(R.id.pl_paper_info)?.showContent()
            ToastUtil.showToast(errorMsg)
        }
    }

    /**
     * 准备跳转考试相关页面所需的参数
     */
    internal fun putIntentParams(intent: Intent) {
        // Shared by the start button and goTakePhotos, so the photo page gets the same extras as
        // the exam; startTime carries paperTime and isAnswer is sent as a string or null.
        intent.putExtra("paperId", assessment?.id)
        intent.putExtra("count", assessment?.count)
        intent.putExtra("photoImage1", mPhotoPath)
        intent.putExtra("isPicture", assessment?.isPicture)
        intent.putExtra("title", mTitle)
        intent.putExtra("examType", mExamType)
        intent.putExtra("growsId", mGrowCourseId)
        intent.putExtra("isAnswer", assessment?.isAnswer?.toString())
        intent.putExtra("startTime", assessment?.paperTime)
        intent.putParcelableArrayListExtra("growcourse", mGrowCourse)
    }

    internal fun readyTakePhoto() {
        // Created on first use and reused for later taps.
        if (mPermissionUtil == null) {
            mPermissionUtil = PermissionUtil()
        }

        // With permissions granted the photo page opens at once; otherwise the request callback
        // opens it on true and toasts on false or null.
        if (mPermissionUtil!!.checkPermission(this, PERMISSONS)) {
            goTakePhotos()
        } else {
            mPermissionUtil!!.requestPermission(this@PaperInfoActivity, Consumer<Boolean> { aBoolean ->
                if (aBoolean != null && aBoolean) {
                    goTakePhotos()
                } else {
                    ToastUtil.showToast("请在手机设置中打开相机权限!")
                }
            }, PERMISSONS)
        }

    }

    //进入拍照页面
    private fun goTakePhotos() {
        val intent = Intent(this@PaperInfoActivity, ExamPhotoActivity::class.java)
        // The photo page gets photoFrom 0 plus the same extras the exam would get.
        intent.putExtra("photoFrom", 0)
        putIntentParams(intent)
        startActivity(intent)
    }

    /**
     * 格式化数据 将数字加上颜色
     */
    private fun formateString(target: String?, unit: String): CharSequence {
        // A null target becomes "0". The spans run from 0 to length - 1, so only the last
        // character stays plain: "12" with "题" gives "12题", length 3, styling "12"; every caller
        // passes a one-character unit.
        val resultStr = (target ?: "0") + unit
        val resultSpan = SpannableString(resultStr)
        val foregroundColorSpan = ForegroundColorSpan(Color.parseColor("#30B871"))
        resultSpan.setSpan(foregroundColorSpan, 0, resultSpan.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // 文本加粗
        resultSpan.setSpan(StyleSpan(Typeface.BOLD), 0, resultSpan.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return resultSpan
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the growth course list read from the intent.
        mGrowCourse?.clear()
    }

}
