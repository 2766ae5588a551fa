/*
 * Drives the growth screens under Robolectric. The tests cover choosing a post and its level, the
 * course path of a barrier with its rank, following and restart, and the stage map. Each test logs
 * in and, where needed, sets the reply for a server path; a later reply for the same path is what
 * the screen gets next, as the retry test shows. It then launches the screen from the intent the
 * previous step started and clicks views or dialogs. Finally it checks the parameters the screens
 * sent and the text or geometry they show. Dialogs are reached as ShadowDialog's latest dialog, so
 * each check has to follow the click that opened that dialog.
 */
package com.ixvetor.jstudy.growth

import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.jstudy.AppTest
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.exam.ExamResult
import com.ixvetor.jstudy.dialog.growth.GrowthEnterDialog
import com.ixvetor.jstudy.dialog.growth.GrowthLockDialog
import com.ixvetor.jstudy.growth.courselist.GrowthCourseActivity
import com.ixvetor.jstudy.growth.levelchoose.LevelChooseActivity
import com.ixvetor.jstudy.growth.map.GrowthMapActivity
import com.ixvetor.jstudy.lessondetail.LessonDetailActivity
import com.ixvetor.jstudy.view.growth.GrowthCourseItemView
import com.ixvetor.jstudy.view.growth.PersonView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

class GrowthTest : AppTest() {

    /** The posts and their levels: one level, two levels (two categories), none (locked). */
    private val postRight = """{"userInfo":{"userName":"李明","dept":"华东一区","categoryName":"店长成长"},
        "growPostBarrierList":[
        {"postName":"店员","barrierRight":"1","growBarrierList":[
          {"barrierId":"b1","barrierName":"新手关","categoryName":"店长成长","postName":"店员","studyDay":12}]},
        {"postName":"店长","barrierRight":"1","growBarrierList":[
          {"barrierId":"b2","barrierName":"店长关","categoryName":"店长成长","postName":"店长","studyDay":5},
          {"barrierId":"b3","barrierName":"店长关","categoryName":"销售成长","postName":"店长","studyDay":-1}]},
        {"postName":"区域经理","barrierRight":"0","growBarrierList":[]}]}"""

    /** G2: a post without levels shows the lock; one with two levels asks for the category, then enters it. */
    @Test
    fun g2_chooseLevelThenEnter() {
        logIn()
        answer("grow/getPostRight", envelope(postRight))
        // The route opens the level screen through ARouter; the started intent is then handed to
        // launch so the real activity runs.
        ARouter.getInstance().build("/app/chooselevel").navigation()
        val screen = launch<LevelChooseActivity>(nextStarted()!!)
        // The header shows userInfo.categoryName from postRight.
        assertEquals("当前品类: 店长成长", screen.window.decorView.text(R.id.tv_growth_category))
        val posts = screen.findViewById<RecyclerView>(R.id.rv_growth_center)

        // 区域经理 has barrierRight "0" and an empty level list, so its row opens GrowthLockDialog and
        // no enter dialog.
        posts.rowWith("区域经理").performClick()
        val lock = ShadowDialog.getLatestDialog()
        assertTrue(lock is GrowthLockDialog && lock.isShowing)
        lock.findViewById<View>(R.id.iv_lock_close).performClick()
        // Closing the lock must send no course-list request; null means that path was never
        // called.
        assertNull(sent("grow/getGrowCourseList"))

        // 店长 holds two levels: b2 under 店长成长 and b3 under 销售成长. The enter dialog therefore names
        // the first category and lists both to choose from.
        posts.rowWith("店长").performClick()
        val enter = ShadowDialog.getLatestDialog() as GrowthEnterDialog
        assertEquals("即将进入「店长成长」,请选择品类,请在90天内完成闯关", enter.window!!.decorView.text(R.id.tv_enter_note))
        idle()
        enter.findViewById<RecyclerView>(R.id.rv_enter).shownRow("销售成长")
                .findViewById<View>(R.id.gbv_growth_category).performClick()
        // Picking the 销售成长 row rewrites the note with that category before anything is entered.
        assertEquals("即将进入「销售成长」,请选择品类,请在90天内完成闯关", enter.window!!.decorView.text(R.id.tv_enter_note))
        enter.findViewById<View>(R.id.gbv_grows_enter).performClick()
        idle()
        // Entering asks for the course list of the chosen level, b3, and not of the first level,
        // b2.
        assertEquals(mapOf("barrierId" to "b3"), sent("grow/getGrowCourseList"))
        val course = nextStarted()!!
        assertEquals(GrowthCourseActivity::class.java.name, course.component!!.className)
        assertEquals("b3", course.getStringExtra("barrierId"))
        // The extras carry the level's position in the post's list (b3 sits at index 1) and its
        // studyDay of -1 unchanged. The 0 default in each getter makes a missing extra fail the
        // check.
        assertEquals(1, course.getIntExtra("index", 0))
        assertEquals(-1, course.getIntExtra("studyDay", 0))
        assertEquals("销售成长", course.getStringExtra("categoryName"))
        assertEquals(1, course.getIntExtra("intrudeType", 0))
    }

