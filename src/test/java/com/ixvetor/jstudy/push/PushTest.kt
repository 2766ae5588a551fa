/*
 * Checks two push paths under Robolectric: a stored unread count reaching the home badge and the
 * message centre, and a pushed payload becoming a notification that opens a detail screen. Each
 * test logs in, then moves from screen to screen by taking the intent the last click started
 * (nextStarted) and launching it, so each click must come before the read that follows it. The
 * local message table is state the steps share. m2 seeds it and expects opening a type to empty
 * it. m1 expects the push service to write one row for msgType "1".
 */
package com.ixvetor.jstudy.push

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.bean.MsgLocalData
import com.ixvetor.core.db.DBManager
import com.ixvetor.jstudy.AppTest
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.WebActivity
import com.ixvetor.jstudy.activity.main.MainActivity
import com.ixvetor.jstudy.push.interact.InteractActivity
import com.ixvetor.jstudy.push.msglist.MsgListActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import android.app.NotificationManager
import com.igexin.sdk.message.GTTransmitMessage
import com.ixvetor.core.greendao.MsgLocalDataDao
import com.ixvetor.jstudy.activity.teacherdetail.TeacherDetailActivity
import com.ixvetor.jstudy.lessondetail.LessonDetailActivity
import com.ixvetor.jstudy.service.MyIntentService
import com.ixvetor.jstudy.service.ReceiveClickReceiver
import com.ixvetor.jstudy.service.ReceiveNotifyBroadCast
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class PushTest : AppTest() {

    /** M2: the home's message icon shows the unread total and opens the message centre with each type's
     * unread count; opening a type clears its count (and the home's) and lists its messages, whose tap opens
     * their target. */
    @Test
    fun m2MessageCentreOpensSystemMessages() {
        logIn()
        // One unread record for type "1" with a count of 2; both the home badge and the centre's
        // first row are expected to show this 2.
        DBManager.getInstacne().daoSession.insertOrReplace(MsgLocalData("1", 2))
        val main = launch<MainActivity>()
        val badge = main.findViewById<TextView>(R.id.tv_home_msg_count)
        assertEquals("2", badge.text.toString())
        main.findViewById<View>(R.id.message).performClick()   // the home's message icon
        val toCentre = nextStarted()!!
        assertEquals(MsgListActivity::class.java.name, toCentre.component!!.className)
        val centre = launch<MsgListActivity>(toCentre)
        val first = centre.findViewById<RecyclerView>(R.id.rv_msg_list).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("系统消息", first.text(R.id.tv_msg_list_title))
        assertEquals("2", first.text(R.id.tv_msg_list_count))

        first.performClick()
        val open = nextStarted()!!
        assertEquals(InteractActivity::class.java.name, open.component!!.className)
        assertEquals("1", open.getStringExtra("type"))
        // Opening the type is expected to delete its stored record, so the table goes from one row
        // to none.
        assertEquals(0L, DBManager.getInstacne().daoSession.msgLocalDataDao.count())
        idle()   // the list rebinds its rows on the next frame
        // With the stored count gone, the badge is hidden rather than showing "0".
        assertEquals(View.GONE, badge.visibility)
        val types = centre.findViewById<RecyclerView>(R.id.rv_msg_list)
        assertEquals(View.GONE, types.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_msg_list_count).visibility)

        val list = launch<InteractActivity>(open)
        // The message list asks for its first page of the opened type: startNum 0 and 15 items.
        assertEquals(mapOf("msgType" to "1", "startNum" to "0", "querySize" to "15"), sent("userPush/getUserPushInfoList"))
        val rows = list.findViewById<RecyclerView>(R.id.rv_interact)
        assertEquals("课程上新", rows.findViewHolderForAdapterPosition(0)!!.itemView.text(R.id.tv_msg_info_title))
        // Row 1 is tapped here, not row 0; that row is expected to open WebActivity.
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val web = nextStarted()!!
        assertEquals(WebActivity::class.java.name, web.component!!.className)
    }

    /** M1: a pushed message becomes a notification and an unread count; its tap opens the target and
     * reports the click; a newer push's notification opens the newer target. */
    @Test
    fun m1PushNotificationOpensItsTarget() {
        logIn()
        val service = Robolectric.buildService(MyIntentService::class.java).create().get()
        val msg = GTTransmitMessage()
        // The payload field is set by reflection on a GTTransmitMessage built in the test; msgType
        // "1" picks the unread bucket, while type "3" with objectId "t7" picks the screen opened
        // below.
        GTTransmitMessage::class.java.getDeclaredField("payload").apply { isAccessible = true }.set(msg,
            """{"pushId":"push9","msgType":"1","type":"3","objectId":"t7","pushTitle":"讲师上新","pushContent":"新课上线"}""".toByteArray())
        service.onReceiveMessageData(app, msg)
        idle()
        // Both pushes are read back from notification id 1002, so the second push's notification
        // replaces the first under the same id.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1002)
        assertEquals("讲师上新", shadowOf(notification).contentTitle.toString())
        assertEquals(1, DBManager.getInstacne().daoSession.msgLocalDataDao.queryBuilder()
            .where(MsgLocalDataDao.Properties.MsgType.eq("1")).unique().count)

        // The intent inside the notification's PendingIntent is handed straight to the receiver
        // instead of firing the PendingIntent.
        ReceiveNotifyBroadCast().onReceive(app, shadowOf(notification.contentIntent).savedIntent)
        val open = nextStarted()!!
        assertEquals(TeacherDetailActivity::class.java.name, open.component!!.className)
        // The extra key is spelled "leecturerId", and the assertion must keep that exact spelling.
        assertEquals("t7", open.getStringExtra("leecturerId"))
        // The receiver also starts ReceiveClickReceiver; running that service by hand sends the
        // click report carrying the pushId.
        val click = shadowOf(app).nextStartedService
        assertEquals(ReceiveClickReceiver::class.java.name, click.component!!.className)
        Robolectric.buildIntentService(ReceiveClickReceiver::class.java, click).create().handleIntent()
        assertEquals(mapOf("pushId" to "push9"), sent("userPush/updatePushInfoTr"))

        // a newer push's notification opens the newer target: a lesson of lessonType 1
        GTTransmitMessage::class.java.getDeclaredField("payload").apply { isAccessible = true }.set(msg,
            """{"pushId":"push10","msgType":"1","type":"10","lessonType":"1","objectId":"l5","pushTitle":"课程上新","pushContent":"新课"}""".toByteArray())
        service.onReceiveMessageData(app, msg)
        idle()
        val lessonPush = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1002)
        ReceiveNotifyBroadCast().onReceive(app, shadowOf(lessonPush.contentIntent).savedIntent)
        val lesson = nextStarted()!!
        assertEquals(LessonDetailActivity::class.java.name, lesson.component!!.className)
        assertEquals("l5", lesson.getStringExtra("lessonId"))
    }
}
