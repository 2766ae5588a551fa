/*
 * Calls the phone-login and label-choice presenters directly with stub views whose success
 * callbacks throw, so a test fails if a refused input gets through. Each of these tests then
 * checks the toast and that no request went out. The last test checks the VM policy that is in
 * place once the application has started.
 */
package com.ixvetor.jstudy

import android.os.StrictMode
import android.util.SparseArray
import com.ixvetor.jstudy.activity.gradation.GradationChooseContract
import com.ixvetor.jstudy.activity.gradation.GradationChoosePresenter
import com.ixvetor.jstudy.bean.LoginWxBean
import com.ixvetor.jstudy.bean.login.LabelBean
import com.ixvetor.jstudy.bean.login.LabelType
import com.ixvetor.jstudy.fragment.study.home.modle.StudyHome
import com.ixvetor.jstudy.user.login.otherphone.OtherPhoneContract
import com.ixvetor.jstudy.user.login.otherphone.OtherPhonePresenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/**
 * Rules the login and label screens rest on, through their presenters.
 */
class StartRulesTest : AppTest() {

    @Test
    fun anEmptyPhoneNumberIsRefusedWithoutARequest() {
        val presenter = OtherPhonePresenter()
        presenter.attachView(object : OtherPhoneContract.View {
            override fun getVerifySuccess(phone: String) = throw AssertionError("no code was asked for")
            override fun loginSuccess(weixin: LoginWxBean?) = Unit
            override fun checkFlagsResult(errorCode: Int?, errorMsg: String?, studyHome: StudyHome?) = Unit
            override fun showLoading(msg: String?) = Unit
            override fun hideLoading() = Unit
        })
        presenter.getVerifyCode("")
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast())
        assertNull(sent("getSmsCode"))
    }

    @Test
    fun labelsLeftAsTheyWereAreNotSavedAgain() {
        val presenter = GradationChoosePresenter()
        presenter.attachView(object : GradationChooseContract.View {
            override fun initLabelData(data: List<LabelType>?) = Unit
            override fun chooseFlagSuccess() = throw AssertionError("nothing was to be saved")
            override fun showLoading(msg: String?) = Unit
            override fun hideLoading() = Unit
        })
        // Both arrays hold a label with id b2 at key 0, so the choice equals what is stored and
        // the presenter has to refuse to save it.
        val stored = SparseArray<LabelBean>().apply { put(0, LabelBean().apply { id = "b2" }) }
        val chosen = SparseArray<LabelBean>().apply { put(0, LabelBean().apply { id = "b2" }) }
        presenter.chooseFlags(chosen, stored, 1)
        assertEquals("修改内容不能与原内容相同!", ShadowToast.getTextOfLatestToast())
        assertNull(sent("operUserLabel"))
    }

    @Test
    fun theAppStartsWithFileUriExposureDetected() {   // ZyApp: the detection is set before the policy is applied
        // Reading app ensures the application, and with it its policy setup, exists before the
        // current policy is read.
        app
        // VmPolicy does not define equals, so the two policies are compared through their
        // toString.
        assertEquals(StrictMode.VmPolicy.Builder().detectFileUriExposure().build().toString(),
            StrictMode.getVmPolicy().toString())
    }
}
