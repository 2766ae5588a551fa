/*
 * Draws thin dark separator strips between rows of a RecyclerView list. getItemOffsets reserves a
 * 1dp gap above a row, and onDraw paints a filled rectangle into the band just above each visible
 * child. Both read the child's layout position and the adapter's item count. They share
 * mDividerHeight, and onDraw reuses the same paint and rect for every child.
 */
package com.ixvetor.jstudy.view.ability;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvetor.core.util.DisplayUtil;

/**
 * Desc:列表分割线
 */
public class AbilityFirstChckDecoration extends RecyclerView.ItemDecoration {

    private RectF mRect;
    private Paint mPaint;
    private int mDividerHeight;
    private int mDividerColor = Color.parseColor("#181818");

    public AbilityFirstChckDecoration(Context context) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mRect = new RectF();
        mDividerHeight = (int) DisplayUtil.dp2px(context, 1);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A zero height means there is no gap to reserve, so the offsets are left as they are.
        if (mDividerHeight == 0) return;
        int itemCount;
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) return;
        itemCount = adapter.getItemCount();
        // The first two rows and the last row get no top gap; with 5 items, only positions 2 and 3
        // are pushed down by the divider height.
        if (position <= 1 || position >= itemCount - 1) {
            outRect.top = 0;
        } else {
            outRect.top = mDividerHeight;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mDividerHeight == 0) return;
        int childCount = parent.getChildCount();
        int position;
        View child;
        RecyclerView.Adapter adapter = parent.getAdapter();
        for (int i = 0; i < childCount; i++) {
            child = parent.getChildAt(i);
            position = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition();
            // Only the last item is skipped when drawing; for every other visible child a strip is
            // painted.
            if (adapter == null || position >= adapter.getItemCount() - 1) {
                continue;
            }
            mPaint.setColor(mDividerColor);
            // The strip spans the child's width and covers the mDividerHeight band directly above
            // child.getTop(), which is where getItemOffsets places the gap.
            mRect.set(child.getLeft(), child.getTop() - mDividerHeight, child.getRight(), child.getTop());
            c.drawRect(mRect, mPaint);
        }
    }
}
