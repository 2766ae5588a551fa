/*
 * Tests for the account and settings screens. Each test drives a real activity and checks the
 * requests it sent, its toasts, the result it set and the intents it started. Server replies come
 * from answer calls, or from default replies where a test sets none, such as the switched unit's
 * token and the bound device. LiveEventBus posts deliver the weixin login code, and ARouter
 * navigation plays the scanner's part. receiveResult feeds one screen's result back to the screen
 * that started it.
 */
package com.ixvetor.jstudy.account

import android.app.Activity
import android.app.DownloadManager
import android.webkit.WebView
import android.widget.EditText
import com.ixvetor.core.info.UserBaseInfo
import com.ixvetor.core.os.lastClickTime
import com.ixvetor.core.widget.TitleBarView
import com.ixvetor.jstudy.activity.SignEditActivity
import com.ixvetor.jstudy.activity.about.AboutActivity
import com.ixvetor.jstudy.activity.scan.ScanResultActivity
import com.ixvetor.jstudy.user.changephone.ChangePhoneActivity
import com.ixvetor.jstudy.user.infos.UserInfoActivity
import com.ixvetor.jstudy.view.SMenuView
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.ixvetor.core.info.AppSetting
import com.ixvetor.core.info.UserContext
import com.ixvetor.jstudy.AppTest
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.bindweixin.BindWeixinActivity
import com.ixvetor.jstudy.activity.invatedl.InvateDownloadActivity
import com.ixvetor.jstudy.activity.scan.author.ScanAuthorActivity
import com.ixvetor.jstudy.activity.setting.UnitInfo
import com.ixvetor.jstudy.activity.setting.change.ChangeCompActivity
import com.ixvetor.jstudy.bean.SaftyInfoBean
import com.ixvetor.jstudy.user.login.deviceinfo.current.DeviceCurrentInfoActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class AccountTest : AppTest() {

    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    private fun unit(id: String, name: String, status: String) =
        UnitInfo().apply { unitId = id; unitName = name; defStatus = status }

    /** U7: another unit is picked; the new token and unit are stored and the unit goes back to settings. */
    @Test
    fun switchUnit() {
        logIn()
        // Two units; adapter position 1 is the second one, so tapping its row switches to unit 2.
        val units = arrayListOf(unit("1", "示例公司", "0"), unit("2", "示例分公司", "1"))
        val screen = launch<ChangeCompActivity>(Intent(app, ChangeCompActivity::class.java).putParcelableArrayListExtra("units", units))
        val rows = screen.findViewById<RecyclerView>(R.id.rv_setting_info)
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, hence the
        // !!; idle lets the switch request and its reply finish before the checks.
        rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.v_unit_bg).performClick()
        idle()
        assertEquals(mapOf("chooseUnitId" to "2"), sent("switchUnit"))
        // No answer is set here, so the token, unit and account checked below come from the
        // default switchUnit reply.
        assertEquals("token-unit-2", UserContext.token)
        assertEquals("2", AppSetting.inst.unitId)
        assertEquals("E2001", UserContext.getAccount())
        assertEquals("切换成功", ShadowToast.getTextOfLatestToast())
        // The screen hands the chosen unit back in the info extra with RESULT_OK, for the settings
        // screen that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("示例分公司", shadowOf(screen).resultIntent.getParcelableExtra<UnitInfo>("info")!!.unitName)
    }

    /** U9: the bound device's model, masked id, bind time and change count. */
    @Test
    fun boundDevice() {
        logIn()
        val screen = launch<DeviceCurrentInfoActivity>()
        assertEquals("Pixel 5", text(screen, R.id.tv_device_model))
        assertEquals("A1B******", text(screen, R.id.tv_device_mac_addr))
        assertEquals("2026-11-30 09:12:00", text(screen, R.id.tv_device_bind_time))
        assertEquals("1", text(screen, R.id.tv_device_change_sum))
    }

    /** U11: the WeChat answer binds the account, a second one changes it; unbinding sends its openId and shows it unbound again. */
    @Test
    fun bindAndUnbindWeixin() {
        logIn()
        // A SaftyInfoBean with type 2, which the first assertion expects to show as unbound.
        val unbound = SaftyInfoBean().apply { type = "2" }
        val screen = launch<BindWeixinActivity>(Intent(app, BindWeixinActivity::class.java).putExtra("data", unbound))
        assertEquals("绑定微信", text(screen, R.id.tv_change_weixin))
        screen.findViewById<View>(R.id.tv_change_weixin).performClick()
        // The tap starts the weixin login, and posting a code on the weixin_login channel plays
        // the login's reply; idle lets the observer send the code to the server.
        LiveEventBus.get().with("weixin_login").post("wx-code-1")
        idle()
        assertEquals(mapOf("wechatCode" to "wx-code-1"), sent("userWxLogin/insertUserWxLogin"))
        assertEquals("更换微信绑定", text(screen, R.id.tv_change_weixin))
        assertEquals("微信用户", text(screen, R.id.tv_weixin_name))
        // A second tap and code on an account that is already bound changes the binding, and the
        // name shown follows the new account.
        screen.findViewById<View>(R.id.tv_change_weixin).performClick()
        LiveEventBus.get().with("weixin_login").post("wx-code-2")
        idle()
        assertEquals("新微信用户", text(screen, R.id.tv_weixin_name))   // the changed account's name

        screen.findViewById<View>(R.id.tv_weixin_unbind).performClick()
        idle()
        // Unbinding sends the openId of the account bound last, wx-open-2, not the first one.
        // Afterwards the unbind button is INVISIBLE, so it keeps its space.
        assertEquals(mapOf("openId" to "wx-open-2"), sent("userWxLogin/deleteUserWxLogin"))
        assertEquals("绑定微信", text(screen, R.id.tv_change_weixin))
        assertEquals(View.INVISIBLE, screen.findViewById<View>(R.id.tv_weixin_unbind).visibility)
    }

    /** U13: the download link becomes a QR code; the invite sheet copies the link. */
    @Test
    fun inviteColleagues() {
        logIn()
        val url = "http://203.0.113.10/download/app"
        answer("commen/getSysParam", envelope("""{"paramName":"ZHIYUN_DOWNLOAD_URL","paramValue":"$url"}"""))
        val screen = launch<InvateDownloadActivity>()
        // The request carries the logged-in unit 1001 together with the parameter key.
        assertEquals(mapOf("unitId" to "1001", "paramKey" to "ZHIYUN_DOWNLOAD_URL"), sent("commen/getSysParam"))
        screen.findViewById<View>(R.id.tv_invate_friends).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        // The sheet's link row copies the fetched address to the primary clip, which is read back
        // below.
        sheet.findViewById<View>(R.id.v_invate_link).performClick()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(url, clip.getItemAt(0).text.toString())
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
    }

    /** U14: a PC-login code routes to the author screen, which confirms the login and closes. */
    @Test
    fun approveWebLogin() {
        logIn()
        // what the scanner sends for a code {qrCode, pc, browser}
        ARouter.getInstance().build("/zxing/author")
            .withString("code_content", "qr-77").withString("pc", "办公电脑").withString("browser", "Chrome")
            .navigation()
        val intent = nextStarted()!!
        assertEquals(ScanAuthorActivity::class.java.name, intent.component!!.className)
        val screen = launch<ScanAuthorActivity>(intent)
        assertEquals("办公电脑", text(screen, R.id.tv_scan_mac))
        assertEquals("Chrome", text(screen, R.id.tv_scan_web))
        screen.findViewById<View>(R.id.tv_scan_confirm).performClick()
        idle()
        // Confirming sends the scanned code with operType 1, then shows the toast and finishes the
        // screen.
        assertEquals(mapOf("qrCode" to "qr-77", "operType" to "1"), sent("webQRLoginSub"))
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)
    }

    /** U8: a new signature from the edit screen and another sex are saved together with the rest of the profile. */
    @Test
    fun editProfile() {
        // Gender 1 is what shows as 男, and the birthday is set so it can be found unchanged in the
        // save request.
        logIn(UserBaseInfo().apply { userId = "u1"; userName = "李明"; empNum = "E1001"; userSign = "每天进步一点"; gender = "1"; birthday = "1990-01-01" })
        val screen = launch<UserInfoActivity>()
        assertEquals("李明", text(screen, R.id.uLab0Value))
        assertEquals("男", screen.findViewById<SMenuView>(R.id.uSex).textValue)
        screen.findViewById<View>(R.id.uSign).performClick()
        val edit = nextStarted()!!
        assertEquals("每天进步一点", edit.getStringExtra("value"))
        val signScreen = launch<SignEditActivity>(edit)
        signScreen.findViewById<EditText>(R.id.editText).setText("学无止境")
        signScreen.findViewById<View>(R.id.tv_nav_right).performClick()
        // receiveResult delivers the editor's result intent to UserInfoActivity as the answer to
        // the intent it started, the way onActivityResult would receive it.
        shadowOf(screen).receiveResult(edit, Activity.RESULT_OK, shadowOf(signScreen).resultIntent)
        assertEquals("学无止境", screen.findViewById<SMenuView>(R.id.uSign).textValue)

        // lastClickTime is reset before each of these two quick clicks, so the check against the
        // time of the previous click does not drop them.
        lastClickTime = 0L
        screen.findViewById<View>(R.id.uSex).performClick()
        lastClickTime = 0L
        // Picking tvWoman in the sheet changes the label at once, and the save below sends it as
        // gender 0.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvWoman).performClick()
        assertEquals("女", screen.findViewById<SMenuView>(R.id.uSex).textValue)
        screen.findViewById<TitleBarView>(R.id.navTitleBar).rightTv.performClick()
        idle()
        // One request carries the new sign, the new gender and the unchanged birthday together.
        assertEquals(mapOf("userSign" to "学无止境", "gender" to "0", "birthday" to "1990-01-01"), sent("userBaseInfo/updateUserBase"))
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    /** The signature editor drops emoji and keeps at most 20 characters. */
    @Test
    fun signatureIsTrimmed() {
        val intent = Intent(app, SignEditActivity::class.java).putExtra("title", "个性签名").putExtra("value", "").putExtra("hint", "限制20个字以内")
        val screen = launch<SignEditActivity>(intent)
        // Two characters, an emoji written as a surrogate pair, then twenty more. Dropping the
        // emoji leaves 22 characters, and the cut to 20 loses the last two.
        screen.findViewById<EditText>(R.id.editText).setText("加油\uD83D\uDE00一二三四五六七八九十一二三四五六七八九十")
        screen.findViewById<View>(R.id.tv_nav_right).performClick()
        assertEquals("加油一二三四五六七八九十一二三四五六七八", shadowOf(screen).resultIntent.getStringExtra("value"))
    }

    /** U10's harmless mistake: a new phone number of only spaces is refused before any code is asked for. */
    @Test
    fun anEmptyNewPhoneNumberIsRefused() {
        logIn()
        val screen = launch<ChangePhoneActivity>()
        // A number of three spaces is treated the same as an empty one.
        screen.findViewById<EditText>(R.id.edt_get_verify_code_tel).setText("   ")
        screen.findViewById<View>(R.id.tv_login_get_verify).performClick()
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast())
        assertEquals(null, sent("getSmsCodeOfUpdateMobile"))
        assertEquals(null, nextStarted())
    }

    /** U12: a newer version marks the update row; tapping it offers the update, which starts the download. */
    @Test
    fun checkForUpdate() {
        logIn()
        val apk = "http://203.0.113.10/app/update.apk"
        // The reply's version 35 is newer than the app's own 34, which is sent as
        // currentVersionCode, so tvRed shows.
        answer("version/queryUpdateVersion", envelope("""{"versionCode":"35","versionName":"2.4.0","updateLog":"修复已知问题","downUrl":"$apk","forcedUpdate":"0"}"""))
        val screen = launch<AboutActivity>()
        assertEquals(mapOf("type" to "1", "currentVersionCode" to "34"), sent("version/queryUpdateVersion"))
        assertEquals("V2.3.7", text(screen, R.id.versionName))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tvRed).visibility)
        screen.findViewById<View>(R.id.v_update).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("V2.4.0", dialog.findViewById<TextView>(R.id.tv_update_version).text.toString())
        // Updating now enqueues exactly one DownloadManager request and relabels the button while
        // the download runs.
        dialog.findViewById<View>(R.id.tv_update_now).performClick()
        val downloads = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        assertEquals(1, downloads.requestCount)
        assertEquals("下载中..", dialog.findViewById<TextView>(R.id.tv_update_now).text.toString())
    }

    /** U14: a scanned link opens in the page; the sheet hands it on to the browser. */
    @Test
    fun openScannedLink() {
        val url = "http://203.0.113.10/page/1"
        // A scanned plain address on the capture route opens ScanResultActivity, which loads it in
        // its WebView.
        ARouter.getInstance().build("/zxing/capture").withString("code_content", url).navigation()
        val screen = launch<ScanResultActivity>(nextStarted()!!)
        assertEquals(url, shadowOf(screen.findViewById<WebView>(R.id.wv_scan_result)).lastLoadedUrl)
        screen.findViewById<TitleBarView>(R.id.tbv_scan_result).rightIv.performClick()
        // The sheet's browser choice passes the address on as an ACTION_VIEW intent with the
        // address as its data.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_choose_browser).performClick()
        val browser = nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(url, browser.dataString)
    }
}
