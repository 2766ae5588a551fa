package com.ixvetor.core.ptr;

import android.view.View;

/**
 * Refreshes at the top like {@link PtrDefaultHandler} and loads more when the content cannot
 * scroll further down.
 */
public abstract class PtrDefaultHandlerWithLoadMore extends PtrDefaultHandler implements PtrHandler2 {

    public static boolean checkContentCanBePulledUp(PtrFrameLayout frame, View content, View footer) {
        return !canChildScroll(content, 1);
    }

    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        return checkContentCanBePulledUp(frame, content, footer);
    }
}
