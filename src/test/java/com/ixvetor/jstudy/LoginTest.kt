/*
 * Walks the login and account screens through AppTest. A test taps a button or fills the code
 * boxes, reads back the request the screen sent with sent(), then launches the next screen from
 * the Intent it started. Server answers come from AppTest's server unless a test sets one with
 * answer(), so values such as the token checked after a login come from those answers. Clicks pass
 * a time guard kept in lastClickTime, which AppTest clears before each test.
 */
package com.ixvetor.jstudy

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.ixvetor.core.info.AppSetting
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.os.lastClickTime
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.jstudy.activity.bindphone.BindPhoneActivity
import com.ixvetor.jstudy.activity.gradation.GradationCategoryAdapter
import com.ixvetor.jstudy.activity.gradation.GradationChooseActivity
import com.ixvetor.jstudy.bean.login.LabelBean
import androidx.fragment.app.DialogFragment
import com.ixvetor.jstudy.activity.main.MainActivity
import com.ixvetor.jstudy.activity.setting.SettingActivity
import com.ixvetor.jstudy.user.changephone.ChangePhoneActivity
import com.ixvetor.jstudy.user.login.LoginActivity
import com.ixvetor.jstudy.user.login.deviceinfo.DeviceInfoActivity
import com.ixvetor.jstudy.user.login.otherphone.OtherPhoneActivity
import com.ixvetor.jstudy.user.login.verifycode.VerifyCodeActivity
import com.ixvetor.jstudy.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import com.tencent.mm.opensdk.channel.MMessageActV2
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** U2, U3, U4, U6, U10: logging in by phone and SMS code (with a new device) and by WeChat with a phone to bind; settings, logout, changing the phone. */
class LoginTest : AppTest() {

    /**
     * Puts one digit in each code box, child i getting character i; the checks after each call
     * expect the screen to send its request once the boxes are filled.
     */
    private fun typeCode(screen: VerifyCodeActivity, code: String) {
        val boxes = screen.findViewById<ViewGroup>(R.id.edt_verify_code)
        code.forEachIndexed { i, c -> (boxes.getChildAt(i) as EditText).setText(c.toString()) }
    }

    /** What the user grants when the login screen asks (it reads the phone number only then). */
    private fun grantPhonePermissions() =
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * Class name of the next started activity, or null when none was started; each call consumes
     * that Intent.
     */
    private fun startedClass() = nextStarted()?.component?.className

    @Test
    fun phoneAndCodeLoginOnANewDeviceSwitchesToItAndOpensTheMainScreen() {   // U2
        AppSetting.inst.phoneNumber = "13800000001"
        grantPhonePermissions()
        val login = launch<LoginActivity>()
        // The shown number keeps the first 3 and last 4 of the 11 digits and masks the rest.
        assertEquals("138****0001", login.findViewById<TextView>(R.id.edt_login_phone).text.toString())
        login.findViewById<TextView>(R.id.tv_login_btn).performClick()
        // The request carries the full stored number, not the masked text on screen.
        assertEquals("13800000001", sent("getSmsCode")!!["mobile"])

        val toCode = nextStarted()!!
        assertEquals(VerifyCodeActivity::class.java.name, toCode.component!!.className)
        // Set before the code is typed: this login answer carries device details, and the checks
        // below expect it to lead to the device screen rather than the main one.
        answer("userLogin/V3.0", envelope("""{"model":"Pixel 3","bindInfo":"a1b2c3d4","bindTime":"2026-11-02","countUnbind":"2"}"""))
        // launch infers VerifyCodeActivity as its type argument from typeCode's parameter type.
        typeCode(launch(toCode), "123456")
        assertEquals("123456", sent("userLogin/V3.0")!!["smsCode"])

        val toDevice = nextStarted()!!
        assertEquals(DeviceInfoActivity::class.java.name, toDevice.component!!.className)
        val device = launch<DeviceInfoActivity>(toDevice)
        assertEquals("Pixel 3", device.findViewById<TextView>(R.id.tv_device_model).text.toString())
        lastClickTime = 0L   // the taps' 500 ms guard reads the wall clock: the user taps seconds later
        device.findViewById<TextView>(R.id.tv_device_change).performClick()
        // Switching to this device sends getUserLogin, and the token expected next is the one
        // stored from that answer.
        assertEquals("13800000001", sent("getUserLogin")!!["mobile"])
        assertEquals("tok-phone-1", UserContext.token)
        assertEquals(MainActivity::class.java.name, startedClass())
    }

