/*
 * Defines the parcelable record for one prentice or apprentice request, with plain string fields,
 * one boolean selection flag, and a getter and setter for each. Its only logic is the parcel round
 * trip. The protected Parcel constructor reads the values back in exactly the order writeToParcel
 * writes them, and CREATOR is how the framework rebuilds an instance from a parcel. Because every
 * field but isSelect is a String, the values keep whatever text form they arrive in and stay null
 * when unset.
 */
package com.zy.mentor.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One prentice or apprentice request as the master sees it. Parcelable: it is passed to PrenticeBriefActivity, PrenRelationApplyActivity and back from ChoosePrenticeActivity.
 */
public class Prentice implements Parcelable {
    private String discipleId;
    private String discipleUserId;
    private String discipleUserName;
    /**
     * FloatItemDecor groups the list on this value, and only neighbouring items with equal values
     * share a band. A list that is not ordered by department therefore shows the same department
     * band more than once.
     */
    private String discipleDept;
    private String relationId;
    private String recordId;
    private String status;
    private String disUserId;
    private String disUserName;
    private String disHeadUrl;
    private String disPostsName;
    private String disAllDeptName;
    private String disEmpNum;
    private String headUrl;
    private String gender;
    private String age;
    private String passTime;
    private String endTime;
    private String createTime;
    private String recordTime;
    private String reason;
    /**
     * This is the only non-String field. It is carried through the parcel as a byte, so a
     * selection made on one screen survives being passed to another.
     */
    private boolean isSelect;

    /**
     * A public no-arg constructor has to be declared here because defining the Parcel constructor
     * removes Java's default one. Without it, code that builds an instance and fills it through
     * the setters would stop compiling.
     */
    public Prentice() {
    }

    public String getDiscipleId() {
        return discipleId;
    }

    public void setDiscipleId(String discipleId) {
        this.discipleId = discipleId;
    }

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

    public String getDiscipleDept() {
        return discipleDept;
    }

    public void setDiscipleDept(String discipleDept) {
        this.discipleDept = discipleDept;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDisUserId() {
        return disUserId;
    }

    public void setDisUserId(String disUserId) {
        this.disUserId = disUserId;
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

    public String getDisAllDeptName() {
        return disAllDeptName;
    }

    public void setDisAllDeptName(String disAllDeptName) {
        this.disAllDeptName = disAllDeptName;
    }

    public String getDisEmpNum() {
        return disEmpNum;
    }

    public void setDisEmpNum(String disEmpNum) {
        this.disEmpNum = disEmpNum;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * Reads 21 strings and then one byte, in the same order writeToParcel writes them. Adding or
     * moving a field in only one of the two methods shifts every later value into the wrong field.
     * A string written as null is read back as null.
     */
    protected Prentice(Parcel in) {
        discipleId = in.readString();
        discipleUserId = in.readString();
        discipleUserName = in.readString();
        discipleDept = in.readString();
        relationId = in.readString();
        recordId = in.readString();
        status = in.readString();
        disUserId = in.readString();
        disUserName = in.readString();
        disHeadUrl = in.readString();
        disPostsName = in.readString();
        disAllDeptName = in.readString();
        disEmpNum = in.readString();
        headUrl = in.readString();
        gender = in.readString();
        age = in.readString();
        passTime = in.readString();
        endTime = in.readString();
        createTime = in.readString();
        recordTime = in.readString();
        reason = in.readString();
        // Any nonzero byte counts as true. writeToParcel only ever writes 1 or 0.
        isSelect = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags argument is ignored. The fields are written in declaration order, so this
        // order must stay matched with the Parcel constructor.
        dest.writeString(discipleId);
        dest.writeString(discipleUserId);
        dest.writeString(discipleUserName);
        dest.writeString(discipleDept);
        dest.writeString(relationId);
        dest.writeString(recordId);
        dest.writeString(status);
        dest.writeString(disUserId);
        dest.writeString(disUserName);
        dest.writeString(disHeadUrl);
        dest.writeString(disPostsName);
        dest.writeString(disAllDeptName);
        dest.writeString(disEmpNum);
        dest.writeString(headUrl);
        dest.writeString(gender);
        dest.writeString(age);
        dest.writeString(passTime);
        dest.writeString(endTime);
        dest.writeString(createTime);
        dest.writeString(recordTime);
        dest.writeString(reason);
        dest.writeByte((byte) (isSelect ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * The framework looks up this field by name when unparceling, so it has to stay public, static
     * and named CREATOR.
     */
    public static final Creator<Prentice> CREATOR = new Creator<Prentice>() {
        @Override
        public Prentice createFromParcel(Parcel in) {
            return new Prentice(in);
        }

        @Override
        public Prentice[] newArray(int size) {
            // Parcel uses this when it reads typed arrays. The array comes back sized but filled
            // with nulls.
            return new Prentice[size];
        }
    };
}
