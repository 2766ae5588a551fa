package com.ixvetor.core.http;

/**
 * Paging state of a list screen: startNum is the offset sent as "startNum" (pages of 15),
 * isRefresh tells whether the answer replaces the list (true) or is appended (false).
 */
public class RefreshManager {
    public static final int PAGE_SIZE = 15;

    private int startNum = 0;
    private boolean isRefresh = true;
    private boolean loadMorePending = false;

    public void refresh() {
        startNum = 0;
        isRefresh = true;
        loadMorePending = false;
    }

    public void loadMore() {
        startNum += PAGE_SIZE;
        isRefresh = false;
    }

    /**
     * Like loadMore(), but while the page asked for last has not arrived (its request failed),
     * that same page is asked for again. The screen calls pageLoaded() when a page arrives.
     */
    public void loadNextPage() {
        if (!loadMorePending) {
            loadMore();
        }
        loadMorePending = true;
    }

    public void pageLoaded() {
        loadMorePending = false;
    }

    public int getStartNum() {
        return startNum;
    }

    public boolean isRefresh() {
        return isRefresh;
    }
}
