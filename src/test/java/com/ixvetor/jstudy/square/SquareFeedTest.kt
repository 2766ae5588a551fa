/*
 * Checks the square's feed, a circle's home page and a dynamic's detail. The feed tests host
 * DynamicIndexFragment in a bare FragmentActivity. They check its layout (circles in one row, feed
 * given height), a like, switching to the Q&A tab and a one-photo post. The other two launch their
 * activities by id and check the request sent, the content shown and a comment that is sent and
 * then listed.
 */
package com.ixvetor.jstudy.square

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.ixvetor.core.at.CommentWithAtDialog
import com.ixvetor.jstudy.AppTest
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.dynamic.circlehome.CircleHomePageActivity
import com.ixvetor.jstudy.dynamic.detail.DynamicDetailsActivity
import com.ixvetor.jstudy.dynamic.home.DynamicIndexFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

class SquareFeedTest : AppTest() {

    /** S1: the square tab shows the circles side by side over the feed; a like is sent and counted; the Q&A tab lists questions. */
    @Test
    fun squareFeedLikeAndQuestions() {
        logIn()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously; idle() then runs the loading it posts.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, DynamicIndexFragment()).commitNow()
        idle()
        val circles = host.findViewById<RecyclerView>(R.id.rv_dynamic_circle_list)
        // Equal tops for the first two circles, with the second inside the list's width, mean the
        // circles sit side by side in one row.
        assertEquals(circles.getChildAt(0).top, circles.getChildAt(1).top)
        assertTrue(circles.getChildAt(1).right <= circles.width)
        val feed = host.findViewById<RecyclerView>(R.id.rv_dynamic_list)
        // A feed height above zero means the feed still gets space under the circles.
        assertTrue(feed.height > 0)
        val row = feed.rowWith("今天学完了安全课")
        row.findViewById<View>(R.id.v_dynamic_good).performClick()
        idle()
        // The like is sent with type "0" for d1, and the row's count is expected to read "3"
        // afterwards.
        assertEquals(mapOf("societyId" to "d1", "type" to "0"), sent("dynamic/societyPraise"))
        assertEquals("3", feed.rowWith("今天学完了安全课").findViewById<TextView>(R.id.likeCountTV).text.toString())

        // The Q&A tab asks for the question list and shows rv_pb_list.
        host.findViewById<View>(R.id.tv_dynamic_askbar).performClick()
        idle()
        assertTrue(sent("ask/getAskList") != null)
        host.findViewById<RecyclerView>(R.id.rv_pb_list).rowWith("新员工入职培训有哪些?")
    }

    /** S1: a post with exactly one photo shows in the square feed with its photo. */
    @Test
    fun onePhotoPostInFeed() {
        logIn()
        // The single photo's width and height travel as query parameters in linkAddr; the row's
        // single-image view must come out with a height above zero.
        answer("dynamic/querySocietyList", envelope("""{"list":[{"societyId":"d3","userId":"u2","userName":"王芳","publishTime":"2026-12-17 07:30:00","publishType":1,"publishContent":"工位一角","linkAddr":"http://localhost/a.jpg?width=800&height=600","praiseStatus":"1","commentList":[]}],"totalCount":1,"currCount":1}"""))
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, DynamicIndexFragment()).commitNow()
        idle()
        val row = host.findViewById<RecyclerView>(R.id.rv_dynamic_list).shownRow("工位一角")
        assertTrue(row.findViewById<View>(R.id.iv_dynamic_single).height > 0)
    }

    /** S2: a circle's home page shows the circle and its latest dynamics. */
    @Test
    fun circleHomePage() {
        logIn()
        val screen = launch<CircleHomePageActivity>(Intent(app, CircleHomePageActivity::class.java)
                .putExtra("circleId", "c1").putExtra("circleName", "学习心得"))
        assertEquals("c1", sent("dynamic/querySingleCircle")!!["circleId"])
        assertTrue(screen.window.decorView.texts().any { it.contains("交流学习体会") })
        screen.findViewById<RecyclerView>(R.id.rv_circle_home).rowWith("今天学完了安全课")
    }

    /** S3: a dynamic's detail (opened by its id, as from a card or a push) shows its comments; a new comment is sent and listed. */
    @Test
    fun dynamicDetailComment() {
        logIn()
        val screen = launch<DynamicDetailsActivity>(startedBy { DynamicDetailsActivity.startThsiActivity(it, "d1") })
        assertEquals("d1", sent("dynamic/queryDynamicDetail")!!["societyId"])
        // The first tab's title carries the comment count in parentheses: one comment here.
        assertEquals("评论(1)", screen.findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)!!.text.toString())
        val comments = screen.findViewById<RecyclerView>(R.id.rv_dynamic_comment)
        comments.rowWith("学到了")
        screen.findViewById<View>(R.id.contentTV).performClick()
        // The detail uses CommentWithAtDialog, whose input and send ids differ from
        // CommentDialog's.
        val dialog = ShadowDialog.getLatestDialog() as CommentWithAtDialog
        dialog.findViewById<EditText>(R.id.edt_comment_cont).setText("一起加油")
        dialog.findViewById<View>(R.id.tv_comment_send).performClick()
        idle()
        val body = sent("dynamic/societyComment")!!
        assertEquals("d1", body["societyId"])
        assertEquals("一起加油", body["content"])
        // The sent comment is expected to appear in the list without reopening the screen.
        comments.rowWith("一起加油")
    }
}
