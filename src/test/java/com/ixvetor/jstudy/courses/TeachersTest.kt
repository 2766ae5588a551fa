package com.ixvetor.jstudy.courses

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.ixvetor.core.CommentDialog
import com.ixvetor.core.os.lastClickTime
import com.ixvetor.jstudy.AppTest
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.LecLikeListActivity
import com.ixvetor.jstudy.activity.collection.CollectionActivity
import com.ixvetor.jstudy.activity.college.BSListActivity
import com.ixvetor.jstudy.activity.lecture.LecturerListActivity
import com.ixvetor.jstudy.activity.main.MainActivity
import com.ixvetor.jstudy.activity.moretools.MoreToolsActivity
import com.ixvetor.jstudy.activity.teacherdetail.TeacherDetailActivity
import com.ixvetor.jstudy.findViewWithText
import com.ixvetor.jstudy.fragment.me.MeFragment
import com.ixvetor.jstudy.fragment.study.topteacher.TopTeacherFragment
import com.ixvetor.jstudy.lessondetail.LessonDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** K9, K11, T1–T3: favourites, the business school and the lecturers' screens. */
class TeachersTest : AppTest() {

    @Before
    fun loggedIn() = logIn()

    private fun RecyclerView.laidOut() = apply { measure(0, 0); layout(0, 0, 720, 4000) }

    /** The activity the last tap started, built as Android builds it; it must be of class [A]. */
    private inline fun <reified A : android.app.Activity> opened(): A {
        val intent: Intent = nextStarted()!!
        assertEquals(A::class.java.name, intent.component!!.className)
        return launch<A>(intent)
    }

    /** The "me" tab of the main screen, then a tap on its entrance [name]. */
    private fun fromMePage(name: String) {
        // today's sign-in record would start the sign GIF, whose native library the host lacks
        answer("integral/querySignInListByTime", envelope(ret = 500, retInfo = "busy"))
        val main = launch<MainActivity>()
        main.findViewById<View>(R.id.tab4).performClick()
        idle()
        val me = main.supportFragmentManager.fragments.filterIsInstance<MeFragment>().single { it.isVisible }
        while (nextStarted() != null) Unit
        me.requireView().findViewWithText(name).performClick()
    }

    /** The tools page with a business school and a lecturer menu, then a tap on [name]. */
    private fun fromTools(name: String) {
        answer("getIndexMenuV1", envelope("""{"index":[],"group":[{"groupName":"学习","groupList":[
            {"id":"m7","menuName":"商学院","menuType":"3","menuValue":"SXY"},
            {"id":"m8","menuName":"名师推荐","menuType":"3","menuValue":"MSTJ"}]}]}"""))
        val tools = launch<MoreToolsActivity>()
        tools.window.decorView.findViewWithText(name).performClick()
    }

    /** K9: my favourites list the collected course and lesson; one is uncollected, the other opens its lesson. */
    @Test
    fun k9_favourites() {
        fromMePage("我的收藏")
        val screen = opened<CollectionActivity>()
        assertEquals("IS_OPEN_STUDYBAR", sent("commen/getSysParam")!!["paramKey"])
        assertEquals(mapOf("startNum" to "0", "querySize" to "15"), sent("collertion/collectionList"))
        val list = screen.findViewById<RecyclerView>(R.id.rv_collect_course)
        assertTrue(list.isShown && list.height > 0)   // on screen once loading ends
        list.laidOut()
        assertEquals(listOf("目标管理工具", "第一节 设定目标"),
            (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_special_course_title).text.toString() })

