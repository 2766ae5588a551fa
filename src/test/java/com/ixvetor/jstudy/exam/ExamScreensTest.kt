/*
 * Drives the exam screens under Robolectric: each test launches an activity, either with
 * hand-built extras or from the intent the previous screen started, then checks the request bodies
 * recorded for the API paths, the text on screen and the next started intent. The private answer
 * helper chooses an option on the current page of the exam pager and confirms it. The tap helper
 * sends real touch events, so a disabled view ignores it. The exam centre and special course tests
 * hand the recorded intent to the next launch, following the app's own path from screen to screen.
 * Every test but the audio one logs in first; the audio test instead registers its media with
 * ShadowMediaPlayer before launching.
 */
package com.ixvetor.jstudy.exam

import android.content.Intent
import android.media.MediaPlayer
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.ixvetor.jstudy.AppTest
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.achieve.AchievementListActivity
import com.ixvetor.jstudy.activity.main.MainPresenter
import com.ixvetor.jstudy.activity.study.exam.ExamResultActivity
import com.ixvetor.jstudy.activity.study.exam.paperinfo.PaperInfoActivity
import com.ixvetor.jstudy.activity.study.examinate.ExamActivity
import com.ixvetor.jstudy.pay.confirm.PayConfirmActivity
import com.ixvetor.jstudy.spexercise.SpexerciseActivity
import com.ixvetor.jstudy.spexercise.detail.SpCourseDetailActivity
import com.ixvetor.jstudy.spexercise.list.SpexerciseListActivity
import com.ixvetor.jstudy.spexercise.tryexam.TryExamFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** E1, E2, E4, E5, E6, submitting with unanswered questions, and the audio fault of the exam page. */
class ExamScreensTest : AppTest() {

