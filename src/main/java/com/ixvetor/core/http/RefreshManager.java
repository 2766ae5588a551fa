package com.ixvetor.core.http;

/**
 * Paging state of a list screen: startNum is the offset sent as "startNum" (pages of 15),
 * isRefresh tells whether the answer replaces the list (true) or is appended (false).
 */
public class RefreshManager {
    public static final int PAGE_SIZE = 15;

    private int startNum = 0;
    private boolean isRefresh = true;

    public void refresh() {
        startNum = 0;
        isRefresh = true;
    }

    public void loadMore() {
        startNum += PAGE_SIZE;
        isRefresh = false;
    }

    public int getStartNum() {
        return startNum;
    }

    public boolean isRefresh() {
        return isRefresh;
    }
}