        list.getChildAt(0).findViewById<View>(R.id.tv_sp_cancel_collect).performClick()
        assertEquals(mapOf("collType" to "1", "collStatus" to "1", "cosLessId" to "c31"), sent("collertion/collectionOrCancel"))
        list.laidOut()
        assertEquals(1, list.adapter!!.itemCount)
        list.getChildAt(0).findViewById<View>(R.id.cl_course_main).performClick()
        val lesson = nextStarted()!!
        assertEquals(LessonDetailActivity::class.java.name, lesson.component!!.className)
        assertEquals("l311", lesson.getStringExtra("lessonId"))
    }

    /** K11: the business school shows its cards; a lecturer card opens that lecturer. */
    @Test
    fun k11_businessSchool() {
        fromTools("商学院")
        val screen = opened<BSListActivity>()
        assertTrue(sent("ads/getBusinessSchool") != null)
        val cards = screen.findViewById<RecyclerView>(R.id.rv_college).laidOut()
        assertEquals(2, cards.childCount)
        cards.getChildAt(0).findViewById<View>(R.id.iv_college).performClick()
        val lecturer = nextStarted()!!
        assertEquals(TeacherDetailActivity::class.java.name, lecturer.component!!.className)
        assertEquals("t1", lecturer.getStringExtra("leecturerId"))
    }

    /** T1: lecturers by type: an "all types" tab before the types, each lecturer's line; a row opens the lecturer. */
    @Test
    fun t1_lecturersByType() {
        fromTools("名师推荐")
        val screen = opened<LecturerListActivity>()
        assertTrue(sent("lecturer/getLecturerType") != null)
        val tabs = screen.findViewById<TabLayout>(R.id.tl_lecturer_list)
        assertEquals(listOf("全部类型", "管理", "技能"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // the pager builds the first type's page beside "all types", which sends no group
        assertEquals(mapOf("lecturerGroup" to "g1", "type" to "1", "startNum" to "0", "querySize" to "15"),
            sent("lecturer/getLecturerList"))

        val all = screen.supportFragmentManager.fragments.filterIsInstance<TopTeacherFragment>().first()
        val list = all.requireView().findViewById<RecyclerView>(R.id.xrv_topteacher).laidOut()
        val first = list.getChildAt(0)
        assertEquals("王老师", first.findViewById<TextView>(R.id.tv_lecture_name).text.toString())
        assertEquals("华东|培训经理", first.findViewById<TextView>(R.id.tv_lecture_dept).text.toString())
        assertEquals("关注量12", first.findViewById<TextView>(R.id.tv_lecture_focus).text.toString())
        assertEquals("9.6分", first.findViewById<TextView>(R.id.tv_lecture_score).text.toString())
        first.performClick()
        assertEquals("t1", nextStarted()!!.getStringExtra("leecturerId"))
    }

    /** T2: the lecturer's profile: info, courses and messages; follow, an endless like, then leave a message. */
    @Test
    fun t2_lecturerProfile() {
        val screen = launch<TeacherDetailActivity>(Intent(app, TeacherDetailActivity::class.java).putExtra("leecturerId", "t1"))
        assertEquals(mapOf("lecturerId" to "t1"), sent("lecturer/getLecturerById"))
        assertEquals(mapOf("lecturerId" to "t1"), sent("lecturer/getUserFollowStatus"))
        assertEquals(mapOf("lecturerId" to "t1"), sent("courseInfo/getCourseByLecturer"))
        assertEquals(mapOf("id" to "t1", "startNum" to "0", "querySize" to "5"), sent("lecturerComment/getCommentByLecturerId"))
        assertEquals("t1", sent("dynamic/queryHomepageDynamic")!!["lecturerId"])
        screen.findViewById<RecyclerView>(R.id.rv_lecture_detail).laidOut()
        val shown = screen.window.decorView.texts()
        assertTrue(shown.containsAll(listOf("十年管理培训经验", "华东/培训经理", "9.6 综合评分", "12 粉丝", "2 条内容",
            "动态", "目标管理工具", "讲得很好")))

        val follow = screen.findViewById<TextView>(R.id.follow)
        assertEquals("+关注", follow.text.toString())
        follow.performClick()
        assertEquals(mapOf("lecturerId" to "t1", "status" to "0"), sent("lecturer/focusOrCancel"))
        assertEquals("已关注", follow.text.toString())
        assertEquals("13 粉丝", screen.findViewById<TextView>(R.id.tvLikeCount).text.toString())

        // three taps on a dynamic's endless like send their count once the hearts have flown
        val rows = screen.findViewById<RecyclerView>(R.id.rv_lecture_detail).laidOut()
        val dynamics = (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_lecture_detail_info_title)?.text == "动态" }
            .findViewById<RecyclerView>(R.id.rv_lecture_info).laidOut()
        repeat(3) { dynamics.getChildAt(0).findViewById<View>(R.id.tv_dy_detail_infinity_good).performClick() }
        idleFor(3)
        assertEquals(mapOf("societyId" to "s61", "praiseAmount" to "3"), sent("dynamic/societyUnlimitedPraise"))

        // "more" on the messages opens their tab, whose button leaves a message
        rows.laidOut()
        (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_lecture_detail_info_title)?.text == "留言" }
            .findViewById<View>(R.id.tv_lecture_more).performClick()
        idle()
        screen.findViewById<View>(R.id.tv_lecture_detail_msg).performClick()
        val dialog = ShadowDialog.getLatestDialog() as CommentDialog
        dialog.findViewById<EditText>(R.id.inputCustom).setText("想听更多案例")
        lastClickTime = 0L
        dialog.findViewById<View>(R.id.commit).performClick()
        idle()
        assertEquals(mapOf("lecturerId" to "t1", "text" to "想听更多案例"), sent("lecturerComment/publishComment"))
        rows.laidOut()
        assertTrue(screen.window.decorView.texts().contains("想听更多案例"))
    }

    /** T3: the lecturers I follow; unfollowing one drops it and sends the cancel. */
    @Test
    fun t3_lecturersIFollow() {
        fromMePage("我的关注")
        val screen = opened<LecLikeListActivity>()
        assertEquals(mapOf("startNum" to "0", "querySize" to "15"), sent("lecturer/queryLecturerList"))
        val list = screen.findViewById<RecyclerView>(R.id.recyclerLayout).laidOut()
        val row = list.getChildAt(0)
        assertEquals("王老师", row.findViewById<TextView>(R.id.name).text.toString())
        assertEquals("9.6分", row.findViewById<TextView>(R.id.score).text.toString())
        assertEquals("华东 | 培训经理", row.findViewById<TextView>(R.id.lab).text.toString())
        row.findViewById<View>(com.zy.ontt.R.id.container).performClick()
        assertEquals("t1", nextStarted()!!.getStringExtra("leecturerId"))

        row.findViewById<View>(R.id.del).performClick()
        assertEquals(mapOf("lecturerId" to "t1", "status" to "1"), sent("lecturer/focusOrCancel"))
        assertEquals(0, list.adapter!!.itemCount)
    }
}
