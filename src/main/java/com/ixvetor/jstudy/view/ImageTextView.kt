/*
 * Inflates a fixed image-and-text layout into this frame and fills it from the itv_image and
 * itv_text XML attributes; only the two constructors that take attributes do this, so a view made
 * with the context alone stays empty.
 */
package com.ixvetor.jstudy.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ixvetor.jstudy.R

class ImageTextView : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        obtainAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        obtainAttributes(context, attrs)
    }

    fun obtainAttributes(context: Context, attrs: AttributeSet?) {
        // Attaching to this frame adds the layout's children to it, so the findViewById lookups
        // below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_image_text, this, true)
        val image = findViewById<ImageView>(R.id.image)
        val text = findViewById<TextView>(R.id.text)

        val typed = context.obtainStyledAttributes(attrs, R.styleable.ImageTextView);
        // The -1 default means "not set", and then the layout's own image is kept.
        val imageId = typed.getResourceId(R.styleable.ImageTextView_itv_image, -1)
        val textStr = typed.getString(R.styleable.ImageTextView_itv_text)
        typed.recycle()
        if (imageId > -1) {
            image.setImageResource(imageId)
        }
        // A missing itv_text gives null, which leaves the text empty.
        text.text = textStr
    }
}
