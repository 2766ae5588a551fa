/*
 * Holds one weekly report as text fields, an integer edit flag and a list of comments, with a
 * getter and setter for each. The parcel round trip covers the ten strings and canEdit, read back
 * in the order they are written. The comment list is never written to the parcel, so an instance
 * rebuilt from a parcel has a null comment list. The no-arg constructor together with the setters
 * serves any other way of filling an instance.
 */
package com.zy.mentor.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.ixvetor.core.http.ListResponse;

/**
 * One weekly report with its comments. Parcelable: it is passed to WeekCommitActivity for editing; the comments are not carried.
 */
public class WeekInfo implements Parcelable {
    private String weeklyId;
    private String masterId;
    private String userName;
    private String headUrl;
    private String dept;
    private String newJob;
    private String lastJob;
    private String otherMatter;
    private String linkAddr;
    private String createTime;
    /**
     * This is an int rather than a String. It defaults to 0 when the no-arg constructor is used
     * and nothing sets it.
     */
    private int canEdit;
    /**
     * Neither parcel method touches this field. On an instance created through CREATOR,
     * getWeeklyContent returns null and must not be dereferenced.
     */
    private ListResponse<WeekComment> weeklyContent;

    public WeekInfo() {
    }

    public String getWeeklyId() {
        return weeklyId;
    }

    public void setWeeklyId(String weeklyId) {
        this.weeklyId = weeklyId;
    }

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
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

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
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

    public int getCanEdit() {
        return canEdit;
    }

    public void setCanEdit(int canEdit) {
        this.canEdit = canEdit;
    }

    public ListResponse<WeekComment> getWeeklyContent() {
        return weeklyContent;
    }

    public void setWeeklyContent(ListResponse<WeekComment> weeklyContent) {
        this.weeklyContent = weeklyContent;
    }

    /**
     * Reads the ten strings and then one int, in the same order writeToParcel writes them. A field
     * added to only one side would misalign every value after it.
     */
    protected WeekInfo(Parcel in) {
        weeklyId = in.readString();
        masterId = in.readString();
        userName = in.readString();
        headUrl = in.readString();
        dept = in.readString();
        newJob = in.readString();
        lastJob = in.readString();
        otherMatter = in.readString();
        linkAddr = in.readString();
        createTime = in.readString();
        canEdit = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(weeklyId);
        dest.writeString(masterId);
        dest.writeString(userName);
        dest.writeString(headUrl);
        dest.writeString(dept);
        dest.writeString(newJob);
        dest.writeString(lastJob);
        dest.writeString(otherMatter);
        dest.writeString(linkAddr);
        dest.writeString(createTime);
        // canEdit is written last, as an int, which matches the readInt at the end of the
        // constructor.
        dest.writeInt(canEdit);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework finds this field by name, so it must stay public, static and named CREATOR.
     */
    public static final Creator<WeekInfo> CREATOR = new Creator<WeekInfo>() {
        @Override
        public WeekInfo createFromParcel(Parcel in) {
            return new WeekInfo(in);
        }

        @Override
        public WeekInfo[] newArray(int size) {
            return new WeekInfo[size];
        }
    };
}
