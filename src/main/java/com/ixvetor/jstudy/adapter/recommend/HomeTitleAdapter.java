/*
 * Feeds a tab strip for the home screen, where each title becomes a scaling text view that moves
 * the attached ViewPager to its index when tapped. The first tab is wrapped in a
 * HomeScaleTitleView, and a reference to that wrapper is kept so setRecommedMode can change its
 * text mode later. getTitleView reads the colors from the setters when it builds title views. They
 * therefore reach only views created after a later refresh, such as one triggered by addData or
 * setViewpager.
 */
package com.ixvetor.jstudy.adapter.recommend;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import com.ixvetor.jstudy.view.HomeScaleTitleView;
import com.ixvetor.jstudy.view.ScaleTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class HomeTitleAdapter extends CommonNavigatorAdapter {

    private int mTitleColor = Color.parseColor("#2A2A2A");
    private int mSelectTextColor = Color.parseColor("#2A2A2A");
    private HomeScaleTitleView mRecommendView;

    /**
     * Titles in tab order; only index 0 gets the wrapper view.
     */
    private List<String> mTitlte = new ArrayList<>();
    private ViewPager mViewPager;
    private int mColorTag = 1;

    public void addData(List<String> data){

        // The list is cleared before the null check, so passing null empties the strip.
        mTitlte.clear();
        if (data != null){
            mTitlte.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setViewpager(ViewPager viewpager){

        // A null pager leaves the previous one in place, and the refresh still runs.
        if (viewpager != null){
            mViewPager = viewpager;
        }

        notifyDataSetChanged();
    }

    public void setTitleColor(int color){
        mTitleColor = color;
    }

    public void setTitleSelectColor(int color){
        mSelectTextColor = color;
    }

    @Override
    public int getCount() {
        return mTitlte.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        String title = mTitlte.get(index);

        // 10 dp of horizontal padding on each side, converted to pixels for this screen's density.
        int padding = UIUtil.dip2px(context,10);

        ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
        simplePagerTitleView.setSelectedColor(mSelectTextColor);
        simplePagerTitleView.setNormalColor(mTitleColor);
        simplePagerTitleView.setPadding(padding,0,padding,0);
        simplePagerTitleView.setTextSize(17);
        simplePagerTitleView.setMinScale(0.89f);
        simplePagerTitleView.setText(title);
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Until setViewpager has supplied a pager, taps do nothing.
                if (mViewPager != null){
                    mViewPager.setCurrentItem(index);
                }
            }
        });

        //推荐
        if (index == 0){
            // Each rebuild of tab 0 replaces the stored wrapper, so mRecommendView refers to the
            // newest one.
            mRecommendView = new HomeScaleTitleView(context);
            mRecommendView.setInnerPagerTitleView(simplePagerTitleView);
            mRecommendView.setTextMode(0,1);
            return mRecommendView;
        }

        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
        linePagerIndicator.setColors(Color.parseColor("#30B871"));
        linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 4));
        // A 2 dp radius is half of the 4 dp line height, which fully rounds the line's ends.
        linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 2));
        linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
        linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(1.0f));
        linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        return linePagerIndicator;
    }

    public void setRecommedMode(int startTextSize,int endTextSize){

        // Before tab 0 has been built there is no wrapper, so the call is ignored.
        if (mRecommendView != null){
            mRecommendView.setTextMode(startTextSize, endTextSize);
        }
    }
}
