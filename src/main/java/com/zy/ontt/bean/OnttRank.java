/*
 * One ranking row held as six strings with getter and setter pairs and no logic. rank is a String
 * here, unlike the int rank of OnttCampInfo, so it must be parsed before numeric sorting, and
 * every field is null until set.
 */
package com.zy.ontt.bean;

/**
 * A row of the camp ranking (1933/getTrainRanks).
 */
public class OnttRank {
    private String rank;
    private String userName;
    private String headUrl;
    private String profit;
    /**
     * Kept as text; compare with equals.
     */
    private String userId;
    private String classNum;

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getClassNum() {
        return classNum;
    }

    public void setClassNum(String classNum) {
        this.classNum = classNum;
    }
}
