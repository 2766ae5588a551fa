/*
 * Forms a tree of map entries: each GrowthMap holds display texts, a pass-all flag, a barrier id
 * and a list of child GrowthMap entries. Besides that data it keeps a top-level flag and two int
 * indexes that layout code fills in.
 */
package com.ixvetor.jstudy.bean.growth;

import java.util.List;

public class GrowthMap {

    private String custName;
    private String categoryName;
    private String isPassAll;
    private String barrierId;
    /**
     * Children are GrowthMap too, so a full walk recurses into this list. It stays null until set,
     * so an entry without children may hold null rather than an empty list.
     */
    private List<GrowthMap> growIndexMapResList;
    /** set by GrowthMapView on the entries of the first line */
    private boolean topLevel;
    /** column and row the map view placed this entry at */
    private int hIndex;
    private int sIndex;

    public GrowthMap() {
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getIsPassAll() {
        return isPassAll;
    }

    public void setIsPassAll(String isPassAll) {
        this.isPassAll = isPassAll;
    }

    public String getBarrierId() {
        return barrierId;
    }

    public List<GrowthMap> getGrowIndexMapResList() {
        return growIndexMapResList;
    }

    public void setGrowIndexMapResList(List<GrowthMap> growIndexMapResList) {
        this.growIndexMapResList = growIndexMapResList;
    }

    public boolean getTopLevel() {
        return topLevel;
    }

    public void setTopLevel(boolean topLevel) {
        this.topLevel = topLevel;
    }

    /**
     * The accessor names keep the lower-case h and s of the fields; both indexes read 0 until
     * assigned.
     */
    public int gethIndex() {
        return hIndex;
    }

    public void sethIndex(int hIndex) {
        this.hIndex = hIndex;
    }

    public int getsIndex() {
        return sIndex;
    }

    public void setsIndex(int sIndex) {
        this.sIndex = sIndex;
    }
}
