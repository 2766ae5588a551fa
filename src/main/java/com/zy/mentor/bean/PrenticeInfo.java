/*
 * Holds the prentice's relation state as text fields with a getter and setter each and no logic of
 * its own. Identifiers, status codes, read flags, names, head image addresses and day counts are
 * all Strings, so callers compare them as text and have to parse them before doing any arithmetic.
 * PrenChoosePop reads status from this class to decide which menu entries to show.
 */
package com.zy.mentor.bean;

/**
 * Prentice home state: the relation with the master, its status and read flags (discipleIndex, getMentorUserInfo).
 */
public class PrenticeInfo {
    /**
     * The several id fields are independent strings. Nothing here ties any of them to the others
     * or checks that they are present.
     */
    private String id;
    private String masterId;
    private String discipleId;
    private String relationId;
    private String recordId;
    private String advanceLeaveId;
    /**
     * PrenChoosePop tests this with string equality against "1" and "6". A value with surrounding
     * spaces or written as "1.0" would not match, and the graduate and dissolve entries would stay
     * hidden.
     */
    private String status;
    /**
     * The read flags are kept as raw strings. There is no boolean conversion, so each caller
     * decides which text counts as read.
     */
    private String isRead;
    private String status3Read;
    private String status5Read;
    private String apply;
    private String discipleRead;
    private String advanceLeaveApply;
    private String advanceLeaveDisRead;
    private String postChangeRead;
    /**
     * masStatus is held separately from status. Setting one never changes the other.
     */
    private String masStatus;
    private String leaveRead;
    private String disUserName;
    private String disHeadUrl;
    private String disPostsName;
    private String masUserName;
    private String masHeadUrl;
    /**
     * masHeadUrl and masterHead are two distinct fields with separate accessors. Updating one
     * leaves the other unchanged.
     */
    private String masterHead;
    private String masPostsName;
    private String categoryName;
    private String passTime;
    private String endTime;
    /**
     * This is a String, so a count such as "30" has to be parsed before it can be compared or
     * added to. A null or non-numeric value has to be handled by whoever parses it.
     */
    private String totalDays;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public String getDiscipleId() {
        return discipleId;
    }

    public void setDiscipleId(String discipleId) {
        this.discipleId = discipleId;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getAdvanceLeaveId() {
        return advanceLeaveId;
    }

    public void setAdvanceLeaveId(String advanceLeaveId) {
        this.advanceLeaveId = advanceLeaveId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getStatus3Read() {
        return status3Read;
    }

    public void setStatus3Read(String status3Read) {
        this.status3Read = status3Read;
    }

    public String getStatus5Read() {
        return status5Read;
    }

    public void setStatus5Read(String status5Read) {
        this.status5Read = status5Read;
    }

    public String getApply() {
        return apply;
    }

    public void setApply(String apply) {
        this.apply = apply;
    }

    public String getDiscipleRead() {
        return discipleRead;
    }

    public void setDiscipleRead(String discipleRead) {
        this.discipleRead = discipleRead;
    }

    public String getAdvanceLeaveApply() {
        return advanceLeaveApply;
    }

    public void setAdvanceLeaveApply(String advanceLeaveApply) {
        this.advanceLeaveApply = advanceLeaveApply;
    }

    public String getAdvanceLeaveDisRead() {
        return advanceLeaveDisRead;
    }

    public void setAdvanceLeaveDisRead(String advanceLeaveDisRead) {
        this.advanceLeaveDisRead = advanceLeaveDisRead;
    }

    public String getPostChangeRead() {
        return postChangeRead;
    }

    public void setPostChangeRead(String postChangeRead) {
        this.postChangeRead = postChangeRead;
    }

    public String getMasStatus() {
        return masStatus;
    }

    public void setMasStatus(String masStatus) {
        this.masStatus = masStatus;
    }

    public String getLeaveRead() {
        return leaveRead;
    }

    public void setLeaveRead(String leaveRead) {
        this.leaveRead = leaveRead;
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

    public String getMasUserName() {
        return masUserName;
    }

    public void setMasUserName(String masUserName) {
        this.masUserName = masUserName;
    }

    public String getMasHeadUrl() {
        return masHeadUrl;
    }

    public void setMasHeadUrl(String masHeadUrl) {
        this.masHeadUrl = masHeadUrl;
    }

    public String getMasterHead() {
        return masterHead;
    }

    public void setMasterHead(String masterHead) {
        this.masterHead = masterHead;
    }

    public String getMasPostsName() {
        return masPostsName;
    }

    public void setMasPostsName(String masPostsName) {
        this.masPostsName = masPostsName;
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

    public String getTotalDays() {
        return totalDays;
    }

    public void setTotalDays(String totalDays) {
        this.totalDays = totalDays;
    }
}
