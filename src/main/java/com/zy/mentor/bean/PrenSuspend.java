/*
 * Holds one prentice who left early as ten string fields with plain getters and setters and no
 * logic.
 */
package com.zy.mentor.bean;

/**
 * A prentice who left before graduating, shown to the master.
 */
public class PrenSuspend {
    /**
     * relationId and masterId are kept as separate ids, and no check ties one to the other.
     */
    private String relationId;
    private String masterId;
    private String disUserName;
    private String disHeadUrl;
    private String disPostsName;
    private String allDeptName;
    /**
     * empNum is text, so leading zeros are kept exactly as given.
     */
    private String empNum;
    /**
     * passTime, endTime and leaveTime are raw strings; nothing parses them or checks that
     * leaveTime falls before endTime.
     */
    private String passTime;
    private String endTime;
    private String leaveTime;

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public String getDisUserName() {
        return disUserName;
    }

    public void setDisUserName(String disUserName) {
        this.disUserName = disUserName;
    }

    public String getDisHeadUrl() {
        return disHeadUrl;
    }

    public void setDisHeadUrl(String disHeadUrl) {
        this.disHeadUrl = disHeadUrl;
    }

    public String getDisPostsName() {
        return disPostsName;
    }

    public void setDisPostsName(String disPostsName) {
        this.disPostsName = disPostsName;
    }

    public String getAllDeptName() {
        return allDeptName;
    }

    public void setAllDeptName(String allDeptName) {
        this.allDeptName = allDeptName;
    }

    public String getEmpNum() {
        return empNum;
    }

    public void setEmpNum(String empNum) {
        this.empNum = empNum;
    }

    public String getPassTime() {
        return passTime;
    }

    public void setPassTime(String passTime) {
        this.passTime = passTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getLeaveTime() {
        return leaveTime;
    }

    public void setLeaveTime(String leaveTime) {
        this.leaveTime = leaveTime;
    }
}
