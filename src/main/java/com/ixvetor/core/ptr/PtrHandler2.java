package com.ixvetor.core.ptr;

import android.view.View;

/**
 * A {@link PtrHandler} that can also load more when the content is pushed up at its end.
 */
public interface PtrHandler2 extends PtrHandler {

    boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer);

    void onLoadMoreBegin(PtrFrameLayout frame);
}
