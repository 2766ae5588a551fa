/*
 * Builds in code a name TextView followed by a VIP flag icon and a lecture flag icon, chained left
 * to right and bottom-aligned with the name. Text size, color and bold come from XML attributes.
 * setNameFlag loads or clears each icon from a string flag where "0" means show.
 */
package com.ixvetor.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Constraints;

import com.ixvetor.core.R;
import com.ixvetor.core.util.ImageLoaderUtil;

public class NameWithFlagView extends ConstraintLayout {

    private TextView mNameView;
    /**
     * Both icons sit in a chain after the name: VIP first, then the lecture icon.
     */
    private ImageView mVIPFlagView,mLectureFlagView;

    public NameWithFlagView(Context context) {
        this(context,null);
    }

    public NameWithFlagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public NameWithFlagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NameWithFlagView);

        // Default style is 14sp black bold text; the size is later applied as sp.
        float textsize = array.getFloat(R.styleable.NameWithFlagView_nwfv_textsize, 14);
        int textcolor = array.getColor(R.styleable.NameWithFlagView_nwfv_textcolor, Color.BLACK);
        boolean isBold = array.getBoolean(R.styleable.NameWithFlagView_nwfv_isbold, true);
        array.recycle();

        //NameView
        mNameView = new TextView(context);
        mNameView.setTextColor(textcolor);
        mNameView.setTextSize(textsize);
        // The id lets both flag icons constrain themselves to the name view.
        mNameView.setId(R.id.nwfv_name);
        Constraints.LayoutParams nameParams = new Constraints.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if(isBold){
            mNameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        addView(mNameView,nameParams);

        //VIP Flag
        mVIPFlagView = new ImageView(context);
        mVIPFlagView.setId(R.id.nwfv_vip);
        // An 18dp square placed 7dp to the right of the name, its bottom 3dp above the name's
        // bottom.
        LayoutParams mxFlagParams = new LayoutParams(dp2px(context,18), dp2px(context,18));
        mxFlagParams.leftMargin = dp2px(context,7);
        mxFlagParams.bottomMargin = dp2px(context,3);
        // Anchoring to the name means the VIP icon follows the name's right edge as the text width
        // changes.
        mxFlagParams.leftToRight = R.id.nwfv_name;
        mxFlagParams.bottomToBottom = R.id.nwfv_name;
        addView(mVIPFlagView,mxFlagParams);

        //Lecture Flag
        mLectureFlagView = new ImageView(context);
        LayoutParams lecFlagParams = new LayoutParams(dp2px(context,21.5f), dp2px(context,14.5f));
        lecFlagParams.leftMargin = dp2px(context,7);
        lecFlagParams.bottomMargin = dp2px(context,3);
        // Constrained to the VIP icon; when that icon is GONE, ConstraintLayout collapses it to a
        // point, so the lecture icon moves toward the name.
        lecFlagParams.leftToRight = R.id.nwfv_vip;
        lecFlagParams.bottomToBottom = R.id.nwfv_name;
        addView(mLectureFlagView,lecFlagParams);
    }

    public void setNameValue(String values){
        if(mNameView != null){
            mNameView.setText(values);
        }
    }

    public void setTextColor(int color){
        if(mNameView != null){
            mNameView.setTextColor(color);
        }
    }

    public void setNameFlag(String isVIP,String isLecture){
        if(mVIPFlagView != null){
            // Only "0" shows the VIP icon; any other value, including null, passes resource id 0
            // to the loader and hides the view.
            if("0".equals(isVIP)){

                ImageLoaderUtil.loadImage(getContext(),R.drawable.icon_flag_vip,mVIPFlagView);

                if(mVIPFlagView.getVisibility() == View.GONE){
                    mVIPFlagView.setVisibility(View.VISIBLE);
                }
            }else{
                ImageLoaderUtil.loadImage(getContext(),0,mVIPFlagView);
                if(mVIPFlagView.getVisibility() == View.VISIBLE){
                    mVIPFlagView.setVisibility(View.GONE);
                }
            }
        }

        if(mLectureFlagView != null){
            // The lecture icon's visibility is never changed here; only the image passed to the
            // loader switches.
            if("0".equals(isLecture)){
                ImageLoaderUtil.loadImage(getContext(),R.drawable.icon_flag_lecture,mLectureFlagView);
            }else{
                ImageLoaderUtil.loadImage(getContext(),0,mLectureFlagView);
            }
        }
    }

    private int dp2px(Context context, float dp){
        // Converts dp to pixels and truncates to int for the layout parameters.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,context.getResources().getDisplayMetrics());
    }


}
