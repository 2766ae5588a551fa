/*
 * Holds the scoring state of one assessment item. It carries step name, view and criteria, full
 * score, first and second review scores with grades, colours and comments, the final score, grade
 * and comment, and its position as a step and sub-section. As a Parcelable, writeToParcel and the
 * Parcel constructor must write and read the same twenty-one fields in the same order, so a new
 * field goes at the matching spot in both. Nullable Integer scores travel through
 * writeValue/readValue, while the three position ints use writeInt/readInt and so can never be
 * null.
 */
package com.ixvetor.jstudy.bean.ability;

import android.os.Parcel;
import android.os.Parcelable;

public class AbilitySetScoreInfo implements Parcelable{
    private String id;
    private String stepName;
    private String examView;
    /**
     * From here the scores are boxed Integer, so an unscored review stays null instead of
     * defaulting to 0; the position fields at the end are primitives and start at 0.
     */
    private String scoreCriteria;
    //满分
    private Integer fullScore;
    //初评分
    private Integer firstScore;
    //初评等级
    private String firstGrade;
    //初评等级颜色
    private String firstGradeColor;
    //二评分
    private Integer secondScore;
    //二评等级
    private String secondGrade;
    //二评等级颜色
    private String secondGradeColor;
    //最终得分
    private Integer score;
    //最终等级
    private String grade;
    //等级图片
    private String gradeUrl;
    //初评评论
    private String firstComment;
    //二评评论
    private String secondComment;
    //最终评价
    private String comment;
    //标题
    private String title;
    //第几步
    private int bigIndex;
    //第几小节
    private int littleIndex;
    //总共小节
    private int littleSize;

    public String getStepName() {
        return stepName;
    }

    public void setStepName(String stepName) {
        this.stepName = stepName;
    }

    public String getExamView() {
        return examView;
    }

    public void setExamView(String examView) {
        this.examView = examView;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getGradeUrl() {
        return gradeUrl;
    }

    public void setGradeUrl(String gradeUrl) {
        this.gradeUrl = gradeUrl;
    }

    public String getFirstComment() {
        return firstComment;
    }

    public void setFirstComment(String firstComment) {
        this.firstComment = firstComment;
    }

    public String getSecondComment() {
        return secondComment;
    }

    public void setSecondComment(String secondComment) {
        this.secondComment = secondComment;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getScoreCriteria() {
        return scoreCriteria;
    }

    public void setScoreCriteria(String scoreCriteria) {
        this.scoreCriteria = scoreCriteria;
    }

    public int getBigIndex() {
        return bigIndex;
    }

    public void setBigIndex(int bigIndex) {
        this.bigIndex = bigIndex;
    }

    public int getLittleIndex() {
        return littleIndex;
    }

    /**
     * Nothing here checks that littleIndex stays below littleSize or that either value is
     * non-negative.
     */
    public void setLittleIndex(int littleIndex) {
        this.littleIndex = littleIndex;
    }

    public int getLittleSize() {
        return littleSize;
    }

    public void setLittleSize(int littleSize) {
        this.littleSize = littleSize;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format: the four descriptive strings, then scores and grades,
        // then comments and title, then the three position ints; the constructor reads in exactly
        // this sequence.
        dest.writeString(this.id);
        dest.writeString(this.stepName);
        dest.writeString(this.examView);
        dest.writeString(this.scoreCriteria);
        // writeValue tags the type and writes null as its own tag, so a missing fullScore comes
        // back as null rather than 0.
        dest.writeValue(this.fullScore);
        dest.writeValue(this.firstScore);
        dest.writeString(this.firstGrade);
        dest.writeString(this.firstGradeColor);
        dest.writeValue(this.secondScore);
        dest.writeString(this.secondGrade);
        dest.writeString(this.secondGradeColor);
        dest.writeValue(this.score);
        dest.writeString(this.grade);
        dest.writeString(this.gradeUrl);
        dest.writeString(this.firstComment);
        dest.writeString(this.secondComment);
        dest.writeString(this.comment);
        dest.writeString(this.title);
        // Primitive ints are written raw and read back with readInt; they have no null case.
        dest.writeInt(this.bigIndex);
        dest.writeInt(this.littleIndex);
        dest.writeInt(this.littleSize);
    }

    /**
     * No-arg constructor for building an item field by field; every reference field starts null
     * and the position ints start at 0.
     */
    public AbilitySetScoreInfo() {
    }

    /**
     * Reads fields back in the order writeToParcel wrote them; a mismatch would shift every later
     * field into the wrong slot.
     */
    protected AbilitySetScoreInfo(Parcel in) {
        this.id = in.readString();
        this.stepName = in.readString();
        this.examView = in.readString();
        this.scoreCriteria = in.readString();
        // readValue's signature requires the class loader, and the cast restores the boxed
        // Integer, including null.
        this.fullScore = (Integer) in.readValue(Integer.class.getClassLoader());
        this.firstScore = (Integer) in.readValue(Integer.class.getClassLoader());
        this.firstGrade = in.readString();
        this.firstGradeColor = in.readString();
        this.secondScore = (Integer) in.readValue(Integer.class.getClassLoader());
        this.secondGrade = in.readString();
        this.secondGradeColor = in.readString();
        this.score = (Integer) in.readValue(Integer.class.getClassLoader());
        this.grade = in.readString();
        this.gradeUrl = in.readString();
        this.firstComment = in.readString();
        this.secondComment = in.readString();
        this.comment = in.readString();
        this.title = in.readString();
        this.bigIndex = in.readInt();
        this.littleIndex = in.readInt();
        this.littleSize = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android rebuilds instances through this field, which must be public static final and named
     * CREATOR.
     */
    public static final Creator<AbilitySetScoreInfo> CREATOR = new Creator<AbilitySetScoreInfo>() {
        @Override
        public AbilitySetScoreInfo createFromParcel(Parcel source) {
            return new AbilitySetScoreInfo(source);
        }

        @Override
        public AbilitySetScoreInfo[] newArray(int size) {
            // Used when a typed array of these objects is unparcelled; its slots start null.
            return new AbilitySetScoreInfo[size];
        }
    };
}
