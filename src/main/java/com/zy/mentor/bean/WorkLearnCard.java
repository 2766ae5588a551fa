/*
 * Holds one task's subject, completion mark, master comment, score, submit time and link as
 * Strings with plain accessors. Nothing is parsed or validated here.
 */
package com.zy.mentor.bean;

/**
 * One task on a learn card.
 */
public class WorkLearnCard {
    private String taskSubject;
    private String complete;
    private String masterComment;
    /**
     * The score and the completion mark are text. A caller has to parse them before comparing or
     * summing, and has to handle null.
     */
    private String score;
    private String subTime;
    private String linkAddr;

    public String getTaskSubject() {
        return taskSubject;
    }

    public void setTaskSubject(String taskSubject) {
        this.taskSubject = taskSubject;
    }

    public String getComplete() {
        return complete;
    }

    public void setComplete(String complete) {
        this.complete = complete;
    }

    public String getMasterComment() {
        return masterComment;
    }

    public void setMasterComment(String masterComment) {
        this.masterComment = masterComment;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getSubTime() {
        return subTime;
    }

    public void setSubTime(String subTime) {
        this.subTime = subTime;
    }

    public String getLinkAddr() {
        return linkAddr;
    }

    public void setLinkAddr(String linkAddr) {
        this.linkAddr = linkAddr;
    }
}
