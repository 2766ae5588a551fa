/*
 * Builds one styled, partly clickable line from a series of string pieces, such as a reply made of
 * a name, a linking text and a message. putArg and putArgTh decode and join the pieces into a
 * SpannableString, then style chosen pieces directly or through setClickSpan, which reports the
 * tapped piece's tag to argClickListener. The three colour and size pairs are shared state: plain
 * spans copy them when putArg or putArgTh runs, while clickable pieces read them again on every
 * draw.
 */
package com.ixvetor.jstudy.view

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View

import com.green.hand.library.widget.EmojiTextview
import com.ixvetor.core.util.UnicodeUtil

class ReplayTextView : EmojiTextview {
    var singleColor = 0
    var doubleColor = 0
    var thirdColor = 0
    var singleSize = 13
    var doubleSize = 14
    var thirdSize = 13

    /**
     * Receives "name", "toName" or "content", the tag of the clickable piece that was tapped.
     */
    interface ArgClickListener {
        fun onclick(tag: String)
    }

    var argClickListener: ArgClickListener? = null

    constructor(context: Context) : super(context) {
        singleColor = Color.parseColor("#ADADAD")
        doubleColor = Color.parseColor("#292929")
        thirdColor = Color.parseColor("#ADADAD")
        singleSize = 13
        doubleSize = 14
        thirdSize = 13
        // LinkMovementMethod routes touches to the ClickableSpan objects; without it onClick never
        // fires.
        movementMethod = LinkMovementMethod.getInstance()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        singleColor = Color.parseColor("#ADADAD")
        doubleColor = Color.parseColor("#292929")
        thirdColor = Color.parseColor("#ADADAD")
        singleSize = 13
        doubleSize = 14
        thirdSize = 13
        movementMethod = LinkMovementMethod.getInstance()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        singleColor = Color.parseColor("#ADADAD")
        doubleColor = Color.parseColor("#292929")
        thirdColor = Color.parseColor("#ADADAD")
        singleSize = 13
        doubleSize = 14
        thirdSize = 13
        movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * A null or empty string keeps the current colour; anything else goes to Color.parseColor,
     * which throws IllegalArgumentException if it cannot parse it. Because tcolor has a default, a
     * two-argument call resets the third colour to #ADADAD.
     */
    fun setColor(scolor: String?, dcolor: String?, tcolor: String? = "#ADADAD") {
        if (scolor != null && scolor.length > 0) {
            singleColor = Color.parseColor(scolor)
        }
        if (dcolor != null && dcolor.length > 0) {
            doubleColor = Color.parseColor(dcolor)
        }
        if (tcolor != null && tcolor.length > 0) {
            thirdColor = Color.parseColor(tcolor)
        }
    }

    /**
     * Leaving out tSize resets the third size to 13. Plain spans already set keep their old size
     * until the next putArg or putArgTh.
     */
    fun setSizeSp(sSize: Int, dSize: Int, tSize: Int = 13) {
        singleSize = sSize
        doubleSize = dSize
        thirdSize = tSize
    }

    /**
     * The first piece gets the third size and colour, the second is clickable "toName" in the
     * double style, the third is clickable "content" in the single style, and later pieces keep
     * the view's default style; e.g. ("Re ", "Ann", ": ok") shows "Re Ann: ok" with "Ann"
     * reporting "toName".
     */
    fun putArgTh(vararg arg: String?) {
        val len = arg.size
        val ss: SpannableString

        var vStr = ""
        for (i in 0 until len) {
            vStr += UnicodeUtil.unicodeToString(arg[i])
        }
        ss = SpannableString(vStr)
        var start = 0
        var i = 0
        var str = ""
        for (argStr in arg) {
            var isSingle = false
            // Bounds come from a second running join built like vStr, so [star, end) covers this
            // piece's decoded text.
            val star = start
            str += UnicodeUtil.unicodeToString(argStr)
            start = str.length
            val end = start
            // The test uses the old 0-based count while i becomes the 1-based position checked
            // below, so pieces 1 and 3 are single and piece 2 is double.
            isSingle = i++ % 2 == 0
            if (i == 1) {
                ss.setSpan(
                    AbsoluteSizeSpan(
                        thirdSize,
                        true
                    ),
                    star,
                    end,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                ss.setSpan(ForegroundColorSpan(thirdColor), star, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }
            when (i) {
                2 -> {
                    setClickSpan(ss, isSingle, "toName", star, end)
                }

                3 -> {
                    setClickSpan(ss, isSingle, "content", star, end)
                }
            }
        }
        text = ss
    }

    /**
     * Pieces count from 1; odd ones use the single style, even ones the double. With more than two
     * pieces, 1 is "name", 2 gets plain spans only, 3 is "toName" and 4 is "content"; with one or
     * two, 1 is "name" and 2 is "content". E.g. ("Tom", " replied ", "Ann", ": hi") makes "Tom",
     * "Ann" and ": hi" tappable.
     */
    fun putArg(position: Int, vararg arg: String?) {
        val len = arg.size
        val ss: SpannableString

        var vStr = ""
        for (i in 0 until len) {
            vStr += UnicodeUtil.unicodeToString(arg[i])
        }
        ss = SpannableString(vStr)
        var start = 0
        var i = 0
        var str = ""

        for (argStr in arg) {
            var isSingle = false
            i++
            val star = start
            str += UnicodeUtil.unicodeToString(argStr)
            start = str.length
            val end = start
            isSingle = i % 2 == 1
            val color = if (isSingle) singleColor else doubleColor
            val size = if (isSingle) singleSize else doubleSize
            if (arg.size > 2) {
                if (i == 2) {
                    ss.setSpan(AbsoluteSizeSpan(size, true), star, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    ss.setSpan(ForegroundColorSpan(color), star, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                }
            }
            if (arg.size > 2) {
                when (i) {
                    1 -> {
                        setClickSpan(ss, isSingle, "name", star, end)
                    }

                    3 -> {
                        setClickSpan(ss, isSingle, "toName", star, end)
                    }

                    4 -> {
                        setClickSpan(ss, isSingle, "content", star, end)
                    }
                }
            } else {
                when (i) {
                    1 -> {
                        setClickSpan(ss, isSingle, "name", star, end)
                    }

                    2 -> {
                        setClickSpan(ss, isSingle, "content", star, end)
                    }
                }
            }
        }

        text = ss
    }

    fun setClickSpan(sp: SpannableString, isSingle: Boolean, tag: String, star: Int, end: Int) {
        sp.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The listener is read at tap time, so one set after the text still gets the tag;
                // with none set a tap does nothing.
                if (argClickListener != null) {
                    argClickListener!!.onclick(tag)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Reading the fields here means later setColor or setSizeSp calls show on
                // clickable pieces at the next redraw.
                ds.color = if (isSingle) singleColor else doubleColor
                val size = if (isSingle) singleSize else doubleSize
                ds.textSize = Views.dp2px(context, size).toFloat()
                ds.isUnderlineText = false
            }
        }, star, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
    }
}
