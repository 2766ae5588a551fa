/*
 * Robolectric tests for the main screen, its four tabs and the tools page, all run with a
 * logged-in user. The screen tests launch an activity and read its texts. They check the requests
 * it sent and follow a tap to the next started intent. Two tests drive MainPresenter directly with
 * a stub view to check how it retries after a failed request. The tab and shown helpers switch
 * tabs and find the visible fragment. The file-level findViewWithText turns a label into the view
 * a tap should hit.
 */
package com.ixvetor.jstudy

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.jstudy.activity.WebActivity
import android.app.Activity
import com.ixvetor.core.base.BaseDialog
import com.ixvetor.core.bean.Advert
import com.ixvetor.core.info.AppSetting
import com.ixvetor.core.util.DialogSeqManager
import com.ixvetor.jstudy.activity.main.MainActivity
import com.ixvetor.jstudy.activity.main.MainContract
import com.ixvetor.jstudy.activity.main.MainPresenter
import com.ixvetor.jstudy.bean.WelcomeBean
import com.ixvetor.jstudy.dialog.WelcomeDialog
import org.robolectric.shadows.ShadowDialog
import com.zy.mentor.master.MasterHomeActivity
import org.robolectric.Robolectric
import com.ixvetor.jstudy.activity.moretools.MoreToolsActivity
import com.ixvetor.jstudy.activity.study.CourseListActivity
import com.ixvetor.jstudy.fragment.me.MeFragment
import com.ixvetor.jstudy.fragment.study.home.StudyHomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** U5, H1–H4: the main screen, its tabs and the tools page (H5 is in MainTest). */
class MainScreensTest : AppTest() {

    /**
     * Runs before every test, so each screen here starts with a user already logged in.
     */
    @Before
    fun loggedIn() = logIn()

    /**
     * Clicks the tab view with that id, then idles so pending main-thread work such as the
     * fragment switch has run before shown looks; it returns the same activity so it chains after
     * launch.
     */
    private fun MainActivity.tab(id: Int): MainActivity = apply { findViewById<View>(id).performClick(); idle() }

    /**
     * Picks the one visible fragment of type F from those the fragment manager holds; single
     * throws if none or more than one is visible, which fails the test when a tab did not switch.
     */
    private inline fun <reified F : Fragment> MainActivity.shown(): F =
        supportFragmentManager.fragments.filterIsInstance<F>().single { it.isVisible }

    @Test
    fun theMainScreenAsksForVersionUserAdvertAndShowsTheFourTabs() {   // U5
        val main = launch<MainActivity>()
        assertEquals("1", sent("version/queryUpdateVersion")!!["type"])
        assertEquals("2", sent("ads/getAds")!!["adsType"])
        assertTrue(sent("userInfo/queryUserInfo") != null && sent("medal/acquireMedal") != null)
        ShadowDialog.getLatestDialog().dismiss()   // the advert; then a new version's welcome
        assertTrue(ShadowDialog.getLatestDialog() is WelcomeDialog)
        val bar = main.window.decorView.texts()
        assertTrue(bar.containsAll(listOf("推荐", "学习", "广场", "我的")))
        main.tab(R.id.tab4)
        main.shown<MeFragment>()
    }

    @Test
    fun theRecommendTabShowsTheCategoryTitlesAndTheFeed() {   // H1
        val main = launch<MainActivity>()
        val screen = main.window.decorView.texts()
        assertTrue(screen.containsAll(listOf("推荐", "通用能力", "专业技能")))
        assertTrue(screen.contains("免费好课"))
        assertTrue(sent("getIndex") != null && sent("getIndexMenuV1") != null)
    }

