/*
 * Runs the lesson screen under Robolectric: each test logs in, sets canned server answers, opens
 * LessonDetailActivity through openLesson and then checks the requests the screen sent and the
 * views it shows. Playback goes through ShadowVodPlayer, whose companion keeps the player built
 * most recently; playerEvent feeds that player's listener begin and progress events, so a lesson
 * must be open and must have set its listener before any event is sent. Timed work moves forward
 * through the base class's clock and idle. Every controller opened is kept in screens so
 * closeScreens can destroy it after the test.
 */
package com.ixvetor.jstudy.lessons

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.ixvetor.jstudy.AppTest
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.VideoDetailActivity
import com.ixvetor.jstudy.activity.practice.MyPracticeActivity
import com.ixvetor.jstudy.activity.punch.PunchDialog
import com.ixvetor.jstudy.activity.score.ScoreActivity
import com.ixvetor.jstudy.dialog.DanmuCommentDialog
import com.ixvetor.jstudy.dialog.ExamExitDialog
import com.ixvetor.jstudy.dialog.ExamResultDialog
import com.ixvetor.jstudy.dialog.ExamVideoDialog
import com.ixvetor.jstudy.lessondetail.LessonDetailActivity
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.ui.TXCloudVideoView
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.ui.widget.DanmakuView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog

/**
 * The lesson screen (L1 watch/listen, L4 brief tab, L6 learn-shares tab, L2 danmaku, L3 in-video quiz). The LiteAV
 * player and the GIF decoder have no JVM libraries: [ShadowVodPlayer] stands in for the player (it records what
 * the screen asks of it, and a test delivers its events as the SDK would), ShadowGifInfoHandle (for all tests) for the decoder.
 * Instrumenting com.tencent.rtmp also gives the SDK's TXCloudVideoView the stack map frames the JVM verifier wants.
 */
@Config(instrumentedPackages = ["com.tencent.rtmp"], shadows = [LessonScreensTest.ShadowVodPlayer::class])
class LessonScreensTest : AppTest() {

    /**
     * Tests derive variants of this lesson with String.replace, so each fragment they replace
     * ("\"watchLength\":0", "\"lessonType\":1", "\"lessonPath\"", "\"pay\"") must stay here
     * exactly as written, or the replace changes nothing. videoTime 1200 matches the 1_200_000 ms
     * duration the progress events carry.
     */
    private val videoLesson = """{"id":"l312","courseId":"c31","lecturerId":"t1","title":"第二节 分解目标","synopsis":"把目标拆成每周的任务。",
        "lessonType":1,"lessonPath":"http://127.0.0.1:1/v/l312.mp4","pay":"0","isSchool":0,"watchLength":0,"videoTime":1200,
        "isPraise":0,"isColl":0,"praiseCount":12,"collCount":0,"commenCount":3,"shareCount":0}"""

    /**
     * Holds the controllers in opening order; turnTo acts on the last one.
     */
    private val screens = mutableListOf<ActivityController<LessonDetailActivity>>()

    /** The lesson bus outlives a test: a screen left open would answer the next test's lesson. */
    @After
    fun closeScreens() = screens.forEach { it.pause().stop().destroy() }

    /**
     * Opens a lesson the way a course tap does when the course opens straight into it (ARouter). The answers reach
     * the screen once it is up, as a device's network does (the tabs listen for the lesson from then on).
     */
    private fun openLesson(lessonId: String): LessonDetailActivity {
        // Requests made while the screen is set up are held on this scheduler, so their answers
        // arrive only after setup, when the tabs already listen for the lesson.
        val network = TestScheduler()
        RxJavaPlugins.setIoSchedulerHandler { network }
        // nextStarted() below takes the intent this navigation started, so the activity gets
        // lessonId exactly as ARouter put it.
        ARouter.getInstance().build("/app/lessonDetail").withString("lessonId", lessonId).navigation()
        val screen = Robolectric.buildActivity(LessonDetailActivity::class.java, nextStarted()).setup()
        screens += screen
        // From here on, I/O work runs at once on the calling thread, so requests made later (by
        // clicks or timers) are answered before the next line of a test.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // Releases the held requests in the order they were made; idle then lets the results
        // posted to the main thread reach the views.
        network.triggerActions()
        idle()
        return screen.get()
    }

