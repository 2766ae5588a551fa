/*
 * Collects two scores and a suggestion for one offline course, submits them through the presenter,
 * and after a successful submit may open a follow-up screen before closing. onCreate reads the
 * course id and course from the intent, stores each ScoreMarkView callback value in a field, and
 * sets mGotoLearn from the course's status, signStatus, isExam and rightType. onClick passes the
 * stored scores and the trimmed suggestion to offlineMark. The presenter validates and sends them,
 * then calls markSuccess back on this view. markSuccess uses mGotoLearn and the course fields to
 * choose the next screen, then calls finish on every path.
 */
package com.ixvetor.jstudy.learnbar.lecturer.mark

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.widget.EmojiFilter
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.study.exam.paperinfo.PaperInfoActivity
import com.ixvetor.jstudy.bean.learnbar.LBOfflineCourse
import com.ixvetor.jstudy.learnbar.LBWebActivity
import com.ixvetor.jstudy.learnbar.detail.LBLessonDetailActivity
import com.ixvetor.jstudy.learnbar.video.LBVideoActivity
import com.ixvetor.jstudy.view.ScoreMarkView

class LBLecturerMarkActivity : MvpActvity<LBLecturerMarkPresenter>(), LBLecturerMarkContract.View,
                                                                                  View.OnClickListener {

    companion object {

        /**
         * The extra keys "offinId" and "courseInfo" must match the keys onCreate reads. Either
         * value may be null, and the screen still opens.
         */
        fun startThisActivity(context: Context, offinId: String?,
                              courseInfo: LBOfflineCourse?) {
            val intent = Intent(context, LBLecturerMarkActivity::class.java)
            intent.putExtra("offinId", offinId)
            intent.putExtra("courseInfo", courseInfo)
            context.startActivity(intent)
        }
    }

    override fun createPresenter(): LBLecturerMarkPresenter {
        return LBLecturerMarkPresenter()
    }

    /**
     * The course is null when the extra is missing. The title then shows null, the lecturer shows
     * "无", and no learning jump is offered. Both scores start at 0 and change only through the
     * ScoreMarkView callbacks. A 0 means not yet rated, and the presenter refuses to submit it.
     */
    private var mOfflineCourse: LBOfflineCourse? = null
    //线下课Id
    private var mOffinId: String? = null
    //课程评分
    private var mOfficeScore: Int = 0
    //讲师评分
    private var mCompriseScore: Int = 0
    //是否跳转学习
    private var mGotoLearn: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lb_lecturer_mark)

        val eidtSuggest: EditText = findViewById(R.id.edt_lb_suggest)
        // The suggestion box drops emoji input and is capped at 1000 characters.
        eidtSuggest.filters = arrayOf(EmojiFilter(), InputFilter.LengthFilter(1000))

        mOffinId = intent.getStringExtra("offinId")
        mOfflineCourse = intent.getParcelableExtra("courseInfo")
        val title: String? = mOfflineCourse?.title
        val lecturerName: String? = mOfflineCourse?.lecturerName

        val tvCourse: TextView = findViewById(R.id.tv_lec_course_title)
        tvCourse.text = title

        // run { this } returns the name unchanged, so a null name falls back to "无".
        val displayLecturer = "讲师: ${lecturerName?.run { this } ?: "无"}"
        val lecturerSpable: SpannableString = SpannableString(displayLecturer)
        // The span runs from index 3 to the end. For "讲师: 无" (length 5), it colors index 3 to 5,
        // which is the space and 无, so only the label stays uncolored.
        lecturerSpable.setSpan(ForegroundColorSpan(Color.parseColor("#30B871")), 3,
                lecturerSpable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val tvName: TextView = findViewById(R.id.tv_lec_name)
        tvName.text = lecturerSpable

        val scoreMark1: ScoreMarkView = findViewById(R.id.smv_lec_mark1)
        // Each callback keeps only the latest score. A later tap overwrites the earlier value.
        scoreMark1.setScoreMarkListener(object : ScoreMarkView.ScoreMarkCallback {

            override fun scoreCallback(score: Int) {
                mOfficeScore = score
            }
        })
        val scoreMark2: ScoreMarkView = findViewById(R.id.smv_lec_mark2)
        scoreMark2.setScoreMarkListener(object : ScoreMarkView.ScoreMarkCallback {

            override fun scoreCallback(score: Int) {
                mCompriseScore = score
            }
        })

        val commitMark: TextView = findViewById(R.id.tv_lb_mark_commit)
        commitMark.setOnClickListener(this)

        // Only status "3" can turn the commit button into a learning jump. For any other status,
        // mGotoLearn stays false and the button keeps its layout text.
        if (mOfflineCourse?.status == "3"){//满足条件时显示参与学习
            mOfflineCourse?.run {
                val isSign = this.signStatus
                val isExam = this.isExam
                val rightType = this.rightType
                // The values "1" and "2" are the same isExam values that markSuccess branches on.
                val hasExam: Boolean = (isExam == "1" || isExam == "2")

                // With no signStatus, the jump needs rightType exactly "1".
                if (isSign == null){
                    if (hasExam && rightType == "1"){//参与考试
                        mGotoLearn = true
                        val txtMarkBtn: TextView = findViewById(R.id.tv_lb_mark_commit)
                        txtMarkBtn.text = "提交并参与学习考核"
                    }
                }else if (isSign == "2"){
                    // With signStatus "2", any non-null rightType is enough. Other signStatus
                    // values leave mGotoLearn false.
                    if (hasExam && rightType != null){//报名后有参加考试的权限
                        mGotoLearn = true
                        val txtMarkBtn: TextView = findViewById(R.id.tv_lb_mark_commit)
                        txtMarkBtn.text = "提交并参与学习考核"
                    }
                }
            }
        }
    }

    /**
     * This is called by the presenter only after the server accepts the rating.
     */
    override fun markSuccess() {
        if (mGotoLearn){//评价成功，跳转考试
            val isExam = mOfflineCourse?.isExam
            val examId = mOfflineCourse?.examId
            val lessonType = mOfflineCourse?.lessonType
            // isExam "2" opens the paper with examId. isExam "1" routes on lessonType: "5" opens
            // the web page, "1" and "2" open the video screen in video or audio mode, and any
            // other value opens lesson detail. In every route, examId is the id that is passed on.
            if (isExam == "2") {//考试
                PaperInfoActivity.startThisActivity(examId, mOfflineCourse?.title, this)
            }else if (isExam == "1"){
                if (lessonType == "5") {//文档
                    LBWebActivity.startThisActivity(this, examId, mOfflineCourse?.title)
                } else if (lessonType == "1") {
                    val intent: Intent = Intent(this, LBVideoActivity::class.java)
                    intent.putExtra("id", examId)
                    intent.putExtra("mediafrom", "1")
                    intent.putExtra("type", LBVideoActivity.MEDIA_TYPE_VIDEO)
                    startActivity(intent)
                } else if (lessonType == "2") {
                    val intent: Intent = Intent(this, LBVideoActivity::class.java)
                    intent.putExtra("id", examId)
                    intent.putExtra("mediafrom", "1")
                    intent.putExtra("type", LBVideoActivity.MEDIA_TYPE_AUDIO)
                    startActivity(intent)
                } else {
                    val intent: Intent = Intent(this, LBLessonDetailActivity::class.java)
                    intent.putExtra("id", examId)
                    intent.putExtra("mediafrom", "1")
                    startActivity(intent)
                }
            }
        }
        // This runs whether or not a next screen was started, so the rating screen closes after
        // any successful submit.
        finish()
    }

    /**
     * The view v is ignored because only the commit button registers this listener. The text is
     * read again on every click, and an empty suggestion is still sent.
     */
    override fun onClick(v: View?) {
        val eidtSuggest: EditText = findViewById(R.id.edt_lb_suggest)
        val suggest: String? = eidtSuggest.text?.toString()?.trim()
        presenter?.offlineMark(mOffinId, mOfficeScore, mCompriseScore, suggest)
    }
}
