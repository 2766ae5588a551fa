/*
 * Describes one assessment item of an ability check: its full score, the first- and second-review
 * scores, grades and grade colours, an average, a final score and grade, a pass flag and the list
 * of scoring standards under it. AbilityCheckInfo holds lists of these and parcels them with
 * writeTypedList, so writeToParcel and the Parcel constructor here define the layout of each list
 * element and must keep the same field order. Scores are nullable Integers, so an unscored review
 * stays null across a Parcel round trip.
 */
package com.ixvetor.jstudy.bean.ability;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AbilityFirstCheck implements Parcelable {
    /** 考核项id */
    private String id;
    /** 考核项名称 */
    private String title;
    /** 满分 */
    private Integer fullScore;
    /** 初评得分 */
    private Integer firstScore;
    /** 初评等级 */
    private String firstGrade;
    /** 初评等级颜色 */
    private String firstGradeColor;
    /** 复评得分 */
    private Integer secondScore;
    /** 复评等级 */
    private String secondGrade;
    /** 复评等级颜色 */
    private String secondGradeColor;
    /** 等级颜色 */
    private String gradeColor;
    /** 平均得分 */
    private Integer avgScore;
    /** 平均等级 */
    private String avgGrade;
    /** 最终得分 */
    private Integer score;
    /** 最终等级 */
    private String grade;
    /** 是否通过 */
    private boolean isCheckAll = false;
    /** 考核标准 */
    private ArrayList<AbilitySetScoreInfo> checkView;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getFullScore() {
        return fullScore;
    }

    public void setFullScore(Integer fullScore) {
        this.fullScore = fullScore;
    }

    public Integer getFirstScore() {
        return firstScore;
    }

    public void setFirstScore(Integer firstScore) {
        this.firstScore = firstScore;
    }

    public String getFirstGrade() {
        return firstGrade;
    }

    public void setFirstGrade(String firstGrade) {
        this.firstGrade = firstGrade;
    }

    public String getFirstGradeColor() {
        return firstGradeColor;
    }

    public void setFirstGradeColor(String firstGradeColor) {
        this.firstGradeColor = firstGradeColor;
    }

    public Integer getSecondScore() {
        return secondScore;
    }

    public void setSecondScore(Integer secondScore) {
        this.secondScore = secondScore;
    }

    public String getSecondGrade() {
        return secondGrade;
    }

    public void setSecondGrade(String secondGrade) {
        this.secondGrade = secondGrade;
    }

    public String getSecondGradeColor() {
        return secondGradeColor;
    }

    public void setSecondGradeColor(String secondGradeColor) {
        this.secondGradeColor = secondGradeColor;
    }

    public String getGradeColor() {
        return gradeColor;
    }

    public void setGradeColor(String gradeColor) {
        this.gradeColor = gradeColor;
    }

    public Integer getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(Integer avgScore) {
        this.avgScore = avgScore;
    }

    public String getAvgGrade() {
        return avgGrade;
    }

    public void setAvgGrade(String avgGrade) {
        this.avgGrade = avgGrade;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    /**
     * isCheckAll and getCheckAll return the same field; it starts false and reads false until
     * setCheckAll(true) is called.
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

    public ArrayList<AbilitySetScoreInfo> getCheckView() {
        return checkView;
    }

    public void setCheckView(ArrayList<AbilitySetScoreInfo> checkView) {
        this.checkView = checkView;
    }

    public static final Creator<AbilityFirstCheck> CREATOR = new Creator<AbilityFirstCheck>() {
        @Override
        public AbilityFirstCheck createFromParcel(Parcel in) {
            return new AbilityFirstCheck(in);
        }

        @Override
        public AbilityFirstCheck[] newArray(int size) {
            return new AbilityFirstCheck[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write sequence must mirror the Parcel constructor exactly; the nested standards are
     * written last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        // Integer scores go through writeValue, which tags the type, so null survives the trip;
        // for example, fullScore 100 and firstScore null are read back as 100 and null.
        dest.writeValue(fullScore);
        dest.writeValue(firstScore);
        dest.writeString(firstGrade);
        dest.writeString(firstGradeColor);
        dest.writeValue(secondScore);
        dest.writeString(secondGrade);
        dest.writeString(secondGradeColor);
        dest.writeString(gradeColor);
        dest.writeValue(avgScore);
        dest.writeString(avgGrade);
        dest.writeValue(score);
        dest.writeString(grade);
        // Stored as one byte; the reader maps any non-zero byte to true.
        dest.writeByte((byte) (isCheckAll ? 1 : 0));
        // Typed list without class names, rebuilt by AbilitySetScoreInfo.CREATOR on the reading
        // side; a null list is written as count -1 and read back as null.
        dest.writeTypedList(checkView);
    }

    /**
     * Builds an item outside of a Parcel; all fields start null except isCheckAll, which starts
     * false.
     */
    public AbilityFirstCheck(){

    }

    /**
     * Called by CREATOR; each read matches one write in writeToParcel, in the same order.
     */
    protected AbilityFirstCheck(Parcel in) {
        id = in.readString();
        title = in.readString();
        fullScore = (Integer) in.readValue(Integer.class.getClassLoader());
        firstScore = (Integer) in.readValue(Integer.class.getClassLoader());
        firstGrade = in.readString();
        firstGradeColor = in.readString();
        secondScore = (Integer) in.readValue(Integer.class.getClassLoader());
        secondGrade = in.readString();
        secondGradeColor = in.readString();
        gradeColor = in.readString();
        avgScore = (Integer) in.readValue(Integer.class.getClassLoader());
        avgGrade = in.readString();
        score = (Integer) in.readValue(Integer.class.getClassLoader());
        grade = in.readString();
        isCheckAll = in.readByte() != 0;
        // Must stay the last read because checkView is the last value written; the list is rebuilt
        // with the nested type's CREATOR.
        checkView = in.createTypedArrayList(AbilitySetScoreInfo.CREATOR);
    }
}
