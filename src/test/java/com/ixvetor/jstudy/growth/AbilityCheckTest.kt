/*
 * Covers the ability-check screens: the table list as assessor and as assessee, the table brief,
 * reminding someone in a department, paging through the department trail, scoring items, signing
 * and submitting. checkInfo reads the JSON file served for ability/getAbilityView and turns its
 * data field into an AbilityCheckInfo. The scoring and signing tests therefore start from the same
 * sheet the screens would load. resultShown is the shared check for every route that ends on the
 * result screen. Rows are found by their text through rowWith and shownRow, and request bodies are
 * read through sent and sentAll.
 */
package com.ixvetor.jstudy.growth

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.ixvetor.jstudy.AppTest
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.abilitycheck.ability.AbilityActivity
import com.ixvetor.jstudy.abilitycheck.abilityshow.AbilityShowActivity
import com.ixvetor.jstudy.abilitycheck.brief.AbilityBriefActivity
import com.ixvetor.jstudy.abilitycheck.contact.AbilityContactActivity
import com.ixvetor.jstudy.abilitycheck.list.AbilityListActivity
import com.ixvetor.jstudy.abilitycheck.list.abilityee.AbilityeeFragment
import com.ixvetor.jstudy.abilitycheck.list.abilityer.AbilityerFragment
import com.ixvetor.jstudy.abilitycheck.list.content.AbilityContentFragment
import com.ixvetor.jstudy.abilitycheck.secheck.AbilitySecheckActivity
import com.ixvetor.jstudy.abilitycheck.sign.AbilitySignConActivity
import com.ixvetor.jstudy.bean.ability.AbilityCheckInfo
import com.ixvetor.core.ptr.PtrDefaultHandlerWithLoadMore
import com.ixvetor.core.ptr.PtrFrameLayout
import com.ixvetor.core.widget.TitleBarView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * Every test logs in before launching its screen.
 */
class AbilityCheckTest : AppTest() {

    /** The check sheet the stand-in answers for ability/getAbilityView. */
    private fun checkInfo(): AbilityCheckInfo {
        // The path is relative, so the tests must run from a working directory where stubs/
        // resolves, and reading data skips the response envelope around the sheet.
        val data = JsonParser.parseString(File("stubs/api-server/data/ability/getAbilityView.json").readText())
                .asJsonObject.get("data")
        return Gson().fromJson(data, AbilityCheckInfo::class.java)
    }

    /** The result screen a route opened shows the sheet's items, their full score and the first checker. */
    private fun resultShown(route: Intent) {
        // Any route checked here must target AbilitySecheckActivity; the first checker's row shows
        // a full score of 20, the same compositeFullScore the submit test expects.
        assertEquals(AbilitySecheckActivity::class.java.name, route.component!!.className)
        val rows = launch<AbilitySecheckActivity>(route).findViewById<RecyclerView>(R.id.rv_first_check)
        rows.rowWith("沟通能力")
        assertEquals("20", rows.rowWith("检核员1").text(R.id.tv_first_check_all))
    }


