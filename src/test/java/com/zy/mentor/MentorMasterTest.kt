package com.zy.mentor

import android.app.Activity
import android.content.Intent
import com.ixvetor.jstudy.AppTest
import com.ixvetor.core.ptr.PtrFrameLayout
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.ptr.PtrHandler2
import com.ixvetor.core.ptr.PullLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zy.mentor.bean.MentorBar
import com.zy.mentor.bean.Prentice
import com.zy.mentor.master.MasterHomeActivity
import com.zy.mentor.master.answer.MasterAnswerActivity
import com.zy.mentor.master.edit.MasterEditActivity
import com.zy.mentor.master.week.MasterWeekActivity
import com.zy.mentor.master.week.detail.MsWeekDetailActivity
import com.zy.mentor.master.work.MasterWorkActivity
import com.zy.mentor.master.work.assign.AssignWorkActivity
import com.zy.mentor.master.work.detail.MasterWorkDetailActivity
import com.zy.mentor.prentice.learcard.commit.LearncardCommitActivity
import com.zy.mentor.prentice.brief.PrenticeBriefActivity
import com.zy.mentor.prentice.mentorbar.MentorBarDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/** The master's side: home, apprentice requests, tasks, weekly reports, mentor bar. */
class MentorMasterTest : AppTest() {


    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** MT2: the master home loads the master, the prentices and the mentor bar. */
    @Test
    fun masterHomeShowsMasterAndPrentices() {
        val activity = launch<MasterHomeActivity>().also { idle() }
        assertNotNull(sent("mentor/getMasterInfo/v3.0"))
        assertNotNull(sent("mentor/getDisciples/v3.0"))
        assertNotNull(sent("mentor/getMentorStbList"))
        assertEquals("张导师", activity.text(R.id.tv_master_name))
        activity.findViewById<View>(R.id.tv_master_struct).performClick()   // the brief opens its editor with the brief
        val editor = launch<MasterEditActivity>(shadowOf(activity).nextStartedActivityForResult.intent)
        assertEquals("专注门店管理", editor.text(R.id.edt_edit).trim())
    }

    /** MT3: granting an apprentice request sends the prentice and "1". */
    @Test
    fun grantingApprenticeRequestSendsIt() {
        val prentice = Prentice().apply { discipleId = "d1"; disUserName = "李明"; status = "0" }
        val intent = Intent(app, PrenticeBriefActivity::class.java).putExtra("data", prentice)
        val activity = launch<PrenticeBriefActivity>(intent).also { idle() }
        assertEquals("李明", activity.text(R.id.tv_name_ms_list))
        activity.findViewById<View>(R.id.gbv_grant).performClick()
        idle()
        val body = sent("mentor/apprenticeReqHandle")!!
        assertEquals("d1", body["discipleUserId"])
        assertEquals("1", body["status"])
    }

    /** MT5: the task list opens with the assigned tasks and their total. */
    @Test
    fun taskListShowsAssignedTasks() {
        val activity = launch<MasterWorkActivity>().also { idle() }
        assertNotNull(sent("mentor/getMasterTasks"))
        assertEquals("2", activity.text(R.id.tv_ms_total))
    }

