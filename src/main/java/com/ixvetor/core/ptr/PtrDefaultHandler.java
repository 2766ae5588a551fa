package com.ixvetor.core.ptr;

import android.view.View;
import android.view.ViewGroup;

/**
 * Refreshes when the content (or any visible view inside it) cannot scroll further up.
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    /**
     * True when the view, or a visible descendant, can still scroll in the direction
     * (negative = towards the top, positive = towards the end).
     */
    public static boolean canChildScroll(View view, int direction) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canChildScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return !canChildScroll(content, -1);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}
