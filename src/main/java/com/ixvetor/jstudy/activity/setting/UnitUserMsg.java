package com.ixvetor.jstudy.activity.setting;

/**
 * Answer of switchUnit: the new token and the user's identity in the chosen unit. Java, as its
 * caller smart-casts the token after a null check.
 */
public class UnitUserMsg {
    private String token;
    private String userId;
    private String unitId;
    private String empNum;
    private String headUrl;
    private String userName;

    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUnitId() { return unitId; }
    public void setUnitId(String unitId) { this.unitId = unitId; }
    public String getEmpNum() { return empNum; }
    public void setEmpNum(String empNum) { this.empNum = empNum; }
    public String getHeadUrl() { return headUrl; }
    public void setHeadUrl(String headUrl) { this.headUrl = headUrl; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
}
