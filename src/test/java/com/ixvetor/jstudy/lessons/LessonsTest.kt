/*
 * Tests the lesson jobs outside the lesson screen itself: the exercise detail, the punch card and
 * its ranking, the practice list and practice submission, the presenter's punch timer, and the
 * materials and works tabs. Each test logs in, may override one server answer, starts a screen or
 * hosts a tab, and checks the requests sent, the texts shown and the next activity started. Tabs
 * are put into a bare FragmentActivity by hosted. The presenter test attaches a proxy view, so
 * only the presenter's requests are checked.
 */
package com.ixvetor.jstudy.lessons

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ixvetor.core.bean.LessonFiles
import com.ixvetor.core.db.DBManager
import com.ixvetor.core.util.FileUtil
import com.ixvetor.jstudy.AppTest
import com.ixvetor.jstudy.R
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.jstudy.activity.exercise.TestDetailActivity
import com.ixvetor.jstudy.activity.practice.MyPracticeActivity
import com.ixvetor.jstudy.activity.practice.list.PracticeListActivity
import com.ixvetor.jstudy.activity.punch.PunchActivity
import com.ixvetor.jstudy.activity.punch.rank.PunchRankActivity
import com.ixvetor.jstudy.lessondetail.LessonDetailContract
import com.ixvetor.jstudy.lessondetail.LessonDetailPresenter
import com.ixvetor.jstudy.bean.study.LessonWork
import com.ixvetor.jstudy.lessondetail.data.LessonDataFragment
import com.ixvetor.jstudy.lessondetail.work.LessonWorkFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Lessons and exams: one test per job L1..L9, E1..E6 that is in the build, plus the rules they rest on. */
class LessonsTest : AppTest() {

    /** Hosts [tab] in an activity of its own, as the lesson screen's pager hosts it. */
    private fun hosted(tab: Fragment) {
        // commitNow adds the fragment synchronously, so requireView works right after hosted
        // returns; idle then runs what the tab posted.
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        idle()
    }

    @Test
    fun l7ExerciseShowsTheLessonTextAndTask() {
        logIn()
        // testId picks the exercise to load and title becomes the navigation bar's text.
        val intent = Intent(app, TestDetailActivity::class.java).putExtra("testId", "t7").putExtra("title", "我的练习")
        val screen = launch<TestDetailActivity>(intent).window.decorView

        assertEquals("t7", sent("lessonTest/queryLessonTestDetail")!!["testId"])
        assertEquals("课后练习：安全操作要点", screen.text(R.id.lessonTextTitleEt))
        assertEquals("请写出本课讲到的三条安全操作要点。", screen.text(R.id.lessonTextEt))
        assertEquals("本课讲解了生产现场的安全操作规范。", screen.text(R.id.lessonTv))
        assertEquals("我的练习", screen.text(R.id.tv_nav_title))
    }

    @Test
    fun exerciseWithoutIdAsksNothing() {
        logIn()
        // Without a testId extra the screen sends no detail request at all.
        launch<TestDetailActivity>(Intent(app, TestDetailActivity::class.java))
        assertNull(sent("lessonTest/queryLessonTestDetail"))
    }

    @Test
    fun l9PunchCardShowsRecordAndOpensRanking() {
        logIn()
        val activity = launch<PunchActivity>()
        val screen = activity.window.decorView

        assertEquals("张三", screen.text(R.id.tv_punch_name))
        assertEquals("12天", screen.text(R.id.tv_punch_studyday))
        assertEquals("85%的伙伴", screen.text(R.id.tv_punch_percent))
        assertEquals("90分钟", screen.text(R.id.tv_punch_total))   // 5400 s
        assertTrue(screen.findViewById<TextView>(R.id.tv_punch_btn).isEnabled)
        // The punch screen also asks for the system parameter with this key.
        assertEquals("ZHIYUN_DOWNLOAD_URL", sent("commen/getSysParam")!!["paramKey"])

        screen.findViewById<View>(R.id.fl_punch).performClick()
        assertEquals(PunchRankActivity::class.java.name, nextStarted()!!.component!!.className)

        val rank = launch<PunchRankActivity>().window.decorView
        assertEquals("李明", rank.text(R.id.tv_punch_name1))
        assertEquals("28天", rank.text(R.id.tv_punch_rank_day2))
        assertEquals("当前排名第5名", rank.text(R.id.tv_rank_current))
    }

