/*
 * Lays out a horizontal row of text labels with thin vertical lines between them, styled by XML
 * attributes that are read into public fields. putLab and setLabs run the same algorithm, one on
 * varargs and one on a list. They drop null or empty strings, reuse existing children, append new
 * line-and-label pairs, and remove leftover trailing children. Children alternate label, line,
 * label, so label i sits at index 2i.
 */
package com.ixvetor.jstudy.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ixvetor.jstudy.R

class LabTextView : LinearLayout {

    /**
     * This constructor skips obtainAttributes, so the field defaults stay and the vertical
     * centering is never set.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        obtainAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        obtainAttributes(context, attrs)
    }


    /**
     * Property initializers run before each secondary constructor body, so obtainAttributes reads
     * these defaults and overrides them.
     */
    var lineColor = Color.parseColor("#DEDEDE")
    var textColor = Color.parseColor("#DEDEDE")
    /**
     * createLab applies this value as pixels, so the default is 11 px unless the attribute
     * supplies a dimension.
     */
    var textSize = 11f
    /**
     * Horizontal margin on each side of a separator line; lineMv below is its top and bottom
     * margin.
     */
    var lineMh = 0f
    var lineMv = 0f
    private var mIsLabBold: Boolean = false

    fun obtainAttributes(context: Context, attrs: AttributeSet?) {
        val typed = context.obtainStyledAttributes(attrs, R.styleable.LabTextView)
        // Dimensions come back in pixels.
        lineColor = typed.getColor(R.styleable.LabTextView_lab_line_color, lineColor)
        textColor = typed.getColor(R.styleable.LabTextView_lab_text_color, textColor)
        textSize = typed.getDimension(R.styleable.LabTextView_lab_text_size, textSize)
        lineMh = typed.getDimension(R.styleable.LabTextView_lab_line_mh, lineMh)
        lineMv = typed.getDimension(R.styleable.LabTextView_lab_line_mv, lineMv)
        mIsLabBold = typed.getBoolean(R.styleable.LabTextView_lab_textstyle_bold, false)
        typed.recycle()

        // The gravity assignment that follows replaces this, which leaves the children centered
        // vertically.
        setVerticalGravity(Gravity.NO_GRAVITY)
        gravity = Gravity.CENTER_VERTICAL
    }

    fun putLab(vararg arg: String?) {
        val list = ArrayList<String>()
        for (item in arg) {
            if (item != null && item.isNotEmpty()) {
                list.add(item)
            }
        }
        // courIndex is one past label i's index. With four labels shown (7 children) and three new
        // ones, indices 0, 2 and 4 are relabeled, courIndex ends at 5, and removeViews(5, 2) drops
        // the last line and label.
        var courIndex = 0
        for ((i, course) in list.withIndex()) {
            courIndex = 1 + i * 2
            // A child exists at index courIndex - 1, so it is reused; a child there that is not a
            // TextView is left unchanged.
            if (childCount >= courIndex) {
                val child = getChildAt(courIndex - 1)
                if (child is TextView) {
                    child.text = course
                }
                continue
            }
            // Skips the separator before the first label.
            if (courIndex - 1 != 0) {
                addView(createLin())
            }
            val labTxt = createLab()
            labTxt.text = course
            addView(labTxt)
        }
        // With no labels left, courIndex stays 0 and every child is removed.
        if (childCount > courIndex) {
            Log.d("LabTextView", "childCount = $childCount" + "  courIndex=" + courIndex)
            removeViews(courIndex, childCount - courIndex)
        }
    }

    fun setLabs(arg: List<String?>) {
        val list = ArrayList<String>()
        for (item in arg) {
            if (item != null && item.isNotEmpty()) {
                list.add(item)
            }
        }
        var courIndex = 0
        for ((i, course) in list.withIndex()) {
            courIndex = 1 + i * 2
            if (childCount >= courIndex) {
                val child = getChildAt(courIndex - 1)
                if (child is TextView) {
                    child.text = course
                }
                continue
            }
            if (courIndex - 1 != 0) {
                addView(createLin())
            }
            val labTxt = createLab()
            labTxt.text = course
            addView(labTxt)
        }
        if (childCount > courIndex) {
            Log.d("LabTextView", "childCount = $childCount" + "  courIndex=" + courIndex)
            removeViews(courIndex, childCount - courIndex)
        }
    }


    fun createLab(): TextView {
        val lableTV = TextView(context)
        lableTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        lableTV.setTextColor(textColor)
        if (mIsLabBold) {
            lableTV.typeface = Typeface.DEFAULT_BOLD
        }
        return lableTV
    }

    fun createLin(): View {
        val view = View(context)
        // The line is 1 px wide and as tall as the row. Its margins are truncated, so 4.7 px
        // becomes 4.
        val params = LayoutParams(1, LayoutParams.MATCH_PARENT)
        params.leftMargin = lineMh.toInt()
        params.rightMargin = lineMh.toInt()
        params.topMargin = lineMv.toInt()
        params.bottomMargin = lineMv.toInt()
        view.setBackgroundColor(lineColor)
        view.layoutParams = params
        return view
    }
}