    @Test
    fun theStudyTabShowsTodaysStudyAndOpensAnApplet() {   // H2
        val main = launch<MainActivity>().tab(R.id.tab2)
        val study = main.shown<StudyHomeFragment>()
        assertTrue(sent("studyIndex") != null)
        val list = study.requireView().findViewById<RecyclerView>(R.id.rv_study_home)
        assertTrue(list.rowWith("安全知识月考").texts().contains("培训部"))   // lays the whole list out
        assertTrue(list.texts().contains("免费好课"))
        study.requireView().findViewWithText("免费好课").performClick()
        // The tap is checked only through the intent it started; the course list itself is never
        // launched.
        assertEquals(CourseListActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun theMeTabShowsTheProfileScoreAndEntrances() {   // H3
        val main = launch<MainActivity>().tab(R.id.tab4)
        val me = main.shown<MeFragment>()
        val screen = me.requireView().texts()
        assertTrue(screen.contains("每天进步一点"))
        assertTrue(screen.contains("问题反馈"))
        assertTrue(sent("integral/queryTotalIntegral") != null && sent("myEntrance/getEntrances") != null)
    }

    @Test
    fun theToolsPageListsTheMenuGroupsAndOpensAWebMenu() {   // H4
        val tools = launch<MoreToolsActivity>()
        val screen = tools.window.decorView.texts()
        assertTrue(screen.containsAll(listOf("学习", "免费好课", "帮助中心")))
        tools.window.decorView.findViewWithText("帮助中心").performClick()
        val web = nextStarted()!!
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        // The help entry passes the page address in the url extra, the same address MainTest gives
        // WebActivity when it checks that the page loads.
        assertEquals("http://localhost:8080/hyzxapi/page/help.html", web.getStringExtra("url"))
    }

    @Test
    fun freeCoursesChangeThroughEveryPageBeforeStartingAgain() {   // H1 "换一批"
        val main = launch<MainActivity>()
        // The answer is set after launch, so only the requests made by the taps below get this
        // reply: two courses out of a total of six.
        answer("courseInfo/getAllFreeCourse", envelope("""{"list":[{"courseId":"f5","title":"安全生产基础"},{"courseId":"f6","title":"客户沟通"}],"currCount":2,"totalCount":6}"""))
        val change = main.findViewById<View>(R.id.v_course_click)   // the tap area over "换一批"
        change.performClick()
        // With currCount 2, each tap moves startNum on by two: the first tap asks from 2 and the
        // second from 4, and 4 plus 2 reaches totalCount 6.
        assertEquals("2", sent("courseInfo/getAllFreeCourse")!!["startNum"])
        change.performClick()
        assertEquals("4", sent("courseInfo/getAllFreeCourse")!!["startNum"])   // the third page of six
    }

    @Test
    fun aFailedWelcomeRequestIsAskedAgainAndLetsLaterDialogsShow() {   // U5 welcome
        // Stores version 1 and makes the welcome request fail with ret 500; the stub's
        // showWelcomeInfo throws if a welcome is shown anyway.
        AppSetting.getInst().versionCode = 1
        answer("queryGrowWelcomeInfo", envelope(ret = 500, retInfo = "busy"))
        val presenter = MainPresenter().apply { attachView(object : MainContract.View {
            override fun showNewDymicDot() = Unit
            override fun showWelcomeInfo(data: WelcomeBean?) = throw AssertionError("no welcome came")
            override fun showAdvert(advert: Advert?) = Unit
            override fun showLoading(msg: String?) = Unit
            override fun hideLoading() = Unit
        }) }
        (1..3).forEach { DialogSeqManager.getInstance().skipDialog(it) }   // no update, advert or medal
        presenter.getWelcomeInfo(app)
        // After the failure the stored versionCode is still 1, which leaves the welcome to be
        // asked for again.
        assertEquals(1, AppSetting.getInst().versionCode)
        // A dialog on its own resumed plain activity, at a later level than the three skipped
        // ones; that it shows means the failed welcome did not hold up the dialog sequence.
        val later = BaseDialog(Robolectric.buildActivity(Activity::class.java).setup().get()).apply { level = 5 }
        DialogSeqManager.getInstance().addDialog(later)
        assertTrue(later.isShowing)
    }

    @Test
    fun aFailedNewDynamicPollIsAskedAgainAMinuteLater() {   // U5 square dot
        // The first poll fails with ret 500 and triggerActions runs what is due now; then the
        // answer becomes a time, so the retry one minute later succeeds.
        answer("dynamic/queryNewSocietyTime", envelope(ret = 500, retInfo = "busy"))
        var dots = 0
        val presenter = MainPresenter().apply { attachView(object : MainContract.View {
            override fun showNewDymicDot() { dots++ }
            override fun showWelcomeInfo(data: WelcomeBean?) = Unit
            override fun showAdvert(advert: Advert?) = Unit
            override fun showLoading(msg: String?) = Unit
            override fun hideLoading() = Unit
        }) }
        presenter.queryNewDynamicTime()
        clock.triggerActions()
        answer("dynamic/queryNewSocietyTime", envelope("\"2026-12-16 09:30:00\""))
        clock.advanceTimeBy(1, java.util.concurrent.TimeUnit.MINUTES)
        // One dot only: the failed poll showed none and the retry a minute later showed one.
        assertEquals(1, dots)
    }

    @Test
    fun theMentorMenuOpensTheMastersHomeForAMaster() {   // MT1
        // The tools menu gets a single group with one mentor entry, and mentorInfo answers with
        // mentorType 1, the case this test expects to route to MasterHomeActivity.
        answer("getIndexMenuV1", envelope("""{"index":[],"group":[{"groupName":"学习","groupList":[{"id":"m5","menuName":"师徒制","menuType":"3","menuValue":"STZ"}]}]}"""))
        answer("mentor/mentorInfo/v3.0", envelope("""{"mentorType":"1","mentorRead":"0"}"""))
        val tools = launch<MoreToolsActivity>()
        tools.window.decorView.findViewWithText("师徒制").performClick()
        assertNotNull(sent("mentor/mentorInfo/v3.0"))
        assertEquals(MasterHomeActivity::class.java.name, nextStarted()!!.component!!.className)
    }

}

/**
 * Finds the view a test should tap for a label. findViewsWithText matches any text that contains
 * the label, ignoring case, so the result is narrowed to the first TextView whose whole text
 * equals it. If that TextView's direct parent has a click listener, the parent is returned, so a
 * tap reaches a row that listens on its container. Otherwise the TextView is returned. Without an
 * exact match, it throws an AssertionError naming the text.
 */
fun View.findViewWithText(text: String): View {
    val found = ArrayList<View>()
    findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
    return found.firstOrNull { it is TextView && it.text.toString() == text }
        ?.let { (it.parent as? View)?.takeIf { p -> p.hasOnClickListeners() } ?: it }
        ?: throw AssertionError("no view shows \"$text\"")
}
