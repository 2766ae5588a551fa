/*
 * Holds one current prentice as nine string fields with plain getters and setters and no logic.
 */
package com.zy.mentor.bean;

/**
 * One current prentice in the master's header.
 */
public class PrePrentice {
    private String discipleUserId;
    private String discipleUserName;
    private String headUrl;
    private String postsName;
    /**
     * discipleUserId and relationId are two separate ids, and nothing here links or checks them
     * against each other.
     */
    private String relationId;
    private String status;
    /**
     * taskCompleteCount, taskCount and weeklyCount are strings, so a completion ratio needs both
     * counts parsed first; for example "3" and "5" give 3 / 5 = 0.6, and a zero or missing
     * taskCount must be handled by the reader to avoid dividing by zero.
     */
    private String taskCompleteCount;
    private String taskCount;
    private String weeklyCount;

    public String getDiscipleUserId() {
        return discipleUserId;
    }

    public void setDiscipleUserId(String discipleUserId) {
        this.discipleUserId = discipleUserId;
    }

    public String getDiscipleUserName() {
        return discipleUserName;
    }

    public void setDiscipleUserName(String discipleUserName) {
        this.discipleUserName = discipleUserName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getPostsName() {
        return postsName;
    }

    public void setPostsName(String postsName) {
        this.postsName = postsName;
    }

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

    public String getTaskCompleteCount() {
        return taskCompleteCount;
    }

    public void setTaskCompleteCount(String taskCompleteCount) {
        this.taskCompleteCount = taskCompleteCount;
    }

    public String getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(String taskCount) {
        this.taskCount = taskCount;
    }

    public String getWeeklyCount() {
        return weeklyCount;
    }

    public void setWeeklyCount(String weeklyCount) {
        this.weeklyCount = weeklyCount;
    }
}
