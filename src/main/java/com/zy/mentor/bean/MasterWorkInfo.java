/*
 * Holds one task assignment to one prentice as twenty-three string fields with plain accessors and
 * no logic. It carries several identifiers side by side, the task text, completion and score, two
 * status fields, both people's names and departments, a link and four timestamps. Nothing ties the
 * fields together, so any consistency between them is left to the code that fills and reads them.
 */
package com.zy.mentor.bean;

/**
 * One task as assigned to one prentice, with its completion and the master's comment.
 */
public class MasterWorkInfo {
    /**
     * Five separate ids cover the task, its master and prentice entries, the completion and the
     * assignment; they are not checked against each other.
     */
    private String taskId;
    private String taskMasterId;
    private String taskDiscipleId;
    private String taskCompleteId;
    private String assignId;
    private String taskSubject;
    private String taskTarget;
    private String complete;
    /**
     * taskScore is text, so ordering or averaging scores needs parsing first.
     */
    private String taskScore;
    /**
     * taskStatus and status are two independent strings; this class neither says which one a
     * screen should use nor keeps them consistent.
     */
    private String taskStatus;
    private String status;
    private String masterUserName;
    private String masterHead;
    private String masterDept;
    private String masterComment;
    private String discipleUserName;
    private String discipleDept;
    /**
     * headUrl has no prefix naming whose image it is, and this class alone does not tie it to
     * either person.
     */
    private String headUrl;
    /**
     * linkAddr is stored as given; no URL format check is made.
     */
    private String linkAddr;
    /**
     * The four timestamps are raw strings; nothing parses them or checks an order such as
     * submission before review.
     */
    private String createTime;
    private String subTime;
    private String reviewTime;
    private String endTime;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskMasterId() {
        return taskMasterId;
    }

    public void setTaskMasterId(String taskMasterId) {
        this.taskMasterId = taskMasterId;
    }

    public String getTaskDiscipleId() {
        return taskDiscipleId;
    }

    public void setTaskDiscipleId(String taskDiscipleId) {
        this.taskDiscipleId = taskDiscipleId;
    }

    public String getTaskCompleteId() {
        return taskCompleteId;
    }

    public void setTaskCompleteId(String taskCompleteId) {
        this.taskCompleteId = taskCompleteId;
    }

    public String getAssignId() {
        return assignId;
    }

    public void setAssignId(String assignId) {
        this.assignId = assignId;
    }

    public String getTaskSubject() {
        return taskSubject;
    }

    public void setTaskSubject(String taskSubject) {
        this.taskSubject = taskSubject;
    }

    public String getTaskTarget() {
        return taskTarget;
    }

    public void setTaskTarget(String taskTarget) {
        this.taskTarget = taskTarget;
    }

    public String getComplete() {
        return complete;
    }

    public void setComplete(String complete) {
        this.complete = complete;
    }

    public String getTaskScore() {
        return taskScore;
    }

    public void setTaskScore(String taskScore) {
        this.taskScore = taskScore;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getMasterComment() {
        return masterComment;
    }

    public void setMasterComment(String masterComment) {
        this.masterComment = masterComment;
    }

    public String getDiscipleUserName() {
        return discipleUserName;
    }

    public void setDiscipleUserName(String discipleUserName) {
        this.discipleUserName = discipleUserName;
    }

    public String getDiscipleDept() {
        return discipleDept;
    }

    public void setDiscipleDept(String discipleDept) {
        this.discipleDept = discipleDept;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getLinkAddr() {
        return linkAddr;
    }

    public void setLinkAddr(String linkAddr) {
        this.linkAddr = linkAddr;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSubTime() {
        return subTime;
    }

    public void setSubTime(String subTime) {
        this.subTime = subTime;
    }

    public String getReviewTime() {
        return reviewTime;
    }

    public void setReviewTime(String reviewTime) {
        this.reviewTime = reviewTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
