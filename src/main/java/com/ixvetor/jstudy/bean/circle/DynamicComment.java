/*
 * Holds one comment on a post: author fields, text, time, counters and a nested list of replies.
 * The replies are DynamicComment objects themselves, so a comment and its replies form a tree of
 * any depth. It is Serializable with no declared serialVersionUID, so its stream identity is
 * derived from its shape. Every accessor reads or writes one field directly, with no checks.
 */
package com.ixvetor.jstudy.bean.circle;

import java.io.Serializable;
import java.util.List;

public class DynamicComment implements Serializable {

    private String commentId;
    private String dynamicId;
    private String userId;
    private String userName;
    private String headUrl;
    private String isAnonymous;
    private String isVip;
    private String isLecturer;
    private String replyUserName;
    private String content;
    private String commentTime;
    /**
     * An int here, so values over Integer.MAX_VALUE cannot be held.
     */
    private int diffTime;
    /**
     * canDel, isPraise and praiseCount are nullable Strings. A count kept as text must be parsed
     * before arithmetic, and null must be allowed for.
     */
    private String canDel;
    private String isPraise;
    private String praiseCount;
    /**
     * Nothing here keeps this equal to the size of commentReplayList. A value of 10 stored next to
     * a two-element list is accepted as is.
     */
    private int totalReplayCount;
    /**
     * Null until set. Serializing a comment also serializes every reply in this list, recursively,
     * provided the list object is Serializable.
     */
    private List<DynamicComment> commentReplayList;

    public DynamicComment() {
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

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

    public String getIsAnonymous() {
        return isAnonymous;
    }

    public void setIsAnonymous(String isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public String getIsLecturer() {
        return isLecturer;
    }

    public void setIsLecturer(String isLecturer) {
        this.isLecturer = isLecturer;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public int getDiffTime() {
        return diffTime;
    }

    public void setDiffTime(int diffTime) {
        this.diffTime = diffTime;
    }

    public String getCanDel() {
        return canDel;
    }

    public void setCanDel(String canDel) {
        this.canDel = canDel;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getTotalReplayCount() {
        return totalReplayCount;
    }

    public void setTotalReplayCount(int totalReplayCount) {
        this.totalReplayCount = totalReplayCount;
    }

    public List<DynamicComment> getCommentReplayList() {
        return commentReplayList;
    }

    /**
     * Keeps the caller's list, not a copy.
     */
    public void setCommentReplayList(List<DynamicComment> commentReplayList) {
        this.commentReplayList = commentReplayList;
    }
}
