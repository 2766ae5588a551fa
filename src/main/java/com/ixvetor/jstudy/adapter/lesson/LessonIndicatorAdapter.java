/*
 * Supplies a tab strip with one text title per string in its list, plus a line indicator under the
 * selected tab. Callers load titles with addData and can later rename the last tab, and each
 * change refreshes the navigator. Taps on a title go only to the registered IndicatorCallback, so
 * the adapter never switches pages itself.
 */
package com.ixvetor.jstudy.adapter.lesson;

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

public class LessonIndicatorAdapter extends CommonNavigatorAdapter {

    private int mSelectColor = Color.parseColor("#2A2A2A");
    private int mUnSelectColor = Color.parseColor("#181818");

    /**
     * Backing list for getCount and getTitleView; positions in it are the tab indices reported to
     * the callback.
     */
    private List<String> mTitlte = new ArrayList<>();
    private IndicatorCallback mCallback;

    public interface IndicatorCallback{
        void indicatorCallback(int index);
    }

    public void addData(List<String> data){

        // A null list keeps the current titles, but the refresh below still runs.
        if (data != null){
            mTitlte.clear();
            mTitlte.addAll(data);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTitlte.size();
    }

    /**
     * Builds a new title view for one position; the click listener captures that index, so it
     * reports the position the view was built for.
     */
    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        String title = mTitlte.get(index);
        ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
        simplePagerTitleView.setSelectedColor(mSelectColor);
        simplePagerTitleView.setNormalColor(mUnSelectColor);
        simplePagerTitleView.setMinScale(1.0f);
        simplePagerTitleView.setTextSize(15);

        simplePagerTitleView.setText(title);
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no listener registered, taps are ignored.
                if (mCallback != null){
                    mCallback.indicatorCallback(index);
                }
            }
        });


        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
        linePagerIndicator.setColors(Color.parseColor("#30B871"));
        // dip2px scales by screen density, so the 4 dp line is 4 px at density 1 and 8 px at
        // density 2.
        linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 4));
        linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
        linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(1.0f));
        linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        return linePagerIndicator;
    }

    public void setLastIndicatorText(String title){

        // An empty list has no last tab, so nothing changes and no refresh is triggered.
        if (!mTitlte.isEmpty()){
            mTitlte.set(mTitlte.size() - 1,title);
            notifyDataSetChanged();
        }
    }

    public void setIndicatorListener(IndicatorCallback callback){
        mCallback = callback;
    }
}
