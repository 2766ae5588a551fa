/*
 * Builds exam state by hand and checks what the result, photo and share-image paths do with it.
 * The result test fills an ExamResult with questions from the question helper, passes it to the
 * result screen as an extra and follows the intents its grid and confirm button start. The untimed
 * test leaves startTime out of the exam extras and moves the test clock to reach the photo screen.
 * The share test drives ExamPresenter directly through an object implementing ExamContract.View
 * that records every image path it reports.
 */
package com.ixvetor.jstudy.exam

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ixvetor.jstudy.AppTest
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.study.exam.ExamLookWrongActivity
import com.ixvetor.jstudy.activity.study.exam.ExamPhotoActivity
import com.ixvetor.jstudy.activity.study.exam.ExamResultActivity
import com.ixvetor.jstudy.activity.study.exam.PaperAnalysisActivity
import com.ixvetor.jstudy.activity.study.examinate.ExamActivity
import com.ixvetor.jstudy.activity.study.examinate.ExamContract
import com.ixvetor.jstudy.activity.study.examinate.ExamPresenter
import com.ixvetor.jstudy.bean.exam.ExamAnswerInfo
import com.ixvetor.jstudy.bean.exam.ExamResult
import com.mm.http.MedalList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File
import java.util.concurrent.TimeUnit

/** Exams and exercises: one test per job E1..E6 that is in the build, plus the faults mended on their paths. */
class ExamTest : AppTest() {

    /**
     * Every question built here has right answer A and chosen answer B, its title doubling as its
     * id, so only isTrue decides whether the result grid treats it as right or wrong.
     */
    private fun question(title: String, isTrue: String) = ExamAnswerInfo().apply {
        id = title; examTitle = title; this.isTrue = isTrue; answer = "A"; setmMyAnswer("B")
    }

    @Test
    fun e3ResultShowsScoreAndOpensWrongAnswerAndAnalysis() {
        logIn()
        val result = ExamResult().apply {
            // Score 80 with 4 of 5 right gives "80分" and "4题"; only the two questions in
            // schooseList reach the grid, hence two items.
            score = 80; trueNum = 4; total = 5; resultType = 1; setIsAnswer("0")
            schooseList = listOf(question("消防通道可以堆放货物吗", "false"), question("灭火器放在哪里", "true"))
        }
        val intent = Intent(app, ExamResultActivity::class.java).putExtra("result", result).putExtra("title", "安全考试")
        val screen = launch<ExamResultActivity>(intent).window.decorView

        assertEquals("安全考试", screen.text(R.id.tv_exam_result_title))
        assertEquals("80分", screen.text(R.id.tv_exam_result_score))
        assertEquals("4题", screen.text(R.id.tv_exam_result_right))
        val grid = screen.findViewById<RecyclerView>(R.id.rv_exam_result)
        assertEquals(2, grid.adapter!!.itemCount)

        // The first question has isTrue "false", so tapping it opens the wrong-answer screen,
        // while the second, with "true", starts nothing.
        grid.getChildAt(0).performClick()   // the wrong answer
        val wrong = nextStarted()!!
        assertEquals(ExamLookWrongActivity::class.java.name, wrong.component!!.className)
        val look = launch<ExamLookWrongActivity>(wrong).findViewById<RecyclerView>(R.id.rv_exam_look)
        assertTrue(look.adapter!!.itemCount > 0)

        grid.getChildAt(1).performClick()   // a right answer opens nothing
        assertEquals(null, nextStarted())
        screen.findViewById<View>(R.id.tv_exam_confirm).performClick()
        val analysis = nextStarted()!!
        assertEquals(PaperAnalysisActivity::class.java.name, analysis.component!!.className)
        assertTrue(launch<PaperAnalysisActivity>(analysis).findViewById<RecyclerView>(R.id.rv_paper_analysis).adapter!!.itemCount > 0)
    }

    /** E2 with the photo check on a paper with no time limit: the question that needs the photo opens the photo screen. */
    @Test
    fun anUntimedExamStillOpensThePhotoScreen() {
        logIn()
        // isPicture "0" turns the photo check on, the opposite of e1's "1", and without startTime
        // the paper has no time limit.
        val intent = Intent(app, ExamActivity::class.java).putExtra("paperId", "p1").putExtra("count", "3")
            .putExtra("examType", "1").putExtra("isAnswer", "0").putExtra("isPicture", "0").putExtra("title", "安全考试")   // no startTime
        val screen = launch<ExamActivity>(intent).window.decorView
        val pager = screen.findViewById<ViewPager2>(R.id.rv_exam)
        val page = (pager.getChildAt(0) as RecyclerView).layoutManager!!.findViewByPosition(0)!!
        page.findViewById<RecyclerView>(R.id.rv_exam_answer).findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.ll_exam_answer).performClick()
        screen.findViewById<View>(R.id.tv_exam_confirm_btn).performClick()   // on to question 2 of 3, the one that needs the photo
        assertEquals("2/3", screen.text(R.id.tv_exam_progress))

        // The photo screen is only started after the test clock moves two seconds, and it must
        // receive photoFrom 1, not the default 0 read when the extra is missing.
        clock.advanceTimeBy(2, TimeUnit.SECONDS)
        val photo = nextStarted()!!
        assertEquals(ExamPhotoActivity::class.java.name, photo.component!!.className)
        assertEquals(1, photo.getIntExtra("photoFrom", 0))
    }

    @Test
    fun shareImageIsSavedWithoutAFixedPause() {
        val saved = mutableListOf<String?>()
        val presenter = ExamPresenter()
        presenter.attachView(object : ExamContract.View {
            override fun showLoading(msg: String?) {}
            override fun hideLoading() {}
            override fun initExamInfo(data: List<ExamAnswerInfo>?) {}
            override fun submitSuccess(medalInfo: List<MedalList>?, data: ExamResult?) {}
            override fun getMasterInfoSuccess(imagePath: String?) { saved += imagePath }
            override fun initDownloadUrl(downloadUrl: String?) {}
        })
        // The view is measured and laid out at 200 by 100 so the presenter has a sized view to
        // draw even though it stays GONE, a visibility the save must leave unchanged.
        val share = TextView(app).apply {
            text = "通关"
            visibility = View.GONE
            measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
            layout(0, 0, 200, 100)
        }

        // The timed second call then measures only the save itself, which must finish within 2000
        // ms.
        presenter.saveShareImage(share, app)   // the first save also loads the image classes
        val start = System.currentTimeMillis()
        presenter.saveShareImage(share, app)
        val took = System.currentTimeMillis() - start

        assertTrue("saving took $took ms", took < 2000)   // it used to sleep 2000 ms on an io thread
        assertEquals(2, saved.size)
        // saved[1] is the path from the second save, and it must name an existing file.
        assertTrue(File(saved[1]!!).isFile)
        assertEquals(View.GONE, share.visibility)
    }
}
