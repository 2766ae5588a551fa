package com.ixvetor.jstudy.courses

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayout
import com.ixvetor.core.widget.TitleBarView
import com.ixvetor.jstudy.AppTest
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.knowsupermarket.KSuperActivity
import com.ixvetor.jstudy.activity.knowsupermarket.supermarket.KSuperFragment
import com.ixvetor.jstudy.activity.moretools.MoreToolsActivity
import com.ixvetor.jstudy.activity.search.SearchActivity
import com.ixvetor.jstudy.activity.study.CourseListActivity
import com.ixvetor.jstudy.activity.study.course.CourseDetailActivity
import com.ixvetor.jstudy.activity.study.course.limit.LimitCourseActivity
import com.ixvetor.jstudy.activity.study.course.powerup.PowerUpActivity
import com.ixvetor.jstudy.activity.study.course.powerup.PowerUpFragment
import com.ixvetor.jstudy.activity.teacherdetail.TeacherDetailActivity
import com.ixvetor.jstudy.findViewWithText
import com.ixvetor.jstudy.lessondetail.LessonDetailActivity
import com.ixvetor.jstudy.pay.confirm.PayConfirmActivity
import com.ixvetor.jstudy.spexercise.detail.SpCourseDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** K1, K3–K7: course lists, the knowledge supermarket, limited offers, power-up series, search and course detail. */
class CourseBrowseTest : AppTest() {

    /** Opens the tools page (from the main screen's "更多") holding one menu of [code], taps it and returns what it started. */
    private fun tapToolMenu(name: String, code: String): Intent {
        answer("getIndexMenuV1", envelope(
            """{"index":[],"group":[{"groupName":"学习","groupList":[{"id":"m7","menuName":"$name","menuType":"3","menuValue":"$code"}]}]}"""))
        val tools = launch<MoreToolsActivity>()
        tools.window.decorView.findViewWithText(name).performClick()
        idle()
        return nextStarted()!!
    }

    private fun course(i: Int) =
        """{"id":"h$i","courseId":"h$i","title":"热门课$i","synopsis":"简介$i","tr":${100 + i},"payFlag":1,"price":"19.90","isDiscountPrice":"0","discountPrice":"0.00","cpType":"1"}"""

