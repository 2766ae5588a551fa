/*
 * Walks the learn-bar screens under Robolectric. It covers the home opened from the tools page
 * with a located province, a type's lessons and keyword search, rating the lecturer after an
 * offline class, and a clock-in that fails. The location arrives as a hand-built AMapLocation
 * passed to the home's own listener, so no location provider runs. laidOut forces a layout
 * wherever rows must exist as views before their text is read. The clock-in test skips screens and
 * drives the presenter against a proxy view.
 */
package com.ixvetor.jstudy.learnbar

import android.Manifest
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.location.AMapLocation
import com.ixvetor.core.util.DialogSeqManager
import com.ixvetor.jstudy.AppTest
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.moretools.MoreToolsActivity
import com.ixvetor.jstudy.findViewWithText
import com.ixvetor.jstudy.learnbar.course.LBCourseActivity
import com.ixvetor.jstudy.learnbar.detail.LBLessonDetailContract
import com.ixvetor.jstudy.learnbar.detail.LBLessonDetailPresenter
import com.ixvetor.jstudy.learnbar.lecturer.mark.LBLecturerMarkActivity
import com.ixvetor.jstudy.learnbar.map.LBMapActivity
import com.ixvetor.jstudy.learnbar.search.LBSearchActivity
import com.ixvetor.jstudy.learnbar.sign.LBSignActivity
import com.ixvetor.jstudy.learnbar.sign.LBSignMarkDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

/** B1, B2, B8 (and the B3 punch once more): the learn-bar home, lessons by type and search, rating after class. */
class LearnBarScreensTest : AppTest() {

    /**
     * Raw sizes carry no MeasureSpec mode bits, so they measure as UNSPECIFIED specs of 1080 and
     * 1920. layout then fixes the view to a 1080×1920 box, which makes a RecyclerView create its
     * rows.
     */
    private fun View.laidOut(): View = apply { measure(1080, 1920); layout(0, 0, 1080, 1920) }

    /** The learn-bar home as the tools page opens it, with location allowed and the AMap fix of [province]. */
    private fun home(intent: Intent, province: String, beforeFix: (LBHomeActivity) -> Unit = {}): LBHomeActivity {
        // Both location permissions are granted before launch, so they are already held when the
        // screen starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val home = launch<LBHomeActivity>(intent)
        home.findViewById<View>(R.id.rv_lb_home).laidOut()
        // beforeFix runs after the first layout but before any fix, letting a test act on the
        // screen while it has no province yet.
        beforeFix(home)
        // errorCode 0 is a successful AMap fix. The province is given in full, for example 北京市,
        // and the screen shortens it, as b1 checks.
        home.onLocationChanged(AMapLocation("gps").apply { this.province = province; errorCode = 0 })
        idle()
        // The screen is laid out again because the fix loads rows that only become views on
        // layout.
        home.findViewById<View>(R.id.rv_lb_home).laidOut()
        return home
    }

