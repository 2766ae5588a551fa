/*
 * Checks the learning-share list, publishing a share, and the study ranking. A share's content is
 * one string with three tagged parts. The list splits it into three text views, and the publish
 * screen joins three inputs back into that form. The list test drives a calendar dialog whose days
 * are built on the io scheduler. It briefly swaps that scheduler to the main looper so the days
 * arrive when the dialog shows. It then sets it to trampoline for the rest of the test. Each
 * step's request body is checked with sent() right after the click that causes it.
 */
package com.ixvetor.jstudy.square

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.os.lastClickTime
import com.ixvetor.core.widget.CircleImageView
import com.ixvetor.jstudy.AppTest
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.dynamic.personinfo.PersonHomePageActivity
import com.ixvetor.jstudy.activity.study.learnrank.StudyTopActivity
import com.ixvetor.jstudy.dynamic.detail.DynamicDetailsActivity
import com.ixvetor.jstudy.learnshare.list.LSCalendarDialog
import com.ixvetor.jstudy.learnshare.list.LSListActivity
import com.ixvetor.jstudy.learnshare.publish.LSPublishActivity
import java.util.Calendar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class LearnShareTest : AppTest() {

    /** A learning share as the square's list sends it: three parts in one text, with its course. */
    private val shares = envelope("""{"list":[{"societyId":"ls1","userId":"u2","userName":"王芳","headUrl":"",
        "isVip":"0","isLecturer":"0","publishTime":"2026-12-17 07:30:00","diffTime":1800,"publishType":6,
        "publishContent":"{xdth:安全意识要时时在线}{yzds:每周复盘一次}{zxds:今天整理工位}","courseTitle":"安全生产课",
        "canDel":0,"praiseNum":2,"shareNum":0,"commentNum":0,"praiseStatus":"1","commentList":[]}],
        "totalCount":1,"currCount":1}""")

    /** S6: the list shows each share's three parts, and so does its detail; a day range picked in the calendar reloads it for those days;
     *  最热 picked in the type filter reloads it hottest first. */
    @Test
    fun s6_learnSharesByDays() {
        logIn()
        answer("dynamic/querySocietyList", shares)
        // No course id or title is passed, so this first query carries no courseId (compare s7,
        // which passes "k1").
        val screen = launch<LSListActivity>(startedBy { LSListActivity.startThisActivity(it, null, null) })
        val first = sent("dynamic/querySocietyList")!!
        // Default query: publishType 6, orderType 1 and startNum 0. There is no begin date until a
        // range is picked.
        assertEquals(listOf("6", "1", "0"), listOf(first["publishType"], first["orderType"], first["startNum"]))
        assertNull(first["queryBeginDate"])
        val row = screen.findViewById<RecyclerView>(R.id.rv_ls_list).rowWith("安全意识要时时在线")
        assertEquals("每周复盘一次", row.findViewById<TextView>(R.id.tv_dynamic_ls_todo).text.toString())
        assertEquals("今天整理工位", row.findViewById<TextView>(R.id.tv_dynamic_ls_just).text.toString())
        assertEquals("安全生产课", row.findViewById<TextView>(R.id.tv_dynamic_location_text).text.toString())
        row.performClick()
        assertTrue(launch<DynamicDetailsActivity>(nextStarted()).window.decorView.texts().contains("今天整理工位"))

        // on a device the calendar's days are made on the io thread and arrive once the dialog shows
        RxJavaPlugins.setIoSchedulerHandler { AndroidSchedulers.from(Looper.getMainLooper()) }
        screen.findViewById<View>(R.id.tv_ls_list_calendar).performClick()
        idle()
        // From here on, io work runs inline at once, so later calendar updates need no extra idle.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val dialog = ShadowDialog.getLatestDialog() as LSCalendarDialog
        val today = Calendar.getInstance()
        val months = dialog.findViewById<RecyclerView>(R.id.rv_ls_calender)
        // blank cells stand before the 1st for the weekdays it does not start on
        val blanks = (today.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, 1) }[Calendar.DAY_OF_WEEK] - 1
        fun tapDay(day: Int) {
            // Rows only exist after measure and layout, so both the month list and the day grid
            // are laid out before each lookup. The month row is found by the 0-based current MONTH
            // index.
            months.measure(0, 0); months.layout(0, 0, 1080, 20000)
            val days = months.findViewHolderForAdapterPosition(today[Calendar.MONTH])!!.itemView.findViewById<RecyclerView>(R.id.rv_ls_days)
            days.measure(0, 0); days.layout(0, 0, 1080, 3000)
            days.findViewHolderForAdapterPosition(blanks + day - 1)!!.itemView.performClick()
            idle()
        }
        // Tapping day 3 and then day 9 picks an inclusive range: 9 − 3 + 1 = 7 days, which the
        // label shows as "共7天".
        tapDay(3)
        tapDay(9)
        dialog.findViewById<View>(R.id.tv_ls_calendar_confirm).performClick()
        assertFalse(dialog.isShowing)
        assertEquals("共7天", screen.findViewById<TextView>(R.id.tv_ls_list_calendar).text.toString())
        // The month is zero-padded to two digits, so month 3 becomes "-03" in the begin and end
        // dates checked below.
        val month = String.format("%d-%02d", today[Calendar.YEAR], today[Calendar.MONTH] + 1)
        val body = sent("dynamic/querySocietyList")!!
        assertEquals("$month-03", body["queryBeginDate"])
        assertEquals("$month-09", body["queryEndDate"])

        // The title opens a popup type filter. Its hot option sends orderType "2" and replaces the
        // title text.
        screen.findViewById<View>(R.id.tv_ls_list_title).performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.tv_dynamic_type_hot).performClick()
        assertEquals("2", sent("dynamic/querySocietyList")!!["orderType"])
        assertEquals("最热", screen.findViewById<TextView>(R.id.tv_ls_list_title).text.toString())
    }

    /** S7: from a course's learning shares, a new share is posted as one text of type 6 with that course. */
    @Test
    fun s7_publishLearnShare() {
        logIn()
        // Passing course "k1" makes the list query carry that courseId, and the publish screen
        // shows the course title.
        val list = launch<LSListActivity>(startedBy { LSListActivity.startThisActivity(it, "k1", "安全生产课") })
        assertEquals("k1", sent("dynamic/querySocietyList")!!["courseId"])
        list.findViewById<View>(R.id.iv_ls_publish).performClick()
        val screen = launch<LSPublishActivity>(nextStarted())
        assertEquals("安全生产课", screen.findViewById<TextView>(R.id.tv_ls_course_relate).text.toString())
        screen.findViewById<EditText>(R.id.edt_ls_xdth).setText("安全意识要时时在线")
        screen.findViewById<EditText>(R.id.edt_ls_todo).setText("每周复盘一次")
        // The spaces around this input are expected to be trimmed, since publishContent below has
        // none.
        screen.findViewById<EditText>(R.id.edt_ls_just).setText(" 今天整理工位 ")
        screen.findViewById<View>(R.id.rtv_ls_public).performClick()
        idle()
        val body = sent("dynamic/addDynamic")!!
        assertEquals("{xdth:安全意识要时时在线}{yzds:每周复盘一次}{zxds:今天整理工位}", body["publishContent"])
        assertEquals("6", body["publishType"])
        assertEquals("k1", body["courseId"])
        // A successful post closes the publish screen.
        assertTrue(screen.isFinishing)
    }

    /** S8: the study ranking lists people with their study time and my place; following one is sent; a row opens that person's page. */
    @Test
    fun s8_studyRankingFollow() {
        logIn()
        val screen = launch<StudyTopActivity>(startedBy { StudyTopActivity.nav(it) })
        assertTrue(sent("study/queryStudyRanking") != null)
        // The exact rank and time gap come from the ranking reply the test base supplies; study
        // time reads as hours plus minutes.
        assertEquals("3", screen.findViewById<TextView>(R.id.seqTv).text.toString())
        assertEquals("0小时28分钟", screen.findViewById<TextView>(R.id.diffTimeTv).text.toString())
        val list = screen.findViewById<RecyclerView>(R.id.recycleView)
        val row = list.rowWith("王芳")
        assertEquals("1小时30分钟", row.findViewById<TextView>(R.id.totalStudy).text.toString())
        val first = list.rowWith("张伟")
        assertEquals("+ 关注", first.findViewById<TextView>(R.id.follow).text.toString())
        first.findViewById<View>(R.id.follow).performClick()
        idle()
        // Following sends followType "0" for user u3, and that row's label switches to followed.
        assertEquals(mapOf("followUserId" to "u3", "followType" to "0"), sent("dynamic/followHandle"))
        assertEquals("已关注", list.rowWith("张伟").findViewById<TextView>(R.id.follow).text.toString())

        val wang = list.rowWith("王芳")
        assertTrue(wang.findViewById<View>(R.id.userHeard) is CircleImageView)
        // lastClickTime is reset so this row tap is not dropped as too soon after the follow
        // click.
        lastClickTime = 0L
        wang.performClick()
        launch<PersonHomePageActivity>(nextStarted())
        // Opening the person's page asks for u2's homepage info.
        assertEquals("u2", sent("dynamic/queryHomepageInfo")!!["otherUserId"])
    }
}
