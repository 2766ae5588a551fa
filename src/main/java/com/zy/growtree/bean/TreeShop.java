/*
 * Describes one seed-shop entry, filled from the response except for select, which the farm screen
 * sets. Its String treeId is the value TreeFarmPresenter.plantTree takes to buy and plant that
 * kind.
 */
package com.zy.growtree.bean;

/**
 * A kind of tree in the seed shop (tree/treeStore). isLock "1" = unlocked background; a null treeId is a place not yet open.
 * select marks the kind chosen on the farm screen.
 */
public class TreeShop {
    /**
     * A String here, while TreeHomeInfo uses Long. plantTree's parameter is a non-null Kotlin
     * String, so passing a null id would fail there.
     */
    private String treeId;
    private String treeName;
    private String treeUrl;
    private String isLock;
    /**
     * Numbers are carried as Strings and must be parsed before they are compared.
     */
    private String matureValue;
    private String needValue;
    private String reward;
    /**
     * Not sent by the server, so it starts false for every entry.
     */
    private boolean select;

    public String getTreeId() {
        return treeId;
    }

    public void setTreeId(String treeId) {
        this.treeId = treeId;
    }

    public String getTreeName() {
        return treeName;
    }

    public void setTreeName(String treeName) {
        this.treeName = treeName;
    }

    public String getTreeUrl() {
        return treeUrl;
    }

    public void setTreeUrl(String treeUrl) {
        this.treeUrl = treeUrl;
    }

    public String getIsLock() {
        return isLock;
    }

    public void setIsLock(String isLock) {
        this.isLock = isLock;
    }

    public String getMatureValue() {
        return matureValue;
    }

    public void setMatureValue(String matureValue) {
        this.matureValue = matureValue;
    }

    public String getNeedValue() {
        return needValue;
    }

    public void setNeedValue(String needValue) {
        this.needValue = needValue;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
