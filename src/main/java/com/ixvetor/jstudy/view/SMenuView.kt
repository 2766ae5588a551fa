/*
 * Builds one settings-style menu row by inflating a layout into itself and setting it up from XML
 * attributes: a title and a trailing area in one of three modes chosen by smv_type. Mode 1 shows a
 * text value with the arrow icon, mode 2 shows a SwitchView, and any other value shows the arrow
 * only. The setters and getter later look up the same child views by id, and the stored type
 * decides whether a switch listener is attached.
 */
package com.ixvetor.jstudy.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixvetor.jstudy.R

class SMenuView : FrameLayout {
    /**
     * Set only from smv_type in init; stays 0 for instances created without attributes.
     */
    var type = 0

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    constructor(context: Context) : super(context) {
        init(context, null)
    }
    fun init(context: Context, attrs: AttributeSet?) {
        // Inflating comes before the attribute check so rows built in code still have the child
        // views that the setters look up; attachToRoot true adds them straight to this
        // FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.layout_nav_menu, this, true)
        if (attrs == null) {
            return
        }
        val array = context.obtainStyledAttributes(attrs, R.styleable.SMenuView)
        val title = array.getText(R.styleable.SMenuView_smv_menu_title)
        val titleView = findViewById<TextView>(R.id.menuTitle)
        titleView.text = title
        val textValue = array.getText(R.styleable.SMenuView_smv_text_value)
        val textHint = array.getText(R.styleable.SMenuView_smv_text_hint)
        // Initial switch state, on by default; applied only in mode 2.
        val selValue = array.getBoolean(R.styleable.SMenuView_smv_sel_value, true)
        val icon_more_hide = array.getBoolean(R.styleable.SMenuView_smv_hide_more, false)
        // 1: text value with arrow, 2: switch, otherwise arrow only
        type = array.getInt(R.styleable.SMenuView_smv_type, 0)
        when (type) {
            1 -> {
                val menuTextValue = findViewById<TextView>(R.id.menuTextValue)
                menuTextValue.text = textValue
                menuTextValue.hint = textHint
                menuTextValue.visibility = View.VISIBLE
                val menuSelValue = findViewById<SwitchView>(R.id.menuSelValue)
                // INVISIBLE keeps the hidden view's space in the layout, unlike GONE.
                menuSelValue.visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iconMore).visibility = View.VISIBLE
            }

            2 -> {
                findViewById<SwitchView>(R.id.menuSelValue).setOpened(selValue)
                val menuTextValue = findViewById<TextView>(R.id.menuTextValue)
                menuTextValue.visibility = View.INVISIBLE
                val menuSelValue = findViewById<SwitchView>(R.id.menuSelValue)
                menuSelValue.visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iconMore).visibility = View.INVISIBLE
            }

            else -> {
                val menuTextValue = findViewById<TextView>(R.id.menuTextValue)
                menuTextValue.visibility = View.INVISIBLE
                val menuSelValue = findViewById<SwitchView>(R.id.menuSelValue)
                menuSelValue.visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iconMore).visibility = View.VISIBLE
            }
        }
        // The cast requires menuTextValue's parent in layout_nav_menu to be a RelativeLayout, or
        // it throws ClassCastException. smv_hide_more hides the arrow in every mode and narrows
        // the text's right margin from 37dp to 15dp.
        val menuTextValue = findViewById<TextView>(R.id.menuTextValue)
        val layoutParams = menuTextValue.layoutParams as RelativeLayout.LayoutParams
        if (icon_more_hide) {
            val iv_more = findViewById<ImageView>(R.id.iconMore)
            iv_more.visibility = View.INVISIBLE
            layoutParams.rightMargin = Views.dp2px(context, 15f)
        } else {
            layoutParams.rightMargin = Views.dp2px(context, 37f)
        }
        menuTextValue.layoutParams = layoutParams
        array.recycle()
    }

    fun setSelValue(sel: Boolean) {
        val menuSelValue = findViewById<SwitchView>(R.id.menuSelValue)
        menuSelValue.setOpened(sel)
    }

    fun setTextValue(text: String?) {
        val menuTextValue = findViewById<TextView>(R.id.menuTextValue)
        menuTextValue.text = text
    }

    fun setTextValueHit(hint: String) {
        val menuTextValue = findViewById<TextView>(R.id.menuTextValue)
        menuTextValue.hint = hint
    }

    val textValue: String
        get() {
            val menuTextValue = findViewById<TextView>(R.id.menuTextValue)
            // Returns only the shown text; if only a hint is set, the result is an empty string.
            return menuTextValue.text.toString()
        }

    fun setTitle(text: String?) {
        val menuTextValue = findViewById<TextView>(R.id.menuTitle)
        menuTextValue.text = text
    }

    fun setOnStateChangeListener(onStateChangedListener: SwitchView.OnStateChangedListener) {
        // In any mode other than 2 the listener is dropped without notice.
        if (type == 2) {
            val menuSelValue = findViewById<SwitchView>(R.id.menuSelValue)
            menuSelValue.setOnStateChangedListener(onStateChangedListener)
        }
    }
}
