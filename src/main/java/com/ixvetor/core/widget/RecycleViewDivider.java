/*
 * Reserves a gap after every item of a RecyclerView and paints a drawable into it. The constructor
 * fixes the gap's thickness once. getItemOffsets asks the RecyclerView for that much space below
 * (HORIZONTAL) or right of (VERTICAL) each item. onDraw then paints the drawable over exactly that
 * space for each attached child, before the items themselves are drawn.
 */
package com.ixvetor.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A drawable between items. HORIZONTAL draws horizontal lines (the drawable's height) below the
 * items of a vertical list; VERTICAL draws vertical lines (its width) right of each item.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;
    private final int mOrientation;
    private final int mSize;

    public RecycleViewDivider(Context context, int orientation, @DrawableRes int drawableId) {
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("orientation must be VERTICAL or HORIZONTAL");
        }
        mOrientation = orientation;
        mDivider = ContextCompat.getDrawable(context, drawableId);
        // The thickness is the drawable's extent across the line: its intrinsic height for
        // horizontal lines and its width for vertical ones. A missing drawable gives 0.
        int size = mDivider == null ? 0
                : orientation == LinearLayoutManager.HORIZONTAL ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
        // Intrinsic sizes are -1 when a drawable has none, so a shape with no set size would give
        // -1. The floor of 1 keeps a 1 px gap, which getItemOffsets reserves even when onDraw
        // draws nothing.
        mSize = Math.max(size, 1);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            // Every item, the last one included, gets the gap at its bottom.
            outRect.set(0, 0, 0, mSize);
        } else {
            outRect.set(0, 0, mSize, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mDivider == null) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                // The line starts below the child's bottom margin, where the reserved offset
                // begins.
                int top = child.getBottom() + lp.bottomMargin;
                mDivider.setBounds(child.getLeft(), top, child.getRight(), top + mSize);
            } else {
                int left = child.getRight() + lp.rightMargin;
                mDivider.setBounds(left, child.getTop(), left + mSize, child.getBottom());
            }
            mDivider.draw(c);
        }
    }
}
