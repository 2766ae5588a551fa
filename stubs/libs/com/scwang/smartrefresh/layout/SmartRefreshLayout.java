// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the 1.x class name over the served
// 2.x layout (io.github.scwang90, com.scwang.smart.refresh.layout), which does the refreshing and loading.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements RefreshLayout {

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 1.x always had a header and a footer (its default creators); 2.x has none unless a creator is set.
        if (getRefreshHeader() == null) setRefreshHeader(new ClassicsHeader(getContext()));
        if (getRefreshFooter() == null) setRefreshFooter(new ClassicsFooter(getContext()));
    }
}
