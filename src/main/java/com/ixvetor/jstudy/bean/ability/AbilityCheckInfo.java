/*
 * Represents one assessment record of a post ability: who did the first and second review, their
 * signatures, times, total scores and grades, the combined result, a pass flag, and lists of grade
 * levels and assessment items. It implements Parcelable so a whole record, including its nested
 * lists and detail object, can be passed between Android components in one Parcel. writeToParcel
 * and the protected Parcel constructor are a pair that must stay field-for-field in the same
 * order. Each nested type (AbilityGrade, AbilityFirstCheck, AbilityDetail) is Parcelable itself
 * and is written by its own writeToParcel and rebuilt by its own CREATOR.
 */
package com.ixvetor.jstudy.bean.ability;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AbilityCheckInfo implements Parcelable {

    /** 岗位能力id */
    private String abilityId;
    /** 岗位能力考核记录Id */
    private String recordId;
    /** 考核状态 */
    private String status;
    /** 初评人id */
    private String firstUser;
    /** 初评人姓名 */
    private String firstUserName;
    /** 初评人工号 */
    private String firstEmpNum;
    /** 初评签名 */
    private String firstSign;
    /** 初评时间 */
    private String firstCheckTime;
    /** 初评总评分 */
    private Integer firstOverallScore;
    /** 初评总评级 */
    private String firstGrade;
    /** 复评人id */
    private String secondUser;
    /** 复评人姓名 */
    private String secondUserName;
    /** 复评人工号 */
    private String secondEmpNum;
    /** 复评签名 */
    private String secondSign;
    /** 复评时间 */
    private String secondCheckTime;
    /** 复评总评分 */
    private Integer secondOverallScore;
    /** 复评总评级 */
    private String secondGrade;
    /** 综合得分 */
    private Integer compositeScore;
    /** 综合评级 */
    private String compositeGrade;
    /** 评分结果统计 */
    private String gradeUrl;
    /** 是否全部通过 */
    private boolean isCheckAll;
    /** 评级表 */
    private ArrayList<AbilityGrade> abilityGrade;
    /** 考核项集合一 */
    private ArrayList<AbilityFirstCheck> itemView;
    /** 考核项集合二 */
    private ArrayList<AbilityFirstCheck> daftList;
    /** 岗位能力基本信息 */
    private AbilityDetail abilityInfoRespVo;

    public String getAbilityId() {
        return abilityId;
    }

    public void setAbilityId(String abilityId) {
        this.abilityId = abilityId;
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

    public String getFirstUser() {
        return firstUser;
    }

    public void setFirstUser(String firstUser) {
        this.firstUser = firstUser;
    }

    public String getFirstUserName() {
        return firstUserName;
    }

    public void setFirstUserName(String firstUserName) {
        this.firstUserName = firstUserName;
    }

    public String getFirstEmpNum() {
        return firstEmpNum;
    }

    public void setFirstEmpNum(String firstEmpNum) {
        this.firstEmpNum = firstEmpNum;
    }

    public String getFirstSign() {
        return firstSign;
    }

    public void setFirstSign(String firstSign) {
        this.firstSign = firstSign;
    }

    public String getFirstCheckTime() {
        return firstCheckTime;
    }

    public void setFirstCheckTime(String firstCheckTime) {
        this.firstCheckTime = firstCheckTime;
    }

    /**
     * Scores are Integer rather than int so that a review not yet scored can be held as null;
     * callers must check for null before unboxing.
     */
    public Integer getFirstOverallScore() {
        return firstOverallScore;
    }

    public void setFirstOverallScore(Integer firstOverallScore) {
        this.firstOverallScore = firstOverallScore;
    }

    public String getFirstGrade() {
        return firstGrade;
    }

    public void setFirstGrade(String firstGrade) {
        this.firstGrade = firstGrade;
    }

    public String getSecondUser() {
        return secondUser;
    }

    public void setSecondUser(String secondUser) {
        this.secondUser = secondUser;
    }

    public String getSecondUserName() {
        return secondUserName;
    }

    public void setSecondUserName(String secondUserName) {
        this.secondUserName = secondUserName;
    }

    public String getSecondEmpNum() {
        return secondEmpNum;
    }

    public void setSecondEmpNum(String secondEmpNum) {
        this.secondEmpNum = secondEmpNum;
    }

    public String getSecondSign() {
        return secondSign;
    }

    public void setSecondSign(String secondSign) {
        this.secondSign = secondSign;
    }

    public String getSecondCheckTime() {
        return secondCheckTime;
    }

    public void setSecondCheckTime(String secondCheckTime) {
        this.secondCheckTime = secondCheckTime;
    }

    public Integer getSecondOverallScore() {
        return secondOverallScore;
    }

    public void setSecondOverallScore(Integer secondOverallScore) {
        this.secondOverallScore = secondOverallScore;
    }

    public String getSecondGrade() {
        return secondGrade;
    }

    public void setSecondGrade(String secondGrade) {
        this.secondGrade = secondGrade;
    }

    public Integer getCompositeScore() {
        return compositeScore;
    }

    public void setCompositeScore(Integer compositeScore) {
        this.compositeScore = compositeScore;
    }

    public String getCompositeGrade() {
        return compositeGrade;
    }

    public void setCompositeGrade(String compositeGrade) {
        this.compositeGrade = compositeGrade;
    }

    public String getGradeUrl() {
        return gradeUrl;
    }

    public void setGradeUrl(String gradeUrl) {
        this.gradeUrl = gradeUrl;
    }

    /**
     * isCheckAll and getCheckAll return the same field, so setCheckAll changes what both of them
     * report.
     */
    public boolean isCheckAll() {
        return isCheckAll;
    }

    public boolean getCheckAll() {
        return isCheckAll;
    }

    public void setCheckAll(boolean checkAll) {
        isCheckAll = checkAll;
    }

    public ArrayList<AbilityGrade> getAbilityGrade() {
        return abilityGrade;
    }

    public void setAbilityGrade(ArrayList<AbilityGrade> abilityGrade) {
        this.abilityGrade = abilityGrade;
    }

    public ArrayList<AbilityFirstCheck> getItemView() {
        return itemView;
    }

    public void setItemView(ArrayList<AbilityFirstCheck> itemView) {
        this.itemView = itemView;
    }

    /**
     * daftList has the same element type as itemView and is parcelled the same way, immediately
     * after it.
     */
    public ArrayList<AbilityFirstCheck> getDaftList() {
        return daftList;
    }

    public void setDaftList(ArrayList<AbilityFirstCheck> daftList) {
        this.daftList = daftList;
    }

    public AbilityDetail getAbilityInfoRespVo() {
        return abilityInfoRespVo;
    }

    public void setAbilityInfoRespVo(AbilityDetail abilityInfoRespVo) {
        this.abilityInfoRespVo = abilityInfoRespVo;
    }

    /**
     * Entry point the framework calls to rebuild records; createFromParcel delegates to the Parcel
     * constructor, so any change to the read order is made there, not here.
     */
    public static final Creator<AbilityCheckInfo> CREATOR = new Creator<AbilityCheckInfo>() {
        @Override
        public AbilityCheckInfo createFromParcel(Parcel in) {
            return new AbilityCheckInfo(in);
        }

        @Override
        public AbilityCheckInfo[] newArray(int size) {
            return new AbilityCheckInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order below is the parcel layout and must match the read order in the Parcel
     * constructor one for one; a mismatch does not fail while writing but makes later reads pick
     * up the wrong data.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(abilityId);
        dest.writeString(recordId);
        dest.writeString(status);
        dest.writeString(firstUser);
        dest.writeString(firstUserName);
        dest.writeString(firstEmpNum);
        dest.writeString(firstSign);
        dest.writeString(firstCheckTime);
        // writeValue writes a type tag before the value, so a null score is recorded as null and
        // read back as null instead of becoming 0 as a primitive int would.
        dest.writeValue(firstOverallScore);
        dest.writeString(firstGrade);
        dest.writeString(secondUser);
        dest.writeString(secondUserName);
        dest.writeString(secondEmpNum);
        dest.writeString(secondSign);
        dest.writeString(secondCheckTime);
        dest.writeValue(secondOverallScore);
        dest.writeString(secondGrade);
        dest.writeValue(compositeScore);
        dest.writeString(compositeGrade);
        dest.writeString(gradeUrl);
        // The flag takes one byte: 1 for true, 0 for false.
        dest.writeByte((byte) (isCheckAll ? 1 : 0));
        // writeTypedList writes a count and then each element's own writeToParcel output, without
        // class names; a null list is written as count -1 and createTypedArrayList turns that back
        // into null.
        dest.writeTypedList(abilityGrade);
        dest.writeTypedList(itemView);
        dest.writeTypedList(daftList);
        // writeParcelable records the class name before the object's data, so the reader needs a
        // class loader that can resolve AbilityDetail; a null object is read back as null.
        dest.writeParcelable(abilityInfoRespVo, flags);
    }

    /**
     * Builds a record outside of a Parcel; every reference field starts null and isCheckAll starts
     * false.
     */
    public AbilityCheckInfo(){

    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; the three Integer scores use
     * readValue with a cast to match the writeValue calls, and the typed lists use the nested
     * classes' CREATORs, so no class names are needed for them.
     */
    protected AbilityCheckInfo(Parcel in) {
        abilityId = in.readString();
        recordId = in.readString();
        status = in.readString();
        firstUser = in.readString();
        firstUserName = in.readString();
        firstEmpNum = in.readString();
        firstSign = in.readString();
        firstCheckTime = in.readString();
        // Example: if firstOverallScore was 85 it is read back boxed as 85; if it was null,
        // readValue returns null and the cast keeps it null.
        firstOverallScore = (Integer) in.readValue(Integer.class.getClassLoader());
        firstGrade = in.readString();
        secondUser = in.readString();
        secondUserName = in.readString();
        secondEmpNum = in.readString();
        secondSign = in.readString();
        secondCheckTime = in.readString();
        secondOverallScore = (Integer) in.readValue(Integer.class.getClassLoader());
        secondGrade = in.readString();
        compositeScore = (Integer) in.readValue(Integer.class.getClassLoader());
        compositeGrade = in.readString();
        gradeUrl = in.readString();
        isCheckAll = in.readByte() != 0;
        // Each typed list is rebuilt as a new ArrayList from its stored count; itemView and
        // daftList both use AbilityFirstCheck.CREATOR because they share an element type, and the
        // three lists must be read in the order they were written.
        abilityGrade = in.createTypedArrayList(AbilityGrade.CREATOR);
        itemView = in.createTypedArrayList(AbilityFirstCheck.CREATOR);
        daftList = in.createTypedArrayList(AbilityFirstCheck.CREATOR);
        abilityInfoRespVo = in.readParcelable(AbilityDetail.class.getClassLoader());
    }
}
