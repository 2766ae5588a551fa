/*
 * Checks single learn-bar features under Robolectric, often below the screens. These are an H5
 * lesson routed to the web page, signing in to an offline course by its scanned code, the lesson
 * timer that reports stay time and clocks in, the video lesson's comment dialog and long press,
 * and a lecturer's offline course tab. Presenters are driven against recording or proxy views
 * where a screen cannot run. The test clock is advanced to fire the lesson timer. Each test first
 * asserts the recorded request parameters, then the dialogs, toasts or started intents that
 * follow.
 */
package com.ixvetor.jstudy.learnbar

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.CommentDialog
import com.ixvetor.core.util.CheckCourseUtil
import com.ixvetor.jstudy.AppTest
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.learnbar.LBOfflineCourse
import com.ixvetor.jstudy.dialog.CourseCommentDeleteDialog
import com.ixvetor.jstudy.dialog.learnbar.LBCommentDialog
import com.ixvetor.jstudy.learnbar.lecturer.offline.LBOfflineCourseFragment
import com.ixvetor.jstudy.learnbar.detail.LBLessonDetailContract
import com.ixvetor.jstudy.learnbar.detail.LBLessonDetailPresenter
import com.ixvetor.jstudy.learnbar.sign.LBSignActivity
import com.ixvetor.jstudy.learnbar.sign.LBSignContract
import com.ixvetor.jstudy.learnbar.sign.LBSignOutDialog
import com.ixvetor.jstudy.learnbar.sign.LBSignPresenter
import com.ixvetor.jstudy.learnbar.sign.LBSignSuccessDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

/** B1–B8: the learn bar. */
class LearnBarTest : AppTest() {

    @Test
    fun anH5LessonOpensInTheLearnBarWebPage() {   // B5
        logIn()
        answer("lessonInfo/queryPageLesson", envelope("""{"list":[{"id":"l5","lessonType":"5",
            "lessonPath":"http://localhost/h5/l5.html","title":"安全生产H5课"}],"total":1}"""))
        // A bare Activity hosts CheckCourseUtil so the check runs without any learn-bar screen.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CheckCourseUtil().startCheckCourse(host, "c5")
        idle()
        assertEquals("c5", sent("lessonInfo/queryPageLesson")!!["courseId"])
        // lessonType "5" with a lessonPath routes to LBWebActivity. Its title bar must show the
        // lesson title, and its WebView must load lessonPath.
        val route = nextStarted()!!
        assertEquals(LBWebActivity::class.java.name, route.component!!.className)
        val page = launch<LBWebActivity>(route)
        assertEquals("安全生产H5课", page.findViewById<TextView>(R.id.tv_title_name).text.toString())
        assertEquals("http://localhost/h5/l5.html", shadowOf(page.findViewById<WebView>(R.id.web_lb)).lastLoadedUrl)
    }

    @Test
    fun aCodeOfAnotherCourseIsNotSignedIn() {   // B7: scanned course differs from the one on screen, not looked up; its own code signs in
        logIn()
        // Records the sign-in callbacks so the test can prove that none fired.
        val shown = mutableListOf<String>()
        val presenter = LBSignPresenter()
        presenter.attachView(object : LBSignContract.View {
            override fun showLoading(msg: String?) {}
            override fun hideLoading() {}
            override fun signInSuccess(signType: String) { shown += "in $signType" }
            override fun signInFailure(errorMsg: String?, signType: String) { shown += "failed $signType" }
            override fun initOfflineInfo(info: LBOfflineCourse?) {}
            override fun showChangeIdMsg(errorMsg: String?) {}
        })
        // The code names course 42 while the screen holds 41. The presenter only toasts the
        // mismatch and sends neither the course lookup nor the sign-in.
        presenter.startSing("offine_sign:u1:42", "41", true)
        idle()
        assertEquals("签到数据与当前数据不一致", ShadowToast.getTextOfLatestToast())
        assertNull(sent("studybar/getOffineInfo"))
        assertNull(sent("studybar/offineSign"))
        assertEquals(emptyList<String>(), shown)

        ARouter.getInstance().build("/zxing/lbsign").withString("offline_id", "42").navigation()
        launch<LBSignActivity>(nextStarted()!!)
        // The scan result arrives on the zxing_lbsign event; with the screen on course 42, the
        // same code now signs in with signType "1".
        LiveEventBus.get().with("zxing_lbsign").post("offine_sign:u1:42")
        idle()
        assertEquals(mapOf("offineId" to "42", "signType" to "1"), sent("studybar/offineSign"))
        val done = ShadowDialog.getLatestDialog() as LBSignSuccessDialog
        // Confirming closes the success dialog.
        done.findViewById<View>(R.id.rgv_lb_sign_confirm).tapShown()
        assertFalse(done.isShowing)
    }

