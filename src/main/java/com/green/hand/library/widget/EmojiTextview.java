/*
 * Every non-empty text given to setText is first passed, with the current text size in pixels,
 * through EmojiManager.appendChar, and the result is what the TextView stores; EmojiManager is
 * initialised on that path first.
 */
package com.green.hand.library.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.green.hand.library.EmojiManager;

/**
 * A TextView that shows the emoji tags ("[/name]") in its text as their images.
 */
public class EmojiTextview extends AppCompatTextView {

    public EmojiTextview(Context context) {
        super(context);
    }

    public EmojiTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null or empty text skips the conversion and reaches the superclass unchanged.
        if (text != null && text.length() > 0) {
            EmojiManager.init(getContext());
            text = EmojiManager.appendChar(text, getTextSize());
        }
        super.setText(text, type);
    }
}
