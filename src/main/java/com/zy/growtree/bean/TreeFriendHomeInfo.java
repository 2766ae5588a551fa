package com.zy.growtree.bean;

/**
 * A friend's tree (tree/getFriendTreeIndex and the actions on it). fixedGrowthValue is shown when growthValue is not above 0.
 */
public class TreeFriendHomeInfo extends TreeHomeInfo {
    private String fixedGrowthValue;

    public String getFixedGrowthValue() {
        return fixedGrowthValue;
    }

    public void setFixedGrowthValue(String fixedGrowthValue) {
        this.fixedGrowthValue = fixedGrowthValue;
    }
}
