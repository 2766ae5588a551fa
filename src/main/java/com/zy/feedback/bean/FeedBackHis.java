/*
 * Holds one feedback item, used both for a row of the history list and for a single message in its
 * conversation; every field has a plain getter and setter with no checks. The flags and the time
 * are strings, so they are compared as text (isRead with "2", isMy with "1") and createTime is
 * parsed by whoever needs a time. msgType is the only int, and its value chooses the chat row
 * layout.
 */
package com.zy.feedback.bean;

/**
 * A feedback (history list) or one message of its thread.
 * createTime "yyyy-MM-dd HH:mm:ss"; isRead "2" = has a new reply; isMy "1" = my own; linkAddr = image URLs joined by commas.
 * msgType picks the chat row: 10001/10002 other's text/image, 10003 the resolved question, 10004/10005 own text/image.
 */
public class FeedBackHis {
    private String id;
    private String content;
    private String typeName;
    private String typeId;
    /**
     * Text only; its fixed, zero-padded yyyy-MM-dd HH:mm:ss form makes string order match time
     * order, but it must be parsed for any arithmetic.
     */
    private String createTime;
    private String headUrl;
    private String userName;
    private String dept;
    private String status;
    /**
     * Compared as a string, so "2".equals(isRead) is false for null as well as for any other
     * value.
     */
    private String isRead;
    private String isMy;
    /**
     * Split on commas to get the URLs: "a.jpg,b.jpg" gives two entries.
     */
    private String linkAddr;
    private String imgPath;
    private String addContent;
    private String anonymous;
    /**
     * Defaults to 0 when unset, which matches none of the row codes 10001 to 10005.
     */
    private int msgType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getIsMy() {
        return isMy;
    }

    public void setIsMy(String isMy) {
        this.isMy = isMy;
    }

    public String getLinkAddr() {
        return linkAddr;
    }

    public void setLinkAddr(String linkAddr) {
        this.linkAddr = linkAddr;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getAddContent() {
        return addContent;
    }

    public void setAddContent(String addContent) {
        this.addContent = addContent;
    }

    public String getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(String anonymous) {
        this.anonymous = anonymous;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }
}