    /**
     * G3: a new barrier starts learning; the rank and the courses show; the open course opens its lesson;
     * a rival is followed; once every course is passed the barrier can be restarted; another barrier is picked.
     */
    @Test
    fun g3_courseBarrierPath() {
        logIn()
        // These are the extras the level screen sent for b3. With a studyDay of -1 the screen
        // sends startGrowStudy as soon as it opens.
        val screen = launch<GrowthCourseActivity>(Intent(app, GrowthCourseActivity::class.java)
                .putExtra("barrierId", "b3").putExtra("index", 1).putExtra("studyDay", -1)
                .putExtra("postName", "店长").putExtra("categoryName", "销售成长").putExtra("intrudeType", 1))
        val root = screen.window.decorView
        assertEquals(mapOf("barrierId" to "b3"), sent("grow/startGrowStudy"))
        // With a studyDay of -1 the count reads day 1 of 90; compare 12/90 further down for b1,
        // whose studyDay is 12.
        assertEquals("1/90", root.text(R.id.rgv_course_count))
        assertEquals(mapOf("barrierId" to "b3"), sent("grow/getGrowRanking"))
        assertEquals("2", root.text(R.id.rgv_course_rank))

        // the page: start, 3 courses, end; the first unpassed course is open, on the screen
        val page = screen.findViewById<RecyclerView>(R.id.rv_course_list)
        // Child 0 is the page holding the start, the courses and the end; gciv_them2_item3 is the
        // open course. getGlobalVisibleRect returns true only while some part of the view is on
        // screen.
        val open = page.getChildAt(0).findViewById<View>(R.id.gciv_them2_item3)
        assertTrue(open.getGlobalVisibleRect(Rect()))
        open.performClick()
        val lesson = nextStarted()!!
        assertEquals(LessonDetailActivity::class.java.name, lesson.component!!.className)
        // The lesson intent carries the course's lessonId, the growth flag and growsId gc2, the
        // same id the exam results below name.
        assertEquals("l102", lesson.getStringExtra("lessonId"))
        assertTrue(lesson.getBooleanExtra("isFromGrows", false))
        assertEquals("gc2", lesson.getStringExtra("growsId"))

        screen.findViewById<View>(R.id.rgv_course_rank).performClick()
        val rank = ShadowDialog.getLatestDialog()
        val rival = rank.findViewById<RecyclerView>(R.id.rv_growth_rank).rowWith("王芳")
        rival.findViewById<View>(R.id.gbv_rank_focus_status).performClick()
        // Following the rival sends its user id with followType "0". The row is found again after
        // the click, and its button must now read 已关注.
        assertEquals(mapOf("followUserId" to "u7", "followType" to "0"), sent("dynamic/followHandle"))
        assertEquals("已关注", rank.findViewById<RecyclerView>(R.id.rv_growth_rank).rowWith("王芳")
                .findViewById<TextView>(R.id.gbv_rank_focus_status).text.toString())
        rank.dismiss()

        // the stage exams of the two open courses are passed: restart shows and clears the barrier
        assertEquals(View.INVISIBLE, screen.findViewById<View>(R.id.iv_course_list_remake).visibility)
        // Each post stands for a passed stage exam (passLv "2") of one course. The restart button
        // only turns visible once both gc2 and gc3 have arrived.
        for (id in listOf("gc2", "gc3")) LiveEventBus.get().with("growth_intr_suc")
                .post(ExamResult().apply { growthId = id; passLv = "2" })
        idle()
        val remake = screen.findViewById<View>(R.id.iv_course_list_remake)
        assertEquals(View.VISIBLE, remake.visibility)
        remake.performClick()
        // Restart asks for confirmation in a dialog; only its confirm button sends
        // retryGrowBarrier for the current barrier, b3.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.gbv_remake_confirm).performClick()
        idle()
        assertEquals(mapOf("barrierId" to "b3"), sent("grow/retryGrowBarrier"))

        // another barrier: its one level is entered in place
        answer("grow/getPostRight", envelope(postRight))
        // The barrier picker lists the posts from the getPostRight reply set just above. 店员 has a
        // single level, b1, so its row goes straight to the enter dialog without a category
        // choice.
        screen.findViewById<View>(R.id.iv_course_list_gk).performClick()
        val barriers = ShadowDialog.getLatestDialog()
        barriers.findViewById<RecyclerView>(R.id.rv_barrier).rowWith("店员").performClick()
        val enter = ShadowDialog.getLatestDialog() as GrowthEnterDialog
        // With one level the note names the barrier, 新手关, and not a category as in the two-level
        // case of g2.
        assertEquals("即将进入「新手关」关卡,请在90天内完成闯关", enter.window!!.decorView.text(R.id.tv_enter_note))
        enter.findViewById<View>(R.id.gbv_grows_enter).performClick()
        idle()
        // Entering closes the picker and reloads this same screen's course list for b1; b1's
        // studyDay of 12 shows as 12/90.
        assertFalse(barriers.isShowing)
        assertEquals(mapOf("barrierId" to "b1"), sent("grow/getGrowCourseList"))
        assertEquals("12/90", root.text(R.id.rgv_course_count))
    }