    /** K1: the hot course list (TOP20) asks page by page as it is scrolled and ends with its bottom line. */
    @Test
    fun k1_hotCourseListPages() {
        logIn()
        val intent = tapToolMenu("TOP20", "TOP20")
        assertEquals(CourseListActivity::class.java.name, intent.component!!.className)
        answer("courseInfo/getAllHotCourse", envelope(
            """{"totalCount":22,"currCount":20,"list":[${(1..20).joinToString(",") { course(it) }}]}"""))
        val screen = launch<CourseListActivity>(intent)
        assertEquals(mapOf("startNum" to "0", "querySize" to "20", "typeId" to ""), sent("courseInfo/getAllHotCourse"))
        assertEquals("TOP20", screen.findViewById<TitleBarView>(R.id.navTitleBar).titleName.toString())
        val list = screen.findViewById<RecyclerView>(R.id.recycleView)
        val first = list.getChildAt(0)
        assertEquals("热门课1", first.text(R.id.title))
        assertEquals("￥19.90", first.text(R.id.sale_price))

        // scrolling near the end asks for the next page; the last one adds the bottom line
        answer("courseInfo/getAllHotCourse", envelope(
            """{"totalCount":22,"currCount":2,"list":[${(21..22).joinToString(",") { course(it) }}]}"""))
        list.scrollBy(0, 100000)
        idle()
        assertEquals("20", sent("courseInfo/getAllHotCourse")!!["startNum"])
        assertEquals(23, list.adapter!!.itemCount)
        list.scrollToPosition(22)
        idle()
        assertTrue(list.texts().contains("我是有底线的"))

        // a course of several lessons opens its detail page
        list.scrollToPosition(0)
        idle()
        list.getChildAt(0).performClick()
        idle()
        assertEquals("h1", sent("lessonInfo/queryPageLesson")!!["courseId"])
        val detail = nextStarted()!!
        assertEquals(CourseDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("h1", detail.getStringExtra("courseId"))

        // the search icon opens the course search
        screen.findViewById<TitleBarView>(R.id.navTitleBar).rightIv.performClick()
        assertEquals(SearchActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    /** K3: the knowledge supermarket: one tab per paid-course type after "全部课程"; a sort button asks again. */
    @Test
    fun k3_knowledgeSupermarket() {
        logIn()
        val intent = tapToolMenu("知识超市", "ZSCS")
        assertEquals(KSuperActivity::class.java.name, intent.component!!.className)
        val screen = launch<KSuperActivity>(intent)
        assertNotNull(sent("courseType/getCourseTypeByUnitId"))
        val tabs = screen.findViewById<TabLayout>(R.id.indicator)
        assertEquals(listOf("全部课程", "管理", "技能"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // the pager builds the second tab beside the first: all types, then type k1
        assertEquals(mapOf("typeId" to "k1", "startNum" to "0", "querySize" to "15"), sent("courseInfo/getChargeCourse"))

        val all = screen.supportFragmentManager.fragments.filterIsInstance<KSuperFragment>().first().requireView()
        assertTrue(all.texts().containsAll(listOf("安全生产第一课", "￥19.90")))
        all.findViewById<View>(R.id.rb_play).performClick()
        idle()
        assertEquals(mapOf("seqType" to "1", "startNum" to "0", "querySize" to "15"), sent("courseInfo/getChargeCourse"))
    }

    private fun inTwoDays(): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(System.currentTimeMillis() + 2 * 86400_000L + 3600_000L))

    /** K4: limited-time offers show both prices and a countdown; a sort asks again; a practice course opens its own page. */
    @Test
    fun k4_limitedOffers() {
        logIn()
        val intent = tapToolMenu("限时特惠", "XSTH")
        assertEquals(LimitCourseActivity::class.java.name, intent.component!!.className)
        answer("courseInfo/getAllLimitedCourse", File("stubs/api-server/data/courseInfo/getAllLimitedCourse.json").readText()
            .replace("\"expirationTime\":\"\"", "\"expirationTime\":\"${inTwoDays()}\""))
        val screen = launch<LimitCourseActivity>(intent)
        assertEquals(mapOf("orderType" to "1", "startNum" to "0", "querySize" to "15"), sent("courseInfo/getAllLimitedCourse"))
        val list = screen.findViewById<RecyclerView>(R.id.rv_limit)
        val offer = list.getChildAt(1)
        assertEquals("时间管理四象限", offer.text(R.id.tv_limmit_title))
        assertEquals("¥ 29.90", offer.text(R.id.tv_limmit_origin))
        assertEquals("¥ 9.90", offer.text(R.id.tv_limmit_price))
        idle()
        assertTrue(offer.text(R.id.tv_limmit_time).startsWith("2天 "))

        screen.findViewById<View>(R.id.rgv_limmit_play).performClick()
        idleFor(1)
        assertEquals("2", sent("courseInfo/getAllLimitedCourse")!!["orderType"])

        list.getChildAt(1).performClick()
        val opened = nextStarted()!!
        assertEquals(SpCourseDetailActivity::class.java.name, opened.component!!.className)
    }

    /** K5: a power-up series shows its sub-types as tabs after "全部课程", each listing its courses; a sort asks again. */
    @Test
    fun k5_powerUpSeries() {
        logIn()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        PowerUpActivity.startThisActivity(host, "能力提升", "z1")   // as the home feed's power-up card does
        val screen = launch<PowerUpActivity>(shadowOf(host).nextStartedActivity)
        assertEquals(mapOf("id" to "z1"), sent("courseInfo/getTwoType"))
        val tabs = screen.findViewById<TabLayout>(R.id.tl_lecturer_list)
        assertEquals(listOf("全部课程", "沟通", "管理"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val all = screen.supportFragmentManager.fragments.filterIsInstance<PowerUpFragment>().first().requireView()
        assertTrue(all.texts().containsAll(listOf("沟通的艺术", "￥19.90", "Excel 数据整理", "免费")))
        all.findViewById<View>(R.id.rgv_limmit_play).performClick()
        idleFor(1)
        assertEquals(mapOf("oneTypeId" to "z1", "twoTypeId" to null, "type" to "3", "startNum" to "0", "querySize" to "15"), sent("courseInfo/getCourseByOneType"))
    }

    /** K6: typing searches lecturers and courses; the search key stores the keyword, which the next search offers. */
    @Test
    fun k6_searchWithHistory() {
        logIn()
        val screen = launch<SearchActivity>()
        val box = screen.findViewById<EditText>(R.id.etSearch)
        box.setText("管理")
        idle()
        assertEquals(mapOf("type" to "0", "name" to "管理", "startNum" to "0", "querySize" to "15"), sent("searchV221"))
        val results = screen.findViewById<RecyclerView>(R.id.rvSearch).texts()
        assertTrue(results.toString(), results.containsAll(listOf("王老师", "课程", "目标管理工具", "时间管理四象限")))
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        screen.finish()

        // the next search page offers the keyword; tapping it searches again
        val again = launch<SearchActivity>()
        again.onWindowFocusChanged(true)
        idle()
        val history = shadowOf(app).latestPopupWindow
        assertTrue(history.isShowing)
        answer("searchV221", envelope("""{"courseList":{"totalCount":0,"list":[]},"lecturerList":{"totalCount":0,"list":[]}}"""))
        history.contentView.findViewWithText("管理").performClick()
        idle()
        assertEquals("管理", sent("searchV221")!!["name"])
        assertEquals("管理", again.findViewById<EditText>(R.id.etSearch).text.toString())
        assertTrue(again.window.decorView.texts().contains(again.getString(R.string.empty_search)))
    }

    /** K6: tapping a lecturer among the results opens the lecturer and stores the keyword, which the next search offers. */
    @Test
    fun k6_tappingALecturerStoresTheKeyword() {
        logIn()
        val screen = launch<SearchActivity>()
        screen.findViewById<EditText>(R.id.etSearch).setText("管理")
        idle()
        val lecturers = screen.findViewById<RecyclerView>(R.id.rvSearch).rowWith("王老师")
        lecturers.findViewById<RecyclerView>(R.id.rv_search_lecture).rowWith("王老师").performClick()
        assertEquals(TeacherDetailActivity::class.java.name, nextStarted()!!.component!!.className)
        screen.finish()

        val again = launch<SearchActivity>()
        again.onWindowFocusChanged(true)
        idle()
        val history = shadowOf(app).latestPopupWindow
        assertTrue(history.contentView.texts().toString(), history.contentView.texts().contains("管理"))
    }

    /** An empty keyword sends no search: the page shows its empty state and the history. */
    @Test
    fun emptyKeywordSendsNoSearch() {
        logIn()
        val screen = launch<SearchActivity>()
        val box = screen.findViewById<EditText>(R.id.etSearch)
        box.setText("")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idle()
        assertNull(sent("searchV221"))
        assertTrue(screen.window.decorView.texts().contains(screen.getString(R.string.empty_search)))
        assertTrue(shadowOf(app).latestPopupWindow.isShowing)
    }

    /** K7: course detail reached by the route a course tap takes: intro, lecturer, lessons, ratings; collect, share, buy. */
    @Test
    fun k7_courseDetail() {
        logIn()
        answer("courseInfo/getCourseInfo", File("stubs/api-server/data/courseInfo/getCourseInfo.json").readText()
            .replace("\"expirationTime\":\"\"", "\"expirationTime\":\"${inTwoDays()}\""))
        ARouter.getInstance().build("/app/courseDetail").withString("courseId", "c32").navigation()   // as a course tap does
        val intent = nextStarted()!!
        assertEquals(CourseDetailActivity::class.java.name, intent.component!!.className)
        val screen = launch<CourseDetailActivity>(intent)
        clock.triggerActions()
        idle()
        assertEquals("c32", sent("courseInfo/getCourseInfo")!!["courseId"])
        assertEquals("c32", sent("lessonInfo/queryPageLesson")!!["courseId"])
        assertEquals("c32", sent("lessonComment/getCommentByCourseId")!!["id"])
        assertEquals("t1", sent("lecturer/getLecturerById")!!["lecturerId"])
        assertEquals("时间管理四象限", screen.findViewById<TextView>(R.id.tv_course_title).text.toString())
        // not bought: the buy bar with the offer price, the old price and the time left
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.rl_buy).visibility)
        assertEquals("￥9.90", screen.findViewById<TextView>(R.id.tv_real_price).text.toString())
        assertEquals("￥29.90", screen.findViewById<TextView>(R.id.tv_before_price).text.toString())
        assertEquals("已有3人购买", screen.findViewById<TextView>(R.id.tv_buyed).text.toString())
        assertTrue(screen.findViewById<TextView>(R.id.tv_time_interval).text.startsWith("剩2天"))
        val rv = screen.findViewById<RecyclerView>(R.id.rv_course)
        assertTrue(rv.texts().containsAll(listOf("时间管理四象限", "办公技能", "8.5分", "王老师", "十年管理培训经验")))

        // the catalogue tab: a locked lesson asks to buy first; the trial lesson opens
        val tabs = screen.findViewById<View>(R.id.mic_course)
        tabs.findViewWithText("目录(2)").performClick()
        idle()
        rv.findViewWithText("2 第二节 分解目标").performClick()
        assertEquals("请先购买该课程!", ShadowToast.getTextOfLatestToast())
        assertNull(nextStarted())
        rv.findViewWithText("1 第一节 设定目标").performClick()
        assertEquals(LessonDetailActivity::class.java.name, nextStarted()!!.component!!.className)

        // the ratings tab
        tabs.findViewWithText("评价").performClick()
        idle()
        val ratings = rv.texts()
        assertTrue(ratings.toString(), ratings.containsAll(listOf("李明", "8分 比较好", "《第一节 设定目标》", "全部短评 (1)")))
        assertTrue(ratings.any { it.startsWith("实用") })

        screen.findViewById<View>(R.id.iv_course_coll).performClick()
        assertEquals(mapOf("collType" to "1", "collStatus" to "0", "cosLessId" to "c32"), sent("collertion/collectionOrCancel"))
        val collected = screen.findViewById<ImageView>(R.id.iv_course_coll).drawable
        assertEquals(R.mipmap.icon_lb_collected_green, shadowOf(collected).createdFromResId)
        screen.findViewById<View>(R.id.iv_course_share).performClick()
        idle()
        assertNotNull(screen.supportFragmentManager.findFragmentByTag("shareDialog"))
        screen.findViewById<View>(R.id.rl_buy).performClick()
        val buy = nextStarted()!!
        assertEquals(PayConfirmActivity::class.java.name, buy.component!!.className)
        assertEquals("c32", buy.getStringExtra("id"))
    }
}
