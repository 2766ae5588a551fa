package com.ixvetor.jstudy.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * A row of one-digit boxes for an SMS code. Typing moves on to the next box, delete on an empty
 * box goes back and clears the one before; when every box holds a digit the listener gets the
 * whole code.
 */
public class VerificationCodeInput extends LinearLayout implements TextWatcher, View.OnKeyListener {

    public interface Listener {
        void onComplete(String content);
    }

    private static final int BOX = 6;

    private Listener mListener;

    public VerificationCodeInput(Context context) {
        this(context, null);
    }

    public VerificationCodeInput(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int size = Views.dp2px(context, 44f);
        int margin = Views.dp2px(context, 5f);
        for (int i = 0; i < BOX; i++) {
            EditText box = new EditText(context);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            box.setLayoutParams(params);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.parseColor("#2A2A2A"));
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.addTextChangedListener(this);
            box.setOnKeyListener(this);
            addView(box);
        }
    }

    public void setOnCompleteListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 0) {
            return;
        }
        // Focus moves to the first empty box; with none left the code is complete.
        for (int i = 0; i < getChildCount(); i++) {
            EditText box = (EditText) getChildAt(i);
            if (box.getText().length() == 0) {
                box.requestFocus();
                return;
            }
        }
        if (mListener != null) {
            StringBuilder content = new StringBuilder();
            for (int i = 0; i < getChildCount(); i++) {
                content.append(((EditText) getChildAt(i)).getText());
            }
            mListener.onComplete(content.toString());
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_DEL || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        int index = indexOfChild(v);
        EditText current = (EditText) v;
        if (current.getText().length() == 0 && index > 0) {
            EditText previous = (EditText) getChildAt(index - 1);
            previous.setText("");
            previous.requestFocus();
            return true;
        }
        return false;
    }
}
