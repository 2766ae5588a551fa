/*
 * Shows a run of exam questions as pages of a ViewPager2 inside a non-cancellable dialog, and
 * hands audio, video, exit and submit actions to a host ExamVideoCallback. The adapter reports
 * answer changes back through AnswerToCallback. fillBlankCallback and answerCallback then recolour
 * the commit button and set mCommitTag, which decides whether a tap advances or submits. Question
 * numbers are global: every group in mRealExam before the one whose examTime equals mTime adds its
 * size as an offset to the local index. setExamInfo should follow onCreate, because the adapter
 * only exists after initView has run.
 */
package com.ixvetor.jstudy.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.ixvetor.core.base.BaseDialog
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.exam.ExamVideoAdapter
import com.ixvetor.jstudy.bean.exam.ExamAnswerInfo
import com.ixvetor.jstudy.bean.exam.ExamInfo
import com.ixvetor.jstudy.util.DisplayUtil

class ExamVideoDialog(context: Context) : BaseDialog(context, R.style.dialog),
    ExamVideoAdapter.AnswerToCallback {

    /**
     * Created in initView, so it stays null until onCreate has run, and the refreshData call in
     * setExamInfo is skipped before then.
     */
    private var mAdapter: ExamVideoAdapter? = null
    private var mExamData: List<ExamAnswerInfo>? = null
    /**
     * Question count across every group, used as the denominator in the "n/total" label and as the
     * target count for submitting.
     */
    private var mTotalExamNumber: Int = 0
    /**
     * Index into mExamData of the page being shown; only the commit button moves it, since swiping
     * is disabled.
     */
    private var mCurrentPosition: Int = 0
    private var mcallback: ExamVideoCallback? = null
    //1：下一题，2：提交
    private var mCommitTag = 1
    private val mGrayBtnColor = Color.parseColor("#ADADAD")
    /**
     * All exam groups; together with mTime it gives the global offset of this dialog's questions.
     */
    private var mRealExam: List<ExamInfo>? = null
    private var mTime: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_exam_video)
        // Back and outside taps do not close the dialog, so it closes only through the commit path
        // or the host.
        setCancelable(false)
        mCommitTag = 1
        findViewById<TextView>(R.id.tv_exam_commit)?.text = "下一题"

        val wm = window?.attributes
        val width = DisplayUtil.getDisplayWidth(context)
        val height = DisplayUtil.getDisplayHeight(context)
        // Uses the shorter screen side, so the dialog keeps the same width in portrait and
        // landscape.
        wm?.width = Math.min(width, height) - DisplayUtil.dip2px(context, 30f)
        wm?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = wm

        // This listener does not dismiss the dialog; closing is left to the host's
        // exitExam/continueLearn handling.
        findViewById<TextView>(R.id.tv_exam_exit).setOnClickListener {
            mcallback?.exitExam()
            mcallback?.continueLearn()
        }
        findViewById<TextView>(R.id.tv_exam_commit).setOnClickListener {
            // With tag 1, an answered question advances to the next page, or, on the last local
            // page, closes the dialog and resumes learning.
            if (mCommitTag == 1) {
                //不能提交，直接切换下一道题
                if (checkHasNotChoose()) {
                    ToastUtil.showToast("您还有未完成的试题")
                    return@setOnClickListener
                }
                // The page is changed through currentItem, because user input on the pager is off;
                // the title and button are then reset for the new question.
                if (mExamData != null && mCurrentPosition < mExamData!!.size - 1) {
                    mCurrentPosition++
                    val rv = findViewById<ViewPager2>(R.id.rv_exam)
                    rv.currentItem = mCurrentPosition
                    initTitleView(mCurrentPosition)
                    mcallback?.stopPlayAudio()
                } else {
                    // dismiss is overridden to stop audio first, so this path also stops playback.
                    dismiss()
                    mcallback?.continueLearn()
                }
            } else {
                //提交
                mcallback?.examVideoCallback()
            }
        }
        initView()
    }

    private fun initView() {
        mAdapter = ExamVideoAdapter(context)
        mAdapter!!.setAnswerToListener(this)
        val rv = findViewById<ViewPager2>(R.id.rv_exam)
        rv.adapter = mAdapter
        // Blocks swiping, so the shown page cannot drift away from mCurrentPosition.
        rv.isUserInputEnabled = false
    }

    fun setExamInfo(
        examInfo: List<ExamAnswerInfo>?,
        examTotal: Int,
        realExam: List<ExamInfo>?,
        time: String?
    ) {
        mTotalExamNumber = examTotal
        mExamData = examInfo
        mRealExam = realExam
        mTime = time
        // Runs before mCurrentPosition is reset, using index 0 directly, so the header shows the
        // first question.
        initTitleView(0)
        mAdapter?.refreshData(examInfo)
        mCurrentPosition = 0
        val rv = findViewById<ViewPager2>(R.id.rv_exam)
        rv?.setCurrentItem(0)
    }

    override fun playAudio(audioUrl: String?, isPlaying: Boolean) {
        mcallback?.playAudio(audioUrl, isPlaying)
    }

    override fun showVideo(videoUrl: String?, shareView: View) {
        mcallback?.showVideo(videoUrl, shareView)
    }

    /**
     * Adapter callback for fill-in answers. When every blank is filled, the button turns green and
     * the tag becomes 2 only if this is the globally last question. If any blank is empty, the
     * button is greyed and the tag stays 1.
     */
    override fun fillBlankCallback(blank: String?, hasFillAll: Boolean) {
        if (mExamData.isNullOrEmpty()) return
        if (mCurrentPosition < 0 && mCurrentPosition >= mExamData!!.size) return
        val subExam = mExamData!![mCurrentPosition]
        if (hasFillAll) {
            findViewById<TextView>(R.id.tv_exam_commit)?.setTextColor(Color.WHITE)
            findViewById<TextView>(R.id.tv_exam_commit)?.setBackgroundResource(R.drawable.men_selector_green_btn)
            var subExamNumber = 0
            if (mExamData.isNullOrEmpty() || mCurrentPosition < 0 || mCurrentPosition >= mExamData!!.size) {
                mCommitTag = 1
                return
            }
            // Adds up the sizes of the groups before the one whose examTime matches mTime; if none
            // matches, the sum covers every group.
            if (!mRealExam.isNullOrEmpty()) {
                for (exam in mRealExam!!) {
                    if (exam.examTime == mTime) {
                        break
                    }
                    subExamNumber += exam.vidoExamListRespVoList?.size ?: 0
                }
            }
            // Example: earlier groups hold 3 questions, mCurrentPosition is 3 and the total is 7.
            // Then 3+3=6 is not less than 6, so the tag is 2.
            if (mCurrentPosition + subExamNumber < mTotalExamNumber - 1) {
                //还有未完成的试题
                mCommitTag = 1
            } else {
                mCommitTag = 2
            }
        } else {
            findViewById<TextView>(R.id.tv_exam_commit)?.setTextColor(mGrayBtnColor)
            findViewById<TextView>(R.id.tv_exam_commit)?.setBackgroundColor(Color.TRANSPARENT)
            mCommitTag = 1
        }
    }

    /**
     * Walks every question in every group, not just this dialog's page. It writes each question's
     * chosen answer through setmMyAnswer and counts the answered ones. When that count equals
     * mTotalExamNumber, the dialog is ready to submit.
     */
    override fun answerCallback() {
        var exCount = 0
        if (!mRealExam.isNullOrEmpty()) {
            for (exam in mRealExam!!) {
                val examData = exam.vidoExamListRespVoList
                if (examData.isNullOrEmpty()) {
                    continue
                }
                for (e in examData) {
                    val answerList = e.initAnswerInfo()
                    // Type "1" stores the first selected option. The null written for each
                    // unselected option before it is overwritten once a selection is found, so the
                    // answer stays null only if nothing is selected.
                    if (e.examType == "1") {
                        for (answer in answerList) {
                            if (answer.isSelected) {
                                e.setmMyAnswer(answer.option)
                                exCount++
                                break
                            }
                            e.setmMyAnswer(null)
                        }
                    }
                    // Type "3" stores "0" when the selected option is "A" and "1" for any other
                    // selected option.
                    if (e.examType == "3") {
                        for (answer in answerList) {
                            if (answer.isSelected) {
                                exCount++
                                e.setmMyAnswer(if (answer.option == "A") {
                                    "0"
                                } else {
                                    "1"
                                })
                                break
                            }
                            e.setmMyAnswer(null)
                        }
                    }
                    // Type "2" joins the selected options with commas. Example: A and C give
                    // "A,C," (length 4), stored as "A,C". A lone A gives "A," (length 2), which is
                    // not above 2, so the answer is null.
                    if (e.examType == "2") {
                        val selectBuilder = StringBuilder()
                        for (answer in answerList) {
                            if (answer.isSelected) {
                                selectBuilder.append(answer.option).append(",")
                            }
                        }
                        if (selectBuilder.length > 2) {
                            exCount++
                            e.setmMyAnswer(selectBuilder.substring(0, selectBuilder.length - 1))
                        } else {
                            e.setmMyAnswer(null)
                        }
                    }
                    // Type "4" is not rebuilt here; it counts as answered if a non-empty answer is
                    // already stored on the question.
                    if (e.examType == "4") {
                        if (!e.getmMyAnswer().isNullOrEmpty()) {
                            exCount++
                        }
                    }
                }
            }
        }
        if (exCount == mTotalExamNumber) {
            mCommitTag = 2
            findViewById<TextView>(R.id.tv_exam_commit)?.setTextColor(Color.WHITE)
            findViewById<TextView>(R.id.tv_exam_commit)?.setBackgroundResource(R.drawable.men_selector_green_btn)
        } else {
            mCommitTag = 1
            // If not everything is answered, the button colour follows only the current question.
            // Type "2" needs an answer longer than one character, which matches the
            // two-or-more-selections rule above.
            if (mExamData != null && mCurrentPosition >= 0 && mCurrentPosition < mExamData!!.size) {
                val subExam = mExamData!![mCurrentPosition]
                if (subExam.examType == "1" || subExam.examType == "3" || subExam.examType == "4") {
                    if (!subExam.getmMyAnswer().isNullOrEmpty()) {
                        findViewById<TextView>(R.id.tv_exam_commit)?.setTextColor(Color.WHITE)
                        findViewById<TextView>(R.id.tv_exam_commit)?.setBackgroundResource(R.drawable.men_selector_green_btn)
                    } else {
                        findViewById<TextView>(R.id.tv_exam_commit)?.setTextColor(mGrayBtnColor)
                        findViewById<TextView>(R.id.tv_exam_commit)?.setBackgroundColor(Color.TRANSPARENT)
                    }
                }
                if (subExam.examType == "2") {
                    if (subExam.getmMyAnswer() != null && subExam.getmMyAnswer()!!.length > 1) {
                        findViewById<TextView>(R.id.tv_exam_commit)?.setTextColor(Color.WHITE)
                        findViewById<TextView>(R.id.tv_exam_commit)?.setBackgroundResource(R.drawable.men_selector_green_btn)
                    } else {
                        findViewById<TextView>(R.id.tv_exam_commit)?.setTextColor(mGrayBtnColor)
                        findViewById<TextView>(R.id.tv_exam_commit)?.setBackgroundColor(Color.TRANSPARENT)
                    }
                }
            }
        }
    }

    /**
     * Returns true, which blocks the commit tap with a toast, when the index is out of range or
     * the current question has no usable answer. Type "2" needs more than one character.
     */
    private fun checkHasNotChoose(): Boolean {
        if (!mExamData.isNullOrEmpty() && mCurrentPosition >= 0 && mCurrentPosition < mExamData!!.size) {
            val subExam = mExamData!![mCurrentPosition]
            if (subExam.examType == "2") {
                return subExam.getmMyAnswer()?.length ?: 0 <= 1
            }
            return subExam.getmMyAnswer().isNullOrEmpty()
        }
        return true
    }

    /**
     * Updates the number label, type label and button for question num. The button always starts
     * grey here, and its text says next or submit based on the global position.
     */
    private fun initTitleView(num: Int) {
        if (mExamData.isNullOrEmpty() || num < 0 || num >= mExamData!!.size)
            return
        val cur = mExamData!![num]
        var subExamNumber = 0
        if (!mRealExam.isNullOrEmpty()) {
            for (e in mRealExam!!) {
                if (e.examTime == mTime) {
                    break
                }
                subExamNumber += e.vidoExamListRespVoList?.size ?: 0
            }
            // The number label is only written when mRealExam is non-empty; otherwise it keeps its
            // previous text.
            val numText = "${num + 1 + subExamNumber}/${mTotalExamNumber}"
            findViewById<TextView>(R.id.tv_exam_num).text = numText

        }
        findViewById<TextView>(R.id.tv_exam_type).text = cur.getExamTypeString()
        findViewById<TextView>(R.id.tv_exam_commit)?.setTextColor(mGrayBtnColor)
        findViewById<TextView>(R.id.tv_exam_commit)?.setBackgroundColor(Color.TRANSPARENT)
        // This decides only the label; mCommitTag is set separately by the answer callbacks.
        if (num + subExamNumber < mTotalExamNumber - 1) {
            findViewById<TextView>(R.id.tv_exam_commit)?.text = "下一题"
        } else {
            findViewById<TextView>(R.id.tv_exam_commit)?.text = "提交"
        }

    }

    fun setExamListener(listener: ExamVideoCallback) {
        mcallback = listener
    }

    /**
     * Implemented by the host: examVideoCallback is the submit action, and the rest forward media
     * playback and exit/continue requests.
     */
    interface ExamVideoCallback {
        fun examVideoCallback()
        fun playAudio(audioUrl: String?, isPlaying: Boolean)
        fun stopPlayAudio()
        fun exitExam()
        fun continueLearn()
        fun showVideo(videoUrl: String?, shareView: View)
    }

    /**
     * Stopping audio here covers every way the dialog closes, including the last-question branch
     * of the commit button.
     */
    override fun dismiss() {
        mcallback?.stopPlayAudio()
        super.dismiss()
    }
}