    @Test
    fun punchCardThatCannotBeSharedKeepsShareOff() {
        logIn()
        // canShare 0 must disable the share button; studyDay "--" is passed through as text.
        answer("study/clockInDetail", envelope("""{"userName":"张三","studyDay":"--","totalStudyTime":"172800","canShare":0}"""))
        val screen = launch<PunchActivity>().window.decorView
        assertFalse(screen.findViewById<TextView>(R.id.tv_punch_btn).isEnabled)
        assertEquals("2天", screen.text(R.id.tv_punch_total))   // 172800 s = 2880 min = 2 days
    }

    @Test
    fun l8MyPracticesListAndOpenOne() {
        logIn()
        val list = launch<PracticeListActivity>().findViewById<RecyclerView>(R.id.rv_practice_list)
        // The first page of practices is asked for from startNum "0".
        assertEquals("0", sent("study/queryStudyPractice")!!["startNum"])
        assertEquals(2, list.adapter!!.itemCount)
        val row = list.getChildAt(0)
        assertEquals("安全操作要点", row.text(R.id.pTitle))
        // The second row hides its title view.
        assertEquals(View.GONE, list.getChildAt(1).findViewById<View>(R.id.pTitle).visibility)

        row.performClick()
        val next = nextStarted()!!
        assertEquals(TestDetailActivity::class.java.name, next.component!!.className)
        assertEquals("t7", next.getStringExtra("testId"))
    }

    @Test
    fun noPracticesShowsTheEmptyPage() {
        logIn()
        // An empty list leaves no rows and the pull-to-refresh layout not visible.
        answer("study/queryStudyPractice", envelope("""{"list":[]}"""))
        val screen = launch<PracticeListActivity>().window.decorView
        assertEquals(0, screen.findViewById<RecyclerView>(R.id.rv_practice_list).adapter!!.itemCount)
        assertTrue(screen.findViewById<View>(R.id.pull_practice).visibility != View.VISIBLE)
    }

    private fun practiceScreen(): MyPracticeActivity {
        // The screen shows lessonText and sends lessonId and courseId with the submission.
        val intent = Intent(app, MyPracticeActivity::class.java).putExtra("lessonId", "l311")
            .putExtra("courseId", "c31").putExtra("lessonText", "请写出本课讲到的三条安全操作要点。")
        return launch(intent)
    }

    @Test
    fun l8SubmitMyPractice() {
        logIn()
        val activity = practiceScreen()
        val screen = activity.window.decorView
        assertEquals("请写出本课讲到的三条安全操作要点。", screen.text(R.id.lessonTv))
        val submit = screen.findViewById<TextView>(R.id.tv_nav_right)
        // Submit stays disabled until both the title and the text are filled in.
        assertFalse(submit.isEnabled)

        screen.findViewById<EditText>(R.id.lessonTextTitleEt).setText("安全要点")
        // This text is 25 characters long, enough to be sent.
        screen.findViewById<EditText>(R.id.lessonTextEt).setText("一是戴好安全帽，二是系好安全带，三是持证上岗操作。")
        assertTrue(submit.isEnabled)
        submit.performClick()

        val body = sent("lessonTest/publishLessonText")!!
        assertEquals("安全要点", body["lessonTextTitle"])
        assertEquals("1", body["syncFlag"])   // not shared to a circle
        assertEquals("l311" to "c31", body["lessonId"] to body["courseId"])   // tied to its lesson
        assertTrue(activity.isFinishing)
    }

    @Test
    fun practiceShorterThanTwentyCharactersIsNotSent() {
        logIn()
        val screen = practiceScreen().window.decorView
        screen.findViewById<EditText>(R.id.lessonTextTitleEt).setText("安全要点")
        // "戴好安全帽" is 5 characters, under the 20 the test requires, so the click sends nothing.
        screen.findViewById<EditText>(R.id.lessonTextEt).setText("戴好安全帽")
        screen.findViewById<TextView>(R.id.tv_nav_right).performClick()
        assertNull(sent("lessonTest/publishLessonText"))
    }

    @Test
    fun pptLessonPunchesOnceWhenTodaysTimeIsAlreadyPastTheTarget() {
        logIn()
        answer("study/getClockInStudyTime", envelope("1500"))   // 25 minutes: past the 20-minute target
        answer("study/clockIn", envelope("""{"isSuccess":"0","currentStudyTime":1500}"""))
        // A dynamic proxy implements the view and returns null from every call, so the presenter
        // can run with no screen.
        val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(LessonDetailContract.View::class.java)) { _, _, _ -> null }
        val presenter = LessonDetailPresenter().apply { attachView(view as LessonDetailContract.View) }
        presenter.getLessonInfo("l311", null, false)   // a PPT lesson: its study timer runs at once
        // Today's time is answered as 1500 s, but no punch is sent until the study timer ticks.
        presenter.getTodayStudyTime()
        assertNull(sent("study/clockIn"))