    /**
     * AB1: as assessor the zones become tabs and the first zone's tables are listed, a table opening its brief;
     * the menu switches to assessee, which lists my own records with score and checkers.
     */
    @Test
    fun ab1_listAsAssessorThenAssessee() {
        logIn()
        val screen = launch<AbilityListActivity>()
        // The list screen asks once with an empty body and then again for zone z1, the first zone
        // it turns into a tab; take(2) ignores any later requests.
        assertEquals(listOf(emptyMap<String, Any?>(), mapOf("zoneCode" to "z1")), sentAll("ability/getAbilityList").take(2))
        val assessor = screen.supportFragmentManager.fragments.filterIsInstance<AbilityerFragment>().single()
        // Each zone is a child fragment of the assessor fragment, told apart by its zoneCode
        // argument.
        val zone = assessor.childFragmentManager.fragments.filterIsInstance<AbilityContentFragment>()
            .first { it.arguments!!.getString("zoneCode") == "z1" }
        val job = zone.requireView().findViewById<RecyclerView>(R.id.rv_ability_content).shownRow("客服专员")
        job.findViewById<RecyclerView>(R.id.rv_ab_item_list).shownRow("客服岗位胜任力考核")
            .findViewById<View>(R.id.albv_ab_list_bg).performClick()
        val brief = nextStarted()!!
        assertEquals(AbilityBriefActivity::class.java.name, brief.component!!.className)
        assertEquals("ab1", brief.getStringExtra("id"))

        // The title bar's right icon opens a popup, and its tv_id_change item switches to the
        // assessee role, which asks for the first 15 of my records starting at 0.
        screen.findViewById<TitleBarView>(R.id.tbv_ab_list).rightIv.performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.tv_id_change).performClick()
        idle()
        assertEquals(listOf(mapOf("startNum" to "0", "querySize" to "15")), sentAll("ability/getMyAbilityRecord"))
        val mine = screen.supportFragmentManager.fragments.filterIsInstance<AbilityeeFragment>().single()
        val record = mine.requireView().findViewById<RecyclerView>(R.id.rv_abilityee).rowWith("客服岗位胜任力考核")
        assertEquals("85分(满分100)", record.findViewById<TextView>(R.id.tv_ab_info_score).text.toString())
        assertEquals("张伟(E2001)", record.findViewById<TextView>(R.id.tv_ab_info_men1).text.toString())
        assertEquals("2026-12-10", record.findViewById<TextView>(R.id.tv_ab_info_time).text.toString())
        record.findViewById<View>(R.id.tv_ab_look_detail).performClick()
        resultShown(nextStarted()!!)
    }

    /** AB2: the table brief shows its post and title and the assessed people; a finished one opens the result. */
    @Test
    fun briefListsAssessedPeople() {
        logIn()
        val screen = launch<AbilityBriefActivity>(Intent(app, AbilityBriefActivity::class.java).putExtra("id", "ab1"))
        // The id passed as an extra is what the brief request carries.
        assertEquals("ab1", sent("ability/getAbilityInfo")!!["id"])
        assertEquals("客服专员 客服岗位胜任力考核", screen.findViewById<TextView>(R.id.tv_ab_brief_title).text.toString())
        val list = screen.findViewById<RecyclerView>(R.id.rv_ab_brief)
        list.rowWith("王芳").performClick()
        resultShown(nextStarted()!!)
        screen.findViewById<View>(R.id.tv_ab_brief_check_by_contact).performClick()
        val contact = nextStarted()!!
        assertEquals(AbilityContactActivity::class.java.name, contact.component!!.className)
        assertEquals("ab1", contact.getStringExtra("id"))
    }

    /** AB3: a department opens its people; one who has not finished the course can be reminded. */
    @Test
    fun remindPersonWhoHasNotStudied() {
        logIn()
        val screen = launch<AbilityContactActivity>(Intent(app, AbilityContactActivity::class.java).putExtra("id", "ab1"))
        val list = screen.findViewById<RecyclerView>(R.id.rv_ab_con)
        // Tapping a department row loads that department's people with deptCode D10; tapping a
        // person who has not finished the course then opens the reminder dialog.
        list.shownRow("客服一部").performClick()
        idle()
        assertEquals("D10", sent("ability/getAbilityDept")!!["deptCode"])
        list.shownRow("赵磊").performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.findViewById<TextView>(R.id.tv_unlearn_content).text.contains("尚未完成「客服礼仪」的学习"))
        dialog.findViewById<View>(R.id.tv_unlearn_notify).performClick()
        // The reminder sends the table id from the intent and the chosen person's user id.
        assertEquals(mapOf("abilityId" to "ab1", "receiveUserId" to "u4"), sent("ability/sendStudyCourseMsg"))
    }

    /** Tapping the last entry of the department trail sends nothing and keeps the paging: the next load-more asks for the page after. */
    @Test
    fun trailsLastEntryKeepsThePaging() {
        logIn()
        val screen = launch<AbilityContactActivity>(Intent(app, AbilityContactActivity::class.java).putExtra("id", "ab1"))
        screen.findViewById<RecyclerView>(R.id.rv_ab_con).shownRow("客服一部").performClick()
        val pull = screen.findViewById<PtrFrameLayout>(R.id.pull_ab_con)
        (pull.ptrHandler as PtrDefaultHandlerWithLoadMore).onLoadMoreBegin(pull)
        idle()
        screen.findViewById<RecyclerView>(R.id.tv_ab_con_dao).rowWith("客服一部").performClick()
        (pull.ptrHandler as PtrDefaultHandlerWithLoadMore).onLoadMoreBegin(pull)
        // Two requests at 0 come before the first load-more, which asks from 15; the trail tap
        // sends nothing and leaves the offset alone, so the second load-more asks from 30, one
        // page of 15 later.
        assertEquals(listOf("0", "0", "15", "30"), sentAll("ability/getAbilityDept").map { it["startNum"] })
    }

    /** AB4: a score above the item's full score is refused; a valid one is saved as a draft and the next item shown. */
    @Test
    fun scoreItemSavesDraft() {
        logIn()
        val screen = launch<AbilityActivity>(Intent(app, AbilityActivity::class.java)
                .putExtra("data", checkInfo()).putExtra("userId", "u2").putExtra("userName", "王芳").putExtra("bigIndex", 0))
        val pager = screen.findViewById<ViewPager>(R.id.rv_ability)
        // Pager positions are compared modulo 3, so only the item index within the sheet matters,
        // not the raw position.
        assertEquals(0, pager.currentItem % 3)
        screen.findViewById<EditText>(R.id.edt_set_score).setText("6")
        screen.findViewById<View>(R.id.tv_set_score_confirm).performClick()
        // A score of 6 is refused with this toast and nothing moves on; 4 is then accepted and
        // saved.
        assertEquals("打分不能超过最高分", ShadowToast.getTextOfLatestToast())

        screen.findViewById<EditText>(R.id.edt_set_score).setText("4")
        screen.findViewById<View>(R.id.tv_set_score_confirm).performClick()
        idle()
        val draft = sent("ability/saveAbilityDraft")!!
        assertEquals("ab1", draft["abilityId"])
        assertEquals("u2", draft["abilityUserId"])
        @Suppress("UNCHECKED_CAST")
        val first = ((draft["itemView"] as List<Map<String, Any?>>)[0]["checkView"] as List<Map<String, Any?>>)[0]
        assertEquals(4.0, first["score"])
        assertEquals(1, pager.currentItem % 3)
    }

    /**
     * AB5: the latest saved signature is taken and the sheet is submitted with the total and grade; a refused
     * submit shows the server's words in the tips dialog and leaves the screen open, asking no status.
     */
    @Test
    fun submitWithSavedSignature() {
        logIn()
        val info = checkInfo().apply {
            // Item scores 8 and 7 give the overallScore of 15 checked below, sent as a string
            // against a full score of 20, with grade 良好.
            itemView[0].score = 8; itemView[1].score = 7
        }
        val screen = launch<AbilitySignConActivity>(Intent(app, AbilitySignConActivity::class.java)
                .putExtra("data", info).putExtra("userId", "u2").putExtra("userName", "王芳"))
        // The first submit is answered with ret 1024: the server's retInfo must appear in the tips
        // dialog, with no toast, the screen open and no new getAbilityView request.
        answer("ability/subAbility", envelope(ret = 1024, retInfo = "该人员已由其他检核员完成检核"))
        screen.findViewById<View>(R.id.tv_sign_con_commit).performClick()
        idle()
        assertEquals("该人员已由其他检核员完成检核",
                ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_relation_note).text.toString())
        assertNull(ShadowToast.getTextOfLatestToast())
        assertTrue(!screen.isFinishing && requests("ability/getAbilityView").isEmpty())

        // envelope() with no arguments gives a successful answer, after which the submit carries
        // signId s1 from the latest saved signature.
        answer("ability/subAbility", envelope())
        screen.findViewById<View>(R.id.tv_sign_con_commit).performClick()
        idle()
        val body = sent("ability/subAbility")!!
        assertEquals("s1", body["signId"])
        assertEquals("15", body["overallScore"])
        assertEquals("20", body["compositeFullScore"])
        assertEquals("良好", body["grade"])
    }

    /** A sheet with an item still unscored is not handed on to signing. */
    @Test
    fun submitWithUnscoredItemIsRefused() {
        logIn()
        // Only the first item's two checks get scores, so another item of the sheet stays
        // unscored.
        val info = checkInfo().apply { itemView[0].checkView[0].score = 4; itemView[0].checkView[1].score = 5 }
        val screen = launch<AbilityShowActivity>(Intent(app, AbilityShowActivity::class.java).putExtra("data", info)
                .putExtra("userName", "王芳").putExtra("empNum", "E3002").putExtra("userId", "u2"))
        screen.findViewById<View>(R.id.tv_ab_ab_commit).performClick()
        assertEquals("请完成所有打分再提交!", ShadowToast.getTextOfLatestToast())
        // The refusal shows the toast and starts no signing screen.
        assertNull(nextStarted())
    }
}
