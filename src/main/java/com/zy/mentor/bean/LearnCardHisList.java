/*
 * Carries one past relation as seven string fields exposed through plain getters and setters, with
 * no validation or conversion.
 */
package com.zy.mentor.bean;

/**
 * One past relation in the learn card history.
 */
public class LearnCardHisList {
    private String relationId;
    /**
     * status is kept as raw text with no mapping to states here, so callers compare the string
     * themselves.
     */
    private String status;
    private String masUserName;
    private String masterHead;
    private String categoryName;
    /**
     * passTime and endTime stay as strings, so any formatting or date parsing is left to whoever
     * reads them.
     */
    private String passTime;
    private String endTime;

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMasUserName() {
        return masUserName;
    }

    public void setMasUserName(String masUserName) {
        this.masUserName = masUserName;
    }

    public String getMasterHead() {
        return masterHead;
    }

    public void setMasterHead(String masterHead) {
        this.masterHead = masterHead;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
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
}
