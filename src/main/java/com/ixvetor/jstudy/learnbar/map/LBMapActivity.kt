/*
 * Shows a draggable, pinch-zoomable map and lets the user pick a zone set, returned to the caller
 * as the activity result. onCreate reads the "province", "city" and "zones" extras, sets the title
 * and calls initMapView, whose ready callback sizes and centres the map at scale 2. It then uses
 * the passed zones or asks the presenter, which answers through initLearbarZones. That method
 * marks the opened areas on the map and calls getInfoByCityName, which fills the info panels. A
 * short tap on the map runs the same lookup, and a panel's go-learn action ends the screen through
 * setBackData.
 */
package com.ixvetor.jstudy.learnbar.map

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.FrameLayout
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.learnbar.LBZones
import com.ixvetor.jstudy.util.DisplayUtil
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_lb_map.*

class LBMapActivity : MvpActvity<LBMapPresenter>(), LBMapContract.View, ScaleGestureDetector.OnScaleGestureListener {
    private var mCityName: String? = null
    // Comes from the intent, or from the presenter's answer when the intent gave none; every
    // lookup in getInfoByCityName searches this list.
    private var mZones: List<LBZones>? = null
    // Set when a multi-finger event arrives and cleared at the end of the next DOWN or MOVE. The
    // first single-finger move after a pinch therefore only refreshes mStartX/mStartY instead of
    // jumping the map by a stale distance.
    private var mIsScale: Boolean = false
    // Holds the initMapParams subscription so onDestroy can dispose it.
    private val mDispose = CompositeDisposable()
    private var mGestureDetector: ScaleGestureDetector? = null
    // Raw screen position of the previous touch event; each MOVE is measured from here, so
    // dragging is incremental.
    private var mStartX: Float = 0.toFloat()
    private var mStartY: Float = 0.toFloat()

