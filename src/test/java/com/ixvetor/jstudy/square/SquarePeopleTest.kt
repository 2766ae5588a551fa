/*
 * Drives the following list and a person's home page with prepared server replies, checking both
 * the request bodies the screens send and the text they show. The two helpers are the shared
 * setup: followingList opens the attention list for user u1, and followButton forces a layout so
 * that a row's view holder exists before its follow button is read. Each test logs in before it
 * launches any screen.
 */
package com.ixvetor.jstudy.square

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.os.lastClickTime
import com.ixvetor.jstudy.AppTest
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.dynamic.personinfo.PersonHomePageActivity
import com.ixvetor.jstudy.activity.personcenter.FanAttetionListActivity
import com.ixvetor.jstudy.bean.UserHomePageInfo
import org.junit.Assert.assertEquals
import org.junit.Test

class SquarePeopleTest : AppTest() {

    private fun followingList(): RecyclerView {
        val info = UserHomePageInfo().apply { userId = "u1"; userName = "李明" }
        val screen = launch<FanAttetionListActivity>(Intent(app, FanAttetionListActivity::class.java)
                .putExtra("userHomePageInfo", info).setAction("attention"))
        return screen.findViewById<RecyclerView>(R.id.recyclerLayout).also { idle() }
    }

    private fun RecyclerView.followButton(row: Int): TextView {
        // findViewHolderForAdapterPosition returns null for rows that were never laid out, so the
        // list is measured and laid out at 1080 x 2000 first; the !! then fails at once if the row
        // is still missing.
        measure(0, 0); layout(0, 0, 1080, 2000)
        return findViewHolderForAdapterPosition(row)!!.itemView.findViewById(R.id.subscriptionTV)
    }

    /** S5: unfollowing a mutual follow and following again shows "互相关注" again, not just "已关注";
     *  the row's avatar opens that person's page, whose 回答 tab lists their answers. */
    @Test
    fun mutualFollowRestoredAfterRefollow() {
        logIn()
        val list = followingList()
        assertEquals("互相关注", list.followButton(0).text.toString())
        assertEquals("u1", sent("dynamic/followList")!!["otherUserId"])

        list.followButton(0).performClick()
        // Clicking a mutual follow unfollows: followType "1" is sent for the row's user u2, who is
        // not the list owner u1.
        assertEquals(mapOf("followUserId" to "u2", "followType" to "1"), sent("dynamic/followHandle"))
        assertEquals("关注", list.followButton(0).text.toString())

        // Zeroed between two back-to-back clicks on the same button, before the second click.
        lastClickTime = 0L
        list.followButton(0).performClick()
        assertEquals("0", sent("dynamic/followHandle")!!["followType"])
        // Following again sends followType "0" and brings back the mutual label rather than a
        // plain one.
        assertEquals("互相关注", list.followButton(0).text.toString())

        // Queued before the avatar click, so the reply is ready when the answers tab asks for it.
        answer("ask/getUserAnswerList", envelope("""{"list":[{"answerId":"an1","askTitle":"新员工入职培训有哪些?","answerText":"先看入职手册"}]}"""))
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.headIV).performClick()
        // nextStarted hands back the intent the avatar click started, and the person page is
        // launched from it.
        val page = launch<PersonHomePageActivity>(nextStarted())
        val tabs = listOf(R.id.pts_ph_dynamic, R.id.pts_ph_ask, R.id.pts_ph_answer, R.id.pts_ph_learn_share)
        assertEquals(listOf("动态", "提问", "回答", "学习分享"), tabs.map { page.window.decorView.text(it) })
        page.findViewById<View>(R.id.pts_ph_answer).performClick()
        assertEquals("u2", sent("ask/getUserAnswerList")!!["queryUserId"])
        page.findViewById<RecyclerView>(R.id.rv_per_home).rowWith("先看入职手册")
    }

    /** S5: a person's page reads an hour of study as 1小时0分. */
    @Test
    fun studyHourOnPersonPage() {
        logIn()
        answer("dynamic/queryHomepageInfo", envelope("""{"userId":"u2","userName":"王芳","weekTime":"3600","totalTime":"131400"}"""))
        val page = launch<PersonHomePageActivity>(startedBy { PersonHomePageActivity.nav(it, "u2") })
        assertEquals("1小时0分", page.mHeaderView!!.text(R.id.tv_person_weekH))
    }
}
