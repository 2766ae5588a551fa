// Stand-in for Android-PickerView 4.x BasePickerView: a sheet at the bottom of the activity, over a dimmed
// backdrop, holding the custom top layout (or, without one, the library's bar: 取消 dismisses, 确定 hands the
// picked value to the select listener and dismisses) and a row of wheels. A tap on the backdrop dismisses it.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

public abstract class BasePickerView {

    protected final PickerOptions mPickerOptions;
    protected final LinearLayout wheelRow;
    private final FrameLayout rootView;
    private final LinearLayout contentContainer;

    BasePickerView(PickerOptions options) {
        mPickerOptions = options;
        Context context = options.context;
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x60000000);
        rootView.setClickable(true);
        // Always on here; the library lets the builder's setOutSideCancelable turn this off.
        rootView.setOnClickListener(v -> dismiss());
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(0xFFFFFFFF);
        contentContainer.setClickable(true);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(options.layoutRes, contentContainer, false);
            contentContainer.addView(custom);
            if (options.customListener != null) options.customListener.customLayout(custom);
        } else {
            LinearLayout bar = new LinearLayout(context);
            bar.setBackgroundColor(0xFFF5F5F5);
            bar.addView(barButton("取消", v -> dismiss()));
            bar.addView(new View(context), new LinearLayout.LayoutParams(0, 0, 1f));
            bar.addView(barButton("确定", v -> {
                returnData();
                dismiss();
            }));
            contentContainer.addView(bar);
        }
        wheelRow = new LinearLayout(context);
        wheelRow.setOrientation(LinearLayout.HORIZONTAL);
        contentContainer.addView(wheelRow, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public abstract void returnData();

    private TextView barButton(String text, View.OnClickListener listener) {
        TextView button = new TextView(mPickerOptions.context);
        int pad = (int) (12 * mPickerOptions.context.getResources().getDisplayMetrics().density);
        button.setPadding(pad + pad / 2, pad, pad + pad / 2, pad);
        button.setText(text);
        button.setTextSize(17);
        button.setTextColor(0xFF057DFF);
        button.setOnClickListener(listener);
        return button;
    }

    protected WheelView addWheel(int column) {
        WheelView wheel = new WheelView(mPickerOptions.context);
        wheel.setCyclic(false);
        wheel.setTextSize(mPickerOptions.textSizeContent);
        wheel.setLineSpacingMultiplier(mPickerOptions.lineSpacingMultiplier);
        wheel.setTextXOffset(mPickerOptions.textXOffset[column]);
        wheel.isCenterLabel(mPickerOptions.isCenterLabel);
        if (mPickerOptions.dividerColor != null) wheel.setDividerColor(mPickerOptions.dividerColor);
        wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    /** The view handed to the select listeners. */
    protected View clickView() {
        // The library passes the view given to show(View) here, or null after plain show(); this
        // stub always passes the sheet.
        return contentContainer;
    }

    public void show() {
        if (isShowing()) return;
        ViewGroup decor = ((Activity) mPickerOptions.context).findViewById(android.R.id.content);
        decor.addView(rootView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    /**
     * Removes at once; the library slides the sheet out first and slides it in on show.
     */
    public void dismiss() {
        if (rootView.getParent() != null) ((ViewGroup) rootView.getParent()).removeView(rootView);
    }
}
