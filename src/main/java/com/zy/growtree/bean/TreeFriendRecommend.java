/*
 * Holds a person suggested to follow: id, name, avatar URL, department and follow state.
 */
package com.zy.growtree.bean;

/**
 * A person to follow. followStatus "1" = followed, "3" = no follow button.
 */
public class TreeFriendRecommend {
    private String userId;
    private String userName;
    private String headUrl;
    private String dept;
    /**
     * Text, so test it with "1".equals(followStatus) or "3".equals(followStatus), which stay false
     * rather than throwing when the field is null.
     */
    private String followStatus;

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

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(String followStatus) {
        this.followStatus = followStatus;
    }
}
