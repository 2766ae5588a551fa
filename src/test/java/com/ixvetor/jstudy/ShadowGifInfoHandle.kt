package com.ixvetor.jstudy

import android.content.res.AssetFileDescriptor
import android.graphics.Bitmap
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The GIF decoder's native handle has no JVM library: a 1x1 GIF that renders no frame. */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
class ShadowGifInfoHandle {
    companion object {
        @JvmStatic @Implementation fun __staticInitializer__() = Unit
    }
    @Implementation fun __constructor__(afd: AssetFileDescriptor) = Unit
    @Implementation fun getWidth() = 1
    @Implementation fun getHeight() = 1
    @Implementation fun renderFrame(frame: Bitmap) = -1L
}
