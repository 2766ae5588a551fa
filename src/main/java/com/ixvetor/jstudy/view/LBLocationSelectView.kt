package com.ixvetor.jstudy.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.ixvetor.jstudy.bean.learnbar.LBZones

/**
 * The learn-bar area chosen on the map: its name and a button that hands the area (the zone's
 * top-level name) and the city back to the listener.
 */
class LBLocationSelectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs) {

    private val mTitle = TextView(context)
    private val mGoLearn = TextView(context)
    private var mZones: LBZones? = null
    private var mCityName: String? = null
    private var mListener: ((String?, String?) -> Unit)? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        mGoLearn.text = "去学习"
        mGoLearn.gravity = Gravity.CENTER
        addView(mTitle)
        addView(mGoLearn)
        mGoLearn.setOnClickListener { mListener?.invoke(mZones?.oneAreaName, mCityName) }
    }

    fun initSelectZones(zones: LBZones?, cityName: String?) {
        mZones = zones
        mCityName = cityName
        mTitle.text = "${zones?.oneAreaName ?: ""}·${cityName ?: ""}"
    }

    fun setOnGoLearnListener(listener: (String?, String?) -> Unit) {
        mListener = listener
    }
}
