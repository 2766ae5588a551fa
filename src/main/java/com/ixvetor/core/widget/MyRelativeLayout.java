/*
 * Applies the system window insets like a normal RelativeLayout except the top inset, which is
 * zeroed first.
 */
package com.ixvetor.core.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout {

    public MyRelativeLayout(Context context) {
        super(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        //忽略顶部insets
        insets.top = 0;
        // The insets object is changed in place, so the default handling sees a top of 0.
        return super.fitSystemWindows(insets);
    }
}
