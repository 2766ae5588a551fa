// Stand-in for ProgressLayout (com.nguyenhoanglam.progresslayout): a RelativeLayout whose children are the
// content, switched with a loading, an empty and an error state. Only the members the app calls.
package com.nguyenhoanglam.progresslayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ProgressLayout extends RelativeLayout {

    private ProgressBar loadingView;
    private StateView emptyView;
    private StateView errorView;

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showContent() {
        setContentVisible(true);
        hide(loadingView);
        hide(emptyView);
        hide(errorView);
    }

    public void showLoading() {
        setContentVisible(false);
        hide(emptyView);
        hide(errorView);
        if (loadingView == null) {
            loadingView = new ProgressBar(getContext());
            addView(loadingView, centered());
        }
        loadingView.setVisibility(VISIBLE);
    }

    public void showEmpty(Drawable image, String text) {
        setContentVisible(false);
        hide(loadingView);
        hide(errorView);
        StateView view = getEmptyView();
        view.image.setImageDrawable(image);
        view.image.setVisibility(image == null ? GONE : VISIBLE);
        view.text.setText(text);
        view.setVisibility(VISIBLE);
    }

    /** The empty state with an image resource. */
    public void showEmptyStatus(int imageRes, String text) {
        showEmpty(getResources().getDrawable(imageRes), text);
    }

    public void showError(Drawable image, String text, String buttonText, View.OnClickListener listener) {
        setContentVisible(false);
        hide(loadingView);
        hide(emptyView);
        if (errorView == null) {
            errorView = new StateView(getContext());
            addView(errorView, centered());
        }
        errorView.image.setImageDrawable(image);
        errorView.image.setVisibility(image == null ? GONE : VISIBLE);
        errorView.text.setText(text);
        errorView.button.setText(buttonText);
        errorView.button.setOnClickListener(listener);
        errorView.button.setVisibility(VISIBLE);
        errorView.setVisibility(VISIBLE);
    }

    /** The button of the empty state; hidden until the caller shows it. */
    public Button getEmptyStateBtn() {
        return getEmptyView().button;
    }

    private StateView getEmptyView() {
        if (emptyView == null) {
            emptyView = new StateView(getContext());
            emptyView.setVisibility(GONE);
            addView(emptyView, centered());
        }
        return emptyView;
    }

    private void setContentVisible(boolean visible) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != loadingView && child != emptyView && child != errorView) {
                child.setVisibility(visible ? VISIBLE : GONE);
            }
        }
    }

    private static void hide(View view) {
        if (view != null) view.setVisibility(GONE);
    }

    private static LayoutParams centered() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        return params;
    }

    /** Image, text and a button, one under the other. */
    private static class StateView extends LinearLayout {
        final ImageView image;
        final TextView text;
        final Button button;

        StateView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER_HORIZONTAL);
            image = new ImageView(context);
            text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            button = new Button(context);
            button.setVisibility(GONE);
            addView(image);
            addView(text);
            addView(button);
        }
    }
}
