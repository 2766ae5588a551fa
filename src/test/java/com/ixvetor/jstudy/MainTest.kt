package com.ixvetor.jstudy

import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import com.ixvetor.jstudy.activity.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** U5, H1–H5: the main screen, its tabs, the tools page and web pages. */
class MainTest : AppTest() {

    @Test
    fun aWebPageShowsItsTitleAndLoadsItsAddress() {   // H5
        // as WebActivity.nav(context, url, title) starts it
        val page = launch<WebActivity>(Intent(app, WebActivity::class.java)
            .putExtra("url", "http://localhost:8080/hyzxapi/page/help.html").putExtra("title", "帮助中心"))
        assertEquals("帮助中心", page.findViewById<TextView>(R.id.tv_bw_title).text.toString())
        assertEquals("http://localhost:8080/hyzxapi/page/help.html",
            shadowOf(page.findViewById<WebView>(R.id.wv_bw_web)).lastLoadedUrl)
    }
}
