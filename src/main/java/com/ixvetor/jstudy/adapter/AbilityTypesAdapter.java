package com.ixvetor.jstudy.adapter;

import android.content.Context;

import com.ixvetor.jstudy.view.ScaleTransitionPagerTitleView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Tab strip of the ability types: the order list's strip with larger titles that scale up as their
 * page comes in.
 */
public class AbilityTypesAdapter extends IndicaterAdapter {

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        ScaleTransitionPagerTitleView titleView = (ScaleTransitionPagerTitleView) super.getTitleView(context, index);
        titleView.setMinScale(0.89f);
        titleView.setTextSize(17);
        return titleView;
    }
}