    @Test
    fun b1_theHomeOfTheLocatedAreaShowsItsTypesBannerAndLessonsAndTheMapHandsBackTheArea() {   // B1
        logIn()
        // The menu lists one entry, 学习吧; tapping it on the tools page must route to
        // LBHomeActivity.
        answer("getIndexMenuV1", envelope("""{"index":[],"group":[{"groupName":"学习","groupList":[
            {"id":"m7","menuName":"学习吧","menuType":"3","menuValue":"XB"}]}]}"""))
        answer("studybar/getLearnType", envelope("""{"zoneId":"z1","bannerList":[{"id":"b1","type":"1",
            "moveId":"http://localhost/h5/b1.html","title":"安全生产月"}],"typeList":[{"secondTypeId":"t1","typeName":"安全生产","fromType":"1"},{"secondTypeId":"t2","typeName":"设备管理","fromType":"1"}]}"""))
        val tools = launch<MoreToolsActivity>()
        tools.window.decorView.findViewWithText("学习吧").performClick()
        val route = nextStarted()!!
        assertEquals(LBHomeActivity::class.java.name, route.component!!.className)
        val gps = shadowOf(app.getSystemService(LocationManager::class.java))
        // GPS is switched off before launch, so the locate header is showing and a tap on it leads
        // to the system settings.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        val home = home(route, "北京市") {
            val locate = it.findViewById<View>(R.id.tv_lb_header_location)
            locate.performClick()   // GPS off: its settings open, and the screen's receiver waits for the switch
            assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted()!!.action)
            // Turning the provider back on and idling delivers the change, after which the header
            // is GONE.
            gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            idle()
            assertEquals(View.GONE, locate.visibility)
        }
        // The fix's 北京市 goes out as 北京, without its 市 ending, both here and in the lesson request
        // below, which also carries type "2" and startNum "0".
        assertEquals("北京", sent("studybar/getLearnType")!!["province"])
        val lessons = sent("studybar/studyIndex")!!
        assertEquals(listOf("2", "北京", "0"), listOf(lessons["type"], lessons["province"], lessons["startNum"]))
        assertEquals("华北区·北京", home.findViewById<TextView>(R.id.tv_lb_eare).text.toString())
        val screen = home.findViewById<View>(R.id.rv_lb_home).texts()
        assertTrue(screen.toString(), screen.containsAll(listOf("安全生产", "班组安全早会怎么开", "设备点检五步法")))
        // Two entries in typeList give two tiles in the header row.
        assertEquals(2, home.findViewById<RecyclerView>(R.id.rv_lb_header).childCount)   // the type tiles share the width

        val banner = home.findViewById<View>(R.id.banner_lb) as com.youth.banner.Banner
        ((banner.getChildAt(0) as ViewPager).getChildAt(0)).performClick()
        val page = nextStarted()!!
        assertEquals(LBWebActivity::class.java.name, page.component!!.className)
        assertEquals("b1", sent("studybar/updateStudyBarBannerTr")!!["bannerId"])

        home.findViewById<View>(R.id.tv_lb_eare).performClick()
        // The area label starts the map for a result, so the intent is read from the activity's
        // for-result record.
        val toMap = shadowOf(home).nextStartedActivityForResult
        assertEquals(LBMapActivity::class.java.name, toMap.intent.component!!.className)
        val map = launch<LBMapActivity>(toMap.intent)
        map.findViewById<View>(R.id.lsv_info_only).findViewWithText("去学习").performClick()
        assertTrue(map.isFinishing)
        // Robolectric does not pass the map's result back between these two activities, so it is
        // handed to the home by hand. The home then keeps 北京 and asks again for that province's
        // lessons.
        shadowOf(home).receiveResult(toMap.intent, shadowOf(map).resultCode, shadowOf(map).resultIntent)
        idle()
        assertEquals("华北区·北京", home.findViewById<TextView>(R.id.tv_lb_eare).text.toString())
        assertEquals("北京", sent("studybar/studyIndex")!!["province"])
    }

    @Test
    fun b2_aTypeOfTheHomeListsItsLessonsAndTheSearchFindsLessonsByKeyword() {   // B2
        logIn()
        val home = home(Intent(app, LBHomeActivity::class.java), "北京市")
        home.findViewById<View>(R.id.rv_lb_home).findViewWithText("安全生产").performClick()
        val toType = nextStarted()!!
        assertEquals(LBCourseActivity::class.java.name, toType.component!!.className)
        val type = launch<LBCourseActivity>(toType)
        val byType = sent("studybar/studyIndex")!!
        // A type's lesson list asks with secondTypeId t1 and seqType "1" and, unlike the home,
        // sends no province.
        assertEquals(listOf("2", "t1", "1", null), listOf(byType["type"], byType["secondTypeId"], byType["seqType"], byType["province"]))
        assertTrue(type.window.decorView.texts().containsAll(listOf("安全生产", "班组安全早会怎么开")))
        type.findViewById<View>(R.id.rb_tea_lec_type2).performClick()
        idleFor(1)
        // After the second sort option is chosen, the next request carries seqType "3".
        assertEquals("3", sent("studybar/studyIndex")!!["seqType"])

        home.findViewById<View>(R.id.rgv_lb_home).performClick()
        val toSearch = nextStarted()!!
        assertEquals(LBSearchActivity::class.java.name, toSearch.component!!.className)
        // The search reply is set before the search screen opens, so its first request already
        // gets the single hit.
        answer("studybar/studyIndex", envelope("""{"count":1,"results":{"list":[{"id":"c9","courseId":"c9",
            "lessonId":"l9","lessonType":"3","title":"安全帽的正确佩戴","userName":"赵敏","lessonTr":40}]}}"""))
        val search = launch<LBSearchActivity>(toSearch)
        search.findViewById<EditText>(R.id.etSearch).setText("安全帽")
        idle()
        val byWord = sent("studybar/studyIndex")!!
        // Setting the text alone starts the search, with type "1", the keyword and startNum "0";
        // no submit key is pressed.
        assertEquals(listOf("1", "安全帽", "0"), listOf(byWord["type"], byWord["keywords"], byWord["startNum"]))
        // The results list is laid out so the hit has a row whose text can be read.
        val found = search.findViewById<RecyclerView>(R.id.rv_lb_search).laidOut()
        assertTrue(found.texts().contains("安全帽的正确佩戴"))
    }

    @Test
    fun b8_afterClassTheLecturerIsRatedAndTheCourseMaterialOpens() {   // B8
        logIn()
        // This course reply makes the sign screen queue the rating prompt, and its examId is the
        // page that opens after rating.
        answer("studybar/getOffineInfo", envelope("""{"offineId":"42","title":"班组安全管理实务","lecturerName":"王强",
            "status":"3","isLecturer":"0","isScene":"0","isScore":"2","signStatus":"2","isExam":"1","rightType":"1",
            "lessonType":"5","examId":"http://localhost/h5/l42.html","beginTime":"2026-12-17 09:00:00",
            "endTime":"2026-12-17 11:00:00","signTime":"2026-12-17 08:55:00","outTime":"2026-12-17 11:02:00"}"""))
        // as a row of the lecturer's offline courses opens the sign screen
        ARouter.getInstance().build("/zxing/lbsign").withString("offline_id", "42").navigation()
        val sign = launch<LBSignActivity>(nextStarted()!!)
        assertEquals("42", sent("studybar/getOffineInfo")!!["offineId"])
        // The prompt goes through DialogSeqManager; single requires it to be the only dialog
        // queued there.
        val prompt = DialogSeqManager.getInstance().dialogs.single() as LBSignMarkDialog
        assertTrue(prompt.isShowing)
        prompt.findViewById<View>(R.id.rtv_lb_sign_mark).tapShown()
        val toMark = nextStarted()!!
        assertEquals(LBLecturerMarkActivity::class.java.name, toMark.component!!.className)
        val mark = launch<LBLecturerMarkActivity>(toMark)
        assertEquals("班组安全管理实务", mark.findViewById<TextView>(R.id.tv_lec_course_title).text.toString())
        assertEquals("提交并参与学习考核", mark.findViewById<TextView>(R.id.tv_lb_mark_commit).text.toString())
        // Four stars on the course row and five on the lecturer row go out as "8" and "10", two
        // points per star.
        mark.findViewById<View>(R.id.smv_lec_mark1).findViewById<View>(R.id.iv_score_start4).performClick()
        mark.findViewById<View>(R.id.smv_lec_mark2).findViewById<View>(R.id.iv_score_start5).performClick()
        mark.findViewById<EditText>(R.id.edt_lb_suggest).setText("案例很实用")
        mark.findViewById<View>(R.id.tv_lb_mark_commit).performClick()
        idle()
        // The one suggestion fills both the course remark and the lecturer remark.
        assertEquals(mapOf("offineId" to "42", "offineScore" to "8", "lecturerScore" to "10",
            "offineSccess" to "案例很实用", "lecturerSccess" to "案例很实用"), sent("studybar/offinePraise"))
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast())
        // After rating, the course material opens at examId, the rating screen finishes and the
        // prompt closes, while the sign screen stays open.
        val material = nextStarted()!!
        assertEquals(LBWebActivity::class.java.name, material.component!!.className)
        assertEquals("http://localhost/h5/l42.html", material.getStringExtra("url"))
        assertTrue(mark.isFinishing)
        assertFalse(prompt.isShowing)
        assertFalse(sign.isFinishing)
    }

    @Test
    fun aFailedPunchIsNotSentAgainOnEveryTick() {   // B3: 1180 s counted, the clock-in fails
        logIn()
        answer("lessonInfo/queryLessonInfo2Studybar", envelope("""{"id":"l3","courseId":"c3","userId":"u9","title":"班组安全"}"""))
        answer("study/getClockInStudyTime", envelope("1180"))
        // ret 500 makes every clock-in fail.
        answer("study/clockIn", envelope(ret = 500, retInfo = "busy"))
        // The proxy view answers every call with null, so the presenter runs without a screen.
        val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(LBLessonDetailContract.View::class.java)) { _, _, _ -> null }
            as LBLessonDetailContract.View
        val presenter = LBLessonDetailPresenter()
        presenter.attachView(view)
        presenter.getLessonDetail("l3", "u1")
        // With 1180 s already counted, the punch comes due within these 40 s; the passing case in
        // LearnBarTest fires by 31 s. Later ticks in the same span must not resend the failed
        // punch, so exactly one request is recorded.
        clock.advanceTimeBy(40, TimeUnit.SECONDS)
        assertEquals(1, requests("study/clockIn").size)
    }
}
