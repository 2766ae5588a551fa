/*
 * Walks the points bill, credit, sign-in, study history and report, salary, wish feedback and
 * points-shop screens through Robolectric against canned server answers. Each test logs in, may
 * swap in its own answer(...) before launching, then clicks or touches views and calls idle so
 * posted work runs before request bodies, started intents, dialogs and toasts are checked. Screens
 * that load on a worker thread are waited for by loops that sleep, idle and stop once the awaited
 * row or request appears, each with a fixed round limit. suggestForm is shared by the wish tests
 * and leaves a type, subject and details filled in.
 */
package com.ixvetor.jstudy.points

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ExpandableListView
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.contrarywind.view.WheelView
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.ixvetor.core.info.AppSetting
import com.ixvetor.core.widget.TitleBarView
import com.ixvetor.jstudy.AppTest
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.credit.CreditActivity
import com.ixvetor.jstudy.activity.learnreport.LearnReportActivity
import com.ixvetor.jstudy.activity.salary.SalaryActivity
import com.ixvetor.jstudy.activity.shopweb.ShopWebActivity
import com.ixvetor.jstudy.activity.suggest.commit.SuggestCommitActivity
import com.ixvetor.jstudy.activity.suggest.detail.SuggestDetailActivity
import com.ixvetor.jstudy.activity.suggest.history.SuggestHistoryActivity
import com.ixvetor.jstudy.fragment.credit.CreditFragment
import com.ixvetor.jstudy.fragment.study.StudyHistoryActivity
import com.ixvetor.jstudy.score.obtain.bill.ScoreBillActivity
import com.ixvetor.jstudy.score.obtain.sign.ScoreSignActivity
import com.ixvetor.jstudy.view.SwipeItemLayout
import com.zy.feedback.bean.FeedBackHis
import com.zzti.fengyongge.imagepicker.PhotoSelectorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class PointsTest : AppTest() {

    /**
     * Formats a date as year-month, the form the credit, sign-in and salary requests send; it
     * defaults to now, so those tests compare against whatever month they run in.
     */
    private fun month(date: Date = Date()) = SimpleDateFormat("yyyy-MM").format(date)

    /** SC1: the bill shows the points the Me header hands in and the income and expense rows; the shop is closed. */
    @Test
    fun sc1_pointsBill() {
        logIn()
        answer("integral/queryDetailIntegral", envelope("""{"acquireIntegral":35,"consumeIntegral":10,"total":25,"baseVo":{"list":[
            {"integral":30,"billDes":"完成课程学习","billType":"1","acquireTime":"2020-06-01 08:00:00"},
            {"integral":10,"billDes":"兑换学币","billType":"2","acquireTime":"2020-05-30 19:20:00"}]}}"""))
        // The score extra is what the header shows as the balance; the canned total of 25 is not
        // used there.
        val screen = launch<ScoreBillActivity>(Intent(app, ScoreBillActivity::class.java).putExtra("score", 255))
        // The first page asks for every bill type from row 0, 15 rows at a time.
        assertEquals(mapOf("billType" to "0", "startNum" to "0", "querySize" to "15"), sent("integral/queryDetailIntegral"))
        // Measuring and laying the list out in a tall 1080 by 4000 area makes it bind its rows, so
        // getChildAt can reach them.
        val rows = screen.findViewById<RecyclerView>(R.id.rv_score_bill).apply { measure(0, 0); layout(0, 0, 1080, 4000) }
        // Child 0 is the header row; bill records start at child 1.
        assertEquals("255", rows.getChildAt(0).text(R.id.tv_bill_score))
        // A record shows its description, its time reformatted to a year年month月day日 hour:minute
        // text, and a signed amount: billType 1 prints +30 and billType 2 prints -10.
        assertEquals(listOf("完成课程学习", "2020年06月01日 08:00", "+30"), listOf(R.id.tv_score_bill_name,
            R.id.tv_score_bill_time, R.id.tv_score_bill_score).map { rows.getChildAt(1).text(it) })
        assertEquals("-10", rows.getChildAt(2).text(R.id.tv_score_bill_score))

        // The shop button first reads the STORE_MENU_STATUS system parameter for the unit; with
        // the canned value the shop counts as closed, so a toast shows and no screen starts.
        rows.getChildAt(0).findViewById<View>(R.id.tv_score_shop).performClick()
        idle()
        assertEquals(mapOf("unitId" to "1001", "paramKey" to "STORE_MENU_STATUS"), sent("commen/getSysParam"))
        assertEquals("商城暂未开放", ShadowToast.getTextOfLatestToast())
        assertEquals(null, nextStarted())
    }

    /** SC4: the shop opens by its route with the URL handed in; the page gets the unit and the session; its bridge leads on. */
    @Test
    fun sc4_shopWebPage() {
        logIn()
        // Navigates by route path with a url extra; the intent ARouter starts is taken from
        // nextStarted and launched by hand.
        ARouter.getInstance().build("/app/shopweb").withString("url", "https://shop.example.com/mall").navigation()
        val screen = launch<ShopWebActivity>(nextStarted()!!)
        val web = shadowOf(screen.findViewById<WebView>(R.id.wv_shop))
        // The loaded address is the handed-in URL with the logged-in unit id added as a query
        // parameter.
        val page = "https://shop.example.com/mall?unitId=1001"
        assertEquals(page, web.lastLoadedUrl)
        // The session token is set as a cookie on that address, so the page's requests carry the
        // session.
        assertEquals("SESSION=tok-test", CookieManager.getInstance().getCookie(page))
        // The page reaches the app through the interface registered under yh_zhiyun; calling its
        // methods directly stands in for calls made by the page's script.
        val bridge = web.getJavascriptInterface("yh_zhiyun") as ShopWebActivity.JsInterface
        bridge.toCredit()
        assertEquals(CreditActivity::class.java.name, nextStarted()!!.component!!.className)
        // finishMall closes the shop screen itself.
        bridge.finishMall()
        assertTrue(screen.isFinishing)
    }

    /** SC3: both credit tabs list this month's records; the totals reach the header and tabs; a picked month reloads. */
    @Test
    fun creditsByMonth() {
        logIn()
        val screen = launch<CreditActivity>()
        idle()
        val body = sent("integral/queryDetailIntegral")!!
        // With no month picked the first request asks for the current month from row 0.
        assertEquals(month(), body["time"])
        assertEquals("0", body["startNum"])
        // The first CreditFragment is the acquired tab; the canned answer gives its list two rows.
        val acquired = screen.supportFragmentManager.fragments.filterIsInstance<CreditFragment>()[0].requireView()
        val rows = acquired.findViewById<RecyclerView>(R.id.rv_credit)
        assertEquals(2, rows.adapter!!.itemCount)
        assertEquals("每日签到", rows.getChildAt(0).text(R.id.tv_credit_item_title))
        assertEquals("+5", rows.getChildAt(0).text(R.id.tv_credit_item_num))
        val tabs = screen.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_credit)
        // The acquired and consumed totals, 35 and 10, go into the two tab subtitles.
        assertEquals("35", (tabs.getTabAt(0)!!.customView!!).text(R.id.tv_credit_tab_sub))
        assertEquals("10", (tabs.getTabAt(1)!!.customView!!).text(R.id.tv_credit_tab_sub))

        // the month picker: one year back on the year wheel, then 完成
        screen.findViewById<View>(R.id.ll_credit_date).performClick()
        idle()
        val content = screen.findViewById<ViewGroup>(android.R.id.content)
        // The picker's first visible WheelView is taken as the year wheel.
        val year = wheels(content).first { it.visibility == View.VISIBLE }
        // y lies one seventh of the wheel's height above its centre, one row up if the wheel shows
        // seven rows, so a tap there picks the year before.
        val y = year.height / 2f - year.height / 7f
        // A DOWN and an UP at the same point are read by the wheel as a tap, not a drag.
        year.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, y, 0))
        year.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10f, y, 0))
        // tv_finish is found from the content root because the picker's views sit under it, not in
        // a dialog window.
        content.findViewById<View>(R.id.tv_finish).performClick()
        idle()
        val lastYear = Calendar.getInstance().apply { add(Calendar.YEAR, -1) }
        // Picking a month reloads the list for that month and writes it into the header as
        // year年month月.
        assertEquals(month(lastYear.time), sent("integral/queryDetailIntegral")!!["time"])
        assertEquals(SimpleDateFormat("yyyy年MM月").format(lastYear.time), screen.window.decorView.text(R.id.tv_credit_date))
    }

    /** SC3: after a failed load-more, the next load-more asks from the rows shown, so no page of records is skipped. */
    @Test
    fun creditsLoadMoreAfterAFailure() {
        logIn()
        // Builds one page of 15 records numbered from from, so page(1) holds records 1 to 15 and
        // page(16) holds 16 to 30.
        fun page(from: Int) = envelope("""{"acquireIntegral":35,"consumeIntegral":10,"total":25,"baseVo":{"list":[""" +
                (from until from + 15).joinToString(",") { """{"integral":$it,"billDes":"记录$it","billType":"1","acquireTime":"2026-12-01 08:00:00"}""" } + "]}}")
        answer("integral/queryDetailIntegral", page(1))
        val screen = launch<CreditActivity>()
        val acquired = screen.supportFragmentManager.fragments.filterIsInstance<CreditFragment>()[0]
        val more = acquired.requireView().findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.srl_credit)
        // The next load-more gets an error envelope with ret 1.
        answer("integral/queryDetailIntegral", envelope(ret = 1, retInfo = "网络错误"))
        acquired.onLoadMore(more)
        idle()
        answer("integral/queryDetailIntegral", page(16))
        acquired.onLoadMore(more)
        idle()
        // Both load-more requests start at 15, the rows shown: the failure leaves the offset
        // alone, so the retry does not ask from 30 and lose records 16 to 30.
        assertEquals(listOf("15", "15"), sentAll("integral/queryDetailIntegral").takeLast(2).map { it["startNum"] })
        // 15 rows from the first page plus 15 from the retried page make 30.
        assertEquals(30, acquired.requireView().findViewById<RecyclerView>(R.id.rv_credit).adapter!!.itemCount)
    }

    /**
     * Collects every WheelView under group depth first in child order; views that are neither
     * wheels nor groups add nothing.
     */
    private fun wheels(group: ViewGroup): List<WheelView> = (0 until group.childCount).flatMap {
        when (val child = group.getChildAt(it)) {
            is WheelView -> listOf(child)
            is ViewGroup -> wheels(child)
            else -> emptyList()
        }
    }

    /** SC2 (sign-in): an unsigned day enables 立即签到; signing sends acquireType 1 and locks the button. */
    @Test
    fun dailySignIn() {
        logIn()
        answer("integral/querySignInListByTime", envelope(
            """{"status":1,"integral":0,"totalIntegral":255,"signInDes":"连续签到 1 天","list":["2026-12-15"]}"""))
        val screen = launch<ScoreSignActivity>()
        // the month pages are built on a worker thread before the record is asked for
        var record: Map<String, Any?>? = null
        // Polls up to 100 times, 20 ms apart, idling each round, until the month request has gone
        // out; if it never does, record stays null and the !! below fails.
        for (i in 0 until 100) {
            idle()
            record = sent("integral/querySignInListByTime")
            if (record != null) break
            Thread.sleep(20)
        }
        assertEquals(month(), record!!["time"])
        val sign = screen.findViewById<TextView>(R.id.tv_sign_now)
        // status 1 in the canned answer marks today unsigned: the button reads 立即签到 and is
        // enabled, and totalIntegral 255 fills the month line.
        assertEquals("立即签到", sign.text.toString())
        assertTrue(sign.isEnabled)
        assertEquals("当月签到已赚取255学分", screen.window.decorView.text(R.id.tv_score_sign_month))

        // once signed, the month is asked for again and now says signed today
        answer("integral/querySignInListByTime", envelope(
            """{"status":0,"integral":5,"totalIntegral":260,"signInDes":"连续签到 2 天","list":["2026-12-15","2026-12-16"]}"""))
        // The click sends acquireIntegral with acquireType 1 and the month is fetched again;
        // status 0 in that answer turns the button into 已签到 and disables it, and the month line
        // shows the new total 260.
        sign.performClick()
        idle()
        assertEquals(mapOf("acquireType" to "1"), sent("integral/acquireIntegral"))
        assertEquals("当月签到已赚取260学分", screen.window.decorView.text(R.id.tv_score_sign_month))
        assertEquals("已签到", sign.text.toString())
        assertFalse(sign.isEnabled)
    }

    /** R1: clearing the study history leaves its empty message; the study report shows today's, this week's and
     *  total study time, punches and passed lessons. */
    @Test
    fun studyReport() {
        logIn()
        val history = launch<StudyHistoryActivity>()
        val list = history.findViewById<RecyclerView>(R.id.recyclerLayout)
        // Waits up to 50 rounds of 20 ms for the history list to hold at least three rows.
        repeat(50) { if (list.adapter!!.itemCount < 3) { Thread.sleep(20); idle() } }
        list.rowWith("第一节 设定目标")
        // The title bar's right icon clears the whole history after its confirm dialog, sending
        // type 2.
        history.findViewById<TitleBarView>(R.id.tbv_study_his).rightIv.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm).performClick()
        idle()
        assertEquals(mapOf("type" to "2"), sent("lessonInfo/removeLessonWatchHis"))
        assertEquals("已清空", ShadowToast.getTextOfLatestToast())
        val empty = list.rowWith("暂无学习记录")
        // With the history empty, the list's only row shows the empty message visible while its
        // loading view is INVISIBLE rather than GONE.
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE), listOf(R.id.emptyStudy, R.id.loading).map { empty.findViewById<View>(it).visibility })

        val screen = launch<LearnReportActivity>()
        idle()
        assertNotNull(sent("dayStudy/getUserDayStudyList"))
        val root = screen.window.decorView
        // The report is dated today as year-month-day; study times print as hours时minutes分,
        // punches as days天 and passed lessons as count门.
        assertEquals(SimpleDateFormat("yyyy-MM-dd").format(Date()), root.text(R.id.tv_learn_report_date))
        assertEquals("1时2分", root.text(R.id.tv_learn_report_today))
        assertEquals("3天", root.text(R.id.tv_learn_report_punch))
        assertEquals("2时5分", root.text(R.id.tv_learn_report_week))
        assertEquals("10时0分", root.text(R.id.tv_learn_report_total_time))
        assertEquals("21天", root.text(R.id.tv_learn_report_total_punch))
        assertEquals("4门", root.text(R.id.tv_learn_report_lesson))
    }

    /** R1: after 删除 on a swiped history row, the row that takes its place shows closed. */
    @Test
    fun historyDeleteLeavesNextRowClosed() {
        logIn()
        val list = launch<StudyHistoryActivity>().findViewById<RecyclerView>(R.id.recyclerLayout)
        repeat(50) { if (list.adapter!!.itemCount < 3) { Thread.sleep(20); idle() } }
        val row = list.rowWith("第一节 设定目标") as SwipeItemLayout
        val y = row.top + row.height / 2f
        // DOWN at x 900, MOVEs to 600 and 300, then UP at 300: a 600-pixel swipe left through the
        // row's vertical centre, which opens it to show its delete button.
        listOf(MotionEvent.ACTION_DOWN to 900f, MotionEvent.ACTION_MOVE to 600f, MotionEvent.ACTION_MOVE to 300f,
            MotionEvent.ACTION_UP to 300f).forEach { (action, x) -> list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0)) }
        assertTrue(row.isOpen)
        row.findViewById<View>(R.id.del).performClick()
        // Waits, up to 50 rounds, until the deleted row has left the adapter and two rows remain.
        repeat(50) { if (list.adapter!!.itemCount > 2) { Thread.sleep(20); idle() } }
        // The row that moves into the deleted row's place must not carry over its open state.
        assertFalse((list.rowWith("第二节 分解目标") as SwipeItemLayout).isOpen)
    }

    /** X1: this month's slip: the net pay, four groups in order, a group opens on its items. */
    @Test
    fun salarySlip() {
        logIn()
        val screen = launch<SalaryActivity>()
        idle()
        // The slip is requested by the current month under wTimes, and the same month heads the
        // screen.
        assertEquals(mapOf("wTimes" to month()), sent("salary/getSalaryInfo"))
        val root = screen.window.decorView
        assertEquals(month(), root.text(R.id.tv_salary_month))
        // The net pay prints as a currency sign, a space and two decimals.
        assertEquals("￥ 6917.00", root.text(R.id.tv_salary_total))
        val list = screen.findViewById<ExpandableListView>(R.id.elv_salary)
        assertEquals(listOf("应发小计", "应扣小计", "代扣代缴", "个税合计"),
            (0 until 4).map { list.getChildAt(it).text(R.id.tv_salary_group_title) })
        assertEquals("￥ 150.00", list.getChildAt(1).text(R.id.tv_salary_group_udt))

        // Clicking position 1 expands the second group; its items take children 2 and 3, so the
        // third header 代扣代缴 moves down to child 4, which shows that group holds two items.
        list.performItemClick(list.getChildAt(1), 1, 1)
        idle()
        assertEquals("考勤类扣款", list.getChildAt(2).text(R.id.tv_salary_child_title))
        assertEquals("￥ 100.00", list.getChildAt(2).text(R.id.tv_salary_child_udt))
        assertEquals("代扣代缴", list.getChildAt(4).text(R.id.tv_salary_group_title))
    }

    /**
     * Opens the wish form, waits for the type list, picks the second type 培训课程 and fills the
     * subject and details; the caller still has to press commit.
     */
    private fun suggestForm(): SuggestCommitActivity {
        val screen = launch<SuggestCommitActivity>()
        idle()
        val types = screen.findViewById<RecyclerView>(R.id.rv_sug_type)
        assertEquals("培训课程", types.getChildAt(1).text(R.id.tv_suggest_type))
        types.getChildAt(1).findViewById<View>(R.id.tv_suggest_type).performClick()
        screen.findViewById<EditText>(R.id.edt_sug_suggest).setText("希望多开设管理类课程")
        screen.findViewById<EditText>(R.id.edt_sug_desc).setText("比如沟通和时间管理")
        return screen
    }

    /** W1: a wish with a topic, subject and details, sent anonymously, then its thread opens; deleting a wish from its thread drops it from the history. */
    @Test
    fun submitWish() {
        logIn()
        val screen = suggestForm()
        assertEquals(mapOf("unitId" to "1001"), sent("feedback/getHeartStationType"))
        // After the anonymous toggle is clicked, the request carries anonymous as 0.
        screen.findViewById<View>(R.id.tv_suggest_anon).performClick()
        screen.findViewById<View>(R.id.tv_sug_commit).performClick()
        idle()
        // The picked type goes out by its id ht2; its name is handed to the thread screen as
        // title.
        assertEquals(mapOf("typeId" to "ht2", "content" to "希望多开设管理类课程", "anonymous" to "0",
            "addContent" to "比如沟通和时间管理"), sent("feedback/addHeartStation"))
        // On success the new wish's thread opens with the id the server returned.
        val detail = nextStarted()!!
        assertEquals(SuggestDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("hs9", detail.getStringExtra("id"))
        assertEquals("培训课程", detail.getStringExtra("title"))

        // then, through the history, deleted from its thread with the title bar's dialog: the history list drops it
        answer("feedback/updateHeartStation", envelope())
        screen.findViewById<View>(R.id.iv_suggest_his).performClick()
        val history = launch<SuggestHistoryActivity>(nextStarted()).findViewById<RecyclerView>(R.id.rv_suggest_his)
        history.rowWith("希望多开设管理类课程").performClick()
        launch<SuggestDetailActivity>(nextStarted()).findViewById<View>(R.id.iv_title_right).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog holds exactly 删除 and 取消, and the cancel view was laid out with a height, so
        // it is really shown.
        assertEquals(listOf("删除", "取消"), dialog.window!!.decorView.texts())
        assertTrue(dialog.findViewById<View>(R.id.tv_sug_cancel).height > 0)
        dialog.findViewById<View>(R.id.tv_sug_change).performClick()
        idle()
        // Deleting sends the wish's id with status 3.
        assertEquals(mapOf("id" to "hs1", "status" to "3"), sent("feedback/updateHeartStation"))
        history.rowWith("会议室预约不方便")
        // Back in the history only the other wish remains, one row.
        assertEquals(1, history.childCount)
    }

    /** C5: a picked photo is uploaded as multipart to pictureUpload; the wish links the URL it answers. */
    @Test
    fun wishPhotoIsUploaded() {
        logIn()
        val photo = File(app.cacheDir, "wish.png")
        // Writes the Base64 constant's bytes to a cache file so the picker result points at a
        // readable image.
        photo.writeBytes(android.util.Base64.decode(PNG_1PX, android.util.Base64.DEFAULT))
        answer("pictureUpload", envelope("""{"path":"http://files/uploads/wish.png"}"""))
        val screen = suggestForm()
        val pics = screen.findViewById<RecyclerView>(R.id.rv_sug_pic)
        pics.getChildAt(0).performClick()
        val pick = nextStarted()!!
        assertEquals(PhotoSelectorActivity::class.java.name, pick.component!!.className)
        // Delivers the picker's result as if the file were chosen; the photo list then holds the
        // photo plus the add tile, two items.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, Intent().putExtra("photos", arrayListOf(photo.path)))
        idle()
        assertEquals(2, pics.adapter!!.itemCount)

        screen.findViewById<View>(R.id.tv_sug_commit).performClick()
        idle()
        // Exactly one upload request is made; it is multipart, with a file part named after the
        // file and a unitId part.
        val upload = requests("pictureUpload").single()
        assertTrue(upload.getHeader("Content-Type")!!.startsWith("multipart/form-data"))
        val parts = upload.body.readUtf8()
        assertTrue(parts.contains("name=\"file\"; filename=\"wish.png\""))
        assertTrue(parts.contains("name=\"unitId\""))
        // The wish's linkAddr is the path the upload answered.
        assertEquals("http://files/uploads/wish.png", sent("feedback/addHeartStation")!!["linkAddr"])
    }

    /** C5: a draft's photo that is uploaded already is linked with the one uploaded now. */
    @Test
    fun wishKeepsItsUploadedPhotoBesideANewOne() {
        logIn()
        // Stores a draft whose linkAddr already names an uploaded photo; the form restores it as
        // the first tile.
        AppSetting.inst.putSuggestCache(Gson().toJson(FeedBackHis().apply { linkAddr = "http://files/uploads/old.png" }))
        val photo = File(app.cacheDir, "wish.png")
        photo.writeBytes(android.util.Base64.decode(PNG_1PX, android.util.Base64.DEFAULT))
        answer("pictureUpload", envelope("""{"path":"http://files/uploads/wish.png"}"""))
        val screen = suggestForm()
        val pics = screen.findViewById<RecyclerView>(R.id.rv_sug_pic)
        assertEquals(2, pics.adapter!!.itemCount)   // the draft's photo and the add tile
        // Child 1 is the add tile, after the draft's photo.
        pics.getChildAt(1).performClick()
        shadowOf(screen).receiveResult(nextStarted()!!, Activity.RESULT_OK, Intent().putExtra("photos", arrayListOf(photo.path)))
        idle()

        screen.findViewById<View>(R.id.tv_sug_commit).performClick()
        idle()
        assertEquals(1, requests("pictureUpload").size)   // only the new photo is uploaded
        // The old and new addresses are joined by a comma, the draft's first.
        assertEquals("http://files/uploads/old.png,http://files/uploads/wish.png", sent("feedback/addHeartStation")!!["linkAddr"])
    }

    companion object {
        const val PNG_1PX = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="
    }
}
