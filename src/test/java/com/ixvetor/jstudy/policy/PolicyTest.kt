/*
 * Covers the policy centre: browsing by type, reading a policy protected by a reading code,
 * screenshot blocking, and downloading a PDF, listing it among downloads and deleting it. Tests
 * build a PolicyList with policy(...) and hand it to the read or download screen in the data
 * extra. find and row locate views by their shown text, row climbing up to the cl_policy_itemview
 * item. Downloads finish off the main thread, so tests poll with sleep and idle until the button
 * text, a toast or a list row changes, then check the stored file and the DBManager policy table.
 */
package com.ixvetor.jstudy.policy

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.ixvetor.core.bean.PolicyList
import com.ixvetor.core.info.AppSetting
import com.ixvetor.core.db.DBManager
import com.ixvetor.core.util.FileUtil
import com.ixvetor.jstudy.AppTest
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.policy.policydownload.PolicyDownloadActivity
import com.ixvetor.jstudy.policy.policyread.PolicyReadActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

class PolicyTest : AppTest() {

    /** The first view under [root] showing [text], or null. */
    private fun find(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text -> root
        // Children are searched lazily in index order, so the search stops at the first match.
        root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { find(root.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** The row (cl_policy_itemview) holding [title]. */
    private fun row(root: View, title: String): View {
        var v: View = find(root, title)!!
        // Climbs parents from the matched text until it reaches the first ancestor with the
        // cl_policy_itemview id.
        while (v.id != R.id.cl_policy_itemview) v = v.parent as View
        return v
    }

    /**
     * readCode 0 makes the read screen ask for a code; waterMark defaults to 0, and po3 passes 1
     * so the download goes through downloadWaterMarkFile.
     */
    private fun policy(title: String, readCode: String, waterMark: String = "0") = PolicyList(title).apply {
        id = "p2"; this.readCode = readCode; publisher = "安全管理部"; share = "1"; toShare = "0"
        this.waterMark = waterMark; content = "https://example.com/policy/p2.pdf"; userName = "李明"; empNum = "E1001"
        fileSize = "0.50"
    }

    /** PO1: the types become tabs, the first type's policies are listed, and an open one is read. */
    @Test
    fun po1BrowsePoliciesByType() {
        logIn()
        val screen = launch<PolicyCenterActivity>()
        val page = screen.findViewById<View>(R.id.vp_policy)
        // The type tab shows its name cut short and ending in three dots.
        assertNotNull(find(screen.window.decorView, "行业规范..."))
        assertEquals("人力资源部", (row(page, "职业技能培训实施办法").findViewById<TextView>(R.id.tv_policy_dept)).text.toString())
        // The date prints with dots between year, month and day.
        assertEquals("2026.11.20", (row(page, "职业技能培训实施办法").findViewById<TextView>(R.id.tv_policy_date)).text.toString())

        row(page, "职业技能培训实施办法").performClick()
        val read = nextStarted()!!
        assertEquals(PolicyReadActivity::class.java.name, read.component!!.className)
        // The read screen receives the whole PolicyList as a Parcelable under data.
        assertEquals("p1", read.getParcelableExtra<PolicyList>("data")!!.id)
    }

    /** PO2: a protected policy asks for its reading code, then loads its text with it. */
    @Test
    fun po2ReadProtectedPolicyWithCode() {
        logIn()
        val screen = launch<PolicyReadActivity>(Intent(app, PolicyReadActivity::class.java).putExtra("data", policy("安全生产管理规定", "0")))
        assertEquals("安全生产管理规定", screen.findViewById<TextView>(R.id.tv_policy_read_title).text.toString())
        // Nothing is fetched before a code is entered.
        assertEquals(null, sent("policy/getPolicyInfo"))

        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edt_policy_read_pass).setText("8866")
        dialog.findViewById<View>(R.id.tv_policy_read_confirm).performClick()
        idle()
        // The entered code goes out with the policy id; on success the prompt closes and the open
        // view shows.
        assertEquals(mapOf("id" to "p2", "readCode" to "8866"), sent("policy/getPolicyInfo"))
        assertFalse(dialog.isShowing)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.iv_policy_open).visibility)
    }

