/*
 * Holds the report text and creation time of one weekly entry shown on a learn card, as four
 * Strings with plain getters and setters. Nothing is parsed or checked, so any of them may be
 * null.
 */
package com.zy.mentor.bean;

/**
 * One weekly report on a learn card.
 */
public class WeekLearnCard {
    private String newJob;
    private String lastJob;
    private String otherMatter;
    private String createTime;

    public String getNewJob() {
        return newJob;
    }

    public void setNewJob(String newJob) {
        this.newJob = newJob;
    }

    public String getLastJob() {
        return lastJob;
    }

    public void setLastJob(String lastJob) {
        this.lastJob = lastJob;
    }

    public String getOtherMatter() {
        return otherMatter;
    }

    public void setOtherMatter(String otherMatter) {
        this.otherMatter = otherMatter;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
