package com.ixvetor.jstudy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.ixvetor.jstudy.view.ScaleTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * Tab strip of the collections. There is no pager behind it: a click goes to
 * CollectIndicatorCallback, which shows the page.
 */
public class CollectIndicatorAdapter extends CommonNavigatorAdapter {

    public interface CollectIndicatorCallback {
        void selectThisPage(int position);
    }

    private final List<String> mTitles = new ArrayList<>();
    private CollectIndicatorCallback mCallback;

    public void addData(List<String> data) {
        mTitles.clear();
        if (data != null) {
            mTitles.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnCollectListener(CollectIndicatorCallback callback) {
        mCallback = callback;
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
        titleView.setNormalColor(Color.parseColor("#757575"));
        titleView.setSelectedColor(Color.parseColor("#2A2A2A"));
        titleView.setMinScale(0.89f);
        titleView.setTextSize(17);
        titleView.setText(mTitles.get(index));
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
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setColors(Color.parseColor("#30B871"));
        indicator.setLineHeight(UIUtil.dip2px(context, 3));
        indicator.setLineWidth(UIUtil.dip2px(context, 20));
        indicator.setRoundRadius(UIUtil.dip2px(context, 1.5));
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(1.0f));
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        return indicator;
    }
}