    @Test
    fun aLessonPunchesWhenTheServerAlreadyCountedMoreThanTheTarget() {   // B3: 1180 s studied today before opening
        logIn()
        answer("lessonInfo/queryLessonInfo2Studybar", envelope("""{"id":"l3","courseId":"c3","userId":"u9","title":"班组安全"}"""))
        answer("study/getClockInStudyTime", envelope("1180"))
        // A reply of isSuccess "0" is what makes the presenter call punchSuccess on the view.
        answer("study/clockIn", envelope("""{"isSuccess":"0"}"""))
        var punched = false
        // The proxy flags only punchSuccess and returns null for every call.
        val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(LBLessonDetailContract.View::class.java)) { _, m, _ ->
            if (m.name == "punchSuccess") punched = true
            null
        } as LBLessonDetailContract.View
        val presenter = LBLessonDetailPresenter()
        presenter.attachView(view)
        presenter.getLessonDetail("l3", "u1")
        // 31 s after opening, with 1180 s already counted, the punch has been sent.
        clock.advanceTimeBy(31, TimeUnit.SECONDS)
        assertNotNull(sent("study/clockIn"))
        assertTrue(punched)
    }

    @Test
    fun theLessonTimerGoesOnAfterTheFirstStayReport() {   // B3: 0 s studied today, the 10-minute report succeeds
        logIn()
        answer("lessonInfo/queryLessonInfo2Studybar", envelope("""{"id":"l3","courseId":"c3","userId":"u9","title":"班组安全"}"""))
        answer("study/getClockInStudyTime", envelope("0"))
        answer("lessonInfo/lessonWatchHeart", envelope())
        answer("study/clockIn", envelope("""{"isSuccess":"0"}"""))
        val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(LBLessonDetailContract.View::class.java)) { _, _, _ -> null }
            as LBLessonDetailContract.View
        val presenter = LBLessonDetailPresenter()
        presenter.attachView(view)
        presenter.getLessonDetail("l3", "u1")
        // At 610 s the stay report has gone out with watchTime "600", ten minutes counted, and no
        // punch yet. After 1310 s in all the timer has kept running and punched.
        clock.advanceTimeBy(610, TimeUnit.SECONDS)
        assertEquals("600", sent("lessonInfo/lessonWatchHeart")!!["watchTime"])
        assertNull(sent("study/clockIn"))
        clock.advanceTimeBy(700, TimeUnit.SECONDS)
        assertNotNull(sent("study/clockIn"))
    }

    @Test
    fun aCourseInProgressSignedInOffersTheSignOut() {   // B7: signing in to a course in progress
        logIn()
        answer("studybar/getOffineInfo", envelope("""{"offineId":"42","title":"班组安全管理实务","status":"3",
            "isLecturer":"0","isScene":"0","isScore":"1","isExam":"1","rightType":"1","lessonType":"5",
            "examId":"http://localhost/h5/l42.html","beginTime":"2026-12-17 09:00:00","endTime":"2026-12-17 11:00:00"}"""))
        ARouter.getInstance().build("/zxing/lbsign").withString("offline_id", "42").navigation()
        // The controller is kept so the screen can be destroyed at the end of the test.
        val screen = Robolectric.buildActivity(LBSignActivity::class.java, nextStarted()!!).setup()
        val sign = screen.get().also { idle() }
        // Calls the presenter as the scan would, with the code's course 42 matching the screen.
        sign.presenter!!.startSing("offine_sign:u1:42", "42", false)   // as its scan hands back the code
        idle()
        assertEquals("1", sent("studybar/offineSign")!!["signType"])
        (ShadowDialog.getLatestDialog() as LBSignSuccessDialog).findViewById<View>(R.id.rgv_lb_sign_confirm).tapShown()
        // Once signed in, the sign button starts no activity and opens LBSignOutDialog.
        sign.findViewById<View>(R.id.tv_lb_sign).performClick()
        assertNull(nextStarted())
        assertTrue(ShadowDialog.getLatestDialog() is LBSignOutDialog)
        screen.destroy()
    }

    @Test
    fun theCommentsOfAVideoLessonOpenInTheirDialog() {   // B4: the video page's comment list (its player cannot run here)
        logIn()
        answer("comment/getCommentByLessonId", envelope("""{"totalCount":1,"list":[{"id":"cm1","userName":"王芳",
            "text":"讲得很清楚","dateTime":"2026-12-16 09:30:00","praise":3,"commentReplyListCount":"0"}]}"""))
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = LBCommentDialog(host, "l2", 1)
        dialog.show()
        idle()
        // The dialog asks for comments by lesson id and builds its title from totalCount: 1 gives
        // 1条评论.
        assertEquals("l2", sent("comment/getCommentByLessonId")!!["id"])
        assertEquals("1条评论", dialog.findViewById<TextView>(R.id.tv_lb_title).text.toString())
        val list = dialog.findViewById<RecyclerView>(R.id.rv_lb_cm)
        // The list is laid out so its rows are created before the count is read.
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        assertEquals(1, list.adapter!!.itemCount)
    }

    @Test
    fun aLongPressOnOnesOwnCommentOffersDeletionOnly() {   // B4: the press is not also taken as a tap that opens the reply input
        logIn()
        answer("comment/getCommentByLessonId", envelope("""{"totalCount":1,"list":[{"id":"cm1","userName":"王芳",
            "text":"讲得很清楚","dateTime":"2026-12-16 09:30:00","praise":3,"commentReplyListCount":"0","canDel":"1"}]}"""))
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = LBCommentDialog(host, "l2", 1)
        dialog.show()
        idle()
        // canDel "1" makes this comment deletable, so its long press offers deletion.
        val content = dialog.findViewById<RecyclerView>(R.id.rv_lb_cm).rowWith("讲得很清楚").findViewById<View>(R.id.mlv_lb_msg_content)
        val t = SystemClock.uptimeMillis()
        // The press stays down across idleFor(1) before the matching up, which shares the same
        // down time and so ends one gesture.
        content.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        idleFor(1)
        content.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5f, 5f, 0))
        idle()
        val shown = ShadowDialog.getShownDialogs()
        assertTrue(shown.any { it is CourseCommentDeleteDialog })
        // A CommentDialog here would mean the release also counted as a plain tap.
        assertFalse(shown.any { it is CommentDialog })
    }

    @Test
    fun aLecturersOfflineCoursesAreListed() {   // B6: the offline tab of the lecturer page
        logIn()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tab = LBOfflineCourseFragment.getInstance("lec1")
        // commitNow attaches the fragment at once, so its view and its first request exist before
        // idle.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        idle()
        assertEquals("lec1", sent("studybar/getOffineList")!!["lecturerId"])
        val list = tab.requireView().findViewById<RecyclerView>(R.id.xr_lb_offline)
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        // Position 1 holds the course row, and the adapter holds two items in all.
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("设备点检标准化", row.findViewById<TextView>(R.id.tv_off_title).text.toString())
        assertEquals(2, list.adapter!!.itemCount)
    }
}
