/*
 * Plain holder for the fields of a publish upload, set through setters and read back through
 * getters with no checks or conversion. Every field starts null until its setter is called.
 */
package com.ixvetor.jstudy.activity.dynamic.publish;

import java.util.List;

public class PublishUploadBean {
    private String groupId;
    private String publishContent;
    private String publishType;
    private String linkAddr;
    private String courseId;
    private String positionName;
    private String coordinate;
    /**
     * Held as a String rather than a boolean, so whatever text the caller sets is kept as given.
     */
    private String isAnonymous;
    /**
     * Users attached to the publish; the setter keeps the reference it is passed, so later changes
     * to that list show through the getter.
     */
    private List<PublishUsers> pushUsers;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getPublishContent() {
        return publishContent;
    }

    public void setPublishContent(String publishContent) {
        this.publishContent = publishContent;
    }

    public String getPublishType() {
        return publishType;
    }

    public void setPublishType(String publishType) {
        this.publishType = publishType;
    }

    public String getLinkAddr() {
        return linkAddr;
    }

    public void setLinkAddr(String linkAddr) {
        this.linkAddr = linkAddr;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public String getIsAnonymous() {
        return isAnonymous;
    }

    public void setIsAnonymous(String isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public List<PublishUsers> getPushUsers() {
        return pushUsers;
    }

    public void setPushUsers(List<PublishUsers> pushUsers) {
        this.pushUsers = pushUsers;
    }
}
