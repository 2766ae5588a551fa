/*
 * An app-level test that logs in, sets server replies for two endpoints and launches the learning
 * report screen, then checks the medal dialog the reply triggers. The card's text comes from the
 * medal entry, with {0} in the note filled by medalCondition, and the QR image on the card is
 * decoded with ZXing to prove it encodes the download parameter. Pressing share then opens the
 * share dialog.
 */
package com.ixvetor.core

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.ixvetor.core.dialog.MedalDialog
import com.ixvetor.core.dialog.MedalShareDialog
import com.ixvetor.jstudy.AppTest
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.learnreport.LearnReportActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class MedalDialogTest : AppTest() {

    /** C2: an answer carrying a medal pops the medal card on the screen; 分享 opens the share sheet, the card's QR from getSysParam. */
    @Test
    fun c2_medalFromAnAnswerShowsAndShares() {
        logIn()
        answer("commen/getSysParam", envelope("""{"paramName":"ZHIYUN_DOWNLOAD_URL","paramValue":"http://download.example/app"}"""))
        answer("dayStudy/getUserDayStudyList", envelope("""{"seriesClock":3,"userStudyList":[]}""", extra =
            ""","medalInfo":[{"medalKey":"m7","medalName":"坚持学习","medalType":"2","medalUrl":"http://files/medal7.png","medalNote":"连续学习{0}天","medalCondition":7,"isGet":"1"}]"""))
        launch<LearnReportActivity>()
        idle()

        val medal = ShadowDialog.getLatestDialog() as MedalDialog
        assertTrue(medal.isShowing)
        val card = medal.window!!.decorView
        assertEquals("坚持学习", card.findViewById<TextView>(R.id.tv_detail_total).text.toString())
        // medalNote "连续学习{0}天" with medalCondition 7 shows as "连续学习7天", so the placeholder takes
        // the condition value.
        assertEquals("连续学习7天", card.findViewById<TextView>(R.id.tv_m_note).text.toString())
        // The request sends the key as paramKey with a unitId, while the reply names it paramName.
        assertEquals(mapOf("unitId" to "1001", "paramKey" to "ZHIYUN_DOWNLOAD_URL"), sent("commen/getSysParam"))
        // the share card's QR code reads the download url
        val qr = (card.findViewById<ImageView>(R.id.iv_medal_cer_qrcode).drawable as BitmapDrawable).bitmap
        // getPixels fills one int per pixel, row by row, which RGBLuminanceSource reads with the
        // same width and height.
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        assertEquals("http://download.example/app",
            MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels)))).text)

        val share = card.findViewById<TextView>(R.id.tv_m_share)
        assertEquals(View.VISIBLE, share.visibility)
        share.performClick()
        idle()
        // getLatestDialog now returns the share dialog, shown after the medal card.
        val sheet = ShadowDialog.getLatestDialog() as MedalShareDialog
        assertTrue(sheet.isShowing)
        assertEquals("微信好友", sheet.findViewById<TextView>(R.id.tvShareWx).text.toString())
    }
}
