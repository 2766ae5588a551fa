package com.ixvetor.jstudy.square

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.ixvetor.jstudy.AppTest
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.recommend.weekly.WeeRecDetailActivity
import com.ixvetor.jstudy.activity.weeklyRecom.WeeklyRecomActivity
import org.junit.Assert.assertEquals
import org.junit.Test

class SquareNewsTest : AppTest() {

    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /** N1: weekly picks by group; tapping an article counts the read and opens its detail. */
    @Test
    fun weeklyPicksOpenArticle() {
        logIn()
        val screen = launch<WeeklyRecomActivity>()
        val tabs = screen.findViewById<TabLayout>(R.id.tl_weekly_list)
        assertEquals(listOf("全部", "管理之道", "职场技能"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val list = screen.findViewById<RecyclerView>(R.id.rv_weekly_recom).apply { measure(0, 0); layout(0, 0, 1080, 4000) }
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { r -> r.texts().contains("高效沟通的五个习惯") }
        assertEquals("120浏览  3评论  8点赞", row.findViewById<TextView>(R.id.tv_weekly_tr).text.toString())
        row.performClick()
        assertEquals(mapOf("id" to "w1"), sent("weeklySelection/updateWeeklySelectionTr"))
        val detail = nextStarted()!!
        assertEquals(WeeRecDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("http://127.0.0.1/article/w1", detail.getStringExtra("url"))
    }
}
