/*
 * Drives SplashActivity through its start paths under a controlled clock. The paths are silent
 * login with the stored token, the countdown to the main screen, login when there is no token, and
 * the birthday greeting. They also cover a tapped cached advert, a deep link to a lesson, a
 * refused silent login and an interrupted permission request. The tests check the requests sent,
 * what the splash shows and the next started intent, without launching that intent.
 */
package com.ixvetor.jstudy

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.ixvetor.core.bean.Advert
import com.ixvetor.core.db.DBManager
import com.ixvetor.core.info.AppSetting
import com.ixvetor.core.info.UserBaseInfo
import com.ixvetor.core.util.PackageUtil
import com.ixvetor.jstudy.activity.WebActivity
import com.ixvetor.jstudy.activity.main.MainActivity
import com.ixvetor.jstudy.activity.splash.SplashActivity
import com.ixvetor.jstudy.fragment.study.home.modle.StudyHome
import com.ixvetor.jstudy.growth.GrowSplashActivity
import com.ixvetor.jstudy.lessondetail.LessonDetailActivity
import com.ixvetor.jstudy.user.login.otherphone.OtherPhoneActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

/** U1: the splash logs in silently with the stored token, shows advert or birthday, then routes. */
class StartTest : AppTest() {

    @Before
    fun seenThisVersionAndAgreed() {
        PackageUtil.updateVersion(app)   // no guide pages: this version was opened before
        // Granting these permissions up front keeps the splash from stopping to ask for them; the
        // last test denies READ_SMS again.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_SMS)
    }

    @Test
    fun aStoredTokenLogsInSilentlyAndTheCountdownOpensTheMainScreen() {   // U1
        logIn()
        val splash = launch<SplashActivity>()
        assertEquals("tok-test", sent("userLoginByToken")!!["token"])
        val skip = splash.findViewById<TextView>(R.id.tv_splash_count_down)
        // One second in, the skip label counts 2. Three more seconds run the countdown out, and
        // only then is studyIndex asked and MainActivity started with the result in its data
        // extra.
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        assertEquals("跳过2", skip.text.toString())
        clock.advanceTimeBy(3, TimeUnit.SECONDS)
        assertNotNull(sent("studyIndex"))
        val main = nextStarted()!!
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals("李明", main.getParcelableExtra<StudyHome>("data")!!.userName)
    }

    @Test
    fun withoutATokenTheSplashGoesToTheLoginScreen() {
        launch<SplashActivity>()
        assertEquals(null, sent("userLoginByToken"))
        assertEquals(OtherPhoneActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun onTheUsersBirthdayTheSplashGreetsWithTheDaysImage() {
        // Today's month and day under a fixed year, so the birthday falls on the run date
        // whichever day the suite runs.
        val today = SimpleDateFormat("MM-dd").format(Date())
        logIn(UserBaseInfo().apply { userId = "u1"; userName = "李明"; birthday = "1990-$today" })
        val splash = launch<SplashActivity>()
        assertEquals("李明", splash.findViewById<TextView>(R.id.tv_sp_name).text.toString())
        assertEquals("BIRTH_DAY_IMAGE", sent("commen/getSysParam")!!["paramKey"])
    }

    @Test
    fun tappingTheCachedAdvertCountsTheHitAndOpensItsPage() {
        logIn()
        // An advert stored as if it had been fetched earlier, with an end time far ahead so it has
        // not expired; insertOrReplace keeps a single row if the id is already stored.
        DBManager.getInstacne().daoSession.insertOrReplace(Advert().apply {
            id = "ad9"; type = "1"; title = "新年学习季"; link = "http://example.org/a?u={userId}"
            endTime = "2099-12-31 23:59:59"; showTime = 3
        })
        val splash = launch<SplashActivity>()
        splash.findViewById<android.view.View>(R.id.iv_splash_advert).performClick()
        assertEquals("ad9", sent("ads/updateTr")!!["id"])
        val web = nextStarted()!!
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        // The link's {userId} placeholder is filled with the logged-in user's id, u1.
        assertEquals("http://example.org/a?u=u1", web.getStringExtra("url"))
    }

    @Test
    fun aGrowthAdvertOpenedOnARefusedPostRightStopsTheCountdown() {
        logIn()
        DBManager.getInstacne().daoSession.insertOrReplace(Advert().apply {
            id = "ad7"; type = "7"; title = "我要成长"; endTime = "2099-12-31 23:59:59"; showTime = 3
        })
        // The post-right request gets a refusal. The growth screen still opens, and with four
        // seconds passed nothing else starts, which shows the countdown was stopped.
        answer("grow/getPostRight", envelope(ret = 1028, retInfo = "未开通"))
        val splash = launch<SplashActivity>()
        splash.findViewById<android.view.View>(R.id.iv_splash_advert).performClick()
        assertEquals(GrowSplashActivity::class.java.name, nextStarted()!!.component!!.className)
        clock.advanceTimeBy(4, TimeUnit.SECONDS)
        assertNull(nextStarted())
    }

    @Test
    fun anH5LinkWithALessonOpensThatLesson() {
        logIn()
        // A VIEW intent with a lessonId query parameter; once the countdown runs out, the next
        // started screen is that lesson.
        launch<SplashActivity>(Intent(Intent.ACTION_VIEW, Uri.parse("hyzx://open?lessonId=l7"), app, SplashActivity::class.java))
        clock.advanceTimeBy(4, TimeUnit.SECONDS)
        val lesson = nextStarted()!!
        assertEquals(LessonDetailActivity::class.java.name, lesson.component!!.className)
    }

    @Test
    fun aRefusedSilentLoginKeepsTheStoredUnit() {
        logIn(unitId = "1001")
        // The token login answers with type 0 along with a new token and unit 2002; the stored
        // unit must stay 1001, and the splash goes to login.
        answer("userLoginByToken", envelope(extra = ""","type":0,"token":"tok-new","unitId":"2002""""))
        launch<SplashActivity>()
        assertEquals("1001", AppSetting.inst.unitId)
        assertEquals(OtherPhoneActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun anInterruptedPermissionRequestDoesNotLogIn() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_SMS)
        logIn()
        val splash = launch<SplashActivity>()
        // Empty permission and result arrays, as when the request is interrupted; the splash must
        // then send no login and show a dialog.
        splash.onRequestPermissionsResult(1001, emptyArray(), IntArray(0))
        assertNull(sent("userLoginByToken"))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
