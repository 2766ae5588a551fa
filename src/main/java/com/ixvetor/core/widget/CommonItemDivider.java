/*
 * Reserves space under list items in getItemOffsets and paints a rectangle into that space in
 * onDraw. Both use hasLine, so the gap and the line always agree.
 */
package com.ixvetor.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line of a colour and height below each item of a vertical list; below the last item only
 * when showLast is true.
 */
public class CommonItemDivider extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mHeight;
    private final boolean mShowLast;

    public CommonItemDivider(int color, int height, boolean showLast) {
        mPaint.setColor(color);
        mHeight = height;
        mShowLast = showLast;
    }

    /** A light grey line 1dp high. */
    public CommonItemDivider(Context context, boolean showLast) {
        // The height is the screen density rounded, with a minimum of 1 px: density 1.5 gives 2 px
        // and 0.75 gives 1 px.
        this(Color.parseColor("#F2F2F2"), Math.max(1, Math.round(context.getResources().getDisplayMetrics().density)), showLast);
    }

    private boolean hasLine(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        // Children with no adapter position, such as ones being removed, get neither a gap nor a
        // line.
        if (position == RecyclerView.NO_POSITION) return false;
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // With 5 items, positions 0 to 3 get a line, and position 4 gets one only when showLast is
        // set.
        return mShowLast || position < count - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, hasLine(view, parent) ? mHeight : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        // Lines span the list's width inside its horizontal padding.
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasLine(child, parent)) continue;
            // Adding the translation makes the line follow an item while it animates.
            int top = child.getBottom() + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + mHeight, mPaint);
        }
    }
}