        val before = server.requestCount
        // In five seconds of clock time exactly one request goes out, the punch.
        clock.advanceTimeBy(5, TimeUnit.SECONDS)
        assertEquals(1, server.requestCount - before)   // punched on the first tick, and only once
        assertTrue(sent("study/clockIn") != null)
        presenter.dettachView()
    }

    @Test
    fun l5MaterialsTabListsTheAnnexAndSlidesAndDownloadsAFile() {
        logIn()
        // the materials tab of a video lesson, hosted as the lesson screen's pager hosts it
        val tab = LessonDataFragment.getInstance("http://127.0.0.1:1/ppt/1.png,http://127.0.0.1:1/ppt/2.png", 1,
            server.url("/files/goal.pdf").toString(), "目标拆解表.pdf")
        hosted(tab)
        val list = tab.requireView().findViewById<RecyclerView>(R.id.rv_lesson)
        // Two rows in order: the annex first, then the slides.
        assertEquals(2, list.adapter!!.itemCount)
        val files = list.getChildAt(0)
        assertEquals("课节附件", files.text(R.id.tv_lesson_data_title))
        assertEquals("目标拆解表.pdf", files.text(R.id.tv_data_file_name))
        assertEquals("下载", files.text(R.id.rtv_data_btn))
        val slides = list.getChildAt(1)
        assertEquals("课件", slides.text(R.id.tv_lesson_data_title))
        assertEquals(2, slides.findViewById<RecyclerView>(R.id.rv_lesson_data).adapter!!.itemCount)

        // Download opens a dialog that names the file.
        files.findViewById<View>(R.id.rtv_data_btn).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("目标拆解表.pdf", dialog.findViewById<TextView>(R.id.tv_dl_file_name).text.toString())
    }

    /** A file whose download fails (the server has none: 404) closes the download dialog and says so. */
    @Test
    fun materialDownloadThatFailsClosesItsDialog() {
        logIn()
        // No slides, so row 0 is the annex; the server has no file at this path, so the download
        // fails.
        val tab = LessonDataFragment.getInstance(null, 1, server.url("/files/goal.pdf").toString(), "目标拆解表.pdf")
        hosted(tab)
        tab.requireView().findViewById<RecyclerView>(R.id.rv_lesson).getChildAt(0).findViewById<View>(R.id.rtv_data_btn).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Waits up to 50 × 100 ms = 5 s, running the main looper each time so the failure can
        // close the dialog.
        repeat(50) { if (dialog.isShowing) { Thread.sleep(100); idle() } }
        assertFalse(dialog.isShowing)
        assertEquals("下载失败!", ShadowToast.getTextOfLatestToast())
    }

    /** The works tab lists the answers it is given. */
    @Test
    fun worksTabListsTheAnswersItIsGiven() {
        // The works are passed in directly, so this tab needs no login or server answer.
        val works = arrayListOf(LessonWork().apply { usreName = "王芳"; exercise = "先倾听再回应" })
        val tab = LessonWorkFragment.getInstance("l1", works)
        hosted(tab)
        assertEquals("先倾听再回应", tab.requireView().findViewById<RecyclerView>(R.id.rv_lesson_work).rowWith("王芳")
            .text(R.id.tv_lesson_work_comment_content))
    }

    /** L5: a material already downloaded is forwarded to other apps as a content URI (a file URI throws on Android 7+). */
    @Test
    fun l5DownloadedMaterialIsForwardedAsContent() {
        logIn()
        // With the file on disk and a LessonFiles record for its URL, the tab offers 转发 instead of
        // 下载.
        File(FileUtil.getLessonDataPath(app), "目标拆解表.pdf").writeText("%PDF-1.4")
        DBManager.getInstacne().daoSession.insertOrReplace(LessonFiles("目标拆解表.pdf", "http://127.0.0.1:1/files/goal.pdf", true))
        val tab = LessonDataFragment.getInstance(null, 1, "http://127.0.0.1:1/files/goal.pdf", "目标拆解表.pdf")
        hosted(tab)
        val files = tab.requireView().findViewById<RecyclerView>(R.id.rv_lesson).getChildAt(0)
        assertEquals("转发", files.text(R.id.rtv_data_btn))
        files.findViewById<View>(R.id.rtv_data_btn).performClick()
        // The started intent is a chooser; the share intent sits inside it under EXTRA_INTENT.
        val share = nextStarted()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", uri.scheme)
        // Reading the URI back gives the bytes written above, so it resolves to the downloaded
        // file.
        assertEquals("%PDF-1.4", app.contentResolver.openInputStream(uri)!!.reader().readText())
    }
}
