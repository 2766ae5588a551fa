/*
 * Gathers one ability result: the ability and ability-user ids, a sign id, and the overall score,
 * grade, grade URL and full score as strings, plus a list of AbilityFirstCheck items. It is a
 * plain holder with no validation or parcel support, so whoever fills it keeps these values
 * consistent with each other.
 */
package com.ixvetor.jstudy.bean.ability;

import java.util.List;

public class AbilityUploadBean {
    private String abilityId;
    private String abilityUserId;
    private String signId;
    private String overallScore;
    private String grade;
    private String gradeUrl;
    private String compositeFullScore;
    /**
     * The list is stored and returned as the same reference, so changes made through getItemView
     * affect this bean; it stays null until set.
     */
    private List<AbilityFirstCheck> itemView;

    public String getAbilityId() {
        return abilityId;
    }

    public void setAbilityId(String abilityId) {
        this.abilityId = abilityId;
    }

    public String getAbilityUserId() {
        return abilityUserId;
    }

    public void setAbilityUserId(String abilityUserId) {
        this.abilityUserId = abilityUserId;
    }

    public String getSignId() {
        return signId;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }

    public String getOverallScore() {
        return overallScore;
    }

    public void setOverallScore(String overallScore) {
        this.overallScore = overallScore;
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

    public String getCompositeFullScore() {
        return compositeFullScore;
    }

    public void setCompositeFullScore(String compositeFullScore) {
        this.compositeFullScore = compositeFullScore;
    }

    public List<AbilityFirstCheck> getItemView() {
        return itemView;
    }

    public void setItemView(List<AbilityFirstCheck> itemView) {
        this.itemView = itemView;
    }
}
