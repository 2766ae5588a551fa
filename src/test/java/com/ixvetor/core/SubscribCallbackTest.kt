/*
 * Drives the subscriber's onNext and onError directly and records which of the callback's two
 * outcomes fires. An expired token fails and posts the message on the token_not_work channel;
 * medals in a successful answer are wrapped and posted on medal_obtain; a MyHttpException with
 * 9997 from the converter becomes a success with null data.
 */
package com.ixvetor.core

import androidx.activity.ComponentActivity
import androidx.lifecycle.Observer
import com.ixvetor.core.base.CoreApp
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.MyHttpException
import com.ixvetor.core.http.SubscribCallback
import com.jeremyliao.liveeventbus.LiveEventBus
import com.mm.http.MedalInfo
import com.mm.http.MedalList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = CoreApp::class)
class SubscribCallbackTest {
    /**
     * A set-up activity serves as lifecycle owner, so bus observers added in each test are active
     * and receive posts.
     */
    private val owner = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val calls = mutableListOf<String>()

    private val callback = object : SubscribCallback<String>() {
        override fun onSuccess(response: BaseResponse<String>, data: String?) {
            calls += "success ${response.ret} $data"
        }

        override fun onFailure(errorMsg: String?, errorCode: Int?) {
            calls += "failure $errorCode $errorMsg"
        }
    }

    private fun response(ret: Int, retInfo: String) = BaseResponse<String>().apply { this.ret = ret; this.retInfo = retInfo }

    @Test
    fun anExpiredTokenFailsTheCallAndAsksForLoginAgain() {
        val posted = mutableListOf<String?>()
        LiveEventBus.get().with("token_not_work", String::class.java).observe(owner, Observer { posted += it })

        // 9002 counts as a lost login: both the failure callback and the bus post get retInfo.
        callback.onNext(response(9002, "登录已过期"))

        assertEquals(listOf("failure 9002 登录已过期"), calls)
        assertEquals(listOf<String?>("登录已过期"), posted)
    }

    @Test
    fun medalsInASuccessfulAnswerArePostedForTheMedalDialog() {
        val posted = mutableListOf<MedalInfo>()
        LiveEventBus.get().with("medal_obtain", MedalInfo::class.java).observe(owner, Observer { posted += it })
        val medal = MedalList()
        val answer = response(0, "ok").apply { data = "x"; medalInfo = listOf(medal) }

        callback.onNext(answer)

        assertEquals(listOf("success 0 x"), calls)
        // The very MedalList from the answer, not a copy, ends up inside the posted MedalInfo.
        assertSame(medal, posted.single().medalList!!.single())
    }

    @Test
    fun code9997FromTheConverterIsAnEmptySuccess() {
        callback.onError(MyHttpException(9997, "暂无数据"))

        assertEquals(listOf("success 9997 null"), calls)
    }
}