    /** An event of the player, as the SDK delivers it to its listener. */
    private fun playerEvent(event: Int, progressMs: Int = 0, durationMs: Int = 0) =
        ShadowVodPlayer.last!!.listener!!.onPlayEvent(null, event, Bundle().apply {
            putInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS, progressMs)
            putInt(TXLiveConstants.EVT_PLAY_DURATION_MS, durationMs)
            putInt(TXLiveConstants.EVT_PLAYABLE_DURATION_MS, durationMs)
        })

    @Test
    fun l1WatchAVideoLessonReportsTimeEarnsPointsPunchesLikesAndCollects() {
        logIn()
        answer("lessonInfo/queryLessonInfo", envelope(videoLesson))
        answer("study/getClockInStudyTime", envelope("0"))
        answer("study/clockIn", envelope("""{"isSuccess":"0","currentStudyTime":1200}"""))
        val screen = openLesson("l312").window.decorView
        assertEquals("l312", sent("lessonInfo/queryLessonInfo")!!["lessonId"])
        assertEquals("http://127.0.0.1:1/v/l312.mp4", ShadowVodPlayer.last!!.url)
        assertEquals("12", screen.text(R.id.tv_detail_good))

        playerEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN)   // ready: the study timer starts
        // 900 s on the clock after PLAY_BEGIN is the 15 minutes after which the points request
        // must have gone out.
        clock.advanceTimeBy(900, TimeUnit.SECONDS)
        val points = sent("integral/acquireIntegral")!!                 // points every 15 minutes
        assertEquals("3", points["acquireType"])
        assertEquals("c31", points["generalId"])
        playerEvent(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, 899_000, 1_200_000)   // progress, every half second: past half the video
        playerEvent(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, 900_000, 1_200_000)
        // Checked only after both ticks, half a second apart, have been delivered.
        assertEquals("l312", sent("lessonInfo/insertLessonUnlock")!!["lessonId"])

        screen.findViewById<View>(R.id.iv_controller_view).performClick()   // pause
        val heart = sent("lessonInfo/lessonWatchHeart")!!
        // Both values are 900: the seconds the clock moved since PLAY_BEGIN, read after the pause
        // click.
        assertEquals("900", heart["watchTime"])
        assertEquals("900", heart["watchLength"])
        assertTrue(sent("study/clockIn") != null)
        assertTrue(ShadowDialog.getLatestDialog() is PunchDialog)

        screen.findViewById<View>(R.id.tv_detail_good).performClick()
        assertEquals("1", sent("lessonInfo/lessonPraise")!!["openFlag"])
        // The praise count goes from the answered 12 to 13 without a new lesson request.
        assertEquals("13", screen.text(R.id.tv_detail_good))
        screen.findViewById<View>(R.id.tv_detail_collect).performClick()
        // With collCount 0, the click sends collStatus "0" and the shown count becomes 1.
        assertEquals("0", sent("collertion/collectionOrCancel")!!["collStatus"])
        assertEquals("1", screen.text(R.id.tv_detail_collect))
    }

    @Test
    fun l1AVideoWatchedBeforePlaysOnFromWhereItWasLeft() {
        logIn()
        answer("lessonInfo/queryLessonInfo", envelope(videoLesson.replace("\"watchLength\":0", "\"watchLength\":90")))
        openLesson("l312")
        playerEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN)   // ready
        // watchLength 90 in the answer becomes seek(90) once the player reports it is ready.
        assertEquals(90, ShadowVodPlayer.last!!.seekedTo)  // seconds
    }

    @Test
    fun l1APptLessonFoldsItsHeaderAndUnfoldsItFromTheTitleBar() {
        logIn()
        // lessonType 3 plus a pptPath of two comma-separated image URLs, inserted just before
        // lessonPath.
        answer("lessonInfo/queryLessonInfo", envelope(videoLesson.replace("\"lessonType\":1", "\"lessonType\":3")
            .replace("\"lessonPath\"", "\"pptPath\":\"http://127.0.0.1:1/p/1.png,http://127.0.0.1:1/p/2.png\",\"lessonPath\"")))
        val screen = openLesson("l312").window.decorView
        val header = screen.findViewById<View>(R.id.fl_lesson_container)
        val fold = screen.findViewById<View>(R.id.iv_title_right)
        // The same button toggles: this first tap folds the header and the second one (below)
        // unfolds it.
        touch(screen, fold); idleFor(1)                                        // 收起
        assertEquals("第二节 分解目标", screen.text(R.id.tv_title_name))          // folded: the bar shows the title
        assertEquals(Color.BLACK, (screen.findViewById<View>(R.id.mtl_lesson_detail).background as ColorDrawable).color)  // on a dark ground
        touch(screen, fold); idleFor(1)                                        // 展开
        val shown = Rect()
        // getGlobalVisibleRect is true when any part of the header is on screen; the height check
        // demands all of it.
        assertTrue(header.getGlobalVisibleRect(shown) && shown.height() == header.height)   // the whole header is back
        assertEquals("", screen.text(R.id.tv_title_name))                       // as after a drag: no title,
        assertEquals(Color.TRANSPARENT, (screen.findViewById<View>(R.id.mtl_lesson_detail).background as ColorDrawable).color)  // clear ground,
        // Robolectric's drawable shadow tells which resource the fold button's image came from.
        assertEquals(R.drawable.icon_lesson_ppt_up, shadowOf((fold as ImageView).drawable).createdFromResId)   // 收起
    }

    /** The device turns the screen as the app requested (the lesson screen handles orientation itself). */
    private fun turnTo(orientation: String) {
        // "+land" is added to the current qualifiers; configurationChange then delivers the new
        // configuration to the screen opened last.
        RuntimeEnvironment.setQualifiers("+$orientation")
        screens.last().configurationChange()
        idle()
    }

    /** The danmakus the danmaku view holds. */
    @Suppress("UNCHECKED_CAST")
    private fun DanmakuView.shown() = (DanmakuView::class.java.getDeclaredField("danmakus").apply { isAccessible = true }
        .get(this) as List<BaseDanmaku>).map { it.text.toString() }

    @Test
    fun l2DanmakuIsReadInFullScreenAndOneIsSent() {
        logIn()
        answer("lessonInfo/queryLessonInfo", envelope(videoLesson))
        val activity = openLesson("l312")
        val screen = activity.window.decorView
        playerEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN)
        screen.findViewById<View>(R.id.iv_video_screen).performClick()   // full screen
        // The tap only requests landscape; turnTo then applies it the way the device would.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
        turnTo("land")
        screen.findViewById<View>(R.id.dsv_land_danmu_switch).performClick()   // danmaku on
        assertEquals("弹幕开", screen.text(R.id.dsv_land_danmu_switch))

        playerEvent(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, 9_500, 1_200_000)   // progress, every half second
        playerEvent(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, 10_000, 1_200_000)
        val asked = sent("comment/getLessonBarrageByLessonId")!!
        assertEquals("l312", asked["lessonId"])
        // The second tick is at 10_000 ms, so the request asks for second 10.
        assertEquals("10", asked["watchTime"])
        val danmaku = screen.findViewById<DanmakuView>(R.id.danmu_media)
        // This test sets no barrage answer, so these two texts come from the server's default
        // answers.
        assertEquals(listOf("这里讲得好", "记下了"), danmaku.shown())

        screen.findViewById<View>(R.id.rgv_land_comment).performClick()
        val dialog = ShadowDialog.getLatestDialog() as DanmuCommentDialog
        dialog.findViewById<EditText>(R.id.edt_danmu).setText("先写总目标")
        dialog.findViewById<View>(R.id.rtv_danmu_send).performClick()
        val mine = sent("comment/publishComment")!!
        assertEquals("先写总目标", mine["text"])
        // The danmaku sent carries the position of the last progress event, 10 s.
        assertEquals("10", mine["watchTime"])
        assertEquals("先写总目标", danmaku.shown().last())
    }

    /** The video lesson with its quiz still to answer (examType 2). */
    private val quizLesson = videoLesson.replace("\"pay\"", "\"examType\":\"2\",\"pay\"")

    /** The page the quiz shows now. */
    private fun quizPage(box: View): View {
        // A ViewPager2's first child is its inner RecyclerView; the holder at currentItem is the
        // page on screen, and the !! throws if that page is not bound yet, hence the idle calls
        // before each use.
        val pager = box.findViewById<ViewPager2>(R.id.rv_exam)
        return (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)!!.itemView
    }

    @Test
    fun l3QuizAtItsTimeIsAnsweredAndSubmitted() {
        logIn()
        answer("lessonInfo/queryLessonInfo", envelope(quizLesson))
        openLesson("l312")
        // The quiz paper is asked for as soon as the lesson opens, before any playback.
        assertEquals("l312", sent("examPaperInfo/getVidoExam")!!["lessonId"])
        playerEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN)
        // The quiz comes from the default getVidoExam answer; this progress event at 10 s opens
        // its dialog.
        playerEvent(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, 10_000, 1_200_000)   // 00:10, the quiz's time

        val quiz = ShadowDialog.getLatestDialog() as ExamVideoDialog
        idle()
        // Showing the quiz pauses the player.
        assertFalse(ShadowVodPlayer.last!!.playing)
        val box = quiz.window!!.decorView
        assertEquals("1/2", box.text(R.id.tv_exam_num))
        assertEquals("单选题", box.text(R.id.tv_exam_type))
        fun choose(row: Int) {
            // Clicks the answer row at index row in the list of the page on screen, then idles so
            // the choice is applied before the next check.
            quizPage(box).findViewById<RecyclerView>(R.id.rv_exam_answer).getChildAt(row).findViewById<View>(R.id.ll_exam_answer).performClick()
            idle()
        }
        choose(1)   // A
        // On the first question the commit button moves to the next one; on the last it reads 提交
        // and submits.
        box.findViewById<View>(R.id.tv_exam_commit).performClick()   // 下一题
        idle()
        assertEquals("判断题", box.text(R.id.tv_exam_type))
        assertEquals("提交", box.text(R.id.tv_exam_commit))
        choose(1)   // A: 对
        box.findViewById<View>(R.id.tv_exam_commit).performClick()

        val answers = sent("examPaperInfo/getResult")!!
        // Each answer field joins a question id and the chosen answer with a dash, as the asserted
        // values show; the single choice and the true/false question go in separate fields.
        assertEquals("vp1", answers["paperId"])
        assertEquals("vq1-A", answers["schoose"])
        assertEquals("vq2-0", answers["judge"])
        val result = ShadowDialog.getLatestDialog() as ExamResultDialog
        assertTrue(result.isShowing)
        // The score text comes from the default getResult answer.
        assertEquals("67分", result.findViewById<TextView>(R.id.tv_exam_result_score).text.toString())
    }

    @Test
    fun l1l3AVideoQuestionPlaysInTheFullScreenPlayer() {
        logIn()
        answer("lessonInfo/queryLessonInfo", envelope(quizLesson))
        // One quiz entry at 00:10 with one question whose mediaType "2" carries a video URL; this
        // answer replaces the default one.
        answer("examPaperInfo/getVidoExam", envelope("""[{"examTime":"00:10","vidoExamListRespVoList":[{"id":"vq3","paperId":"vp1",
            "examType":"3","examTitle":"视频里的做法对吗？","mediaType":"2","mediaUrl":"http://127.0.0.1:1/v/q3.mp4",
            "answerList":[{"option":"A","solution":"对"},{"option":"B","solution":"错"}]}]}]"""))
        openLesson("l312")
        playerEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN)
        playerEvent(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, 10_000, 1_200_000)
        val box = ShadowDialog.getLatestDialog().window!!.decorView
        idle()
        // Tapping the question's video starts VideoDetailActivity instead of playing inside the
        // dialog.
        quizPage(box).findViewById<View>(R.id.iv_exam_header_video).performClick()

        val intent = nextStarted()!!
        assertEquals(VideoDetailActivity::class.java.name, intent.component!!.className)
        val full = Robolectric.buildActivity(VideoDetailActivity::class.java, intent).setup()
        val screen = full.get().window.decorView
        // The full-screen activity builds its own player, so last now points to it.
        assertEquals("http://127.0.0.1:1/v/q3.mp4", ShadowVodPlayer.last!!.url)
        playerEvent(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, 30_000, 90_000)
        assertEquals("00:30", screen.text(R.id.tv_video_time_pre))
        // 30_000 of 90_000 ms is shown as 00:30 of 01:30 (90 s = 1 min 30 s).
        assertEquals("01:30", screen.text(R.id.tv_video_time_total))
        screen.findViewById<View>(R.id.iv_video_play_status).performClick()
        assertFalse(ShadowVodPlayer.last!!.playing)
        screen.findViewById<View>(R.id.iv_video_close).performClick()
        assertTrue(full.get().isFinishing)
        // This controller is not in screens, so the test destroys it itself.
        full.pause().stop().destroy()
    }

    @Test
    fun leavingAVideoLessonWithItsQuizUnansweredAsksFirst() {
        logIn()
        answer("lessonInfo/queryLessonInfo", envelope(quizLesson))
        val activity = openLesson("l312")
        playerEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN)
        // With the quiz not yet answered, going back does not finish the screen: it pauses the
        // player and shows ExamExitDialog.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        assertFalse(ShadowVodPlayer.last!!.playing)
        (ShadowDialog.getLatestDialog() as ExamExitDialog).findViewById<View>(R.id.tv_exam_confirm).performClick()   // leave anyway
        assertTrue(activity.isFinishing)
    }

    /**
     * Substring match against every text in the view tree, since comment texts can sit inside
     * longer strings.
     */
    private fun View.shows(text: String) = texts().any { text in it }

    @Test
    fun l4BriefTabShowsTheCourseLessonsLecturerRecommendationsAndCommentsAndFollows() {
        logIn()
        answer("lecturer/getUserFollowStatus", envelope("""{"status":1}"""))   // not followed yet
        // No queryLessonInfo answer is set, so lesson l311 and its course c31 come from the
        // default answers.
        val screen = openLesson("l311").window.decorView
        assertEquals("c31", sent("lessonInfo/queryPageLesson")!!["courseId"])
        assertEquals("l311", sent("lesson/getLessonRecommend")!!["lessonId"])
        assertEquals("l311", sent("comment/getCommentByLessonId")!!["id"])
        val brief = screen.findViewById<RecyclerView>(R.id.rv_lesson)
        assertEquals("第一节 设定目标", brief.text(R.id.tv_brief_title))
        assertEquals("王老师", brief.text(R.id.tv_brief_name))
        assertEquals("12人订阅", brief.text(R.id.tv_brief_subscrib))
        assertEquals("(3)", brief.text(R.id.tv_lesson_com_count))
        assertEquals(2, brief.findViewById<RecyclerView>(R.id.rv_lesson_course).adapter!!.itemCount)   // the course's lessons
        assertTrue(brief.texts().containsAll(listOf("沟通的艺术", "时间管理")))                       // recommendations
        // A RecyclerView only has its bound rows as children, so the last rows, which hold the
        // comments, must be scrolled into view before they can be read.
        brief.scrollToPosition(brief.adapter!!.itemCount - 1)
        idle()
        assertTrue(brief.shows("拆目标的方法很实用。") && brief.shows("讲得清楚，期待下一节。"))   // comments
        // Back to the top so the row with the follow button is bound again for findViewById.
        brief.scrollToPosition(0)
        idle()

        brief.findViewById<View>(R.id.rgv_focus).performClick()
        assertEquals("0", sent("lecturer/focusOrCancel")!!["status"])   // 0 follows (0 is shown as 已关注)
        assertEquals("已关注", brief.text(R.id.rgv_focus))
        // A follow raises the subscriber count shown from 12 to 13.
        assertEquals("13人订阅", brief.text(R.id.tv_brief_subscrib))
    }

    @Test
    fun l6LearnSharesTabShowsSharesAndRatingAndDeletesMyShare() {
        logIn()
        val activity = openLesson("l311")
        // Selects the third page of the lesson pager.
        activity.findViewById<ViewPager>(R.id.vp_lesson_detail).currentItem = 2   // 介绍, 资料, 评分
        idle()
        val practice = activity.findViewById<View>(R.id.tv_exam_btn_left)   // L7/L8: the last tab offers the lesson's practice
        assertTrue(practice.isShown)
        practice.performClick()
        val toPractice = nextStarted()!!
        assertEquals(MyPracticeActivity::class.java.name, toPractice.component!!.className)
        assertEquals("请写出本课讲到的三条安全操作要点。", toPractice.getStringExtra("lessonText"))
        val tab = activity.findViewById<RecyclerView>(R.id.rv_lesson_learn)
        assertEquals("c31", sent("dynamic/getXXFXCount")!!["courseId"])
        assertEquals("(2人分享)", tab.text(R.id.tv_cls_title1))
        assertEquals("2人评分 >", tab.text(R.id.tv_lesson_comment_count))
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.scoreLayout).visibility)   // not rated yet
        assertTrue("先定一个月的小目标" in tab.texts())

        tab.findViewById<View>(R.id.rbv_cls_score).performClick()
        assertEquals(ScoreActivity::class.java.name, nextStarted()!!.component!!.className)

        // Scrolls so the row at position 2 is bound; the share is then picked among the bound rows
        // by its text.
        tab.scrollToPosition(2)
        idle()
        val mine = (0 until tab.childCount).map { tab.getChildAt(it) }.first { "把目标写下来" in it.texts() }
        mine.findViewById<View>(R.id.tv_dynamic_location_delete).performClick()
        // Deletion waits for the confirm button in the dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_relation_confirm).performClick()
        idle()
        assertEquals("s62", sent("dynamic/deleteDynamic")!!["societyId"])
        // The deleted share leaves the list without a reload being checked.
        assertTrue("把目标写下来" !in tab.texts())
    }

    /** The LiteAV VOD player: plays nothing, keeps what it was asked and the listener its events go to. */
    @Implements(className = "com.tencent.rtmp.TXVodPlayer", isInAndroidSdk = false)
    class ShadowVodPlayer {
        companion object {
            /**
             * Replaced on each construction, so it always refers to the player built most
             * recently.
             */
            var last: ShadowVodPlayer? = null
        }
        var url: String? = null
        var playing = false
        var listener: ITXVodPlayListener? = null
        var seekedTo: Int? = null
        @Implementation fun __constructor__(context: Context) { last = this }
        @Implementation fun setPlayerView(view: TXCloudVideoView?) = Unit
        @Implementation fun setRenderMode(mode: Int) = Unit
        @Implementation fun setRenderRotation(rotation: Int) = Unit
        @Implementation fun setVodListener(listener: ITXVodPlayListener?) { this.listener = listener }
        @Implementation fun startPlay(url: String?): Int { this.url = url; playing = true; return 0 }
        @Implementation fun stopPlay(clearLastFrame: Boolean): Int { playing = false; return 0 }
        @Implementation fun isPlaying() = playing
        @Implementation fun pause() { playing = false }
        @Implementation fun resume() { playing = true }
        @Implementation fun seek(seconds: Int) { seekedTo = seconds }
    }
}
