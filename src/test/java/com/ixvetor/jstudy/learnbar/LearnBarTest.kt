package com.ixvetor.jstudy.learnbar

import android.app.Activity
import android.webkit.WebView
import android.widget.TextView
import com.ixvetor.core.util.CheckCourseUtil
import com.ixvetor.jstudy.AppTest
import com.ixvetor.jstudy.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** B1–B8: the learn bar. */
class LearnBarTest : AppTest() {

    @Test
    fun anH5LessonOpensInTheLearnBarWebPage() {   // B5
        logIn()
        answer("lessonInfo/queryPageLesson", envelope("""{"list":[{"id":"l5","lessonType":"5",
            "lessonPath":"http://localhost/h5/l5.html","title":"安全生产H5课"}],"total":1}"""))
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CheckCourseUtil().startCheckCourse(host, "c5")
        idle()
        assertEquals("c5", sent("lessonInfo/queryPageLesson")!!["courseId"])
        val route = nextStarted()!!
        assertEquals(LBWebActivity::class.java.name, route.component!!.className)
        val page = launch<LBWebActivity>(route)
        assertEquals("安全生产H5课", page.findViewById<TextView>(R.id.tv_title_name).text.toString())
        assertEquals("http://localhost/h5/l5.html", shadowOf(page.findViewById<WebView>(R.id.web_lb)).lastLoadedUrl)
    }
}
