/*
 * The user's medal summary: userGetCount is the number of medals held, carried as a String, and
 * dataList holds the Medal groups in the order of the response.
 */
package com.zy.medal.bean;

import java.util.List;

/**
 * My medals (medal/selectUserGetMedal): how many I have and the groups.
 */
public class MedalBean {
    private String userGetCount;
    private List<Medal> dataList;

    public String getUserGetCount() {
        return userGetCount;
    }

    public void setUserGetCount(String userGetCount) {
        this.userGetCount = userGetCount;
    }

    public List<Medal> getDataList() {
        return dataList;
    }

    public void setDataList(List<Medal> dataList) {
        this.dataList = dataList;
    }
}