    private val touchLister = View.OnTouchListener { v, event ->
        if (event?.pointerCount ?: 0 > 1) {
            mIsScale = true
            return@OnTouchListener mGestureDetector!!.onTouchEvent(event)
        }
        // Masking drops the pointer-index bits, so pointer variants of DOWN and UP compare by
        // their base action.
        when (event!!.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                mStartX = event.rawX
                mStartY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                // The new margin is the view's current left/top plus the finger's movement, e.g.
                // left 100 and a 30 px move right gives 130.
                val disX = event.rawX - mStartX
                val disY = event.rawY - mStartY
                var leftMargin = (v?.left ?: 0) + disX.toInt()
                var topMargin = (v?.top ?: 0) + disY.toInt()

                val width = v?.width ?: 0
                val height = v?.height ?: 0

                // Only the left and top are bounded: the map may slide at most half its size
                // off-screen, e.g. width 800 keeps leftMargin at -400 or more.
                if (leftMargin < -width / 2) {
                    leftMargin = -width / 2
                }
                if (topMargin < -height / 2) {
                    topMargin = -height / 2
                }

                if (!mIsScale) {
                    val params = map_lb_map.layoutParams as FrameLayout.LayoutParams
                    params.leftMargin = leftMargin
                    params.topMargin = topMargin
                    map_lb_map.layoutParams = params
                }

                // Resetting the reference point makes the next MOVE measure only its own step.
                mStartX = event.rawX
                mStartY = event.rawY
            }
            MotionEvent.ACTION_UP -> {
                // A gesture lasting under 200 ms counts as a tap: the map resolves the touched
                // item and its province is shown in the panels. Longer presses are consumed
                // without action.
                val time = event.eventTime - event.downTime
                if (time < 200) {
                    val item = map_lb_map.handleTouch(event.x.toInt(), event.y.toInt(), event)
                    getInfoByCityName(item?.province)
                    return@OnTouchListener false
                }
                return@OnTouchListener true
            }
        }
        // Reached after DOWN, MOVE and other single-pointer actions, but not after UP, which
        // returns early.
        mIsScale = false
        true
    }

    override fun createPresenter(): LBMapPresenter? {
        return LBMapPresenter()
    }

    // onScale derives scale from preScale, and onScaleEnd copies scale back into preScale as the
    // base for the next pinch.
    private var scale = 1f // 当前缩放比
    private var preScale = 1f // 前一缩放比


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lb_map)
        val province = intent.getStringExtra("province")
        mCityName = intent.getStringExtra("city")
        mZones = intent.getParcelableArrayListExtra<LBZones>("zones")
        // Title is "province·city" when both extras exist, otherwise whichever one is present.
        if (province == null) {
            if (mCityName != null) {
                tv_map_title.text = mCityName
            }
        } else {
            if (mCityName != null) {
                tv_map_title.text = "$province·$mCityName"
            } else {
                tv_map_title.text = province
            }
        }
        iv_map_back.setOnClickListener {
            finish()
        }
        // All three panels share one handler, so choosing from any of them ends the screen the
        // same way.
        lsv_info_only.setOnGoLearnListener { zones, city ->
            setBackData(zones, city)
        }
        lsv_info_left.setOnGoLearnListener { zones, city ->
            setBackData(zones, city)
        }
        lsv_info_right.setOnGoLearnListener { zones, city ->
            setBackData(zones, city)
        }
        initMapView()
    }

    // Returns the chosen zones string and city name with RESULT_OK and closes the screen.
    private fun setBackData(zones: String?, cityName: String?) {
        val intent = Intent()
        intent.putExtra("zones", zones)
        intent.putExtra("city", cityName)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * 处理地图默认显示及手势事件
     */
    private fun initMapView() {
        // The detector reports to this activity's onScaleBegin, onScale and onScaleEnd.
        mGestureDetector = ScaleGestureDetector(this, this)
        map_lb_map.setOnTouchListener(touchLister)
        // Once the map parameters are ready, the view is sized to the map's bounds and centred
        // horizontally on the display, e.g. display 1080 and map 800 gives leftMargin 140. It is
        // centred vertically only if fl_map has been measured. Zones are loaded only after this
        // sizing.
        val dis = map_lb_map.initMapParams(Consumer {
            val mapRect = map_lb_map.getMaxMapWidth()
            if (mapRect != null) {
                val params = map_lb_map.layoutParams as FrameLayout.LayoutParams
                params.width = mapRect.width().toInt()
                params.height = mapRect.height().toInt()
                params.leftMargin = (DisplayUtil.getDisplayWidth(this) - mapRect.width().toInt()) / 2
                if (fl_map.height > 0) {
                    params.topMargin = (fl_map.height - mapRect.height().toInt()) / 2
                }
                map_lb_map.layoutParams = params
                scale = 2f
                preScale = 2f
                map_lb_map.scaleX = scale
                map_lb_map.scaleY = scale
                // Zones passed in the intent skip the network request.
                if (mZones.isNullOrEmpty()) {
                    presenter?.getLearnBarZones()
                } else {
                    initLearbarZones(mZones)
                }
            }
        })
        mDispose.add(dis)
    }

    /**
     * 获取学习吧的zoneid 信息后 处理地图默认显示
     */
    override fun initLearbarZones(data: List<LBZones>?) {

        // Incoming data replaces mZones only when it is empty, but openList below is built from
        // data either way.
        if (mZones.isNullOrEmpty() && data != null) {
            mZones = data
        }
        // Collects each distinct area name once, folding "河北上" into "河北" so both entries give a
        // single map name.
        val openList = ArrayList<String>()
        data?.forEach { i->
            i.twoArea?.forEach { j ->
                val name = j.twoAreaName
                if (name != null && !openList.contains(name)) {
                    if (name == "河北上") {
                        if (!openList.contains("河北")) {
                            openList.add("河北")
                        }
                    } else {
                        openList.add(name)
                    }
                }
            }
        }
        // After marking opened areas, a city passed in the intent gets its panels shown right
        // away.
        map_lb_map.setHasOpenedProvince(openList, mCityName)
        if (mCityName != null) {
            getInfoByCityName(mCityName)
        }
    }

    /**
     * 获取该市的AreaId list
     */
    private fun getInfoByCityName(cityName: String?) {
        // Null names and an empty zone list leave the panels as they are.
        if (cityName == null) {
            return
        }
        if (mZones.isNullOrEmpty()) return
        var info: LBZones? = null
        var leftInfo: LBZones? = null
        var rightInfo: LBZones? = null
        // For "河北" or "河北上" it looks for one zone with a "河北上" area and one with a "河北" area,
        // stopping when both are found. Any other city takes the first zone that has an area whose
        // name is contained in cityName, e.g. area "AB" matches city "ABC".
        for (zone in mZones!!) {
            val areaArray = zone.twoArea
            if (!areaArray.isNullOrEmpty()) {
                for (area in areaArray) {
                    if (cityName == "河北上" || cityName == "河北") {
                        if (leftInfo != null && rightInfo != null) {
                            break
                        }
                        if (area.twoAreaName == "河北上") {
                            leftInfo = zone
                        }
                        if (area.twoAreaName == "河北") {
                            rightInfo = zone
                        }
                    } else {
                        val name = area.twoAreaName
                        if (name != null && cityName.contains(name)) {
                            info = zone
                            break
                        }
                    }
                }
            }
            if (cityName == "河北上" || cityName == "河北") {
                if (leftInfo != null && rightInfo != null) {
                    break
                }
            } else {
                if (info != null) break
            }
        }
        // Both halves found shows the split left/right panels, one found shows the single panel,
        // and neither hides all panels.
        if (cityName == "河北" || cityName == "河北上") {
            tv_map_title.text = "河北"
            if (leftInfo == null && rightInfo == null) {
                lsv_info_only.visibility = View.GONE
                ll_info_map.visibility = View.GONE
            } else {
                if (leftInfo != null && rightInfo != null) {
                    ll_info_map.visibility = View.VISIBLE
                    lsv_info_only.visibility = View.GONE
                    lsv_info_left.initSelectZones(leftInfo, "河北上")
                    lsv_info_right.initSelectZones(rightInfo, "河北")
                } else {
                    ll_info_map.visibility = View.GONE
                    lsv_info_only.visibility = View.VISIBLE
                    if (leftInfo != null) {
                        lsv_info_only.initSelectZones(leftInfo, cityName)
                    } else {
                        lsv_info_only.initSelectZones(rightInfo, cityName)
                    }
                }
            }
        } else {
            // For other cities the title gains the zone's oneAreaName, as "oneAreaName·cityName".
            if (info != null) {
                tv_map_title.text = "${info.oneAreaName}·$cityName"
                ll_info_map.visibility = View.GONE
                lsv_info_only.visibility = View.VISIBLE
                lsv_info_only.initSelectZones(info, cityName)
            } else {
                lsv_info_only.visibility = View.GONE
                ll_info_map.visibility = View.GONE
            }
        }

    }

    // Returning false tells ScaleGestureDetector to keep previousSpan at its last accepted value,
    // here the span at gesture start. Both branches equal preScale + (currentSpan - previousSpan)
    // / 1000, e.g. preScale 2 with the span going 300 to 500 gives 2.2.
    override fun onScale(detector: ScaleGestureDetector?): Boolean {
        val previousSpan = detector?.previousSpan ?: 1f
        val currentSpan = detector?.currentSpan ?: 1f
        if (currentSpan < previousSpan) {
            // 缩小
            scale = preScale - (previousSpan - currentSpan) / 1000
        } else {
            // 放大
            scale = preScale + (currentSpan - previousSpan) / 1000
        }
        map_lb_map.scaleX = scale
        map_lb_map.scaleY = scale
        return false
    }

    // Committing here makes the next pinch start from the current zoom.
    override fun onScaleEnd(detector: ScaleGestureDetector?) {
        preScale = scale
    }

    // Returning true lets the detector start the gesture so onScale is called.
    override fun onScaleBegin(detector: ScaleGestureDetector?): Boolean {
        return true
    }

    override fun onDestroy() {
        // Disposing before destroy stops the map-ready callback from touching views that are gone.
        mDispose.clear()
        super.onDestroy()
    }
}
