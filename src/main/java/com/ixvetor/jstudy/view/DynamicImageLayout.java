/*
 * Shows image URLs as square cells with a fixed gap, loading each one with Glide. setUrlList and
 * setIsShowAll both rebuild the children through showImages, which creates one ImageView per shown
 * URL. onMeasure and onLayout size and place those children from the width alone. dispatchDraw
 * then lays a count of the URLs that have no child over the last cell.
 */
package com.ixvetor.jstudy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The images of a post in a grid of three columns. In a list only the first row is shown, with
 * "+n" on its last image for the rest; with setIsShowAll(true) every image is shown.
 */
public class DynamicImageLayout extends ViewGroup {

    private static final int COLUMNS = 3;

    private final List<String> mUrlList = new ArrayList<>();
    private boolean mIsShowAll;
    private final int mGap;
    private final Paint mCountBg = new Paint();
    private final Paint mCountText = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DynamicImageLayout(Context context) {
        this(context, null);
    }

    public DynamicImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGap = Views.dp2px(context, 4f);
        mCountBg.setColor(Color.parseColor("#66000000"));
        mCountText.setColor(Color.WHITE);
        mCountText.setTextSize(Views.dp2px(context, 18f));
        mCountText.setTextAlign(Paint.Align.CENTER);
        setWillNotDraw(false);
    }

    public List<String> getUrlList() {
        return mUrlList;
    }

    /** A null list clears the grid. */
    public void setUrlList(List<String> urlList) {
        mUrlList.clear();
        if (urlList != null) {
            for (String url : urlList) {
                // Null and empty URLs are dropped, so the shown count and the "+n" overlay only
                // count loadable entries.
                if (url != null && !url.isEmpty()) {
                    mUrlList.add(url);
                }
            }
        }
        showImages();
    }

    public void setIsShowAll(boolean isShowAll) {
        mIsShowAll = isShowAll;
        showImages();
    }

    private int shownCount() {
        // Example: 5 URLs give 3 children in list mode and 5 when showing all.
        return mIsShowAll ? mUrlList.size() : Math.min(COLUMNS, mUrlList.size());
    }

    private void showImages() {
        // Every call throws away the old ImageViews and starts new Glide loads for each shown URL.
        removeAllViews();
        for (int i = 0; i < shownCount(); i++) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(image);
            Glide.with(getContext()).load(mUrlList.get(i)).into(image);
        }
        setVisibility(mUrlList.isEmpty() ? GONE : VISIBLE);
        requestLayout();
        invalidate();
    }

    private int cellSize(int width) {
        // Example: width 300px, no padding and a 12px gap give (300 - 24) / 3 = 92px per cell.
        // Integer division drops the remainder, which is left unused on the right.
        return (width - getPaddingLeft() - getPaddingRight() - mGap * (COLUMNS - 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        // Ceiling division: 4 children give (4 + 2) / 3 = 2 rows.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        // A very narrow width can make cell negative, so it is clamped to 0 for the child spec.
        int childSpec = MeasureSpec.makeMeasureSpec(Math.max(cell, 0), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childSpec, childSpec);
        }
        // The height comes only from the rows of cells; the incoming height spec is not consulted.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * mGap;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + mGap);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + mGap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // This is positive only in list mode. For example, 7 URLs with 3 children draw "+4" on the
        // third cell.
        int hidden = mUrlList.size() - getChildCount();
        if (hidden > 0 && getChildCount() > 0) {
            View last = getChildAt(getChildCount() - 1);
            canvas.drawRect(last.getLeft(), last.getTop(), last.getRight(), last.getBottom(), mCountBg);
            // Ascent is negative, so subtracting half of descent plus ascent moves the baseline
            // down until the text is centred in the cell.
            float y = (last.getTop() + last.getBottom()) / 2f - (mCountText.descent() + mCountText.ascent()) / 2;
            canvas.drawText("+" + hidden, (last.getLeft() + last.getRight()) / 2f, y, mCountText);
        }
    }
}
