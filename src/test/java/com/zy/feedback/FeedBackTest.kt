package com.zy.feedback

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ixvetor.core.widget.TitleBarView
import com.ixvetor.jstudy.AppTest
import com.zy.feedback.ui.FeedBackActivity
import com.zy.feedback.ui.history.detail.FeeDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Date

class FeedBackTest : AppTest() {

    /** The first shown row of [list] that holds a view with [id]. */
    private fun rowWith(list: ViewGroup, id: Int): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<View>(id) != null }

    private fun typeRow(screen: FeedBackActivity, position: Int): TextView =
        screen.findViewById<RecyclerView>(R.id.rv_fee_problem).findViewHolderForAdapterPosition(position)!!
            .itemView.findViewById(R.id.tv_fee_type)

    /** FB1: pick a type, describe the problem, send it; the history tab opens. The title bar shows the service phone. */
    @Test
    fun reportProblemAndCallService() {
        logIn()
        val screen = launch<FeedBackActivity>()
        idle()
        assertEquals(3, screen.findViewById<RecyclerView>(R.id.rv_fee_problem).adapter!!.itemCount)
        typeRow(screen, 1).performClick()
        screen.findViewById<EditText>(R.id.edt_fee_back).setText("视频播放到一半就卡住不动了")
        screen.findViewById<TextView>(R.id.tv_fee_commit).performClick()
        idle()
        assertEquals(mapOf("typeId" to "2", "content" to "视频播放到一半就卡住不动了"), sent("feedback/addFeedback"))
        assertEquals(1, screen.findViewById<ViewPager>(R.id.vp_fee).currentItem)

        screen.findViewById<TitleBarView>(R.id.tbv_fee).rightIv.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("呼叫 400-800-1234", dialog.findViewById<TextView>(R.id.tv_fee_phone).text.toString())
    }

    /** Without a description of at least 10 characters nothing is sent and the form says why. */
    @Test
    fun emptyDescriptionIsRefused() {
        logIn()
        val screen = launch<FeedBackActivity>()
        idle()
        typeRow(screen, 0).performClick()
        screen.findViewById<TextView>(R.id.tv_fee_commit).performClick()
        idle()
        assertNull(sent("feedback/addFeedback"))
        assertEquals("2.请描述您的问题(请至少输入10个字符)", screen.findViewById<TextView>(R.id.tv_fee_title_desc).text.toString())
    }

    /** FB2: a feedback of the history opens its thread; it is marked resolved and answered. */
    @Test
    fun historyThreadResolveAndReply() {
        logIn()
        val screen = launch<FeedBackActivity>()
        idle()
        val history = screen.findViewById<RecyclerView>(R.id.xrv_fee_his)
        // both history tabs load at once; the last to ask is the adopted-opinions tab (type 2)
        assertEquals(mapOf("type" to "2", "startNum" to "0", "querySize" to "15"), sent("feedback/getFeedback"))
        rowWith(history, R.id.tv_fee_desc).performClick()
        val intent = nextStarted()!!
        assertEquals(FeeDetailActivity::class.java.name, intent.component!!.className)

        val thread = launch<FeeDetailActivity>(intent)
        idle()
        assertEquals(mapOf("infoId" to "11", "isRead" to "2", "startNum" to "0", "querySize" to "15"), sent("feedback/getFeedbackReplyById"))
        val messages = thread.findViewById<RecyclerView>(R.id.rv_fee_detail)
        // the question's image and text, the reply, and the "is it resolved?" row
        assertEquals(4, messages.adapter!!.itemCount)
        rowWith(messages, R.id.tv_fee_dealed).findViewById<TextView>(R.id.tv_fee_dealed).performClick()
        idle()
        assertEquals(mapOf("infoId" to "11"), sent("feedback/updateFeedbackById"))

        val input = thread.findViewById<EditText>(R.id.edt_fee_send)
        input.setText("好的，谢谢")
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
        idle()
        assertEquals(mapOf("infoId" to "11", "content" to "好的，谢谢"), sent("feedback/insertFeedbackReply"))
        assertEquals(5, messages.adapter!!.itemCount)
    }

    /** FB2: answering "not resolved" drops the question row and the thread still draws. */
    @Test
    fun threadNotResolvedDropsTheQuestionRow() {
        logIn()
        val intent = Intent(app, FeeDetailActivity::class.java).putExtra("id", "11").putExtra("isRead", "2").putExtra("status", "0")
        val thread = launch<FeeDetailActivity>(intent)
        idle()
        val messages = thread.findViewById<RecyclerView>(R.id.rv_fee_detail)
        rowWith(messages, R.id.tv_fee_undeal).findViewById<TextView>(R.id.tv_fee_undeal).performClick()
        idle()
        assertEquals(3, messages.adapter!!.itemCount)
        assertEquals(3, messages.childCount)
    }

    /** FB2: in a thread, today's message is labelled by its age from now, also after an older day's label. */
    @Test
    fun threadTimeLabelsCountFromNow() {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val today = format.format(Date(System.currentTimeMillis() - 2 * 60 * 1000))
        answer("feedback/getFeedbackReplyById", envelope("""{"list":[
            {"id":"11","content":"请更新后重试","createTime":"$today","isMy":"0"},
            {"id":"11","content":"视频卡住了","createTime":"2025-03-01 09:00:00","isMy":"1"}],"totalCount":2,"currCount":2}"""))
        val intent = Intent(app, FeeDetailActivity::class.java).putExtra("id", "11").putExtra("isRead", "1")
        val messages = launch<FeeDetailActivity>(intent).also { idle() }.findViewById<RecyclerView>(R.id.rv_fee_detail)
        val labels = mutableListOf<String>()
        val canvas = object : Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) { labels += text }
        }
        messages.getItemDecorationAt(0).onDraw(canvas, messages, RecyclerView.State())
        assertEquals(listOf("2025年03月01日 09:00", "2分钟前"), labels)
    }
}