    /** MT5 rule: a task with no prentice chosen is refused and nothing is sent; with one chosen it is assigned and says to whom. */
    @Test
    fun assigningWithoutPrenticeIsRefused() {
        val activity = launch<AssignWorkActivity>().also { idle() }
        activity.findViewById<EditText>(R.id.edt_work_do).setText("门店陈列")
        activity.findViewById<EditText>(R.id.edt_work_target).setText("按标准完成")
        activity.findViewById<TextView>(R.id.tv_end_time).text = "2024.03.20"
        activity.findViewById<View>(R.id.tv_title_right).performClick()
        assertEquals("请添加徒弟", ShadowToast.getTextOfLatestToast())
        assertNull(sent("mentor/saveMentorTask"))
        // the prentice chooser answers with 李明
        activity.findViewById<View>(R.id.choiceStudent).performClick()
        val chosen = arrayListOf(Prentice().apply { discipleUserId = "u101"; discipleUserName = "李明" })
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("data", chosen))
        activity.findViewById<View>(R.id.tv_title_right).performClick()
        idle()
        assertNotNull(sent("mentor/saveMentorTask"))
        val hint = activity.findViewById<TextView>(R.id.tv_assign_hint)
        assertTrue(hint.isShown)
        assertEquals("你的命题作业已经布置给李明", hint.text.toString())
    }

    /** MT5: editing a task with its prentices and a deadline picked in the date picker sends the update. */
    @Test
    fun editingTaskSendsUpdate() {
        answer("mentor/getAddTaskDetail",
            envelope("""{"taskId":"t1","taskSubject":"门店陈列","taskTarget":"按标准完成","endTime":"2024-03-20","discipleInfoRespVo":[{"disUserId":"u101","disUserName":"李明"}]}"""))
        val intent = Intent(app, AssignWorkActivity::class.java).putExtra("taskId", "t1")
        val activity = launch<AssignWorkActivity>(intent).also { idle() }
        // a new deadline: the picker opens on today; 确定 takes it
        activity.findViewById<View>(R.id.tv_end_time).performClick()
        ArrayList<View>().also { activity.window.decorView.findViewsWithText(it, "确定", View.FIND_VIEWS_WITH_TEXT) }.single().performClick()
        activity.findViewById<View>(R.id.tv_title_right).performClick()
        idle()
        assertEquals("u101", sent("mentor/updateMentorTask")!!["assignUserId"])
        assertEquals(SimpleDateFormat("yyyy.MM.dd").format(Date()), sent("mentor/updateMentorTask")!!["endTime"])
    }

    /** MT7: the weekly reports list asks for the master's reports and shows their count. */
    @Test
    fun weeklyReportsAreListed() {
        val intent = Intent(app, MasterWeekActivity::class.java)
            .putExtra("type", MasterWeekActivity.TYPE_MASTER)
        val activity = launch<MasterWeekActivity>(intent).also { idle() }
        assertNotNull(sent("mentor/weeklyList"))
        assertEquals("2", activity.text(R.id.tv_ms_total))
    }

    /** MT8: liking an entry of the mentor bar sends the like. */
    @Test
    fun likingMentorBarEntrySendsIt() {
        val bar = MentorBar().apply { stbId = "s1"; type = "1"; userName = "王芳"; praiseStatus = "0" }
        val intent = Intent(app, MentorBarDetailActivity::class.java).putExtra("data", bar)
        val activity = launch<MentorBarDetailActivity>(intent).also { idle() }
        assertNotNull(sent("mentor/getMentorStbList"))
        activity.findViewById<View>(R.id.v_bar_agree_btn).performClick()
        idle()
        val body = sent("mentor/addMentorStbPraise")!!
        assertEquals("s1", body["stbId"])
        // a new vote: status "0", type "1" (yes)
        assertEquals("0", body["status"])
        assertEquals("1", body["type"])
    }

    /** MT8: pulling back from the 7th post asks for just the 6 posts before it. */
    @Test
    fun mentorBarPullAsksForTheEarlierPosts() {
        val bar = MentorBar().apply { stbId = "s1"; type = "1"; userName = "王芳" }
        val intent = Intent(app, MentorBarDetailActivity::class.java).putExtra("data", bar).putExtra("position", 6)
        val activity = launch<MentorBarDetailActivity>(intent)
        val pull = activity.findViewById<PtrFrameLayout>(R.id.pull_mentor_detail)
        pull.ptrHandler.onRefreshBegin(pull)
        assertEquals(mapOf("startNum" to "0", "querySize" to "6"), sent("mentor/getMentorStbList"))
    }

    /** MT4: the master grades a prentice's learn card with the three comments. */
    @Test
    fun gradingLearnCardSendsComments() {
        val intent = Intent(app, LearncardCommitActivity::class.java)
            .putExtra("relationId", "r1").putExtra("discipleId", "u101").putExtra("status", "6")
        val activity = launch<LearncardCommitActivity>(intent).also { idle() }
        assertNotNull(sent("mentor/getLearnCardInfo"))
        activity.findViewById<EditText>(R.id.tv_advantage).setText("肯学")
        activity.findViewById<EditText>(R.id.tv_tishen).setText("陈列")
        activity.findViewById<EditText>(R.id.tv_ab_suggest).setText("可以出师")
        activity.findViewById<View>(R.id.tv_grade_commit).performClick()
        idle()
        val body = sent("mentor/addMentorComment")!!
        assertEquals("r1", body["relationId"])
        assertEquals("肯学", body["masterCommentYs"])
        assertEquals("可以出师", body["masterCommentYj"])
    }

    /** MT6: the master scores a submitted work with a comment from the score dialog. */
    @Test
    fun scoringWorkSendsScoreAndComment() {
        answer("mentor/getTaskDetail", envelope("""{"taskId":"t1","taskCompleteId":"c1","taskDiscipleId":"u101","taskStatus":"2","status":"2","taskSubject":"a","complete":"已完成"}"""))
        val intent = Intent(app, MasterWorkDetailActivity::class.java)
            .putExtra("type", MasterWorkDetailActivity.TYPE_MASTER).putExtra("taskId", "t1").putExtra("disciptId", "u101")
        val activity = launch<MasterWorkDetailActivity>(intent).also { idle() }
        activity.findViewById<View>(R.id.tv_comment).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edt_score_custom).setText("90")
        dialog.findViewById<EditText>(R.id.edt_score_dp).setText("做得好")
        dialog.findViewById<View>(R.id.tv_score_confirm).performClick()
        idle()
        val body = sent("mentor/updateTaskComplete")!!
        assertEquals("c1", body["taskCompleteId"])
        assertEquals("90", body["score"])
        assertEquals("做得好", body["masterComment"])
    }

    /** MT3: after a failed load-more of requests, the next load-more asks for the same page, so none is skipped. */
    @Test
    fun requestsLoadMoreAfterAFailure() {
        val activity = launch<MasterAnswerActivity>(Intent(app, MasterAnswerActivity::class.java).putExtra("mark", "1")).also { idle() }
        val pull = activity.findViewById<PullLayout>(R.id.pull_master_answer)
        answer("mentor/applyDisciples/v3.0", envelope(ret = 1, retInfo = "网络错误"))
        (pull.ptrHandler as PtrHandler2).onLoadMoreBegin(pull)
        idle()
        answer("mentor/applyDisciples/v3.0", envelope("""{"list":[]}"""))
        (pull.ptrHandler as PtrHandler2).onLoadMoreBegin(pull)
        idle()
        assertEquals(listOf("15", "15"), sentAll("mentor/applyDisciples/v3.0").takeLast(2).map { it["startNum"] })
    }

    /** MT6: a work reloaded after more comments were loaded lists its comments once, from the first page. */
    @Test
    fun reloadedWorkListsCommentsOnce() {
        val intent = Intent(app, MasterWorkDetailActivity::class.java).putExtra("taskId", "t1").putExtra("disciptId", "u101")
        val activity = launch<MasterWorkDetailActivity>(intent).also { idle() }
        val comments = activity.findViewById<RecyclerView>(R.id.rv_detail_master).adapter!!
        val rows = comments.itemCount
        activity.onLoadMore()
        idle()
        LiveEventBus.get().with("live_pren_work_change").post(null)
        idle()
        assertEquals("0", sent("mentor/getTaskComment")!!["startNum"])
        assertEquals(rows, comments.itemCount)
    }

    /** MT7: a weekly report edited to have no pictures shows none once it reloads. */
    @Test
    fun weekEditedWithoutPicturesShowsNone() {
        val week = File("stubs/api-server/data/mentor/weeklyDetail.json").readText()
        answer("mentor/weeklyDetail", week.replace("\"linkAddr\": \"\"", "\"linkAddr\": \"http://127.0.0.1/img/a.png\""))
        val activity = launch<MsWeekDetailActivity>(Intent(app, MsWeekDetailActivity::class.java).putExtra("weeklyId", "w1")).also { idle() }
        val pictures = activity.findViewById<RecyclerView>(R.id.rv_men_detail_image).adapter!!
        assertEquals(1, pictures.itemCount)
        answer("mentor/weeklyDetail", week)
        LiveEventBus.get().with("live_pren_week_suc").post(Any())
        idle()
        assertEquals(0, pictures.itemCount)
    }
}
