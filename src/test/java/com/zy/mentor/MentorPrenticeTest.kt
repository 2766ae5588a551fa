package com.zy.mentor

import android.app.Activity
import android.content.Intent
import com.ixvetor.jstudy.AppTest
import com.jeremyliao.liveeventbus.LiveEventBus
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.zy.mentor.category.CategoryActivity
import com.zy.mentor.master.brief.MasterBriefActivity
import com.zy.mentor.prentice.PrenticeHomeActivity
import com.zy.mentor.prentice.learcard.LearncardListActivity
import com.zy.mentor.prentice.learcard.detail.LearncardDetailActivity
import com.ixvetor.core.ptr.PtrDefaultHandlerWithLoadMore
import com.ixvetor.core.ptr.PullLayout
import com.zy.mentor.prentice.masterlist.MasterListActivity
import org.robolectric.shadows.ShadowDialog
import com.zy.mentor.prentice.work.PrenWorkListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The prentice's side: home, master profile, works, learn cards, and the growth category. */
class MentorPrenticeTest : AppTest() {


    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** MT9: the prentice home shows the prentice and the master of the relation. */
    @Test
    fun prenticeHomeShowsRelation() {
        answer("mentor/discipleIndex/v3.0",
            envelope("""{"id":"r1","masterId":"m1","discipleId":"u101","status":"3","status3Read":"2","disUserName":"李明","masUserName":"张导师","masPostsName":"区域经理"}"""))
        val activity = launch<PrenticeHomeActivity>().also { idle() }
        assertEquals("李明", activity.text(R.id.tv_pren_name))
        assertEquals("张导师", activity.text(R.id.tv_mas_name))
        assertEquals("出师成功", activity.text(R.id.tv_ms_status))
    }

    /** MT9 rule: with no master yet, the home offers to find one and shows no master; an application can be cancelled. */
    @Test
    fun prenticeWithoutMasterIsOfferedToFindOne() {
        answer("mentor/discipleIndex/v3.0", envelope("""{"id":"r1","status":"-1","disUserName":"李明"}"""))
        val activity = launch<PrenticeHomeActivity>().also { idle() }
        assertEquals("去拜师", activity.text(R.id.gbv_pren_go_ask))
        assertEquals("未拜师", activity.text(R.id.tv_ms_status))
        assertEquals("", activity.text(R.id.tv_mas_name))
        // an application sent shows as applying, and can be cancelled
        answer("mentor/discipleIndex/v3.0", envelope("""{"id":"r2","status":"0","disUserName":"李明"}"""))
        LiveEventBus.get().with("pren_ask_suc").post(Any())
        idle()
        assertEquals("申请中", activity.text(R.id.tv_ms_status))
        // once cancelled, the header is reloaded and no longer shows the application
        answer("mentor/discipleIndex/v3.0", envelope("""{"id":"r2","status":"-1","disUserName":"李明"}"""))
        activity.findViewById<View>(R.id.tv_pren_status_cancel).performClick()
        idle()
        assertEquals(mapOf("id" to "r2"), sent("mentor/cancelApplication"))
        assertEquals("未拜师", activity.text(R.id.tv_ms_status))
    }

    /** MT11: the master profile shows the master asked for. */
    @Test
    fun masterProfileIsShown() {
        val intent = Intent(app, MasterBriefActivity::class.java).putExtra("masterId", "m1")
        val activity = launch<MasterBriefActivity>(intent).also { idle() }
        assertEquals("m1", sent("mentor/getMasterSynopsis")!!["masterId"])
        assertEquals("张导师", activity.text(R.id.tv_name_ms_list))
        assertEquals("92分", activity.text(R.id.tv_ms_score))
    }

    /** MT12: the works screen shows how many tasks are done out of all. */
    @Test
    fun worksShowCompletedCount() {
        val intent = Intent(app, PrenWorkListActivity::class.java).putExtra("relationId", "r1")
        val activity = launch<PrenWorkListActivity>(intent).also { idle() }
        assertEquals("1/2", activity.text(R.id.tv_ms_total))
    }

    /** MT13: the learn card history is asked for and listed. */
    @Test
    fun learnCardHistoryIsListed() {
        launch<LearncardListActivity>().also { idle() }
        assertNotNull(sent("mentor/getLearnCardList"))
    }

    /** MT13: a learn card page that failed to load is asked for again by the next load-more. */
    @Test
    fun failedLearnCardPageIsAskedForAgain() {
        val activity = launch<LearncardListActivity>()
        val pull = activity.findViewById<PullLayout>(R.id.pull_master_answer)
        answer("mentor/getLearnCardList", envelope(ret = 1, retInfo = "网络错误"))
        (pull.ptrHandler as PtrDefaultHandlerWithLoadMore).onLoadMoreBegin(pull)
        (pull.ptrHandler as PtrDefaultHandlerWithLoadMore).onLoadMoreBegin(pull)
        assertEquals(listOf("0", "15", "15"), sentAll("mentor/getLearnCardList").map { it["startNum"] })
    }

    /** MT13: a learn card's works open again after its growth section was opened. */
    @Test
    fun learnCardWorksReopenAfterGrowth() {
        val intent = Intent(app, LearncardDetailActivity::class.java).putExtra("relationId", "r1").putExtra("status", "5")
        val activity = launch<LearncardDetailActivity>(intent)
        val works = activity.findViewById<View>(R.id.tv_work_show_more)
        works.performClick()
        activity.findViewById<View>(R.id.tv_cj_show_more).performClick()
        works.performClick()
        idle()
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.rv_works_card).adapter!!.itemCount)
    }

    /** G1: the category screen shows the user and the categories; one is confirmed by tapping the dialog's 确定. */
    @Test
    fun categoryScreenShowsUser() {
        val activity = launch<CategoryActivity>().also { idle() }
        assertNotNull(sent("grow/getGrowCategory"))
        assertEquals("李明", activity.text(R.id.tv_week_name))
        activity.findViewById<RecyclerView>(R.id.rv_category_item).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        val screen = ShadowDialog.getLatestDialog().window!!.decorView
        val confirm = ArrayList<View>().also { screen.findViewsWithText(it, "确定", View.FIND_VIEWS_WITH_TEXT) }.single()
        touch(screen, confirm)
        idle()
        assertEquals(mapOf("categoryId" to "1"), sent("grow/subUserCategory"))
    }

    /** MT10: from the master list the prentice applies to a master and confirms. */
    @Test
    fun applyingToMasterSendsRequest() {
        val activity = launch<MasterListActivity>().also { idle() }
        assertNotNull(sent("mentor/getMasters/V3.0"))
        activity.findViewById<View>(R.id.tv_ms_go_teach).performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_relation_confirm).performClick()
        idle()
        val body = sent("mentor/apprentice")!!
        assertEquals("m1", body["masterUserId"])
        assertEquals("0", body["status"])
    }
}
