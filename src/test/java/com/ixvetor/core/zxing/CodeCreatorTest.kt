/*
 * Checks that CodeCreator's QR code stays readable with a logo over it. A solid red 40x40 logo
 * goes on a 300x300 code of a URL with non-ASCII text. The bitmap is then decoded back with
 * ZXing's MultiFormatReader and must give the same content.
 */
package com.ixvetor.core.zxing

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.ixvetor.core.zxing.encode.CodeCreator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CodeCreatorTest {

    @Test
    fun theCodeWithALogoStillDecodesToItsContent() {
        val logo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        val content = "https://example.com/download?from=分享"
        val code = CodeCreator.createQRCode(content, 300, 300, logo)

        val pixels = IntArray(code.width * code.height)
        code.getPixels(pixels, 0, code.width, 0, 0, code.width, code.height)
        // RGBLuminanceSource reads the ARGB pixels from the bitmap, and HybridBinarizer turns them
        // into black and white for the reader.
        val source = RGBLuminanceSource(code.width, code.height, pixels)
        assertEquals(content, MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source))).text)
    }
}
