/*
 * Holds seven string fields of a prentice's profile, each with a getter and setter and no other
 * logic. Values are stored exactly as given, so they may be null when unset and keep whatever text
 * form they arrive in.
 */
package com.zy.mentor.bean;

/**
 * A prentice's profile (mentor/getDiscipleSynopsis).
 */
public class PrenticeBrief {
    private String disUserName;
    private String disHeadUrl;
    private String disEmpNum;
    private String disPostsName;
    private String disAllDeptName;
    /**
     * Both times are kept as plain text. Nothing here parses them or checks that passTime comes
     * before endTime.
     */
    private String passTime;
    private String endTime;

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

    public String getDisEmpNum() {
        return disEmpNum;
    }

    public void setDisEmpNum(String disEmpNum) {
        this.disEmpNum = disEmpNum;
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
}
