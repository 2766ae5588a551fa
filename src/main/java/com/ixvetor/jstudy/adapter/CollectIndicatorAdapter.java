/*
 * Restyles the base order-list strip for collections. Each title and the indicator are first built
 * by IndicaterAdapter and then recoloured and resized, so the base must keep returning
 * ScaleTransitionPagerTitleView and LinePagerIndicator or the casts fail. Title clicks are sent to
 * a registered callback instead of a ViewPager.
 */
package com.ixvetor.jstudy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.ixvetor.jstudy.view.ScaleTransitionPagerTitleView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * Tab strip of the collections: grey titles, dark when selected, over a thicker line. There is no
 * pager behind it: a click goes to CollectIndicatorCallback, which shows the page.
 */
public class CollectIndicatorAdapter extends IndicaterAdapter {

    /**
     * The host implements this to show the page for a tapped title, using the same index the
     * navigator passed to getTitleView.
     */
    public interface CollectIndicatorCallback {
        void selectThisPage(int position);
    }

    /**
     * This is null until setOnCollectListener runs, and clicks before then are ignored.
     */
    private CollectIndicatorCallback mCallback;

    public void setOnCollectListener(CollectIndicatorCallback callback) {
        mCallback = callback;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ScaleTransitionPagerTitleView titleView = (ScaleTransitionPagerTitleView) super.getTitleView(context, index);
        titleView.setNormalColor(Color.parseColor("#757575"));
        titleView.setSelectedColor(Color.parseColor("#2A2A2A"));
        titleView.setMinScale(0.89f);
        titleView.setTextSize(17);
        // This replaces the listener the base set, so a click never calls the base's ViewPager,
        // even if one was set through setViewpager.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null) {
                    mCallback.selectThisPage(index);
                }
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = (LinePagerIndicator) super.getIndicator(context);
        // The line becomes 3dp high with 1.5dp corners. The base's colour, 20dp width,
        // interpolators and mode are kept.
        indicator.setLineHeight(UIUtil.dip2px(context, 3));
        indicator.setRoundRadius(UIUtil.dip2px(context, 1.5));
        return indicator;
    }
}
