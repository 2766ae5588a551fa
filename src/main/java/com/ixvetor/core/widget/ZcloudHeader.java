/*
 * A pull-to-refresh header for the SmartRefreshLayout library that shows one centred TextView. The
 * refresh layout drives it. onStateChanged swaps the text for the pulling, ready-to-release and
 * refreshing states, and onFinish shows the success or failure text.
 */
package com.ixvetor.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * The app's default header of the refresh layouts: a line of text telling the pull's state.
 */
public class ZcloudHeader extends SimpleComponent implements RefreshHeader {

    private final TextView mText;

    public ZcloudHeader(Context context) {
        super(context, null, 0);
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mText.setTextColor(Color.parseColor("#999999"));
        mText.setText("下拉刷新");
        // This 60 dp height, converted to pixels, sets how tall the header is.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, context.getResources().getDisplayMetrics());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mText, lp);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            case PullDownToRefresh:
                mText.setText("下拉刷新");
                break;
            case ReleaseToRefresh:
                mText.setText("释放立即刷新");
                break;
            case Refreshing:
            case RefreshReleased:
                mText.setText("正在刷新...");
                break;
            // Other states keep whatever text they were given last.
            default:
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        mText.setText(success ? "刷新完成" : "刷新失败");
        // The library waits this many milliseconds before closing the header, so the finish text
        // stays visible for 300 ms.
        return 300;
    }
}
