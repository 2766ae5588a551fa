package com.zy.growtree.bean;

/**
 * A prize given for planting, coming back or harvesting.
 */
public class TreeRewards {
    private String prizeName;
    private String prizeUrl;

    public String getPrizeName() {
        return prizeName;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public String getPrizeUrl() {
        return prizeUrl;
    }

    public void setPrizeUrl(String prizeUrl) {
        this.prizeUrl = prizeUrl;
    }
}
