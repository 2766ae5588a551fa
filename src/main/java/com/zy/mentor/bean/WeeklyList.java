package com.zy.mentor.bean;

import com.ixvetor.core.http.ListResponse;

/**
 * Answer of mentor/weeklyList: one page of weekly reports.
 */
public class WeeklyList {
    private ListResponse<WeekInfo> weeklyList;

    public ListResponse<WeekInfo> getWeeklyList() {
        return weeklyList;
    }

    public void setWeeklyList(ListResponse<WeekInfo> weeklyList) {
        this.weeklyList = weeklyList;
    }
}
