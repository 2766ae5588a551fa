/*
 * Builds a pull layout whose header and footer are plain text views that show the pull state. The
 * constructor creates both views, hands them to PtrFrameLayout, and sets each to its initial text.
 * After that, two overridden hooks keep the text current. onStatusChanged rewrites it for loading,
 * complete or any other status. onPositionChanged acts only while the status is prepare, and
 * switches between the pull prompt and the release prompt depending on how far the content has
 * moved.
 */
package com.ixvetor.core.ptr;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The app's pull layout: a {@link PtrFrameLayout} with a text header and footer that tell the
 * user what a pull does now.
 */
public class PullLayout extends PtrFrameLayout {

    private final TextView mHeaderText;
    private final TextView mFooterText;

    public PullLayout(Context context) {
        this(context, null);
    }

    public PullLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both views must exist before the setter calls and showStatus below, which is why they
        // are created first.
        mHeaderText = createText(context);
        mFooterText = createText(context);
        setHeaderView(mHeaderText);
        setFooterView(mFooterText);
        // Gives the header and then the footer their initial text, so neither view is empty before
        // the first status change.
        showStatus(PTR_STATUS_INIT, false);
        showStatus(PTR_STATUS_INIT, true);
    }

    private static TextView createText(Context context) {
        TextView text = new TextView(context);
        // Converts a 50dp minimum height to pixels; at density 3 this is 150px, and this height is
        // the release threshold used in onPositionChanged.
        int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
        text.setMinHeight(h);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        text.setTextColor(Color.parseColor("#999999"));
        return text;
    }

    public TextView getHeaderText() {
        return mHeaderText;
    }

    public TextView getFooterText() {
        return mFooterText;
    }

    @Override
    protected void onStatusChanged(byte status, boolean isLoadMore) {
        showStatus(status, isLoadMore);
    }

    @Override
    protected void onPositionChanged(int offset, boolean isLoadMore) {
        // Outside the prepare status the text set by showStatus stays, so a move during loading or
        // complete does not overwrite it.
        if (getStatus() != PTR_STATUS_PREPARE) {
            return;
        }
        TextView text = isLoadMore ? mFooterText : mHeaderText;
        // Max with 1 guards an unmeasured view of height 0, where any offset of 1 or more counts
        // as over. With a 150px header, offset 120 keeps the pull prompt and offset -160 shows the
        // release prompt, because the sign is dropped.
        boolean over = Math.abs(offset) >= Math.max(text.getMeasuredHeight(), 1);
        if (isLoadMore) {
            text.setText(over ? "释放立即加载" : "上拉加载更多");
        } else {
            text.setText(over ? "释放立即刷新" : "下拉刷新");
        }
    }

    private void showStatus(byte status, boolean isLoadMore) {
        TextView text = isLoadMore ? mFooterText : mHeaderText;
        // Only loading and complete have their own text; every other status falls back to the pull
        // prompt.
        switch (status) {
            case PTR_STATUS_LOADING:
                text.setText(isLoadMore ? "正在加载..." : "正在刷新...");
                break;
            case PTR_STATUS_COMPLETE:
                text.setText(isLoadMore ? "加载完成" : "刷新完成");
                break;
            default:
                text.setText(isLoadMore ? "上拉加载更多" : "下拉刷新");
                break;
        }
    }
}
