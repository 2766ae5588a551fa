package com.zy.growtree.bean;

/**
 * One tip shown after tapping the tree (tree/treeTips).
 */
public class TreeTips {
    private String tipsValue;

    public String getTipsValue() {
        return tipsValue;
    }

    public void setTipsValue(String tipsValue) {
        this.tipsValue = tipsValue;
    }
}
