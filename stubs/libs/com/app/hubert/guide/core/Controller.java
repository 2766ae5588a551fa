// Stand-in for NewbieGuide Controller: shows the pages one after another over the activity's content and
// counts the showings per label (SharedPreferences "NewbieGuide"); remove() ends the guide.
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

public class Controller {

    private final Builder builder;
    private final FrameLayout overlay;
    private int current = -1;

    Controller(Builder builder) {
        this.builder = builder;
        overlay = new FrameLayout(builder.activity);
        overlay.setBackgroundColor(0xB2000000);
        overlay.setClickable(true);
    }

    void show() {
        if (builder.pages.isEmpty()) return;
        SharedPreferences prefs = builder.activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
        int shown = prefs.getInt(builder.label, 0);
        // The library's Builder can set alwaysShow to skip this count check; this stub has no such
        // switch.
        if (shown >= builder.showCounts) return;
        prefs.edit().putInt(builder.label, shown + 1).apply();
        ViewGroup content = builder.activity.findViewById(android.R.id.content);
        content.addView(overlay, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showPage(0);
    }

    private void showPage(int index) {
        if (index >= builder.pages.size()) {
            remove();
            return;
        }
        current = index;
        GuidePage page = builder.pages.get(index);
        overlay.removeAllViews();
        View view = LayoutInflater.from(builder.activity).inflate(page.getLayoutRes(), overlay, false);
        overlay.addView(view);
        View.OnClickListener next = v -> showPage(current + 1);
        for (int id : page.getClickToDismissIds()) {
            View target = view.findViewById(id);
            if (target != null) target.setOnClickListener(next);
        }
        overlay.setOnClickListener(page.isEverywhereCancelable() ? next : null);
        overlay.setClickable(true);
        if (page.getOnLayoutInflatedListener() != null) page.getOnLayoutInflatedListener().onLayoutInflated(view, this);
    }

    public void remove() {
        if (overlay.getParent() != null) ((ViewGroup) overlay.getParent()).removeView(overlay);
    }
}
