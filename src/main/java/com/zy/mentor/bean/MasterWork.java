/*
 * Holds one assigned task as nine string fields and lets Android pass it between components by
 * writing and reading them through a Parcel. writeToParcel and the Parcel constructor handle the
 * fields in the same fixed order, and CREATOR is the hook the platform uses to rebuild instances.
 * A new field must be added to both at the same position, or every later field would be read into
 * the wrong slot.
 */
package com.zy.mentor.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One task the master assigned (mentor/getMasterTasks). Parcelable: it is passed to AssignWorkListActivity.
 */
public class MasterWork implements Parcelable {
    private String taskId;
    private String taskSubject;
    private String taskTarget;
    private String endTime;
    private String masterHead;
    private String masterName;
    private String createTime;
    private String dept;
    /**
     * canEdit is a string rather than a boolean, so the caller decides which values mean editable;
     * it travels through the Parcel like the other fields.
     */
    private String canEdit;

    public MasterWork() {
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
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

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getMasterHead() {
        return masterHead;
    }

    public void setMasterHead(String masterHead) {
        this.masterHead = masterHead;
    }

    public String getMasterName() {
        return masterName;
    }

    public void setMasterName(String masterName) {
        this.masterName = masterName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getCanEdit() {
        return canEdit;
    }

    public void setCanEdit(String canEdit) {
        this.canEdit = canEdit;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, because a Parcel carries no
     * field names and order is the only link. A null string written is read back as null.
     */
    protected MasterWork(Parcel in) {
        taskId = in.readString();
        taskSubject = in.readString();
        taskTarget = in.readString();
        endTime = in.readString();
        masterHead = in.readString();
        masterName = in.readString();
        createTime = in.readString();
        dept = in.readString();
        canEdit = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskId);
        dest.writeString(taskSubject);
        dest.writeString(taskTarget);
        dest.writeString(endTime);
        dest.writeString(masterHead);
        dest.writeString(masterName);
        dest.writeString(createTime);
        dest.writeString(dept);
        dest.writeString(canEdit);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR must be a public static field with this name; Android looks it up by reflection when
     * unparcelling a MasterWork.
     */
    public static final Creator<MasterWork> CREATOR = new Creator<MasterWork>() {
        @Override
        public MasterWork createFromParcel(Parcel in) {
            return new MasterWork(in);
        }

        @Override
        public MasterWork[] newArray(int size) {
            return new MasterWork[size];
        }
    };
}
