/*
 * Provides the tab strip for a teacher detail screen, where titles from a list become text views
 * and a fixed-width line marks the selected tab. addData replaces the titles as a whole, and
 * addHeadData adds one at the front. Each is followed by a refresh of the navigator. Taps report
 * the tab's index to the registered IndicatorCallback, and the adapter does not move any pager
 * itself.
 */
package com.ixvetor.jstudy.adapter.teacher.detail;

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

public class TeacherDetailIndicatorAdapter extends CommonNavigatorAdapter {

    /**
     * Selected text color; setSelectColor can replace it, while the indicator line uses its own
     * separate color field.
     */
    private int mSelectColor = Color.parseColor("#30B871");
    private int mIndicatorColor = Color.parseColor("#30B871");
    private int mUnSelectColor = Color.parseColor("#181818");

    private List<String> mTitlte = new ArrayList<>();
    private IndicatorCallback mCallback;

    public interface IndicatorCallback{
        void indicatorCallback(int index);
    }

    public void addData(List<String> data){

        // A null list leaves the existing titles but still refreshes.
        if (data != null){
            mTitlte.clear();
            mTitlte.addAll(data);
        }

        notifyDataSetChanged();
    }

    public void addHeadData(String content){
        // Inserting at position 0 shifts every existing title up by one, so a title that was at
        // index 2 is reported as index 3 afterwards. A null string changes nothing and skips the
        // refresh.
        if (content != null){
            mTitlte.add(0,content);
            notifyDataSetChanged();
        }
    }

    public void setSelectColor(int selectColor){
        // Read only in getTitleView and not followed by a refresh, so it reaches titles built
        // after the next data change.
        mSelectColor = selectColor;
    }

    @Override
    public int getCount() {
        return mTitlte.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        String title = mTitlte.get(index);
        ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
        simplePagerTitleView.setSelectedColor(mSelectColor);
        simplePagerTitleView.setNormalColor(mUnSelectColor);
        simplePagerTitleView.setMinScale(1.0f);
        simplePagerTitleView.setTextSize(17);

        simplePagerTitleView.setText(title);
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no callback registered, taps are ignored.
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
        linePagerIndicator.setColors(mIndicatorColor);
        linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 2));
        // MODE_EXACTLY makes the line use this fixed 50 dp width instead of the title's width,
        // e.g. 150 px under every tab at density 3.
        linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 50));
        linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 2.75f ));
        linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
        linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(1.0f));
        linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        return linePagerIndicator;
    }


    public void setIndicatorListener(IndicatorCallback callback){
        mCallback = callback;
    }
}
