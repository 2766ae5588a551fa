/*
 * Holds four string fields describing one master with plain getters and setters; no values are
 * checked or converted.
 */
package com.zy.mentor.bean;

/**
 * One of the prentice's masters, past or present.
 */
public class MasterList {
    private String userName;
    private String empNum;
    private String masterHead;
    /**
     * status is kept as raw text, so telling past from present masters is up to the reader
     * comparing this string.
     */
    private String status;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmpNum() {
        return empNum;
    }

    public void setEmpNum(String empNum) {
        this.empNum = empNum;
    }

    public String getMasterHead() {
        return masterHead;
    }

    public void setMasterHead(String masterHead) {
        this.masterHead = masterHead;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
