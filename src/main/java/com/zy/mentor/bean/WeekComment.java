/*
 * Holds one comment's id, author name, head image address, text, publish time and delete
 * permission, all as Strings with plain accessors. WeekInfo carries a list of these objects.
 */
package com.zy.mentor.bean;

/**
 * One comment under a weekly report or a task.
 */
public class WeekComment {
    private String id;
    private String userName;
    private String headUrl;
    private String publishContent;
    private String publishTime;
    /**
     * The delete permission is kept as text, not as a boolean, so callers must compare it with the
     * exact string they expect.
     */
    private String canDel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getPublishContent() {
        return publishContent;
    }

    public void setPublishContent(String publishContent) {
        this.publishContent = publishContent;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getCanDel() {
        return canDel;
    }

    public void setCanDel(String canDel) {
        this.canDel = canDel;
    }
}
