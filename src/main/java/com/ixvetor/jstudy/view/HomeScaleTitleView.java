package com.ixvetor.jstudy.view;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Wraps the first home title. Over a coloured banner (mode 0 while the first page is shown) its
 * title turns white; in mode 1, or on any other page, it keeps the colours it came with.
 */
public class HomeScaleTitleView extends FrameLayout implements IPagerTitleView {

    private ScaleTransitionPagerTitleView mInner;
    private int mNormalColor;
    private int mSelectedColor;

    public HomeScaleTitleView(Context context) {
        super(context);
    }

    public void setInnerPagerTitleView(ScaleTransitionPagerTitleView inner) {
        removeAllViews();
        mInner = inner;
        if (inner != null) {
            mNormalColor = inner.getNormalColor();
            mSelectedColor = inner.getSelectedColor();
            addView(inner, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * @param position the page now shown
     * @param mode 0 over a coloured background, 1 over white
     */
    public void setTextMode(int position, int mode) {
        if (mInner == null) {
            return;
        }
        boolean white = position == 0 && mode == 0;
        mInner.setNormalColor(white ? Color.WHITE : mNormalColor);
        mInner.setSelectedColor(white ? Color.WHITE : mSelectedColor);
        mInner.setTextColor(white ? Color.WHITE : (position == 0 ? mSelectedColor : mNormalColor));
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (mInner != null) mInner.onSelected(index, totalCount);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (mInner != null) mInner.onDeselected(index, totalCount);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (mInner != null) mInner.onLeave(index, totalCount, leavePercent, leftToRight);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (mInner != null) mInner.onEnter(index, totalCount, enterPercent, leftToRight);
    }
}
