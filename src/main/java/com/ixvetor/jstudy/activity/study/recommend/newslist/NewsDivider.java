/*
 * Adds thin horizontal dividers between the rows of a RecyclerView, skipping the first and last
 * rows. getItemOffsets opens a gap above each qualifying row, and onDraw paints a rectangle into
 * that gap, inset by a margin on both sides. Both callbacks take the last position from the
 * adapter's item count.
 */
package com.ixvetor.jstudy.activity.study.recommend.newslist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvetor.core.util.DisplayUtil;

/**
 * Description: 分割线
 */
public class NewsDivider extends RecyclerView.ItemDecoration {
    private Paint mPaint;
    private int mDividerHeight;
    private int mMargin;
    private Rect mRect;

    public NewsDivider(int color, Context context) {
        // Both values are cut down to whole pixels; if the height comes out as 0, both callbacks
        // return early and no dividers appear.
        mDividerHeight = (int) DisplayUtil.dp2px(context, 1);
        mMargin = (int) DisplayUtil.dp2px(context, 15);
        mPaint = new Paint();
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        mRect = new Rect();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (mDividerHeight == 0) {
            return;
        }
        // Layout position, so the check follows where the row sits in the current layout.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int count = -1;
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter != null) {
            count = adapter.getItemCount() - 1;
        }
        // With 5 items, count is 4: rows 1 to 3 get a gap of mDividerHeight above them, and rows 0
        // and 4 get none.
        if (position < 1 || position == count) {
            outRect.top = 0;
        } else {
            outRect.top = mDividerHeight;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (mDividerHeight == 0) {
            return;
        }
        int childCount = parent.getChildCount();
        int count = -1;
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter != null) {
            count = adapter.getItemCount() - 1;
        }
        for (int i = 0; i < childCount; i++) {
            View childAt = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childAt.getLayoutParams();
            int position = layoutParams.getViewLayoutPosition();
            // The rect fills the gap left above the child, from its top minus mDividerHeight down
            // to its top, and from its left plus mMargin to its right minus mMargin.
            mRect.set(childAt.getLeft() + mMargin, childAt.getTop() - mDividerHeight, childAt.getRight() - mMargin, childAt.getTop());
            // The first and last rows have no gap above them, so nothing is painted for them.
            if (position <= 0 || position >= count) {
                continue;
            }
            c.drawRect(mRect, mPaint);
        }
    }
}