    /** A wrong reading code is refused: the server's message shows and the prompt stays for another try. */
    @Test
    fun wrongReadingCodeIsRefused() {
        logIn()
        answer("policy/getPolicyInfo", envelope(ret = 1, retInfo = "阅读码错误"))
        val screen = launch<PolicyReadActivity>(Intent(app, PolicyReadActivity::class.java).putExtra("data", policy("安全生产管理规定", "0")))
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edt_policy_read_pass).setText("1234")
        dialog.findViewById<View>(R.id.tv_policy_read_confirm).performClick()
        idle()
        assertEquals(mapOf("id" to "p2", "readCode" to "1234"), sent("policy/getPolicyInfo"))
        // A non-zero ret shows the server's retInfo as a toast, keeps the prompt open for another
        // try and leaves the open view GONE.
        assertEquals("阅读码错误", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.iv_policy_open).visibility)
    }

    /** A policy can be screenshot while the app allows screenshots, and not once it forbids them. */
    @Test
    fun policyScreenBlocksScreenshotsOnlyWhenTheAppForbidsThem() {
        logIn()
        val intent = Intent(app, PolicyReadActivity::class.java).putExtra("data", policy("安全生产管理规定", "0"))
        val allowed = launch<PolicyReadActivity>(intent)
        // By default the window has no FLAG_SECURE.
        assertEquals(0, allowed.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE)

        AppSetting.inst.putEnableScreenshot(false)
        val forbidden = launch<PolicyReadActivity>(intent)
        // The screen launched after the setting is turned off gets FLAG_SECURE.
        assertEquals(WindowManager.LayoutParams.FLAG_SECURE, forbidden.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE)
    }

    /** PO3: the watermarked PDF is downloaded and stored, then listed among the downloads and deleted there. */
    @Test
    fun po3DownloadPolicyThenDeleteIt() {
        logIn()
        val screen = launch<PolicyDownloadActivity>(Intent(app, PolicyDownloadActivity::class.java).putExtra("data", policy("安全生产管理规定", "0", "1")))
        screen.findViewById<View>(R.id.tv_policy_btn).performClick()
        // The file is saved under the policy path, named by the title plus .pdf.
        val file = File(FileUtil.getPolicyPath(app), "安全生产管理规定.pdf")
        // Polls up to 50 times, 50 ms apart, until the button reads 下载完成.
        repeat(50) { if (screen.findViewById<TextView>(R.id.tv_policy_btn).text != "下载完成") { Thread.sleep(50); idle() } }
        assertEquals("下载完成", screen.findViewById<TextView>(R.id.tv_policy_btn).text.toString())
        assertEquals(mapOf("content" to "https://example.com/policy/p2.pdf", "userName" to "李明", "empNum" to "E1001"),
            sent("policy/downloadWaterMarkFile"))
        assertTrue(file.readText().startsWith("%PDF"))
        // The stored record is keyed by title and has readCode 1, though the policy was handed in
        // with 0.
        assertEquals("1", DBManager.getInstacne().daoSession.policyListDao.load("安全生产管理规定").readCode)

        val list = launch<DownloadedListActivity>()
        repeat(50) { if (find(list.window.decorView, "安全生产管理规定") == null) { Thread.sleep(20); idle() } }
        (row(list.window.decorView, "安全生产管理规定").parent as View).findViewById<View>(R.id.tv_policy_del).performClick()
        idle()
        // Deleting removes both the file and the database record.
        assertFalse(file.exists())
        assertEquals(0, DBManager.getInstacne().daoSession.policyListDao.count())
    }

    /** A download that fails offers the download again and stores nothing. */
    @Test
    fun failedDownloadCanBeRetried() {
        logIn()
        // Points the download at a path on the test server with no file set up for it.
        val data = policy("安全生产管理规定", "0").apply { content = server.url("/files/missing.pdf").toString() }
        val screen = launch<PolicyDownloadActivity>(Intent(app, PolicyDownloadActivity::class.java).putExtra("data", data))
        screen.findViewById<View>(R.id.tv_policy_btn).performClick()
        repeat(50) { if (ShadowToast.getTextOfLatestToast() == null) { Thread.sleep(50); idle() } }
        assertEquals("下载失败!", ShadowToast.getTextOfLatestToast())
        val button = screen.findViewById<TextView>(R.id.tv_policy_btn)
        assertEquals(View.VISIBLE, button.visibility)
        assertEquals("下载", button.text.toString())
        // After the failure the button shows 下载 again and no record is stored.
        assertEquals(0, DBManager.getInstacne().daoSession.policyListDao.count())
    }

    /** A policy without a download address says the download failed and offers it again. */
    @Test
    fun downloadWithoutAddressCanBeRetried() {
        logIn()
        val data = policy("安全生产管理规定", "0").apply { content = "" }
        val screen = launch<PolicyDownloadActivity>(Intent(app, PolicyDownloadActivity::class.java).putExtra("data", data))
        screen.findViewById<View>(R.id.tv_policy_btn).performClick()
        // With an empty address the failure toast shows at once, without idling, and the progress
        // row stays GONE.
        assertEquals("下载失败!", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tv_policy_btn).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.ll_policy_progress).visibility)
    }

    /** A downloaded policy whose title has a dot stays listed among the downloads. */
    @Test
    fun downloadedTitleWithDotIsListed() {
        logIn()
        File(FileUtil.getPolicyPath(app)).mkdirs()
        // The file and its record are made by hand as a finished download leaves them, with a
        // title whose own dot gives the file name two dots; the list still shows it and the record
        // stays.
        File(FileUtil.getPolicyPath(app), "安全规定2.0.pdf").writeText("%PDF-1.4")
        DBManager.getInstacne().daoSession.insertOrReplace(policy("安全规定2.0", "1"))
        val list = launch<DownloadedListActivity>()
        repeat(50) { if (find(list.window.decorView, "安全规定2.0") == null) { Thread.sleep(20); idle() } }
        assertNotNull(find(list.window.decorView, "安全规定2.0"))
        assertEquals(1, DBManager.getInstacne().daoSession.policyListDao.count())
    }
}
