/*
 * Turns text into a QR code bitmap. ZXing encodes the content into a bit matrix, each module
 * becomes a black or white ARGB pixel, and an optional logo is drawn over the centre. Only the
 * error correction level changes when a logo is passed.
 */
package com.ixvetor.core.zxing.encode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Makes QR code images.
 */
public class CodeCreator {

    /**
     * A black on white QR code of w x h pixels for the content. A logo, when given, covers the
     * middle fifth; the code then uses the highest error correction so it still reads.
     */
    public static Bitmap createQRCode(String content, int w, int h, Bitmap logo) throws WriterException {
        // Null and empty content is rejected with the same checked exception that encode declares,
        // so callers have only one failure type to catch.
        if (content == null || content.isEmpty()) {
            throw new WriterException("empty content");
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, logo == null ? ErrorCorrectionLevel.M : ErrorCorrectionLevel.H);
        // A one-module margin keeps a thin quiet zone around the code inside the requested area.
        hints.put(EncodeHintType.MARGIN, 1);
        // The returned matrix can be larger than w x h when the content needs more modules, so the
        // loop and bitmap use its own size rather than the arguments.
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, w, h, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels are stored row by row, so (x, y) sits at y * width + x, which matches the
                // stride of width passed to setPixels.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null) {
            int logoW = width / 5;
            int logoH = height / 5;
            int left = (width - logoW) / 2;
            int top = (height - logoH) / 2;
            // For a 500 x 500 code, the logo rect is 100 x 100 at left = top = (500 - 100) / 2 =
            // 200. The null source rect means the whole logo is scaled into it.
            new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + logoW, top + logoH), null);
        }
        return bitmap;
    }
}
