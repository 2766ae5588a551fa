/*
 * Builds a danmu settings panel from a layout and turns four sliders into public values that other
 * code reads: alpha, display area, text size and speed. Each value is recomputed only when the
 * user lifts a finger from its slider, while the alpha and area percent labels follow every
 * progress change. setDefaultParams restores the fields and moves the sliders, and the reset
 * button reuses it. The panel hides itself when the settings text or the other tapped view is
 * clicked, and it reports only the close action through DanmuSettingCallback.
 */
package com.ixvetor.jstudy.view.lesson

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixvetor.core.widget.RoundBgTextView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.util.DisplayUtil

@SuppressLint("SetTextI18n")
class DanmukuSettingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {


    /**
     * Set through setDanmuSetListener; while it is null, the close button does nothing.
     */
    private var mCallback: DanmuSettingCallback? = null

    /**
     * Range 0..255. The slider fraction progress/max is scaled by 255 and truncated, so 50 of 100
     * gives 127.
     */
    var mAlpha = 255

    /**
     * Range 3..15: 3 plus 12 times the area slider fraction, truncated. Progress 50 of 100 gives 3
     * + 6 = 9, the default.
     */
    var mAeare = 50

    /**
     * Range 10..40 from the text size slider, kept as a float without rounding.
     */
    var mTextSize = 14f

    /**
     * Range 0.8..1.2 from the speed slider. Progress 50 of 100 gives exactly 1.0, the default.
     */
    var mSpeed = 1f

    init {

        LayoutInflater.from(context).inflate(R.layout.widget_danmuku_setting, this)

        findViewById<ConstraintLayout>(R.id.cl_danmu_root).layoutParams.apply {

            // Scales the 295-of-375 width ratio to the current display with integer math, so 1080
            // px gives 849 px. The multiply comes first, so the division cannot truncate the ratio
            // to zero.
            this.width = DisplayUtil.getDisplayWidth(context) * 295 / 375

            findViewById<ConstraintLayout>(R.id.cl_danmu_root).layoutParams = this
        }

        // Runs before any slider listener is attached, which is why it writes the percent labels
        // itself instead of relying on onProgressChanged.
        setDefaultParams()

        // 点击设置的时候会隐藏自己
        findViewById<TextView>(R.id.tv_danmu_set).setOnClickListener {

            visibility = View.GONE
        }

        findViewById<View>(R.id.v_danmu_slicent).setOnClickListener {
            visibility = View.GONE
        }

        findViewById<RoundBgTextView>(R.id.rgv_danmu_close).setOnClickListener {
            mCallback?.closeDanmu()
        }

        findViewById<RoundBgTextView>(R.id.rgv_danmu_reset).setOnClickListener {
            setDefaultParams()
        }

        // 透明度
        findViewById<SeekBar>(R.id.seebar_danmu_alpha).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {

                // Shows the raw progress number, which reads as a percent when the slider's max is
                // 100.
                findViewById<TextView>(R.id.tv_danmu_alpha_percent).text = "${p0?.progress ?: 0}%"
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {

            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
                try {

                    // A null seek bar falls back to progress 0 and max 100, so the fraction
                    // becomes 0.
                    mAlpha = ((((p0?.progress ?: 0).toFloat() / (p0?.max ?: 100)) * 255).toInt())

                } catch (e: Exception) {

                }
            }
        })

        // 显示的区域
        findViewById<SeekBar>(R.id.seebar_danmu_earea).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {

                findViewById<TextView>(R.id.tv_danmu_araea_percent).text = "${p0?.progress ?: 0}%"
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {

            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
                try {

                    mAeare = 3 + (12 * ((p0?.progress ?: 0).toFloat() / (p0?.max ?: 100))).toInt()

                } catch (e: Exception) {

                }
            }
        })

        // 字号大小
        findViewById<SeekBar>(R.id.seebar_danmu_text_size).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {



            }

            override fun onStartTrackingTouch(p0: SeekBar?) {

            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
                try {

                    mTextSize = 10 + 30 * ((p0?.progress ?: 0).toFloat() / (p0?.max ?: 100))

                } catch (e: Exception) {

                }
            }
        })

        // 速度大小
        findViewById<SeekBar>(R.id.seebar_danmu_speed).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {


            }

            override fun onStartTrackingTouch(p0: SeekBar?) {

            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
                try {

                    mSpeed = (0.8f + (0.4f * ((p0?.progress ?: 0).toFloat() / (p0?.max ?: 100))))

                } catch (e: Exception) {

                }
            }
        })
    }

    private fun setDefaultParams() {
        // 透明度
        mAlpha = 255
        // Setting progress from code fires onProgressChanged but not onStopTrackingTouch, so each
        // field in this method is also assigned directly.
        findViewById<SeekBar>(R.id.seebar_danmu_alpha).progress = 100
        findViewById<TextView>(R.id.tv_danmu_alpha_percent).text = "100%"

        // 字号大小
        mTextSize = 14f
        findViewById<SeekBar>(R.id.seebar_danmu_text_size).progress = 13
        // 显示区域
        mAeare = 9
        findViewById<SeekBar>(R.id.seebar_danmu_earea).progress = 50
        findViewById<TextView>(R.id.tv_danmu_araea_percent).text = "50%"

        // 速度大小
        mSpeed = 1F
        findViewById<SeekBar>(R.id.seebar_danmu_speed).progress = 50
    }

    fun setDanmuSetListener(listener: DanmuSettingCallback) {
        mCallback = listener
    }

    interface DanmuSettingCallback {

        fun closeDanmu()
    }

}
