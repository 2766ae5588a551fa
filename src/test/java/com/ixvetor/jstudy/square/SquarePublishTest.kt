/*
 * Exercises the two publishing screens: a circle post with an @-mention, an empty post, and a
 * question that needs a category. Each test fills the fields, clicks the publish button, runs
 * queued work with idle, and then checks the recorded request body or the latest toast. Pickers
 * are never launched: their intent is read with nextStarted, and a result is handed back through
 * Robolectric's receiveResult, which feeds the screen's activity-result handling.
 */
package com.ixvetor.jstudy.square

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import com.ixvetor.core.widget.RoundBgTextView
import com.ixvetor.jstudy.AppTest
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.dynamic.circlelist.ChoiceCircleActivity
import com.ixvetor.jstudy.activity.dynamic.publish.PublishDynamicActivity
import com.ixvetor.jstudy.activity.dynamic.publish.contact.PublishContactActivity
import com.ixvetor.jstudy.bean.ability.AbilityUsers
import com.ixvetor.jstudy.bean.circle.Circle
import com.ixvetor.jstudy.postbar.publish.PostBarPublishActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class SquarePublishTest : AppTest() {

    /**
     * The circleId c1 given here is what the post later sends as groupId.
     */
    private fun publishScreen(): PublishDynamicActivity =
        launch(Intent(app, PublishDynamicActivity::class.java).putExtra("circleId", "c1").putExtra("circleName", "学习心得"))

    /** S4: text in a circle with one person @-mentioned is posted, the mention appended as {@name,id}. */
    @Test
    fun publishDynamicWithMention() {
        logIn()
        val screen = publishScreen()
        screen.findViewById<EditText>(R.id.edt_dy_public).setText("今天学完了安全课")
        val mentioned = AbilityUsers().apply { userId = "u2"; userName = "王芳" }
        screen.findViewById<android.view.View>(R.id.tv_dy_aite).performClick()
        val pick = nextStarted()!!
        assertEquals(PublishContactActivity::class.java.name, pick.component!!.className)
        // The picked users come back under the "data" key as a parcelable list, in the shape the
        // contact picker returns them.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                Intent().putParcelableArrayListExtra("data", arrayListOf(mentioned)))
        screen.findViewById<RoundBgTextView>(R.id.rtv_dy_public).performClick()
        idle()
        val body = sent("dynamic/addDynamic")!!
        assertEquals("c1", body["groupId"])
        // The mention is appended straight after the typed text with no separator, while pushUsers
        // carries the same user as a map.
        assertEquals("今天学完了安全课{@王芳,u2}", body["publishContent"])
        assertEquals(listOf(mapOf("pushUserId" to "u2", "userName" to "王芳")), body["pushUsers"])
        // A successful post closes the screen.
        assertTrue(screen.isFinishing)
    }

    /** A post with neither text nor a picture is refused before anything is sent. */
    @Test
    fun emptyDynamicIsRefused() {
        logIn()
        val screen = publishScreen()
        screen.findViewById<RoundBgTextView>(R.id.rtv_dy_public).performClick()
        idle()
        assertEquals("请输入发布的内容或者发布图片", ShadowToast.getTextOfLatestToast())
        assertNull(sent("dynamic/addDynamic"))
    }

    /** Q2: a question needs a category picked from the circle list; then title and text are posted. */
    @Test
    fun postQuestion() {
        logIn()
        val screen = launch<PostBarPublishActivity>()
        screen.findViewById<EditText>(R.id.edt_pb_edt_title).setText("新员工入职培训有哪些?")
        screen.findViewById<EditText>(R.id.edt_pb_edt_desc).setText("想提前准备一下")
        screen.findViewById<RoundBgTextView>(R.id.rtv_dy_public).performClick()
        idle()
        // The first attempt has a title and text but no category, so only the toast appears and no
        // pushAsk is sent.
        assertEquals("请选择一个问题分类", ShadowToast.getTextOfLatestToast())
        assertNull(sent("ask/pushAsk"))

        screen.findViewById<android.view.View>(R.id.tv_pb_type).performClick()
        val pick = nextStarted()!!
        assertEquals(ChoiceCircleActivity::class.java.name, pick.component!!.className)
        // The category picker is opened with groupId "2"; the question sends the circle chosen
        // there (c2) as its groupId, not that value.
        assertEquals("2", pick.getStringExtra("groupId"))
        val circle = Circle().apply { circleId = "c2"; circleName = "岗位技能" }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, Intent().putExtra("circle", circle))
        screen.findViewById<RoundBgTextView>(R.id.rtv_dy_public).performClick()
        idle()
        val body = sent("ask/pushAsk")!!
        assertEquals("新员工入职培训有哪些?", body["askTitle"])
        assertEquals("c2", body["groupId"])
        assertEquals("想提前准备一下", body["askContent"])
        assertTrue(screen.isFinishing)
    }
}
