/*
 * Inflates a layout of icon, title, three label and value columns and a special line into a
 * vertical LinearLayout and keeps references to its child views. initView sets the fixed parts,
 * which columns show and then the figures through initData; initData alone can refresh the figures
 * later without touching labels or column visibility.
 */
package com.zy.ontt.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes

import com.zy.ontt.R

/**
 * One block of the camp page: an icon and title over up to three labelled figures, or one special figure.
 * A column whose label is null is left out.
 */
class OnttCampView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs) {

    private val mIcon: ImageView
    private val mTitle: TextView
    private val mLabels: Array<TextView>
    private val mValues: Array<TextView>
    private val mColumns: Array<View>
    private val mSpecial: TextView

    init {
        orientation = VERTICAL
        // Inflating with this view as root attaches the layout's children to it, so the
        // findViewById calls below must come after this line.
        LayoutInflater.from(context).inflate(R.layout.ontt_widget_camp, this)
        mIcon = findViewById(R.id.iv_ocv_icon)
        mTitle = findViewById(R.id.tv_ocv_title)
        mLabels = arrayOf(findViewById(R.id.tv_ocv_label1), findViewById(R.id.tv_ocv_label2), findViewById(R.id.tv_ocv_label3))
        mValues = arrayOf(findViewById(R.id.tv_ocv_value1), findViewById(R.id.tv_ocv_value2), findViewById(R.id.tv_ocv_value3))
        mColumns = arrayOf(findViewById(R.id.ll_ocv_column1), findViewById(R.id.ll_ocv_column2), findViewById(R.id.ll_ocv_column3))
        mSpecial = findViewById(R.id.tv_ocv_special)
    }

    fun initView(@DrawableRes icon: Int, title: String, @DrawableRes bg: Int, label1: String?, label2: String?, label3: String?,
                 v1: String?, v2: String?, v3: String?, special: String?) {
        mIcon.setImageResource(icon)
        mTitle.text = title
        setBackgroundResource(bg)
        val labels = arrayOf(label1, label2, label3)
        for (i in 0..2) {
            // Only a null label hides its column; an empty string keeps the column shown with a
            // blank label.
            mColumns[i].visibility = if (labels[i] == null) View.GONE else View.VISIBLE
            mLabels[i].text = labels[i]
        }
        initData(v1, v2, v3, special)
    }

    fun initData(v1: String?, v2: String?, v3: String?, special: String?) {
        val values = arrayOf(v1, v2, v3)
        for (i in 0..2) {
            mValues[i].text = values[i]
        }
        // A null special hides the special line; values are still written into hidden columns, so
        // a column hidden by initView stays hidden whatever initData gets.
        mSpecial.visibility = if (special == null) View.GONE else View.VISIBLE
        mSpecial.text = special
    }
}
