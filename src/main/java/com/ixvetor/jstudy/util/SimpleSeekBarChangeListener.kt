/*
 * Implements every SeekBar callback as empty, so subclasses override only the ones they need.
 */
package com.ixvetor.jstudy.util

import android.widget.SeekBar

open class SimpleSeekBarChangeListener : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }

}
