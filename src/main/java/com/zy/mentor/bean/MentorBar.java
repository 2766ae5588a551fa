/*
 * Holds one mentor bar entry as eighteen strings and two int like counts, and lets Android pass it
 * between components through a Parcel. writeToParcel and the Parcel constructor walk the fields in
 * one fixed order, using writeInt and readInt for yesCount and noCount and string calls for the
 * rest, and CREATOR rebuilds instances for the platform. Task and weekly report fields sit side by
 * side, and nothing checks them against type.
 */
package com.zy.mentor.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One mentor bar entry (a shared task or weekly report) with its likes. Parcelable: it is passed to MentorBarDetailActivity.
 */
public class MentorBar implements Parcelable {
    private String stbId;
    /**
     * type is raw text; nothing here clears or validates the task or weekly fields according to
     * its value.
     */
    private String type;
    private String userName;
    private String headUrl;
    /**
     * praiseStatus is text and independent of yesCount and noCount, so updating one does not
     * update the others.
     */
    private String praiseStatus;
    /**
     * yesCount and noCount are primitive ints, 0 when unset; they are the only non-string fields
     * and use writeInt and readInt in the Parcel.
     */
    private int yesCount;
    private int noCount;
    /**
     * score is text here, unlike the int counts, so a reader must parse it before doing
     * arithmetic.
     */
    private String score;
    private String taskSubject;
    private String complete;
    private String masterComment;
    private String newJob;
    private String lastJob;
    private String otherMatter;
    private String taskLinkAddr;
    private String weeklyLinkAddr;
    private String stbCreateTime;
    private String subTime;
    private String weeklyCreateTime;
    private String endTime;

    public MentorBar() {
    }

    public String getStbId() {
        return stbId;
    }

    public void setStbId(String stbId) {
        this.stbId = stbId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getPraiseStatus() {
        return praiseStatus;
    }

    public void setPraiseStatus(String praiseStatus) {
        this.praiseStatus = praiseStatus;
    }

    public int getYesCount() {
        return yesCount;
    }

    public void setYesCount(int yesCount) {
        this.yesCount = yesCount;
    }

    public int getNoCount() {
        return noCount;
    }

    public void setNoCount(int noCount) {
        this.noCount = noCount;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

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

    public String getTaskLinkAddr() {
        return taskLinkAddr;
    }

    public void setTaskLinkAddr(String taskLinkAddr) {
        this.taskLinkAddr = taskLinkAddr;
    }

    public String getWeeklyLinkAddr() {
        return weeklyLinkAddr;
    }

    public void setWeeklyLinkAddr(String weeklyLinkAddr) {
        this.weeklyLinkAddr = weeklyLinkAddr;
    }

    public String getStbCreateTime() {
        return stbCreateTime;
    }

    public void setStbCreateTime(String stbCreateTime) {
        this.stbCreateTime = stbCreateTime;
    }

    public String getSubTime() {
        return subTime;
    }

    public void setSubTime(String subTime) {
        this.subTime = subTime;
    }

    public String getWeeklyCreateTime() {
        return weeklyCreateTime;
    }

    public void setWeeklyCreateTime(String weeklyCreateTime) {
        this.weeklyCreateTime = weeklyCreateTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Reads back in exactly the order writeToParcel wrote, with the two ints in sixth and seventh
     * place. Because a Parcel stores values without names, swapping a readInt with a readString or
     * skipping a field would shift every later field into the wrong slot.
     */
    protected MentorBar(Parcel in) {
        stbId = in.readString();
        type = in.readString();
        userName = in.readString();
        headUrl = in.readString();
        praiseStatus = in.readString();
        yesCount = in.readInt();
        noCount = in.readInt();
        score = in.readString();
        taskSubject = in.readString();
        complete = in.readString();
        masterComment = in.readString();
        newJob = in.readString();
        lastJob = in.readString();
        otherMatter = in.readString();
        taskLinkAddr = in.readString();
        weeklyLinkAddr = in.readString();
        stbCreateTime = in.readString();
        subTime = in.readString();
        weeklyCreateTime = in.readString();
        endTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stbId);
        dest.writeString(type);
        dest.writeString(userName);
        dest.writeString(headUrl);
        dest.writeString(praiseStatus);
        dest.writeInt(yesCount);
        dest.writeInt(noCount);
        dest.writeString(score);
        dest.writeString(taskSubject);
        dest.writeString(complete);
        dest.writeString(masterComment);
        dest.writeString(newJob);
        dest.writeString(lastJob);
        dest.writeString(otherMatter);
        dest.writeString(taskLinkAddr);
        dest.writeString(weeklyLinkAddr);
        dest.writeString(stbCreateTime);
        dest.writeString(subTime);
        dest.writeString(weeklyCreateTime);
        dest.writeString(endTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static CREATOR by name when rebuilding a MentorBar from a Parcel.
     */
    public static final Creator<MentorBar> CREATOR = new Creator<MentorBar>() {
        @Override
        public MentorBar createFromParcel(Parcel in) {
            return new MentorBar(in);
        }

        @Override
        public MentorBar[] newArray(int size) {
            return new MentorBar[size];
        }
    };
}
