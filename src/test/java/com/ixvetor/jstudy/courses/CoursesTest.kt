package com.ixvetor.jstudy.courses

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.AppCompatCheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.ixvetor.jstudy.AppTest
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.CourseWorkActivity
import com.ixvetor.jstudy.activity.commentdetail.coursecomment.CourseCommentDetailActivity
import com.ixvetor.jstudy.activity.recommend.ToolsActivity
import com.ixvetor.jstudy.activity.score.ScoreActivity
import com.ixvetor.jstudy.activity.study.course.buyed.CourseBuyedActivity
import com.ixvetor.jstudy.bean.study.comment.CommentReply
import com.ixvetor.jstudy.bean.study.comment.LessonComment
import com.jeremyliao.liveeventbus.LiveEventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class CoursesTest : AppTest() {

    private fun toolsColumn(): ToolsActivity {
        val intent = Intent(app, ToolsActivity::class.java).putExtra("type", "GLGJ").putExtra("title", "管理工具")
        return launch<ToolsActivity>(intent).also { idle() }
    }

    /** K2: a tool column shows one tab per course type; the first tab lists that type's courses with their prices. */
    @Test
    fun toolColumnTabsAndCourses() {
        logIn()
        val screen = toolsColumn()
        assertEquals(mapOf("paramKey" to "GLGJ"), sent("courseType/getCourseType"))
        val tabs = screen.findViewById<TabLayout>(R.id.indicator)
        assertEquals(listOf("管理工具", "办公技能"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // the pager builds the second tab beside the first, so the last list asked for is type t2's
        assertEquals(mapOf("typeId" to "t2"), sent("courseInfo/queryPageCourseList"))

        val list = screen.findViewById<RecyclerView>(R.id.section_recycle)
        val free = list.getChildAt(0)
        val paid = list.getChildAt(1)
        assertEquals("目标管理工具", free.text(R.id.tv_special_course_title))
        assertEquals("免费", free.text(R.id.tv_special_course_date))
        assertEquals("时间管理四象限", paid.text(R.id.tv_special_course_title))
        assertEquals("￥9.90", paid.text(R.id.tv_special_course_date))

        // tapping a course first asks for its lessons
        free.findViewById<View>(R.id.cl_course_main).performClick()
        idle()
        assertEquals("c31", sent("lessonInfo/queryPageLesson")!!["courseId"])
    }

    /** A paid course of one lesson opens no lesson while the stand-in says it is not paid for. */
    @Test
    fun unpaidCourseDoesNotOpenItsLesson() {
        logIn()
        answer("lessonInfo/queryPageLesson", envelope("""{"list":[{"id":"l321","lessonType":"1","title":"唯一一节"}]}"""))
        val screen = toolsColumn()
        var lessonOpened = false
        LiveEventBus.get().with("lesson_detail_finish").observe(screen) { lessonOpened = true }
        screen.findViewById<RecyclerView>(R.id.section_recycle).getChildAt(1).findViewById<View>(R.id.cl_course_main).performClick()
        idle()
        assertEquals("c32", sent("courseInfo/getCourseInfo")!!["courseId"])
        assertFalse(lessonOpened)

        // once the course is free to view the same tap opens its lesson
        answer("courseInfo/getCourseInfo", envelope("""{"payFlag":1,"toView":"2"}"""))
        screen.findViewById<RecyclerView>(R.id.section_recycle).getChildAt(1).findViewById<View>(R.id.cl_course_main).performClick()
        idle()
        assertTrue(lessonOpened)
    }

    /** K10: my bought courses, one page of 15 from the start. */
    @Test
    fun boughtCourses() {
        logIn()
        answer("courseInfo/queryCourseListByBought", envelope(
            """{"list":[{"id":"c32","title":"时间管理四象限","synopsis":"分清轻重缓急","courseTypeName":"办公技能","tr":320,"lessonNum":12}]}"""))
        val screen = launch<CourseBuyedActivity>()
        idle()
        assertEquals(mapOf("startNum" to "0", "querySize" to "15"), sent("courseInfo/queryCourseListByBought"))
        val row = screen.findViewById<RecyclerView>(R.id.xr_course_buyed).getChildAt(0)
        assertEquals("时间管理四象限", row.text(R.id.ivCourseTitle))
        assertEquals("12集", row.text(R.id.tv_course_class))
        assertEquals("播放量 320", row.text(R.id.tvPlaySum))
    }

    /** The stand-in has no bought course: the list is empty. */
    @Test
    fun noBoughtCourseShowsEmpty() {
        logIn()
        val screen = launch<CourseBuyedActivity>()
        idle()
        assertEquals(0, screen.findViewById<RecyclerView>(R.id.xr_course_buyed).adapter!!.itemCount)
        assertEquals(0, screen.findViewById<RecyclerView>(R.id.xr_course_buyed).childCount)
    }

    /** K12: the course homework page is a static page. */
    @Test
    fun courseWorkPage() {
        val screen = launch<CourseWorkActivity>()
        idle()
        assertTrue(screen.window.decorView.findViewsWithTextCompat("作业请在课程学习后完成"))
    }

    private fun scoreScreen(): ScoreActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ScoreActivity.nav(host, "l1", "c31", "t1")
        return launch<ScoreActivity>(shadowOf(host).nextStartedActivity)
    }

    /** K8: four stars and a text rate the lesson out of ten, not shared to a circle. */
    @Test
    fun rateLesson() {
        logIn()
        val screen = scoreScreen()
        screen.findViewById<View>(R.id.star4).performClick()
        assertEquals("比较好", screen.findViewById<TextView>(R.id.tipText).text.toString())
        screen.findViewById<EditText>(R.id.scoreText).setText("讲得清楚")
        assertTrue(screen.findViewById<View>(R.id.commit).isClickable)
        screen.clickTime = 0L // past the double-tap guard
        screen.findViewById<View>(R.id.commit).performClick()
        idle()
        assertEquals(mapOf("syncFlag" to "1", "score" to "8", "lessonId" to "l1", "lecturerId" to "t1",
            "courseId" to "c31", "content" to "讲得清楚"), sent("lesson/score"))
        assertTrue(screen.isFinishing)
    }

    /** A rating shared to a circle needs a chosen circle: without one nothing is sent. */
    @Test
    fun sharedRatingNeedsACircle() {
        logIn()
        val screen = scoreScreen()
        screen.findViewById<View>(R.id.star5).performClick()
        screen.findViewById<EditText>(R.id.scoreText).setText("这门课把目标管理讲得非常清楚实用值得推荐")
        screen.findViewById<AppCompatCheckBox>(R.id.syncCircle).isChecked = true
        screen.clickTime = 0L // past the double-tap guard
        screen.findViewById<View>(R.id.commit).performClick()
        idle()
        assertNull(sent("lesson/score"))
        assertFalse(screen.isFinishing)
    }

    /** Deleting one's own reply under a comment removes that reply and leaves the comment's detail open. */
    @Test
    fun deletingAReplyKeepsTheCommentDetailOpen() {
        logIn()
        val reply = CommentReply().apply { id = "r1"; replyText = "我也这么觉得"; canDel = "1" }
        val comment = LessonComment().apply { id = "m1"; text = "讲得清楚"; commentReplyList = listOf(reply) }
        val screen = launch<CourseCommentDetailActivity>(Intent(app, CourseCommentDetailActivity::class.java)
            .putExtra("data", comment).putExtra("title", "目标管理").putExtra("courseId", "c31"))
        val list = screen.findViewById<RecyclerView>(R.id.rv_comment_detail)
        list.rowWith("我也这么觉得").findViewById<View>(R.id.tv_leave_msg_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm).performClick()
        idle()
        assertEquals(mapOf("type" to "2", "replyId" to "r1"), sent("lessonComment/delete"))
        assertFalse(screen.isFinishing)
        assertFalse(list.texts().contains("我也这么觉得"))
    }

    private fun View.findViewsWithTextCompat(text: String): Boolean {
        val found = ArrayList<View>()
        findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        return found.isNotEmpty()
    }
}
