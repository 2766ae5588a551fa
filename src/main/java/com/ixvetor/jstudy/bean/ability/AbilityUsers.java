/*
 * Describes one person in an ability listing. It carries name, post, employee number, department,
 * head image URL, composite score, grade and full score, ability and record ids, check and
 * completion times, two status fields, a course title and an isSelected flag. As a Parcelable,
 * writeToParcel and the Parcel constructor follow their own field order, different from the
 * declaration order, and both must stay in step. All twenty-one text fields are written as strings
 * and the flag as one byte, so the selection state survives the parcel round trip.
 */
package com.ixvetor.jstudy.bean.ability;

import android.os.Parcel;
import android.os.Parcelable;

public class AbilityUsers implements Parcelable{
    private String title;
    private String userName;
    private String postName;
    private String empNum;
    private String headUrl;
    /**
     * Score, grade and full score are stored as strings, so numeric use needs parsing by whoever
     * reads this bean.
     */
    private String compositeScore;
    private String compositeGrade;
    private String compositeFullScore;
    private String gradeUrl;
    private String abilityId;
    private String abilityUserId;
    private String checkTime;
    private String completeTime;
    /**
     * status and abilityStauts are separate string fields with no mapping between them here, and
     * neither is limited to a fixed set of values.
     */
    private String status;
    private String abilityStauts;
    private String userId;
    private String recordId;
    private String abilityUserName;
    private String courseTitle;
    /**
     * isCheck is a String rather than a boolean, so any truth test has to compare text; the bean
     * does not interpret it.
     */
    private String isCheck;
    private String deptName;
    /**
     * Selection flag that travels through the parcel as one byte and is false for a new instance.
     */
    private boolean isSelected;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getAbilityId() {
        return abilityId;
    }

    public void setAbilityId(String abilityId) {
        this.abilityId = abilityId;
    }

    public String getAbilityStauts() {
        return abilityStauts;
    }

    public void setAbilityStauts(String abilityStauts) {
        this.abilityStauts = abilityStauts;
    }

    public String getAbilityUserId() {
        return abilityUserId;
    }

    public void setAbilityUserId(String abilityUserId) {
        this.abilityUserId = abilityUserId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getAbilityUserName() {
        return abilityUserName;
    }

    public void setAbilityUserName(String abilityUserName) {
        this.abilityUserName = abilityUserName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getEmpNum() {
        return empNum;
    }

    public void setEmpNum(String empNum) {
        this.empNum = empNum;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getCompositeScore() {
        return compositeScore;
    }

    public void setCompositeScore(String compositeScore) {
        this.compositeScore = compositeScore;
    }

    public String getCompositeGrade() {
        return compositeGrade;
    }

    public void setCompositeGrade(String compositeGrade) {
        this.compositeGrade = compositeGrade;
    }

    public String getCompositeFullScore() {
        return compositeFullScore;
    }

    public void setCompositeFullScore(String compositeFullScore) {
        this.compositeFullScore = compositeFullScore;
    }

    public String getGradeUrl() {
        return gradeUrl;
    }

    public void setGradeUrl(String gradeUrl) {
        this.gradeUrl = gradeUrl;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public String getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(String isCheck) {
        this.isCheck = isCheck;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Reflects only the flag held in this object; nothing here clears it on other entries.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order starts with recordId, not with title as the fields are declared; the
        // constructor reads in this same order, so a new field must be added at the same position
        // in both.
        dest.writeString(this.recordId);
        dest.writeString(this.abilityId);
        dest.writeString(this.abilityStauts);
        dest.writeString(this.abilityUserId);
        dest.writeString(this.abilityUserName);
        dest.writeString(this.title);
        dest.writeString(this.empNum);
        dest.writeString(this.deptName);
        dest.writeString(this.headUrl);
        dest.writeString(this.compositeScore);
        dest.writeString(this.compositeGrade);
        dest.writeString(this.compositeFullScore);
        dest.writeString(this.gradeUrl);
        dest.writeString(this.checkTime);
        dest.writeString(this.completeTime);
        dest.writeString(this.isCheck);
        dest.writeString(this.courseTitle);
        dest.writeString(this.status);
        dest.writeString(this.postName);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        // Written as a single byte, 1 for selected and 0 otherwise.
        dest.writeByte(isSelected ? (byte) 1 : (byte) 0);
    }

    /**
     * No-arg constructor for building an entry with setters; reference fields start null and
     * isSelected false.
     */
    public AbilityUsers() {
    }

    /**
     * Mirrors writeToParcel field for field; if the two orders drift, later strings land in the
     * wrong fields with no exception, since they are all read the same way.
     */
    protected AbilityUsers(Parcel in) {
        this.recordId = in.readString();
        this.abilityId = in.readString();
        this.abilityStauts = in.readString();
        this.abilityUserId = in.readString();
        this.abilityUserName = in.readString();
        this.title = in.readString();
        this.empNum = in.readString();
        this.deptName = in.readString();
        this.headUrl = in.readString();
        this.compositeScore = in.readString();
        this.compositeGrade = in.readString();
        this.compositeFullScore = in.readString();
        this.gradeUrl = in.readString();
        this.checkTime = in.readString();
        this.completeTime = in.readString();
        this.isCheck = in.readString();
        this.courseTitle = in.readString();
        this.status = in.readString();
        this.postName = in.readString();
        this.userId = in.readString();
        this.userName = in.readString();
        // Any non-zero byte counts as selected.
        this.isSelected = in.readByte() != 0;
    }

    /**
     * Android finds this by the exact name CREATOR when unparcelling AbilityUsers, including from
     * Intent extras and Bundles.
     */
    public static final Parcelable.Creator<AbilityUsers> CREATOR = new Parcelable.Creator<AbilityUsers>() {
        @Override
        public AbilityUsers createFromParcel(Parcel source) {
            return new AbilityUsers(source);
        }

        @Override
        public AbilityUsers[] newArray(int size) {
            // Creates the array for unparcelling a typed array; its slots start null.
            return new AbilityUsers[size];
        }
    };
}
