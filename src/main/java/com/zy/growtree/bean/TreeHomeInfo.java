/*
 * Holds the state of the user's own tree as one response body, moved only through getters and
 * setters. TreeFarmPresenter hands one to the farm view after planting. The scene code reads it:
 * TreeUtil sizes the tree from treeUrl and treeSeq, TreePowerView shows collectGrowthValue, and
 * the watering animation compares treeSeq before and after to decide whether the tree grows.
 */
package com.zy.growtree.bean;

import java.util.List;

/**
 * My tree (tree/treeIndex and the actions on my own tree).
 * isMature "1" = ready to harvest; isWaterFlag "0" = may water now; loginFlag "1" = first login, "2" = come back.
 * growthValue is the energy I hold, collectGrowthValue the energy waiting in the power ball, getValuee the energy the last action gave.
 */
public class TreeHomeInfo {
    /**
     * Boxed Long, so it is null when the response has no id and must be checked before unboxing.
     */
    private Long treeId;
    /**
     * A null treeUrl makes TreeUtil.setTreeDimension show only the 84 x 20 dp empty ground, and
     * stops the grow-up animation after watering.
     */
    private String treeUrl;
    private String headUrl;
    private String isMature;
    private String isWaterFlag;
    private String loginFlag;
    private String nextWaterTime;
    private String prizeMsg;
    /**
     * The int counters default to 0 when the response leaves them out, unlike the boxed fields.
     */
    private int growthValue;
    /**
     * TreePowerView.initDate shows it as, for example, "35g" and hides the ball when it is 0 or
     * less.
     */
    private int collectGrowthValue;
    /**
     * After watering, a toast such as "+10g" appears only when this is above 0.
     */
    private int getValuee;
    /**
     * TreeUtil.setTreeDimension sizes the tree at 80 + 30 × treeSeq dp. For example, stage 2 gives
     * 140 dp, capped at a third of the scene width once that width is known. Watering plays the
     * grow-up animation only when the new value is above the stage held before.
     */
    private int treeSeq;
    /**
     * Boxed Integer, so it can be null, unlike the int counters.
     */
    private Integer userCollectCount;
    /**
     * The prizes for planting, coming back or harvesting; may be null.
     */
    private List<TreeRewards> prizeList;
    /**
     * Typed as Object, so reading it needs a cast to whatever type the parser produced.
     */
    private Object treeNextCollectVo;

    public Long getTreeId() {
        return treeId;
    }

    public void setTreeId(Long treeId) {
        this.treeId = treeId;
    }

    public String getTreeUrl() {
        return treeUrl;
    }

    public void setTreeUrl(String treeUrl) {
        this.treeUrl = treeUrl;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getIsMature() {
        return isMature;
    }

    public void setIsMature(String isMature) {
        this.isMature = isMature;
    }

    public String getIsWaterFlag() {
        return isWaterFlag;
    }

    public void setIsWaterFlag(String isWaterFlag) {
        this.isWaterFlag = isWaterFlag;
    }

    public String getLoginFlag() {
        return loginFlag;
    }

    public void setLoginFlag(String loginFlag) {
        this.loginFlag = loginFlag;
    }

    public String getNextWaterTime() {
        return nextWaterTime;
    }

    public void setNextWaterTime(String nextWaterTime) {
        this.nextWaterTime = nextWaterTime;
    }

    public String getPrizeMsg() {
        return prizeMsg;
    }

    public void setPrizeMsg(String prizeMsg) {
        this.prizeMsg = prizeMsg;
    }

    public int getGrowthValue() {
        return growthValue;
    }

    public void setGrowthValue(int growthValue) {
        this.growthValue = growthValue;
    }

    public int getCollectGrowthValue() {
        return collectGrowthValue;
    }

    public void setCollectGrowthValue(int collectGrowthValue) {
        this.collectGrowthValue = collectGrowthValue;
    }

    public int getGetValuee() {
        return getValuee;
    }

    public void setGetValuee(int getValuee) {
        this.getValuee = getValuee;
    }

    public int getTreeSeq() {
        return treeSeq;
    }

    public void setTreeSeq(int treeSeq) {
        this.treeSeq = treeSeq;
    }

    public Integer getUserCollectCount() {
        return userCollectCount;
    }

    public void setUserCollectCount(Integer userCollectCount) {
        this.userCollectCount = userCollectCount;
    }

    public List<TreeRewards> getPrizeList() {
        return prizeList;
    }

    public void setPrizeList(List<TreeRewards> prizeList) {
        this.prizeList = prizeList;
    }

    public Object getTreeNextCollectVo() {
        return treeNextCollectVo;
    }

    public void setTreeNextCollectVo(Object treeNextCollectVo) {
        this.treeNextCollectVo = treeNextCollectVo;
    }
}
