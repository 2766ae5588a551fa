/*
 * Holds the plant time, collect time and reward of one harvested tree, as an entry of
 * TreeAchieve's getUserCollectListVo.
 */
package com.zy.growtree.bean;

/**
 * One harvested tree of a kind (tree/getCollectList).
 */
public class TreeCertificate {
    private String plantTime;
    private String collectTime;
    /**
     * Typed Object, so its runtime type must be checked, or String.valueOf used, before it is
     * shown.
     */
    private Object rewardScore;

    public String getPlantTime() {
        return plantTime;
    }

    public void setPlantTime(String plantTime) {
        this.plantTime = plantTime;
    }

    public String getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(String collectTime) {
        this.collectTime = collectTime;
    }

    public Object getRewardScore() {
        return rewardScore;
    }

    public void setRewardScore(Object rewardScore) {
        this.rewardScore = rewardScore;
    }
}
