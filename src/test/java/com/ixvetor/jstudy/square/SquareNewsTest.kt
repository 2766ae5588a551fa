/*
 * Checks the weekly picks and the news screens. The picks and news lists are grouped into tabs,
 * and tapping an article sends a read count and opens WeeRecDetailActivity. The article tests open
 * that detail in news mode and drive its like, comment, reply, share and delete flows through
 * stacked dialogs. Each step's request body is checked right after its click. Later steps depend
 * on earlier ones: the latest dialog is the one found, so the comment dialog is dismissed before
 * sharing. The test clock is advanced for the reading points.
 */
package com.ixvetor.jstudy.square

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.ixvetor.core.CommentDialog
import com.ixvetor.core.adapter.FragmentAdapter
import com.ixvetor.core.os.lastClickTime
import com.ixvetor.jstudy.AppTest
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.recommend.weekly.NewsShareDialog
import com.ixvetor.jstudy.activity.recommend.weekly.WeeRecDetailActivity
import com.ixvetor.jstudy.activity.recommend.weekly.WeeklyCommentDialog
import com.ixvetor.jstudy.activity.study.recommend.NewsListActivity
import com.ixvetor.jstudy.activity.weeklyRecom.WeeklyRecomActivity
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class SquareNewsTest : AppTest() {

    /** N1: weekly picks by group; tapping an article counts the read and opens its detail. */
    @Test
    fun weeklyPicksOpenArticle() {
        logIn()
        val screen = launch<WeeklyRecomActivity>()
        val tabs = screen.findViewById<TabLayout>(R.id.tl_weekly_list)
        assertEquals(listOf("全部", "管理之道", "职场技能"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The list is laid out so its rows exist as children before the search.
        val list = screen.findViewById<RecyclerView>(R.id.rv_weekly_recom).apply { measure(0, 0); layout(0, 0, 1080, 4000) }
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { r -> r.texts().contains("高效沟通的五个习惯") }
        // Reads, comments and likes are joined with two spaces.
        assertEquals("120浏览  3评论  8点赞", row.findViewById<TextView>(R.id.tv_weekly_tr).text.toString())
        row.performClick()
        // The read is counted when the row is tapped, before the detail screen is started.
        assertEquals(mapOf("id" to "w1"), sent("weeklySelection/updateWeeklySelectionTr"))
        val detail = nextStarted()!!
        assertEquals(WeeRecDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("http://127.0.0.1/article/w1", detail.getStringExtra("url"))
    }

    /** N2: with no web news page configured, news shows by group; a group's list is asked for and an article opens. */
    @Test
    fun n2_newsByGroupOpenArticle() {
        logIn()
        // An empty OFFICIAL_WEBSITE value makes the screen show news by group instead of a web
        // page.
        answer("commen/getSysParam", envelope("""{"paramName":"OFFICIAL_WEBSITE","paramValue":""}"""))
        val screen = launch<NewsListActivity>(startedBy { NewsListActivity.nav(it) })
        assertEquals("OFFICIAL_WEBSITE", sent("commen/getSysParam")!!["paramKey"])
        assertEquals("2", sent("weeklySelection/getWeeklySelectionGroup")!!["type"])
        val tabs = screen.findViewById<TabLayout>(R.id.tl_weekly_list)
        assertEquals(listOf("全部", "管理之道", "职场技能"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // Selecting tab 2 is expected to load group g2's news.
        tabs.getTabAt(2)!!.select()
        idle()
        assertEquals("g2", sent("news/getAllNews")!!["groupId"])
        val pager = screen.findViewById<ViewPager>(R.id.vp_weekly_list)
        // The page fragment comes from the pager's adapter; requireView throws if its view has not
        // been created.
        val page = (pager.adapter as FragmentAdapter).getItem(2).requireView()
        val row = page.findViewById<RecyclerView>(R.id.rv_weekly_recom).rowWith("公司年会顺利召开")
        row.performClick()
        val detail = nextStarted()!!
        assertEquals(WeeRecDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("n1", detail.getStringExtra("id"))
        assertTrue(detail.getBooleanExtra("isNews", false))
    }

    /** N3: a news article shows its count bar under the page; a like, a comment, a reply and a share are sent and counted; reading earns points. */
    @Test
    fun n3_readNewsLikeCommentReplyShare() {
        logIn()
        val screen = launch<WeeRecDetailActivity>(startedBy {
            WeeRecDetailActivity.startThisActivity(it, "http://127.0.0.1/news/n1", "公司年会顺利召开", "n1", "", true)
        })
        assertEquals(mapOf("newsId" to "n1"), sent("news/getCommentAndPraiseCount"))
        assertTrue(screen.findViewById<View>(R.id.tv_wee_detail_comment).height > 0)
        fun count(id: Int) = screen.findViewById<TextView>(id).text.toString()
        // The counts read in order: comments 2, likes 4, shares 1.
        assertEquals(listOf("2", "4", "1"), listOf(count(R.id.tv_wee_detail_comment), count(R.id.tv_wee_detail_goodup), count(R.id.tv_wee_detail_share)))

        screen.findViewById<View>(R.id.tv_wee_detail_goodup).performClick()
        // A like sends openFlag "1" and raises the count from 4 to 5.
        assertEquals(mapOf("openFlag" to "1", "newsId" to "n1"), sent("news/updatePraise"))
        assertEquals("5", count(R.id.tv_wee_detail_goodup))

        screen.findViewById<View>(R.id.tv_wee_detail_comment).performClick()
        idle()
        val comments = ShadowDialog.getLatestDialog() as WeeklyCommentDialog
        assertEquals("n1", sent("news/comment/getCommentByNewsId")!!["id"])
        // This opens a CommentDialog above the comment list, so it becomes the latest dialog.
        comments.findViewById<View>(R.id.rtv_weekly_comment).performClick()
        (ShadowDialog.getLatestDialog() as CommentDialog).apply {
            findViewById<EditText>(R.id.inputCustom).setText("很受鼓舞")
            findViewById<View>(R.id.commit).performClick()
        }
        idle()
        assertEquals(mapOf("newsId" to "n1", "text" to "很受鼓舞"), sent("news/comment/publishComment"))
        val list = comments.findViewById<RecyclerView>(R.id.rv_weekly_recom)
        list.rowWith("很受鼓舞")
        lastClickTime = 0L    // the comment box takes one send per half second; the next comes later
        list.rowWith("年会节目很精彩").findViewById<View>(R.id.etv_dynamic_comment).performClick()
        (ShadowDialog.getLatestDialog() as CommentDialog).apply {
            findViewById<EditText>(R.id.inputCustom).setText("同感")
            findViewById<View>(R.id.commit).performClick()
        }
        idle()
        val reply = sent("news/comment/commentReply")!!
        // The reply carries the parent comment's id nc1 beside the news id.
        assertEquals(listOf("n1", "nc1", "同感"), listOf(reply["newsId"], reply["commentId"], reply["replyText"]))
        // Closing the comment list lets the share dialog be the latest one found next.
        comments.dismiss()

        screen.findViewById<View>(R.id.tv_wee_detail_share).performClick()
        val share = ShadowDialog.getLatestDialog() as NewsShareDialog
        assertEquals(listOf("微信好友", "朋友圈", "复制链接", "转发动态", "取消"), share.window!!.decorView.texts())
        share.findViewById<View>(R.id.v_invate_weixin).performClick()
        // This option is expected to send a forward count of type "2" with toType "3" for n1.
        assertEquals(mapOf("type" to "2", "id" to "n1", "toType" to "3"), sent("weeklySelection/forwardNumCommit"))

        // Points for reading are asked for only after the test clock moves 8 seconds.
        clock.advanceTimeBy(8, TimeUnit.SECONDS)
        assertEquals(mapOf("acquireType" to "2", "generalId" to "n1"), sent("integral/acquireIntegral"))
    }

    /** N3: confirming the delete of one's own reply sends it (type 2 with its reply id) and takes the reply off; a reply just added goes by the id its send answered. */
    @Test
    fun n3_deleteOwnReply() {
        logIn()
        // The listed reply nr9 has canDel "1" and commentUserId u1, so it counts as the user's own
        // and can be deleted.
        answer("news/comment/getCommentByNewsId", envelope("""{"list":[{"id":"nc1","userId":"u3","userName":"张伟","text":"年会节目很精彩","canDel":"0","commentReplyListCount":"1",
            "commentReplyList":[{"id":"nr9","commentId":"nc1","commentUserId":"u1","commentUserName":"李明","replyText":"我也喜欢","canDel":"1"}]}],"totalCount":1,"currCount":1}"""))
        // The reply send answers with id "nr10"; deleting the newly added reply must use that id.
        answer("news/comment/commentReply", envelope("\"nr10\""))
        val screen = launch<WeeRecDetailActivity>(startedBy {
            WeeRecDetailActivity.startThisActivity(it, "http://127.0.0.1/news/n1", "公司年会顺利召开", "n1", "", true)
        })
        screen.findViewById<View>(R.id.tv_wee_detail_comment).performClick()
        idle()
        val comments = ShadowDialog.getLatestDialog() as WeeklyCommentDialog
        val list = comments.findViewById<RecyclerView>(R.id.rv_weekly_recom)
        list.rowWith("年会节目很精彩").findViewById<View>(R.id.etv_dynamic_comment).performClick()
        (ShadowDialog.getLatestDialog() as CommentDialog).apply {
            findViewById<EditText>(R.id.inputCustom).setText("同感")
            findViewById<View>(R.id.commit).performClick()
        }
        idle()
        // Each pass taps the first reply's delete button in the row. Once nr10 is gone, nr9 is
        // first.
        for (id in listOf("nr10", "nr9")) {   // the reply just added (first), then the one the list brought
            list.rowWith("年会节目很精彩").findViewById<View>(R.id.etv_dy_reply_reply).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_relation_confirm).performClick()
            idle()
            assertEquals(mapOf("type" to "2", "commentId" to "nc1", "replyId" to id), sent("news/comment/delete"))
        }
        // After both deletes, the listed reply's text is no longer shown anywhere in the dialog.
        assertTrue("我也喜欢" !in comments.window!!.decorView.texts().joinToString())
    }
}
