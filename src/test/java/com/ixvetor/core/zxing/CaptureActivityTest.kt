/*
 * Checks CaptureActivity's scan path end to end without a real camera. A QR code is drawn into an
 * NV21 preview frame and handed to onPreviewFrame as the camera would. The test then polls until
 * the decoded text arrives on the LiveEventBus channel a waiting screen observes, and the capture
 * screen must be finishing.
 */
package com.ixvetor.core.zxing

import android.content.Intent
import android.hardware.Camera
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.ixvetor.core.zxing.android.CaptureActivity
import com.ixvetor.core.zxing.encode.CodeCreator
import com.jeremyliao.liveeventbus.LiveEventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CaptureActivityTest {

    /** A camera frame (NV21) of the preview size showing the QR code of text. */
    private fun frameOf(text: String, camera: Camera): ByteArray {
        val size = camera.parameters.previewSize
        // The code is square, so it takes the shorter preview side; pixels outside that square are
        // painted white.
        val side = minOf(size.width, size.height)
        val code = CodeCreator.createQRCode(text, side, side, null)
        // NV21 is a full-size luminance plane followed by a half-size interleaved chroma plane,
        // width*height*3/2 bytes in all; 0x80 is neutral chroma, so only the luma written below
        // matters.
        val frame = ByteArray(size.width * size.height * 3 / 2) { 0x80.toByte() }
        for (y in 0 until size.height) for (x in 0 until size.width) {
            val white = x >= side || y >= side || code.getPixel(x, y) != android.graphics.Color.BLACK
            // Only the first width*height bytes, the luma plane, are written: light for white,
            // dark for code modules.
            frame[y * size.width + x] = if (white) 0xFF.toByte() else 0x10
        }
        return frame
    }

    @Test
    fun aSignInScanPostsTheDecodedCodeToTheWaitingScreen() {
        val signScreen = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val received = mutableListOf<String>()
        // The observer's lifecycle owner is a resumed activity, so posted values reach the list.
        LiveEventBus.get().with("zxing_lbsign", String::class.java).observe(signScreen, Observer { received.add(it) })

        // from=1 selects the sign-in scan, whose result the test expects on the zxing_lbsign
        // channel observed above.
        val intent = Intent(RuntimeEnvironment.getApplication(), CaptureActivity::class.java).putExtra("from", 1)
        val capture = Robolectric.buildActivity(CaptureActivity::class.java, intent).setup().get()
        val camera = Camera.open()
        capture.onPreviewFrame(frameOf("offine_sign:room:42", camera), camera)
        // Decoding may run off the main thread, so each round sleeps in real time and then idles
        // the looper, up to 50 rounds of 50 ms, until a result is posted.
        for (i in 0 until 50) {
            if (received.isNotEmpty()) break
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }

        assertEquals(listOf("offine_sign:room:42"), received)
        assertTrue(capture.isFinishing)
    }
}
