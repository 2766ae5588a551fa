/*
 * An AppCompatEditText that only makes sure EmojiManager is initialised on creation; the
 * two-argument constructor passes android.R.attr.editTextStyle so the field keeps the platform
 * edit-text styling rather than a zero default.
 */
package com.green.hand.library.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.green.hand.library.EmojiManager;

/**
 * The input field the emoji board writes into (through {@link EmojiManager#setEmojiText}).
 */
public class EmojiEdittext extends AppCompatEditText {

    public EmojiEdittext(Context context) {
        this(context, null);
    }

    public EmojiEdittext(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EmojiEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        EmojiManager.init(context);
    }
}
