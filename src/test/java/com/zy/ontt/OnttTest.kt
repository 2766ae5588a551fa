/*
 * Drives the training camp screen and its ranking screen, checking both the requests they send and
 * the figures they show. The first test follows one path: the camp loads today's details, a date
 * confirmed in the picker reloads them, and the rank link starts the rank screen, which is then
 * launched from that started intent. The second test answers the details request with a rank of
 * 1200 to check how large ranks are shown.
 */
package com.zy.ontt

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.jstudy.AppTest
import com.zy.ontt.ui.campinfo.OnttCampActivity
import com.zy.ontt.ui.camprank.OnttRankActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Date

class OnttTest : AppTest() {

    /** ON1: today's camp figures, another day's picked in the date picker, then the ranking of my class. */
    @Test
    fun campInfoAndRanking() {
        logIn()
        val camp = launch<OnttCampActivity>()
        idle()
        // The first details request carries today's date formatted as yyyy-MM-dd, so this check
        // follows the device clock.
        assertEquals(SimpleDateFormat("yyyy-MM-dd").format(Date()), sent("1933/getTrainCampDetails")!!["trainDate"])
        assertEquals("张三", camp.findViewById<TextView>(R.id.tv_camp_name).text.toString())
        assertEquals("12", camp.findViewById<TextView>(R.id.tv_camp_rank).text.toString())
        assertEquals("120", camp.findViewById<TextView>(R.id.tv_jx_get).text.toString())

        // another day: the picker opens on the camp's first day; 确定 sends it
        camp.findViewById<TextView>(R.id.tv_camp_calendar).performClick()
        // The picker's button is found by its label 确定, and single() fails the test if no view, or
        // more than one, carries that text.
        ArrayList<View>().also { camp.window.decorView.findViewsWithText(it, "确定", View.FIND_VIEWS_WITH_TEXT) }.single().performClick()
        // Confirming without moving the picker sends the day it opened on, and the calendar label
        // shows that same date.
        assertEquals("2026-12-01", sent("1933/getTrainCampDetails")!!["trainDate"])
        assertEquals("2026-12-01", camp.findViewById<TextView>(R.id.tv_camp_calendar).text.toString())

        camp.findViewById<TextView>(R.id.tv_camp_look_rank).performClick()
        val intent = nextStarted()!!
        assertEquals(OnttRankActivity::class.java.name, intent.component!!.className)
        // The rank screen is launched from the intent the click started, so it gets whatever
        // extras the camp screen put in it.
        val rank = launch<OnttRankActivity>(intent)
        idle()
        // The rank query pairs the class number with the first page: startNum 0 and querySize 15.
        assertEquals(mapOf("classNum" to "C2026", "startNum" to "0", "querySize" to "15"), sent("1933/getTrainRanks"))
        assertEquals("12", rank.findViewById<TextView>(R.id.tv_rank_rank).text.toString())
        val rows = rank.findViewById<RecyclerView>(R.id.rv_rank)
        // Of the three rows, the one at adapter position 2 is expected to read 4 below.
        assertEquals(3, rows.adapter!!.itemCount)
        // ranks past the first three show their number
        assertEquals("4", rows.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<TextView>(R.id.tv_rank_num).text.toString())
    }

    /** A rank above 999 is shown as 999+. */
    @Test
    fun bigRankIsCapped() {
        logIn()
        // The answer is set before launch, so the first load gets rank 1200; since 1200 is above
        // 999, the label reads 999+.
        answer("1933/getTrainCampDetails", envelope("""{"rank":1200,"authority":"1","classNum":"C1","userName":"张三"}"""))
        val camp = launch<OnttCampActivity>()
        idle()
        assertEquals("999+", camp.findViewById<TextView>(R.id.tv_camp_rank).text.toString())
        assertNotNull(sent("1933/getTrainCampDetails"))
    }
}
