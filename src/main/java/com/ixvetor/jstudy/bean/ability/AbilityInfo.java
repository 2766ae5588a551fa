/*
 * Plain mutable holder for one ability record. It carries its ids, title, composite score and full
 * score, two reviewer groups (name, employee number and check time for a first and a second
 * check), a grade URL and a post name. It has no logic and does not implement Parcelable, unlike
 * AbilityGrade and AbilityUsers, so it cannot be written into a parcel as they are.
 */
package com.ixvetor.jstudy.bean.ability;

public class AbilityInfo {
    private String abilityUserId;
    private String abilityId;
    private String title;
    /**
     * Scores and the full score are kept as strings, so any comparison or ratio needs parsing
     * first, and a non-numeric value would only fail at that point.
     */
    private String compositeScore;
    private String compositeFullScore;
    /**
     * The first* and second* fields form two parallel groups of name, employee number and check
     * time, and nothing here links or checks one group against the other.
     */
    private String firstUserName;
    private String firstEmpNum;
    /**
     * Check times are plain strings; no date format is parsed or enforced here.
     */
    private String firstCheckTime;
    private String secondUserName;
    private String secondEmpNum;
    private String secondCheckTime;
    private String gradeUrl;
    private String postName;

    public String getAbilityUserId() {
        return abilityUserId;
    }

    public void setAbilityUserId(String abilityUserId) {
        this.abilityUserId = abilityUserId;
    }

    public String getAbilityId() {
        return abilityId;
    }

    public void setAbilityId(String abilityId) {
        this.abilityId = abilityId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCompositeScore() {
        return compositeScore;
    }

    public void setCompositeScore(String compositeScore) {
        this.compositeScore = compositeScore;
    }

    public String getCompositeFullScore() {
        return compositeFullScore;
    }

    public void setCompositeFullScore(String compositeFullScore) {
        this.compositeFullScore = compositeFullScore;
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

    public String getFirstCheckTime() {
        return firstCheckTime;
    }

    public void setFirstCheckTime(String firstCheckTime) {
        this.firstCheckTime = firstCheckTime;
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

    public String getSecondCheckTime() {
        return secondCheckTime;
    }

    public void setSecondCheckTime(String secondCheckTime) {
        this.secondCheckTime = secondCheckTime;
    }

    public String getGradeUrl() {
        return gradeUrl;
    }

    public void setGradeUrl(String gradeUrl) {
        this.gradeUrl = gradeUrl;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }
}
