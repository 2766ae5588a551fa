/*
 * A text button that shows the on/off state held in mOpen. switchDanmu sets the flag, the label
 * and the colour together, and isOpen reads the flag back.
 */
package com.ixvetor.jstudy.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * The danmaku on/off button of the landscape player. It only shows the state; the player decides
 * when to switch it.
 */
public class DanmuSwitchView extends AppCompatTextView {

    private boolean mOpen;

    public DanmuSwitchView(Context context) {
        this(context, null);
    }

    public DanmuSwitchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmuSwitchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        // Starting in the off state means the label and colour are set before the player ever
        // calls switchDanmu.
        switchDanmu(false);
    }

    public boolean isOpen() {
        return mOpen;
    }

    public void switchDanmu(boolean open) {
        mOpen = open;
        setText(open ? "弹幕开" : "弹幕关");
        setTextColor(open ? Color.parseColor("#30B871") : Color.WHITE);
    }
}
