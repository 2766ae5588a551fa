/*
 * Shared listener that starts each MediaPlayer as soon as it finishes preparing.
 */
package com.ixvetor.jstudy.lessondetail

import android.media.MediaPlayer

internal object LessonDetailActivityPlayAudioListener : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) {
        mp.start()
    }
}
