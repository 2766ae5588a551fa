/*
 * Builds a map marker in code, made of a person image above a caption, and reflects a GrowthMap on
 * it. updatePersonView stores the map and sets the caption and the light or gray image from
 * isPassAll. A click posts the stored map on the LiveEventBus channel "growth_map_det", so other
 * code can react without holding a reference to this view.
 */
package com.ixvetor.jstudy.view.growth

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.growth.GrowthMap

class PersonView : LinearLayout {

    /**
     * This is whatever the last updatePersonView call passed, including null. The click handler
     * reads it when the click happens, not when the listener is set.
     */
    private var mMap: GrowthMap? = null

    constructor(context: Context) : this(context, null) {}

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, 0) {
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // Children are added in order, so the image sits above the text in the vertical layout.
        orientation = VERTICAL
        //地图人物图片
        val imageView = ImageView(context)
        imageView.id = R.id.grow_map_iv
        val imageParams =
            LayoutParams(dp2px(context, 50f), dp2px(context, 61f))
        addView(imageView, imageParams)
        //地图人物文字
        val textView = TextView(context)
        textView.id = R.id.grow_map_tv
        textView.textSize = 11f
        textView.gravity = Gravity.CENTER_HORIZONTAL
        val textParams =
            LayoutParams(dp2px(context, 50f), dp2px(context, 50f))
        textParams.topMargin = dp2px(context, 2f)
        addView(textView, textParams)
        // When mMap is null, for example before any update, a click posts nothing.
        setOnClickListener {
            mMap?.let {
                LiveEventBus.get().with("growth_map_det").post(mMap)
            }
        }
    }

    fun updatePersonView(map: GrowthMap?) {
        mMap = map
        // A null map leaves the previous caption and image on screen, but clicks stop posting.
        if (map != null) {
            val imageView = findViewById<ImageView>(R.id.grow_map_iv)
            val textView = findViewById<TextView>(R.id.grow_map_tv)
            // Missing names become empty strings, so a null custName with categoryName "Math"
            // gives "/Math".
            textView?.text = "${map.custName ?: ""}/${map.categoryName ?: ""}"
            // Only the exact string "2" selects white text and the light image. Null and every
            // other value get the gray look.
            if (map.isPassAll == "2") {
                textView?.setTextColor(Color.WHITE)
                ImageLoaderUtil.loadImage(
                    context,
                    R.drawable.icon_growth_map_light,
                    imageView
                )
            } else {
                textView?.setTextColor(Color.parseColor("#838C7D"))
                ImageLoaderUtil.loadImage(
                    context,
                    R.drawable.icon_growth_map_gray,
                    imageView
                )
            }
        }
    }

    /**
     * toInt truncates, so at density 2.75 the value 61dp gives 167.75 and returns 167 px.
     */
    private fun dp2px(context: Context, dp: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            context.resources.displayMetrics
        ).toInt()
    }

}