    /** G3: a ranking longer than 101 rows still shows the user's own place among the first 100. */
    @Test
    fun g3_rankAmongALongRanking() {
        logIn()
        // Builds 120 rows, r1 to r120, all with passCount "1". Only r2 has isOneself "1", so the
        // expected place is 2 although the list runs 20 rows past the first 100.
        val rows = (1..120).joinToString(",") {
            """{"userId":"r$it","userName":"学员$it","passCount":"1","avgScore":"60","isOneself":"${if (it == 2) 1 else 0}","isFollow":"0"}"""
        }
        answer("grow/getGrowRanking", envelope("[$rows]"))
        val screen = launch<GrowthCourseActivity>(Intent(app, GrowthCourseActivity::class.java)
                .putExtra("barrierId", "b3").putExtra("index", 1).putExtra("studyDay", -1))
        assertEquals("2", screen.window.decorView.text(R.id.rgv_course_rank))
    }

    /** G3: courses that come after the screen is shown (here on 点击重试) open the path at its start: the first course's node stands inside the list. */
    @Test
    fun g3_pathOpensAtItsStart() {
        logIn()
        // The first reply fails with ret 1, so the screen opens with no courses and a 点击重试
        // placeholder.
        answer("grow/getGrowCourseList", envelope(ret = 1, retInfo = "网络错误"))
        val screen = launch<GrowthCourseActivity>(Intent(app, GrowthCourseActivity::class.java)
                .putExtra("barrierId", "b3").putExtra("index", 1).putExtra("studyDay", 5))
        // The stub file becomes the reply for the retry; its relative path resolves against the
        // working directory of the test run.
        answer("grow/getGrowCourseList", File("stubs/api-server/data/grow/getGrowCourseList.json").readText())
        // single fails unless exactly one touchable inside the placeholder reads 点击重试.
        screen.findViewById<View>(R.id.pl_course_list).touchables.single { (it as? TextView)?.text?.toString() == "点击重试" }.tapShown()
        idle()
        val list = screen.findViewById<RecyclerView>(R.id.rv_course_list)
        // The first course's node sits in the item at the last adapter position. The check is
        // that, once the late courses arrive, this node falls fully inside the list's top and
        // bottom.
        val first = list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)!!.itemView
                .findViewById<View>(R.id.gciv_them2_item2)
        val node = first.bounds()
        val shown = list.bounds()
        assertTrue("node at $node, list at $shown", node.top >= shown.top && node.bottom <= shown.bottom)
    }

    /** G3, theme 2: the course-type bubbles (公共课 at slot 1, 基础课 at 3 beside 2's passed node, 进阶课 at 9) lie within the list's width and cover no node (native graphics measures their words). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun g3_pathBubblesStayInsideTheList() {
        logIn()
        // Nine courses: two of type 1, six of type 2 and one of type 3. Only the first two have
        // isPass 1, matching currCount 2, so slot 2's passed node stands beside the 基础课 bubble at
        // slot 3.
        val courses = listOf("1", "1", "2", "2", "2", "2", "2", "2", "3").mapIndexed { i, type ->
            """{"growCourseId":"gc$i","lessonId":"l$i","lessonTitle":"课$i","growLessonType":"$type","isPass":"${if (i < 2) 1 else 2}","passLv":3}"""
        }
        answer("grow/getGrowCourseList", envelope("""{"totalCount":9,"currCount":2,"list":[${courses.joinToString(",")}]}"""))
        val screen = launch<GrowthCourseActivity>(Intent(app, GrowthCourseActivity::class.java)
                .putExtra("barrierId", "b3").putExtra("index", 1).putExtra("studyDay", 5))
        idle()
        val list = screen.findViewById<RecyclerView>(R.id.rv_course_list)
        val shown = list.bounds()
        // The item at position 0 is the page holding the nodes and bubbles; the nodes are its
        // direct GrowthCourseItemView children.
        val page = list.findViewHolderForAdapterPosition(0)!!.itemView as ViewGroup
        val nodes = (0 until page.childCount).map { page.getChildAt(it) }.filterIsInstance<GrowthCourseItemView>().map { it.bounds() }
        val bubbles = listOf(R.id.tv_them2_public, R.id.tv_them2_base, R.id.tv_them2_advance).map { page.findViewById<TextView>(it) }
        assertEquals(listOf("公共课", "基础课", "进阶课"), bubbles.map { it.text.toString() })
        // Each bubble must lie within the list's left and right edges and overlap no node.
        // Rect.intersects needs a shared area, so edges that only touch pass.
        for (bubble in bubbles.map { it.bounds() }) {
            assertTrue("$bubble in list $shown", bubble.left >= shown.left && bubble.right <= shown.right)
            assertTrue("$bubble covers a node", nodes.none { Rect.intersects(it, bubble) })
        }
    }

    /** Where the view lies in its window. */
    private fun View.bounds() = IntArray(2).also { getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + width, it[1] + height) }

    /** G3 (map, a screen no other opens): the stages are drawn; a stage opens its course list and progress. */
    @Test
    fun g3_mapStageShowsCourses() {
        logIn()
        // Opening the map screen on its own sends growIndexMap; only the fact that it was sent is
        // checked.
        val screen = launch<GrowthMapActivity>()
        assertTrue(sent("grow/growIndexMap") != null)
        val map = screen.findViewById<ViewGroup>(R.id.gmv_growth_map)
        // Every child of the map is cast to PersonView, so a child of any other type throws here.
        // single demands exactly one stage whose texts are 店员/店长成长.
        val stage = (0 until map.childCount).map { map.getChildAt(it) as PersonView }
                .single { it.texts() == listOf("店员/店长成长") }
        stage.performClick()
        idle()
        // Tapping the stage asks for its barrier, b1, and shows the courses in a dialog with the
        // progress and per-type counts.
        assertEquals(mapOf("barrierId" to "b1"), sent("grow/getGrowCourseList"))
        val list = ShadowDialog.getLatestDialog()
        assertEquals("通关进度1-3", list.window!!.decorView.text(R.id.tv_list_progress))
        assertEquals("1-1", list.window!!.decorView.text(R.id.tv_list_public))
        assertEquals("3-3", list.window!!.decorView.text(R.id.tv_list_advance))
        list.findViewById<RecyclerView>(R.id.rv_growth_list).shownRow("3.库存盘点进阶")
    }

    /** G3 (map): a map loaded again (as 点击重试 loads it) shows its two stages once, at the same height. */
    @Test
    fun g3_mapLoadedAgainKeepsItsSize() {
        logIn()
        val screen = launch<GrowthMapActivity>()
        val map = screen.findViewById<ViewGroup>(R.id.gmv_growth_map)
        // The height is taken after the first load so the second load can be compared against it.
        val height = map.height
        // Runs the same load a second time through the presenter. Two map requests prove it ran;
        // two children, not four, show the stages were replaced and not appended.
        screen.presenter!!.getGrowthMap()
        idle()
        assertEquals(2, requests("grow/growIndexMap").size)
        assertEquals(2, map.childCount)
        assertEquals(height, map.height)
    }
}
