/*
 * Holds one tree kind's id, name, picture URL and count.
 */
package com.zy.growtree.bean;

/**
 * A kind of tree I have grown, with how many (getCount).
 */
public class TreeFarm {
    private String treeId;
    private String treeName;
    private String treeUrl;
    /**
     * The count is text, not a number; parse it ("3" to 3) before comparing or adding, and expect
     * parsing to fail on null or non-numeric text.
     */
    private String getCount;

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

    public String getGetCount() {
        return getCount;
    }

    public void setGetCount(String getCount) {
        this.getCount = getCount;
    }
}
