package com.zy.mentor.bean;

/**
 * One province in the master filter; a blank one stands for all.
 */
public class Zone {
    private String orgUnitName;
    private String orgUnitCode;

    public String getOrgUnitName() {
        return orgUnitName;
    }

    public void setOrgUnitName(String orgUnitName) {
        this.orgUnitName = orgUnitName;
    }

    public String getOrgUnitCode() {
        return orgUnitCode;
    }

    public void setOrgUnitCode(String orgUnitCode) {
        this.orgUnitCode = orgUnitCode;
    }
}
