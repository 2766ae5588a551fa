/*
 * Item decoration that gives every RecyclerView item 3dp of space on all four sides, so
 * neighbouring items end up 6dp apart.
 */
package com.ixvetor.jstudy.learnshare.list;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvetor.core.util.DisplayUtil;

/**
 * ls item decorate
 */
public class LSCalendarItemDirector extends RecyclerView.ItemDecoration {

    private int mSpace;

    /**
     * DisplayUtil.dp2px returns a float, and the int cast drops its fraction.
     */
    public LSCalendarItemDirector(Context context) {
        //设置间隔
        mSpace = (int) DisplayUtil.dp2px(context, 3);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(mSpace, mSpace, mSpace, mSpace);
    }
}
