package com.zy.medal

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.ixvetor.jstudy.AppTest
import com.zy.medal.ui.detail.MedalDetailActivity
import com.zy.medal.ui.medal.MyMedalActivity
import org.junit.Assert.assertEquals
import org.junit.Test

class MedalTest : AppTest() {

    private fun RecyclerView.row(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView

    /** MD1: the medal wall lists the groups with earned/total; a medal opens its detail at the last earned level. */
    @Test
    fun medalWallAndDetail() {
        logIn()
        val wall = launch<MyMedalActivity>()
        idle()
        assertEquals("已获得2枚", wall.findViewById<TextView>(R.id.tv_mheader3).text.toString())
        val groups = wall.findViewById<RecyclerView>(R.id.rv_medal)
        assertEquals(2, groups.adapter!!.itemCount)
        assertEquals("学习勋章(2/4)", groups.row(0).findViewById<TextView>(R.id.tv_m_title).text.toString())

        groups.row(0).findViewById<RecyclerView>(R.id.rv_m_medals).row(0).performClick()
        val intent = nextStarted()!!
        assertEquals(MedalDetailActivity::class.java.name, intent.component!!.className)
        assertEquals("STUDY_DAY", intent.getStringExtra("medalKey"))

        val detail = launch<MedalDetailActivity>(intent)
        idle()
        assertEquals(mapOf("medalKey" to "STUDY_DAY", "medalCondition" to "7"), sent("medal/selectUserMedalInfo"))
        assertEquals("学习达人", detail.findViewById<TextView>(R.id.tv_detail_total).text.toString())
        // levels 1 and 2 are earned ("0"), so the second page shows
        assertEquals("累计学习30天", detail.findViewById<TextView>(R.id.tv_m_note).text.toString())
        assertEquals("已有45人获得", detail.findViewById<TextView>(R.id.tv_m_got).text.toString())
        assertEquals(3, detail.findViewById<RecyclerView>(R.id.rv_detail_level).adapter!!.itemCount)
    }

    /** MD1: a wall answered without data counts no medals. */
    @Test
    fun emptyAnswerCountsZeroMedals() {
        logIn()
        answer("medal/selectUserGetMedal", envelope())
        val wall = launch<MyMedalActivity>()
        assertEquals("已获得0枚", wall.findViewById<TextView>(R.id.tv_mheader3).text.toString())
    }

    /** A group shows three medals when folded and all of them again when unfolded. */
    @Test
    fun groupFoldsToThreeMedals() {
        logIn()
        val wall = launch<MyMedalActivity>()
        idle()
        val group = wall.findViewById<RecyclerView>(R.id.rv_medal).row(0)
        val medals = group.findViewById<RecyclerView>(R.id.rv_m_medals)
        assertEquals(4, medals.adapter!!.itemCount)
        group.findViewById<ImageView>(R.id.iv_m_title).performClick()
        assertEquals(3, medals.adapter!!.itemCount)
        group.findViewById<ImageView>(R.id.iv_m_title).performClick()
        assertEquals(4, medals.adapter!!.itemCount)
    }

    /** The other screens open the medal wall by its route. */
    @Test
    fun routeOpensMedalWall() {
        ARouter.init(app)
        ARouter.getInstance().build("/medal/mealhome").navigation()
        assertEquals(MyMedalActivity::class.java.name, nextStarted()!!.component!!.className)
    }
}
