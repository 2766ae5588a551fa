/*
 * Holds one medal's data together with the users who hold it, each field behind a plain getter and
 * setter with no checks or conversion. Some counts are text (getNum, isGet) while others are
 * numbers (medalCondition, medalSeq, totalCount), so they are compared in different ways.
 * MedalInfo keeps a list of these for the medals newly obtained.
 */
package com.mm.http;

import com.ixvetor.core.info.UserBaseInfo;

import java.util.List;

/**
 * 勋章信息. isGet "0" means the medal is obtained.
 */
public class MedalList {
    private String medalKey;
    private String medalName;
    private String medalType;
    private String medalUrl;
    private String medalNote;
    /**
     * A long, unlike the int counts beside it.
     */
    private long medalCondition;
    private int medalSeq;
    private int totalCount;
    /**
     * A string flag, so "0".equals(isGet) stays false rather than throwing when the field is null.
     */
    private String isGet;
    /**
     * Kept as text, unlike totalCount; parse it before doing arithmetic, and expect parsing to
     * fail on null.
     */
    private String getNum;
    /**
     * Null until set; the getter hands back the stored list itself, so changes to it show up here.
     */
    private List<UserBaseInfo> getMedalUserList;

    public String getMedalKey() {
        return medalKey;
    }

    public void setMedalKey(String medalKey) {
        this.medalKey = medalKey;
    }

    public String getMedalName() {
        return medalName;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public String getMedalType() {
        return medalType;
    }

    public void setMedalType(String medalType) {
        this.medalType = medalType;
    }

    public String getMedalUrl() {
        return medalUrl;
    }

    public void setMedalUrl(String medalUrl) {
        this.medalUrl = medalUrl;
    }

    public String getMedalNote() {
        return medalNote;
    }

    public void setMedalNote(String medalNote) {
        this.medalNote = medalNote;
    }

    public long getMedalCondition() {
        return medalCondition;
    }

    public void setMedalCondition(long medalCondition) {
        this.medalCondition = medalCondition;
    }

    public int getMedalSeq() {
        return medalSeq;
    }

    public void setMedalSeq(int medalSeq) {
        this.medalSeq = medalSeq;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getIsGet() {
        return isGet;
    }

    public void setIsGet(String isGet) {
        this.isGet = isGet;
    }

    public String getGetNum() {
        return getNum;
    }

    public void setGetNum(String getNum) {
        this.getNum = getNum;
    }

    public List<UserBaseInfo> getGetMedalUserList() {
        return getMedalUserList;
    }

    public void setGetMedalUserList(List<UserBaseInfo> getMedalUserList) {
        this.getMedalUserList = getMedalUserList;
    }
}
