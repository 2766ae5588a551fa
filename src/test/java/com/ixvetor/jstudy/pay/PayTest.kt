/*
 * Drives the course payment screens in Robolectric. The confirm screen creates an order and starts
 * the pay screen. The pay screen asks for a pay order and reacts to a WeChat pay response posted
 * on the live_pay_wx bus channel. The records screen cancels an unpaid order. Each test logs in,
 * clicks views and calls idle so posted work runs before request bodies, started intents, dialogs
 * and toasts are checked, and the same bill number appears in the pay, result-query and cancel
 * requests.
 */
package com.ixvetor.jstudy.pay

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixvetor.core.os.lastClickTime
import com.ixvetor.jstudy.AppTest
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.pay.confirm.PayConfirmActivity
import com.ixvetor.jstudy.pay.pay.PayActivity
import com.ixvetor.jstudy.pay.record.PayRecordActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class PayTest : AppTest() {

    /**
     * Depth-first search for the first TextView whose text equals text, visiting children in index
     * order and stopping at the first match; null when nothing matches.
     */
    private fun find(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { find(root.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** PY1: the course order is confirmed and created, WeChat pay is asked for, and an order the server still
     * reports unpaid ends as a failure after the retries. */
    @Test
    fun py1ConfirmOrderAndPayWithWeixin() {
        logIn()
        val confirm = launch<PayConfirmActivity>(Intent(app, PayConfirmActivity::class.java).putExtra("id", "c1"))
        assertEquals("班组长管理实务", confirm.window.decorView.text(R.id.tv_pay_course_tiltle))
        assertEquals("实付金额:¥69.0", confirm.window.decorView.text(R.id.tv_pay_real))
        confirm.findViewById<View>(R.id.tv_pay_commit).performClick()
        idle()
        // The order body carries the course id from the intent, the shown price as the string 69.0
        // and transType 1.
        assertEquals(mapOf("courseId" to "c1", "payAmt" to "69.0", "transType" to "1"), sent("orderPay/createOrder"))
        val payIntent = nextStarted()!!
        assertEquals(PayActivity::class.java.name, payIntent.component!!.className)
        // The pay screen gets the order's time limit as the string 900 in the outTime extra.
        assertEquals("900", payIntent.getStringExtra("outTime"))

        val pay = launch<PayActivity>(payIntent)
        // lastClickTime is set back to zero before the pay click, so an earlier click's recorded
        // time does not bear on this one.
        lastClickTime = 0L
        pay.findViewById<View>(R.id.tv_pay).performClick()
        idle()
        assertEquals(mapOf("courseId" to "c1", "payAmt" to "69.0", "payType" to "1", "billNo" to "B202612170001"),
            sent("orderPay/createPayOrder"))

        // An errCode of 0 makes the screen query the order result by bill number instead of ending
        // at once; the canned answer still reports the order unpaid, so after the retries the
        // failure dialog shows.
        LiveEventBus.get().with("live_pay_wx").post(PayResp().apply { errCode = 0 })
        idle()
        assertEquals(mapOf("billNo" to "B202612170001"), sent("orderPay/queryOrderPayResult"))
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("支付失败!", dialog.findViewById<TextView>(R.id.common_tv_single_title).text.toString())
    }

    /** PY2: the records list shows the unpaid order; cancelling it asks first, then sends its bill number. */
    @Test
    fun py2CancelUnpaidOrderFromRecords() {
        logIn()
        val screen = launch<PayRecordActivity>()
        val pager = screen.findViewById<View>(R.id.vp_pay_record)
        // Climbs from the title's parent until an ancestor contains tv_pay_cancel; that ancestor
        // is the order row holding both the price and the cancel button.
        var row = find(pager, "班组长管理实务")!!.parent as View
        while (row.findViewById<View>(R.id.tv_pay_cancel) == null) row = row.parent as View
        assertEquals("￥69.0", row.text(R.id.tv_pay_money))
        row.findViewById<View>(R.id.tv_pay_cancel).performClick()
        // The cancel click only opens a confirmation dialog; the cancel request is sent after its
        // confirm button is pressed.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.confirm).performClick()
        idle()
        assertEquals(mapOf("billNo" to "B202612170001"), sent("orderPay/cancelOrder"))
        assertEquals("取消成功!", ShadowToast.getTextOfLatestToast())
    }
}
