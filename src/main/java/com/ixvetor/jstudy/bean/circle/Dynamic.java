/*
 * Holds one post's author, content, attachment, counter and comment values as plain fields, each
 * with a getter and a setter, plus a second getter for the animation flag. It implements
 * Serializable without declaring serialVersionUID, so the JVM derives one from the shape of the
 * class. Adding or removing a field therefore changes it, and bytes written under the other shape
 * then fail to deserialize. commentList holds DynamicComment objects, which are Serializable too,
 * so the whole comment tree goes along when a post is serialized. Each list is serialized only if
 * the list object assigned to it is itself Serializable.
 */
package com.ixvetor.jstudy.bean.circle;

import java.io.Serializable;
import java.util.List;

/**
 * One post of the circle (dynamic) feeds. LessonDynamic, PictureDynamic, SinglePictureDynamic and TextDynamic
 * extend it to tell the list which layout to use; it travels in Intents as a Serializable.
 */
public class Dynamic implements Serializable {

    private String societyId;
    private String userId;
    private String userName;
    private String headUrl;
    /**
     * These three flags are nullable Strings, not booleans, so callers compare text and must allow
     * for null.
     */
    private String isVip;
    private String isLecturer;
    private String isAnonymous;
    private String pushUser;
    private String positionName;
    private String publishTime;
    /**
     * A long, so it can hold values beyond the int range; this class fixes no unit for it.
     */
    private long diffTime;
    /**
     * An int code that this class neither checks nor interprets, and that defaults to 0.
     */
    private int publishType;
    private String publishContent;
    private String linkAddr;
    /**
     * Null until set. The setter stores the list it is given rather than a copy, and the getter
     * hands back that same list, so later changes to it show through here.
     */
    private List<String> imagePaths;
    private String newsCover;
    private String newsTitle;
    private String newsLink;
    private String courseId;
    private String courseTitle;
    private String courseCover;
    private String comperScore;
    private String groupId;
    private String groupName;
    /**
     * canDel, isHandpick and isStick are ints that default to 0 when not set, unlike the String
     * flags above.
     */
    private int canDel;
    private int isHandpick;
    private int isStick;
    /**
     * praiseNum is an int, while praiseAmount and infinityGoodSum are long and can hold counts
     * past Integer.MAX_VALUE. Moving one of those longs into praiseNum needs a range check.
     */
    private int praiseNum;
    private long praiseAmount;
    private long infinityGoodSum;
    private int shareNum;
    private int commentNum;
    /**
     * Text, not a boolean; null until set.
     */
    private String praiseStatus;
    /**
     * A single String; this class does no splitting of it.
     */
    private String headUrls;
    /**
     * Same reference rule as imagePaths: the setter keeps the caller's list.
     */
    private List<DynamicComment> commentList;
    /**
     * Defaults to false. It is not marked transient, so it is serialized along with every other
     * field.
     */
    private boolean doGoodAnimation;

    /**
     * The explicit no-argument constructor leaves every reference field null and every number or
     * flag at 0 or false.
     */
    public Dynamic() {
    }

    public String getSocietyId() {
        return societyId;
    }

    public void setSocietyId(String societyId) {
        this.societyId = societyId;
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

    public String getIsAnonymous() {
        return isAnonymous;
    }

    public void setIsAnonymous(String isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public String getPushUser() {
        return pushUser;
    }

    public void setPushUser(String pushUser) {
        this.pushUser = pushUser;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public long getDiffTime() {
        return diffTime;
    }

    public void setDiffTime(long diffTime) {
        this.diffTime = diffTime;
    }

    public int getPublishType() {
        return publishType;
    }

    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }

    public String getPublishContent() {
        return publishContent;
    }

    public void setPublishContent(String publishContent) {
        this.publishContent = publishContent;
    }

    public String getLinkAddr() {
        return linkAddr;
    }

    public void setLinkAddr(String linkAddr) {
        this.linkAddr = linkAddr;
    }

    public List<String> getImagePaths() {
        return imagePaths;
    }

    public void setImagePaths(List<String> imagePaths) {
        this.imagePaths = imagePaths;
    }

    public String getNewsCover() {
        return newsCover;
    }

    public void setNewsCover(String newsCover) {
        this.newsCover = newsCover;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsLink() {
        return newsLink;
    }

    public void setNewsLink(String newsLink) {
        this.newsLink = newsLink;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getCourseCover() {
        return courseCover;
    }

    public void setCourseCover(String courseCover) {
        this.courseCover = courseCover;
    }

    public String getComperScore() {
        return comperScore;
    }

    public void setComperScore(String comperScore) {
        this.comperScore = comperScore;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getCanDel() {
        return canDel;
    }

    public void setCanDel(int canDel) {
        this.canDel = canDel;
    }

    public int getIsHandpick() {
        return isHandpick;
    }

    public void setIsHandpick(int isHandpick) {
        this.isHandpick = isHandpick;
    }

    public int getIsStick() {
        return isStick;
    }

    public void setIsStick(int isStick) {
        this.isStick = isStick;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public long getPraiseAmount() {
        return praiseAmount;
    }

    public void setPraiseAmount(long praiseAmount) {
        this.praiseAmount = praiseAmount;
    }

    public long getInfinityGoodSum() {
        return infinityGoodSum;
    }

    public void setInfinityGoodSum(long infinityGoodSum) {
        this.infinityGoodSum = infinityGoodSum;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getPraiseStatus() {
        return praiseStatus;
    }

    public void setPraiseStatus(String praiseStatus) {
        this.praiseStatus = praiseStatus;
    }

    public String getHeadUrls() {
        return headUrls;
    }

    public void setHeadUrls(String headUrls) {
        this.headUrls = headUrls;
    }

    public List<DynamicComment> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<DynamicComment> commentList) {
        this.commentList = commentList;
    }

    /**
     * Two getters return the same field, so the value is reachable under both the is-style and the
     * get-style accessor name. Keep them in step if the field changes.
     */
    public boolean isDoGoodAnimation() {
        return doGoodAnimation;
    }

    public boolean getDoGoodAnimation() {
        return doGoodAnimation;
    }

    public void setDoGoodAnimation(boolean doGoodAnimation) {
        this.doGoodAnimation = doGoodAnimation;
    }
}