    @Test
    fun anEmptyPhoneNumberIsRefusedWithoutARequest() {
        // Built with a controller rather than launch() so the screen can be destroyed at the end.
        val screen = Robolectric.buildActivity(OtherPhoneActivity::class.java).setup()
        screen.get().findViewById<TextView>(R.id.tv_login_get_verify).performClick()
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast())
        // With no number typed, the screen stops at the toast and getSmsCode never reaches the
        // server.
        assertNull(sent("getSmsCode"))
        screen.destroy()   // left open, it would take a later test's WeChat code (weixin_login)
    }

    @Test
    fun weChatLoginWithoutABoundPhoneBindsOneByCode() {   // U3
        launch<LoginActivity>()
        // what the WeChat app hands back after the user agreed: the SDK's message with WeChat's token
        val resp = SendAuth.Resp().apply { errCode = 0; code = "wx-code-1" }
        // Sends the response bundle aimed at WXEntryActivity; the start this causes is read back
        // with nextStarted() below.
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName; targetClassName = WXEntryActivity::class.java.name; content = ""
            bundle = android.os.Bundle().also { resp.toBundle(it) }
        })
        launch<WXEntryActivity>(nextStarted()!!.putExtra("wx_token_key", "com.tencent.mm.openapi.token"))
        // The code from the response must reach weLogin as wechatCode.
        assertEquals("wx-code-1", sent("weLogin")!!["wechatCode"])

        val toBind = nextStarted()!!
        // A WeChat login without a bound phone must lead to the phone-binding screen.
        assertEquals(BindPhoneActivity::class.java.name, toBind.component!!.className)
        val bind = launch<BindPhoneActivity>(toBind)
        bind.findViewById<EditText>(R.id.edt_get_verify_code_tel).setText("13900000002")
        bind.findViewById<TextView>(R.id.tv_login_get_verify).performClick()
        assertEquals("13900000002", sent("getSmsCode")!!["mobile"])

        // The code screen started by the bind screen is filled; the binding request then carries
        // the openId from the weLogin answer together with the typed code.
        typeCode(launch(nextStarted()!!), "654321")
        val bound = sent("addUserWxLogin")!!
        assertEquals("wx-open-1", bound["openId"])
        assertEquals("654321", bound["smsCode"])
        assertEquals("tok-phone-1", UserContext.token)
        assertEquals(MainActivity::class.java.name, startedClass())
    }

    @Test
    fun levelLabelsAreChosenSavedAndTheMainScreenFollows() {   // U4
        // Opening the screen loads the user's labels with getUserLabel; each row is a group
        // holding a nested list of label views.
        val screen = launch<GradationChooseActivity>()
        assertNotNull(sent("getUserLabel"))
        val rows = screen.findViewById<RecyclerView>(R.id.rv_gradation_flag)
        // label(row, i) is the i-th label view in group row, read from the laid-out lists.
        fun label(row: Int, i: Int) = (rows.getChildAt(row).findViewById<RecyclerView>(R.id.rv_gradation_job)).getChildAt(i)
            .findViewById<View>(R.id.rbtv_gradation_category)
        label(0, 0).performClick()   // 销售 instead of the stored 客服
        label(1, 1).performClick()   // 骨干
        idle()
        screen.findViewById<TextView>(R.id.tv_gradation_confirm).performClick()
        @Suppress("UNCHECKED_CAST")
        val labels = sent("operUserLabel")!!["labelList"] as List<Map<String, String>>
        assertEquals(listOf(mapOf("labelId" to "b1", "status" to "0"), mapOf("labelId" to "b2", "status" to "1"),
            mapOf("labelId" to "b4", "status" to "0")), labels)
        // Four seconds of looper time let delayed work after saving run before the started Intent
        // is read.
        idleFor(4)
        assertEquals(MainActivity::class.java.name, startedClass())
    }

    @Test
    fun aLabelGivenAnotherNameWithTheSameStateIsRedrawn() {   // U4
        val screen = launch<GradationChooseActivity>()
        val rows = screen.findViewById<RecyclerView>(R.id.rv_gradation_flag)
        val jobs = rows.getChildAt(1).findViewById<RecyclerView>(R.id.rv_gradation_job)   // 新员工, 骨干: neither chosen
        val labels = (0 until jobs.childCount).map { jobs.getChildAt(it).findViewById<View>(R.id.rbtv_gradation_category) }
        // Clears each label's invalidated flag, so the check at the end sees only redraws caused
        // by rebinding.
        labels.forEach { shadowOf(it).clearWasInvalidated() }
        // the row's label views rebound to other labels, as when the row is recycled: the first is still not chosen
        (jobs.adapter as GradationCategoryAdapter).refreshData(listOf(
            LabelBean().apply { id = "b5"; labelName = "主管"; isCheck = "0" }, LabelBean().apply { id = "b6"; labelName = "经理"; isCheck = "0" }))
        // Idling lets the list rebind its rows with the new labels.
        idle()
        val first = jobs.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.rbtv_gradation_category)
        // The same view object must be reused, so the test checks a rebound view and not a newly
        // created one.
        assertTrue(first in labels)
        assertTrue(shadowOf(first).wasInvalidated())   // drawn again with 主管, not left showing the old name
    }

    @Test
    fun settingsShowTheUnitAndLogOutToTheLoginScreen() {   // U6
        // logIn stores a token and user, which the settings screen needs and the logout check
        // later expects cleared.
        logIn()
        val settings = launch<SettingActivity>()
        assertNotNull(sent("getUserUnit"))
        assertEquals("示例公司", settings.findViewById<TextView>(R.id.tv_setting_unitName).text.toString())
        settings.findViewById<TextView>(R.id.loginOut).performClick()
        idle()
        // The logout confirmation is a DialogFragment found by its tag; the idle() above let its
        // transaction commit.
        val dialog = settings.supportFragmentManager.findFragmentByTag("logoutDialog") as DialogFragment
        dialog.requireView().findViewById<TextView>(R.id.tv_logout_confirm).performClick()
        // Confirming logout empties the token and returns to the login screen.
        assertTrue(UserContext.token.isNullOrEmpty())
        assertEquals(LoginActivity::class.java.name, startedClass())
    }

    @Test
    fun theBoundPhoneIsChangedWithACodeSentToTheNewNumber() {   // U10
        logIn()
        val change = launch<ChangePhoneActivity>()
        change.findViewById<EditText>(R.id.edt_get_verify_code_tel).setText("13900000002")
        change.findViewById<TextView>(R.id.tv_login_get_verify).performClick()
        // The code for a phone change goes to its own path, with the number sent as newMobile.
        assertEquals("13900000002", sent("getSmsCodeOfUpdateMobile")!!["newMobile"])
        val toCode = nextStarted()!!
        // The action extra tells VerifyCodeActivity to finish a phone change rather than a login.
        assertEquals(VerifyCodeActivity.ACTION_CHANGE_PHONE, toCode.getStringExtra("action"))
        typeCode(launch(toCode), "246810")
        assertEquals("246810", sent("updateMobile")!!["smsCode"])
        // After updateMobile, the new number must be stored in AppSetting and the change screen
        // must finish.
        assertEquals("13900000002", AppSetting.inst.phoneNumber)
        assertTrue(change.isFinishing)
    }
}
