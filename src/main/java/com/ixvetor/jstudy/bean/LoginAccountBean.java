/*
 * A plain bean with eight string fields and accessors. It shares token, userId, unitId and empNum
 * with UnitUserMsg, but it also holds model and three binding fields, and every field stays null
 * until set.
 */
package com.ixvetor.jstudy.bean;

public class LoginAccountBean {
    private String token;
    private String userId;
    private String unitId;
    private String empNum;
    private String model;
    /**
     * A count kept as a string, so numeric use needs a null check and parsing.
     */
    private String countUnbind;
    private String bindInfo;
    /**
     * Kept as text, so ordering or date arithmetic needs parsing first.
     */
    private String bindTime;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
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

    public String getEmpNum() {
        return empNum;
    }

    public void setEmpNum(String empNum) {
        this.empNum = empNum;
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
}
