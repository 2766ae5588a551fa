/*
 * Plain holder of login and account-binding values: fifteen String fields, each with one getter
 * and one setter and no other logic. Nothing is checked, converted or defaulted, so every field
 * stays null until its setter is called. A setter stores null or any other text exactly as given.
 * The class declares no constructor and implements no serialization interface, so it is built
 * through the implicit no-argument constructor and filled field by field through the setters.
 */
package com.ixvetor.jstudy.bean;

public class LoginWxBean {
    private String openId;
    private String unionid;
    private String accessToken;
    private String nickname;
    private String wxHeadUrl;
    private String mark;
    private String mobile;
    private String model;
    /**
     * Stored as text like every other field here, so a caller that needs a number must parse it
     * and handle null or non-numeric text itself.
     */
    private String countUnbind;
    private String bindInfo;
    /**
     * Also plain text; no date format is checked or applied here.
     */
    private String bindTime;
    private String token;
    private String empNum;
    private String userId;
    private String unitId;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getWxHeadUrl() {
        return wxHeadUrl;
    }

    public void setWxHeadUrl(String wxHeadUrl) {
        this.wxHeadUrl = wxHeadUrl;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getCountUnbind() {
        return countUnbind;
    }

    public void setCountUnbind(String countUnbind) {
        this.countUnbind = countUnbind;
    }

    public String getBindInfo() {
        return bindInfo;
    }

    public void setBindInfo(String bindInfo) {
        this.bindInfo = bindInfo;
    }

    public String getBindTime() {
        return bindTime;
    }

    public void setBindTime(String bindTime) {
        this.bindTime = bindTime;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getEmpNum() {
        return empNum;
    }

    public void setEmpNum(String empNum) {
        this.empNum = empNum;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }
}
