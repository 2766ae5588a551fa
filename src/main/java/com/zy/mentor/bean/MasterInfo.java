/*
 * Holds a master's profile and activity counters with plain accessors and no logic. The counters
 * come in two kinds: studyCount, successCount and the like are strings, while applyCount,
 * leaveCount, advanceLeaveCount and disconnectCount are primitive ints that default to 0. Each of
 * those four int counts has a matching head URL string, and the list of prentices who left is held
 * as PrenSuspend entries kept by reference.
 */
package com.zy.mentor.bean;

import java.util.List;

/**
 * Master profile with counters and the pending request summary (getMasterInfo, getMasters, getMasterSynopsis).
 */
public class MasterInfo {
    private String masterUserId;
    private String masterUserName;
    private String masterHead;
    private String masterDept;
    private String masterPostsName;
    private String masterEmpNum;
    private String masterSign;
    /**
     * status is raw text with no mapping in this class.
     */
    private String status;
    private String discipleCount;
    private String studyCount;
    private String successCount;
    /**
     * faileCount is used as it stands; renaming the field also renames getFaileCount and
     * setFaileCount.
     */
    private String faileCount;
    /**
     * compareScore is a boxed Integer, so it can be null when absent, unlike the int counts below;
     * unboxing a null value into an int throws NullPointerException.
     */
    private Integer compareScore;
    /**
     * These four int counts read 0 when never set, so zero and missing can't be told apart.
     */
    private int applyCount;
    private int leaveCount;
    private int advanceLeaveCount;
    private int disconnectCount;
    /**
     * The head URL strings are independent of the counts; a count above 0 does not guarantee its
     * URL is set, and nothing here keeps them in step.
     */
    private String applyHeadUrl;
    private String leaveHeadUrl;
    private String advanceLeaveHeadUrl;
    private String disconnectHeadUrl;
    /**
     * mentorLeaveUserList is null until set and is stored and returned as the same instance, so
     * changes through a caller's reference show here.
     */
    private List<PrenSuspend> mentorLeaveUserList;

    public String getMasterUserId() {
        return masterUserId;
    }

    public void setMasterUserId(String masterUserId) {
        this.masterUserId = masterUserId;
    }

    public String getMasterUserName() {
        return masterUserName;
    }

    public void setMasterUserName(String masterUserName) {
        this.masterUserName = masterUserName;
    }

    public String getMasterHead() {
        return masterHead;
    }

    public void setMasterHead(String masterHead) {
        this.masterHead = masterHead;
    }

    public String getMasterDept() {
        return masterDept;
    }

    public void setMasterDept(String masterDept) {
        this.masterDept = masterDept;
    }

    public String getMasterPostsName() {
        return masterPostsName;
    }

    public void setMasterPostsName(String masterPostsName) {
        this.masterPostsName = masterPostsName;
    }

    public String getMasterEmpNum() {
        return masterEmpNum;
    }

    public void setMasterEmpNum(String masterEmpNum) {
        this.masterEmpNum = masterEmpNum;
    }

    public String getMasterSign() {
        return masterSign;
    }

    public void setMasterSign(String masterSign) {
        this.masterSign = masterSign;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDiscipleCount() {
        return discipleCount;
    }

    public void setDiscipleCount(String discipleCount) {
        this.discipleCount = discipleCount;
    }

    public String getStudyCount() {
        return studyCount;
    }

    public void setStudyCount(String studyCount) {
        this.studyCount = studyCount;
    }

    public String getSuccessCount() {
        return successCount;
    }

    public void setSuccessCount(String successCount) {
        this.successCount = successCount;
    }

    public String getFaileCount() {
        return faileCount;
    }

    public void setFaileCount(String faileCount) {
        this.faileCount = faileCount;
    }

    public Integer getCompareScore() {
        return compareScore;
    }

    public void setCompareScore(Integer compareScore) {
        this.compareScore = compareScore;
    }

    public int getApplyCount() {
        return applyCount;
    }

    public void setApplyCount(int applyCount) {
        this.applyCount = applyCount;
    }

    public int getLeaveCount() {
        return leaveCount;
    }

    public void setLeaveCount(int leaveCount) {
        this.leaveCount = leaveCount;
    }

    public int getAdvanceLeaveCount() {
        return advanceLeaveCount;
    }

    public void setAdvanceLeaveCount(int advanceLeaveCount) {
        this.advanceLeaveCount = advanceLeaveCount;
    }

    public int getDisconnectCount() {
        return disconnectCount;
    }

    public void setDisconnectCount(int disconnectCount) {
        this.disconnectCount = disconnectCount;
    }

    public String getApplyHeadUrl() {
        return applyHeadUrl;
    }

    public void setApplyHeadUrl(String applyHeadUrl) {
        this.applyHeadUrl = applyHeadUrl;
    }

    public String getLeaveHeadUrl() {
        return leaveHeadUrl;
    }

    public void setLeaveHeadUrl(String leaveHeadUrl) {
        this.leaveHeadUrl = leaveHeadUrl;
    }

    public String getAdvanceLeaveHeadUrl() {
        return advanceLeaveHeadUrl;
    }

    public void setAdvanceLeaveHeadUrl(String advanceLeaveHeadUrl) {
        this.advanceLeaveHeadUrl = advanceLeaveHeadUrl;
    }

    public String getDisconnectHeadUrl() {
        return disconnectHeadUrl;
    }

    public void setDisconnectHeadUrl(String disconnectHeadUrl) {
        this.disconnectHeadUrl = disconnectHeadUrl;
    }

    public List<PrenSuspend> getMentorLeaveUserList() {
        return mentorLeaveUserList;
    }

    public void setMentorLeaveUserList(List<PrenSuspend> mentorLeaveUserList) {
        this.mentorLeaveUserList = mentorLeaveUserList;
    }
}