    @Test
    fun e1PaperInfoShowsThePaperAndStartsTheExam() {
        logIn()
        // The intent startThisActivity records is read back with nextStarted and launched, so the
        // screen gets exactly the extras the app builds.
        PaperInfoActivity.startThisActivity("p1", null, launch<SpexerciseActivity>())   // from a screen, as the app does
        val screen = launch<PaperInfoActivity>(nextStarted()).window.decorView

        assertEquals("p1", sent("examPaperInfo/getExamPaperInfo")!!["id"])
        assertEquals("128人", screen.text(R.id.value0))
        assertEquals("3题", screen.text(R.id.value1))
        assertEquals("60分", screen.text(R.id.value3))
        assertEquals("90分", screen.text(R.id.tv_paper_info_score_max))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.card_lesson_paper).visibility)

        // With the photo check off the tap starts ExamActivity directly, and the extras checked
        // here are the ones examIntent copies for the exam tests below.
        screen.findViewById<View>(R.id.officialExamTV).performClick()   // no photo check: isPicture is "1"
        val exam = nextStarted()!!
        assertEquals(ExamActivity::class.java.name, exam.component!!.className)
        assertEquals("p1", exam.getStringExtra("paperId"))
        assertEquals("3", exam.getStringExtra("count"))
        assertEquals("30", exam.getStringExtra("startTime"))
    }

    /** Taps option [option] (0 = A) of the question on the exam page, then the confirm button. */
    private fun answer(screen: View, option: Int) {
        // ViewPager2 keeps its pages in an inner RecyclerView, its first child, so the current
        // question's view is found through that list's layout manager once idle has let the pager
        // settle after the last confirm.
        val pages = screen.findViewById<ViewPager2>(R.id.rv_exam).getChildAt(0) as RecyclerView
        idle()
        val page = pages.layoutManager!!.findViewByPosition(screen.findViewById<ViewPager2>(R.id.rv_exam).currentItem)!!
        val options = page.findViewById<RecyclerView>(R.id.rv_exam_answer)
        // The options list starts at adapter position 1, so option 0 (A) is position 1 and option
        // 1 (B) is position 2.
        options.findViewHolderForAdapterPosition(option + 1)!!.itemView.findViewById<View>(R.id.ll_exam_answer).performClick()
        // Confirm moves to the next question, and on the last one it opens the answer card, as e2
        // relies on.
        screen.findViewById<View>(R.id.tv_exam_confirm_btn).performClick()
        idle()
    }

    /** The extras PaperInfoActivity passes for paper p1 (no photo check). */
    private fun examIntent() = Intent(app, ExamActivity::class.java).putExtra("paperId", "p1").putExtra("count", "3")
        .putExtra("examType", "1").putExtra("isAnswer", "0").putExtra("isPicture", "1").putExtra("startTime", "30").putExtra("title", "安全考试")

    /** A finger's tap (down, up): unlike performClick it does nothing on a disabled view. */
    private fun tap(view: View) {
        // Both events share the down time t and the up comes 50 ms later, so the view reads them
        // as one short tap.
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        // The click a tap triggers is handled through posted work, which idle runs before the
        // caller checks anything.
        idle()
    }

    @Test
    fun e2ExamIsAnsweredAndSubmitted() {
        logIn()
        val activity = launch<ExamActivity>(examIntent())
        val screen = activity.window.decorView
        assertEquals("p1", sent("examPaperInfo/getPaper")!!["paperId"])
        assertEquals("1/3", screen.text(R.id.tv_exam_progress))
        assertFalse(screen.findViewById<View>(R.id.tv_exam_confirm_btn).isEnabled)   // nothing chosen yet

        // Three calls answer B, then A, then A for q1, q2 and q3.
        answer(screen, 1)
        assertEquals("2/3", screen.text(R.id.tv_exam_progress))
        answer(screen, 0)
        answer(screen, 0)   // the last question opens the answer card
        val card = ShadowDialog.getLatestDialog()
        // The submit goes through tap, so it only counts if the answer card has enabled the button
        // after all three answers.
        tap(card.findViewById(R.id.tv_answer_submit))

        val body = sent("examPaperInfo/getResult")!!
        assertEquals("p1", body["paperId"])
        // The two choice answers are sent joined as id-letter pairs with a semicolon, while the
        // third question's chosen A is sent in the judge field as 0.
        assertEquals("q1-B;q2-A", body["schoose"])
        assertEquals("q3-0", body["judge"])
        val result = nextStarted()!!
        assertEquals(ExamResultActivity::class.java.name, result.component!!.className)
        // Starting the result screen also finishes the exam screen.
        assertTrue(activity.isFinishing)
    }

    /** E2: the answer card refuses to submit while a question has no answer. */
    @Test
    fun submittingWithUnansweredQuestionsIsRefused() {
        logIn()
        val activity = launch<ExamActivity>(examIntent())
        val screen = activity.window.decorView
        answer(screen, 1)   // one of three answered
        // tv_exam_car opens the answer card early; with one of three questions answered its submit
        // must be disabled.
        screen.findViewById<View>(R.id.tv_exam_car).performClick()
        val submit = ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_answer_submit)
        assertFalse(submit.isEnabled)

        // performClick would run the listener even on this disabled view, so only tap shows the
        // refusal: no result request goes out and the exam stays open.
        tap(submit)
        assertEquals(null, sent("examPaperInfo/getResult"))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun anEmptyAudioUrlKeepsThePlayingOne() {
        val url = "http://media.example/q.mp3"
        // MediaInfo(1000, 0) declares a 1000 ms clip with no preparation delay, so the player
        // prepares and starts as soon as the looper idles.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(1000, 0))
        val players = mutableListOf<MediaPlayer>()
        // Every player the activity creates is collected, so the test can take the shadow of the
        // one the first playAudio made.
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
        // Launched with no extras and without logging in, since playAudio is called directly.
        val exam = launch<ExamActivity>(Intent(app, ExamActivity::class.java))
        exam.playAudio(url, true)
        idle()
        val player = shadowOf(players.last())
        assertEquals(ShadowMediaPlayer.State.STARTED, player.state)

        exam.playAudio("", true)   // refused with a toast
        exam.playAudio(url, true)   // the same question again: resumes, no new load
        // The first player is checked again after both calls and must still be started.
        assertEquals(ShadowMediaPlayer.State.STARTED, player.state)
    }

    @Test
    fun e4ExamCentreListsPapersAndOpensOne() {
        logIn()
        val activity = launch<SpexerciseActivity>()
        val screen = activity.window.decorView
        assertTrue(sent("examPaperInfo/getSortExamList") != null)
        // Moving the exercise pager to page 1 builds the TryExamFragment, whose list request is
        // checked only after idle.
        screen.findViewById<ViewPager>(R.id.vp_exercise).currentItem = 1   // 考一考
        idle()
        val list = activity.supportFragmentManager.fragments.first { it is TryExamFragment }.requireView().findViewById<RecyclerView>(R.id.rv_try_exam)
        assertEquals("0", sent("examPaperInfo/getAloneExamList")!!["startNum"])
        assertEquals(2, list.adapter!!.itemCount)
        val row = list.getChildAt(0)
        assertEquals("安全生产知识考试", row.text(R.id.tv_try_exam_title))
        // The row's rgtv_try_exam button opens the paper info with the row's paperId.
        row.findViewById<View>(R.id.rgtv_try_exam).performClick()
        val paper = nextStarted()!!
        assertEquals(PaperInfoActivity::class.java.name, paper.component!!.className)
        assertEquals("p1", paper.getStringExtra("paperId"))
    }

    @Test
    fun e6AchievementsListedAndOneDeleted() {
        logIn()
        val activity = launch<AchievementListActivity>()
        // The list loads after launch, so idle runs before the title and rows are read.
        idle()
        val screen = activity.window.decorView
        assertEquals("课程成绩", screen.text(R.id.tv_achieve_title))
        val list = screen.findViewById<RecyclerView>(R.id.rv_achieve_course_type)
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals("最高得分：90分", list.getChildAt(0).text(R.id.examScore))
        assertEquals("累计参与考试门数: 3", screen.text(R.id.tv_exam_total))

        // Deleting sends the row's paperId and drops the row from the adapter, taking the count
        // from 2 to 1.
        list.getChildAt(0).findViewById<View>(R.id.del).performClick()
        assertEquals("p7", sent("study/deleteById")!!["paperId"])
        assertEquals(1, list.adapter!!.itemCount)
    }

    @Test
    fun e5SpecialCourseListDetailAndBuy() {
        logIn()
        MainPresenter().getUserInfo()   // the user as the main screen stores it from the API
        val list = launch<SpexerciseListActivity>().findViewById<RecyclerView>(R.id.rv_exercise_list)
        assertEquals(2, list.adapter!!.itemCount)
        list.getChildAt(0).performClick()
        val detail = nextStarted()!!
        assertEquals(SpCourseDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("sp1", detail.getStringExtra("id"))

        val screen = launch<SpCourseDetailActivity>(detail).window.decorView
        assertEquals("sp1", sent("specialLearning/getCoursePackageView")!!["packageId"])
        // A visible price block and no text containing 已购 together show the package as unbought;
        // the v_detail_bg tap then starts PayConfirmActivity with the same package id.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.cl_sp_price_info).visibility)   // not bought
        assertEquals("¥99.0", screen.text(R.id.tv_detail_price))
        assertTrue(screen.texts().none { "已购" in it })   // neither a course nor the package price counts as bought
        screen.findViewById<View>(R.id.v_detail_bg).performClick()
        val pay = nextStarted()!!
        assertEquals(PayConfirmActivity::class.java.name, pay.component!!.className)
        assertEquals("sp1", pay.getStringExtra("packageId"))
    }
}
