/*
 * Holds the data shown on a user's personal page: identity, avatar, rank, study times, follow
 * counts and follow status, work details, signature and role flags. It is a plain mutable bean
 * with no logic of its own. Every field is a String, int or boolean, so the whole object can go
 * through standard Java serialization. The int constants name three values for followStatus, and
 * the String constants name two codes for following and unfollowing.
 */
package com.ixvetor.jstudy.bean;

import java.io.Serializable;

/**
 * 人个主页信息
 */

public class UserHomePageInfo implements Serializable {
    /** 未关注 */
    public static final int PERSON_ATTETION_STATUS_UNFOURCE = 0;
    /** 已关注 */
    public static final int PERSON_ATTETION_STATUS_FOURCED = 1;
    /** 相互关注 */
    public static final int PERSON_ATTETION_STATUS_BOTH = 2;

    /** 关注用户 */
    public static final String ATTENTION = "0";
    /** 取消关注 */
    public static final String CANCEL_ATTENTION = "1";


    /** 用户id */
    private String userId;
    /** 姓名 */
    private String userName;
    /** 头像 */
    private String headUrl;
    /** 排名 */
    private int rankSeq;
    /** 累计学习时间 */
    private String totalTime;
    /** 周学习时间 */
    private String weekTime;
    /** 关注数目 */
    private String focusonCount;
    /** 粉丝数目 */
    private String fansCount;
    /** 关注状态 */
    private int followStatus;
    /** 公司 */
    private String unitName;
    /** 部门 */
    private String dept;
    /** 岗位 */
    private String posts;
    /** 专业技术 */
    private String profession;
    /** 个人签名 */
    private String userSign;

    /** 是否本人 */
    private boolean isSelf;

    /** 是否讲师 */
    private String isLecturer;

    /** 是否VIP */
    private String isVip;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    /**
     * Primitive int, so a rank that was never set reads as 0.
     */
    public int getRankSeq() {
        return rankSeq;
    }

    public void setRankSeq(int rankSeq) {
        this.rankSeq = rankSeq;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getWeekTime() {
        return weekTime;
    }

    public void setWeekTime(String weekTime) {
        this.weekTime = weekTime;
    }

    /**
     * Counts and study times are kept as Strings, not numbers; code that needs arithmetic on them
     * has to parse them and cope with null or non-numeric text itself.
     */
    public String getFocusonCount() {
        return focusonCount;
    }

    public void setFocusonCount(String focusonCount) {
        this.focusonCount = focusonCount;
    }

    public String getFansCount() {
        return fansCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    /**
     * Meant to hold one of the PERSON_ATTETION_STATUS constants (0, 1 or 2), but the setter
     * accepts any int and nothing here checks the range.
     */
    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getPosts() {
        return posts;
    }

    public void setPosts(String posts) {
        this.posts = posts;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    /**
     * Primitive boolean, so it reads false until setIsSelf(true) is called.
     */
    public boolean getIsSelf() {
        return isSelf;
    }

    public void setIsSelf(boolean self) {
        isSelf = self;
    }

    /**
     * The lecturer and VIP flags are Strings rather than booleans; this class gives no meaning to
     * their values and does not validate them.
     */
    public String getIsLecturer() {
        return isLecturer;
    }

    public void setIsLecturer(String lecturer) {
        isLecturer = lecturer;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String vip) {
        isVip = vip;
    }
}
