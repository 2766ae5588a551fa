/*
 * Drives the two image viewers through Robolectric on top of AppTest. Each test launches a plain
 * host activity and calls the viewer's static start helper from it. It then builds the viewer from
 * the Intent that helper started, read back with nextStarted(). The first test checks
 * PhotoPagerActivity's page counter and download button. The second checks that ShowPhotosActivity
 * reports a lesson done exactly once, on its last slide and across a rotation, and the third
 * checks the window's FLAG_SECURE against AppSetting.
 */
package com.ixvetor.core.activity

import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.github.chrisbanes.photoview.PhotoViewPager
import com.ixvetor.core.R
import com.ixvetor.core.info.AppSetting
import com.ixvetor.jstudy.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** C1: picked images open in the full-screen pager at the tapped one, "n/N" following the swipes. */
class PhotoViewerTest : AppTest() {

    @Test
    fun pickedImagesOpenAtTheTappedOneAndCountAlong() {
        // The host exists only so the start helper has an activity to start from; the Intent it
        // starts is picked up on the next line.
        val host = launch<androidx.appcompat.app.AppCompatActivity>()
        // Index 1 is the tapped image, so the counter reads 2/3: the page text is one-based while
        // the pager index is zero-based.
        PhotoPagerActivity.nav(host, listOf("file:///a.png", "file:///b.png", "file:///c.png"), 1, canDownLoad = false)
        val viewer = launch<PhotoPagerActivity>(nextStarted())

        assertEquals("2/3", viewer.findViewById<TextView>(R.id.pageText).text.toString())
        // With canDownLoad = false the button must be INVISIBLE, which keeps its space in the
        // layout, not GONE.
        assertEquals(View.INVISIBLE, viewer.findViewById<View>(R.id.download).visibility)
        val pager = viewer.findViewById<PhotoViewPager>(R.id.pager)
        assertEquals(1, pager.currentItem)
        // Passing false jumps without a smooth scroll, so the counter can be read straight after
        // with no idling for an animation.
        pager.setCurrentItem(2, false)
        assertEquals("3/3", viewer.findViewById<TextView>(R.id.pageText).text.toString())
    }

    @Test
    fun aLessonsSlidesCompleteTheLessonAtTheLastPage() {
        val host = launch<androidx.appcompat.app.AppCompatActivity>()
        // The completion request gets an empty success envelope, so the screen's call is not
        // answered with a 404.
        answer("lessonInfo/insertLessonUnlock", envelope())
        ShowPhotosActivity.startThisActivity(host, listOf("file:///1.png", "file:///2.png", "file:///3.png"), 0,
                canRote = true, lessonId = "L9", complete = true)
        // Built with a kept controller instead of launch(), so the same screen can be put through
        // a configuration change later.
        val screen = Robolectric.buildActivity(ShowPhotosActivity::class.java, nextStarted()).setup()
        val viewer = screen.get()
        val pager = viewer.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.vp_com_imgs)
        assertEquals("1/3", viewer.findViewById<TextView>(R.id.tv_com_position).text.toString())

        pager.setCurrentItem(1, false)
        idle()
        // Index 1 of 3 is not the last page, so no completion request may have been sent yet.
        assertEquals(null, sent("lessonInfo/insertLessonUnlock"))
        pager.setCurrentItem(2, false)
        idle()
        assertEquals("3/3", viewer.findViewById<TextView>(R.id.tv_com_position).text.toString())
        // Reaching index 2, the last of three, sends the request carrying the lessonId that was
        // passed to the start helper.
        assertEquals("L9", sent("lessonInfo/insertLessonUnlock")?.get("lessonId"))

        // turned to landscape, the viewer stays on its page and asks for no second completion
        viewer.findViewById<View>(R.id.tv_com_screen_change).performClick()
        // The +land qualifier plus configurationChange() acts like a rotation; screen.get() is
        // read again below since a recreated activity is a new instance.
        RuntimeEnvironment.setQualifiers("+land")
        screen.configurationChange()
        idle()
        assertEquals("3/3", screen.get().findViewById<TextView>(R.id.tv_com_position).text.toString())
        assertEquals("竖屏", screen.get().findViewById<TextView>(R.id.tv_com_screen_change).text.toString())
        // One request in all: the rotated screen, though back on its last page, must not send the
        // completion again.
        assertEquals(1, requests("lessonInfo/insertLessonUnlock").size)
    }

    /** A viewer opened with screenshots allowed takes them while the app allows them, and blocks them once it forbids them. */
    @Test
    fun aViewerAllowingScreenshotsFollowsTheAppSetting() {
        val host = launch<androidx.appcompat.app.AppCompatActivity>()
        // canShot = true asks for screenshots to be allowed; whether they really are depends on
        // AppSetting, as the two launches below show.
        ShowPhotosActivity.startThisActivity(host, listOf("file:///1.png"), 0, canShot = true)
        // The same Intent is kept and launched twice, so the two viewers differ only in the app
        // setting.
        val opened = nextStarted()
        val allowed = launch<ShowPhotosActivity>(opened)
        assertEquals(0, allowed.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE)

        // The setting changes between the two launches; only the viewer built after it must carry
        // FLAG_SECURE.
        AppSetting.inst.putEnableScreenshot(false)
        val forbidden = launch<ShowPhotosActivity>(opened)
        assertEquals(WindowManager.LayoutParams.FLAG_SECURE, forbidden.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE)
    }
}
