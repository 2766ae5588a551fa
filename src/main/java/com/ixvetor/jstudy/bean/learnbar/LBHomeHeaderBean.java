/*
 * Groups a zone id with a list of Banner items and a list of LBTypeInfo types; both lists stay
 * null until set.
 */
package com.ixvetor.jstudy.bean.learnbar;

import com.ixvetor.jstudy.bean.Banner;
import java.util.List;

public class LBHomeHeaderBean {

    private String zoneId;
    private List<Banner> bannerList;
    /**
     * Each LBTypeInfo keeps its own isSelected flag, so selection state lives in the elements of
     * this list.
     */
    private List<LBTypeInfo> typeList;

    public LBHomeHeaderBean() {
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public List<Banner> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }

    public List<LBTypeInfo> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<LBTypeInfo> typeList) {
        this.typeList = typeList;
    }
}
