/*
 * Bundles one learn card's data as a flat set of string fields plus one int and one list, with
 * plain accessors and no logic. Study figures such as counts and rates are held as strings, so
 * arithmetic or sorting on them needs parsing by the reader. The grade list is stored and returned
 * by reference, so a change made through either side is seen by the other.
 */
package com.zy.mentor.bean;

import java.util.List;

/**
 * A learn card: the relation, the master's comments and the study figures.
 */
public class LearnCardInfo {
    private String masterId;
    /**
     * status is free text here; what each value means is decided outside this class.
     */
    private String status;
    private String disUserName;
    private String disHeadUrl;
    private String disAllDeptName;
    private String masUserName;
    private String categoryName;
    private String gender;
    /**
     * age is a String rather than a number, so it holds whatever text was supplied and must be
     * parsed before any comparison.
     */
    private String age;
    /**
     * entryTime, passTime and endTime are kept as strings in whatever format they arrive; no
     * parsing or ordering check is done.
     */
    private String entryTime;
    private String passTime;
    private String endTime;
    /**
     * The three master comment fields are independent strings, and any of them stays null if it is
     * never set.
     */
    private String masterCommentYs;
    private String masterCommentDts;
    private String masterCommentYj;
    private String discipleCommentPj;
    /**
     * discipleCommentPf is a primitive int, so it reads 0 when never set, and a real score of 0
     * can't be told apart from a missing one.
     */
    private int discipleCommentPf;
    /**
     * averageScore, unlike the int score above, is text, so a reader must parse it before
     * comparing numbers.
     */
    private String averageScore;
    private String totalTime;
    private String topicCount;
    private String taskSubCount;
    /**
     * Rates such as taskSubRate are strings; this class does not fix whether they carry a percent
     * sign or a decimal fraction.
     */
    private String taskSubRate;
    private String reviewCount;
    private String reviewRate;
    private String weeklyCount;
    private String weeklySubRate;
    /**
     * growsGrades stays null until set, so a caller must check it before iterating.
     */
    private List<GrowsGrade> growsGrades;

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getDisAllDeptName() {
        return disAllDeptName;
    }

    public void setDisAllDeptName(String disAllDeptName) {
        this.disAllDeptName = disAllDeptName;
    }

    public String getMasUserName() {
        return masUserName;
    }

    public void setMasUserName(String masUserName) {
        this.masUserName = masUserName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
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

    public String getEntryTime() {
        return entryTime;
    }

    public void setEntryTime(String entryTime) {
        this.entryTime = entryTime;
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

    public String getMasterCommentYs() {
        return masterCommentYs;
    }

    public void setMasterCommentYs(String masterCommentYs) {
        this.masterCommentYs = masterCommentYs;
    }

    public String getMasterCommentDts() {
        return masterCommentDts;
    }

    public void setMasterCommentDts(String masterCommentDts) {
        this.masterCommentDts = masterCommentDts;
    }

    public String getMasterCommentYj() {
        return masterCommentYj;
    }

    public void setMasterCommentYj(String masterCommentYj) {
        this.masterCommentYj = masterCommentYj;
    }

    public String getDiscipleCommentPj() {
        return discipleCommentPj;
    }

    public void setDiscipleCommentPj(String discipleCommentPj) {
        this.discipleCommentPj = discipleCommentPj;
    }

    public int getDiscipleCommentPf() {
        return discipleCommentPf;
    }

    public void setDiscipleCommentPf(int discipleCommentPf) {
        this.discipleCommentPf = discipleCommentPf;
    }

    public String getAverageScore() {
        return averageScore;
    }

    public void setAverageScore(String averageScore) {
        this.averageScore = averageScore;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getTopicCount() {
        return topicCount;
    }

    public void setTopicCount(String topicCount) {
        this.topicCount = topicCount;
    }

    public String getTaskSubCount() {
        return taskSubCount;
    }

    public void setTaskSubCount(String taskSubCount) {
        this.taskSubCount = taskSubCount;
    }

    public String getTaskSubRate() {
        return taskSubRate;
    }

    public void setTaskSubRate(String taskSubRate) {
        this.taskSubRate = taskSubRate;
    }

    public String getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(String reviewCount) {
        this.reviewCount = reviewCount;
    }

    public String getReviewRate() {
        return reviewRate;
    }

    public void setReviewRate(String reviewRate) {
        this.reviewRate = reviewRate;
    }

    public String getWeeklyCount() {
        return weeklyCount;
    }

    public void setWeeklyCount(String weeklyCount) {
        this.weeklyCount = weeklyCount;
    }

    public String getWeeklySubRate() {
        return weeklySubRate;
    }

    public void setWeeklySubRate(String weeklySubRate) {
        this.weeklySubRate = weeklySubRate;
    }

    public List<GrowsGrade> getGrowsGrades() {
        // Returns the stored list instance itself, so edits to the result change this object's
        // list.
        return growsGrades;
    }

    public void setGrowsGrades(List<GrowsGrade> growsGrades) {
        // Stores the given list itself, not a copy, so later edits to the caller's list show
        // through getGrowsGrades.
        this.growsGrades = growsGrades;
    }
}
