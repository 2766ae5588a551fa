/*
 * A mutable bean with a public no-arg constructor and one getter and setter per field, so a mapper
 * can fill it field by field. Being Serializable, every field, including the strings, is written
 * when it is put into an Intent. Missing values stay at their defaults: null for strings and 0 for
 * ints, so absent and zero cannot be told apart for the int fields.
 */
package com.ixvetor.jstudy.bean;

import java.io.Serializable;

/**
 * A course or lesson as the lists of the API return it; StudyHome carries lists of it through an Intent.
 */
public class Course implements Serializable {

    /**
     * id, courseId and lessonId are separate fields, and nothing here links them, so read the one
     * that the source list fills.
     */
    private String id;
    private String courseId;
    private String lessonId;
    /**
     * This is kept as its own string, with no link to courseId or lessonId in this class.
     */
    private String cosLessId;
    private String collType;
    private String title;
    private String synopsis;
    /**
     * cover and gifCover are independent strings, and either may be null while the other is set.
     */
    private String cover;
    private String gifCover;
    /**
     * Both fields default to 0 when absent, so an aspect ratio taken from them must check for zero
     * first. For example, 750 x 420 gives 420 / 750 = 0.56, but 0 x 0 would divide by zero.
     */
    private int coverWidth;
    private int coverHeight;
    private int tr;
    private int lessonTr;
    /**
     * Counts are ints, so a missing count reads as 0 rather than null.
     */
    private int studyCount;
    private int commentNum;
    private int total;
    private int lessonNum;
    /**
     * An int flag, unlike the string flags below, so an absent value reads as 0.
     */
    private int payFlag;
    /**
     * All prices are strings, so sums or comparisons need parsing, and any of them may be null.
     */
    private String price;
    private String costPrice;
    private String salePrice;
    /**
     * A string flag, not a boolean, so it is compared as text and may be null.
     */
    private String isDiscountPrice;
    private String discountPrice;
    /**
     * Times are kept as text, so ordering or expiry checks need parsing first.
     */
    private String createTime;
    private String expirationTime;
    private String lessonType;
    private String lessonPath;
    private String cpType;
    private String courseTypeName;
    /**
     * A string flag, not a boolean, that is null when absent.
     */
    private String isSchool;
    private String showName;
    private String showHead;
    private String headUrl;
    private String userName;

    /**
     * Leaves every field at its default until the setters run.
     */
    public Course() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getCosLessId() {
        return cosLessId;
    }

    public void setCosLessId(String cosLessId) {
        this.cosLessId = cosLessId;
    }

    public String getCollType() {
        return collType;
    }

    public void setCollType(String collType) {
        this.collType = collType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getGifCover() {
        return gifCover;
    }

    public void setGifCover(String gifCover) {
        this.gifCover = gifCover;
    }

    public int getCoverWidth() {
        return coverWidth;
    }

    public void setCoverWidth(int coverWidth) {
        this.coverWidth = coverWidth;
    }

    public int getCoverHeight() {
        return coverHeight;
    }

    public void setCoverHeight(int coverHeight) {
        this.coverHeight = coverHeight;
    }

    public int getTr() {
        return tr;
    }

    public void setTr(int tr) {
        this.tr = tr;
    }

    public int getLessonTr() {
        return lessonTr;
    }

    public void setLessonTr(int lessonTr) {
        this.lessonTr = lessonTr;
    }

    public int getStudyCount() {
        return studyCount;
    }

    public void setStudyCount(int studyCount) {
        this.studyCount = studyCount;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getLessonNum() {
        return lessonNum;
    }

    public void setLessonNum(int lessonNum) {
        this.lessonNum = lessonNum;
    }

    public int getPayFlag() {
        return payFlag;
    }

    public void setPayFlag(int payFlag) {
        this.payFlag = payFlag;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(String costPrice) {
        this.costPrice = costPrice;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getIsDiscountPrice() {
        return isDiscountPrice;
    }

    public void setIsDiscountPrice(String isDiscountPrice) {
        this.isDiscountPrice = isDiscountPrice;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }

    public String getLessonType() {
        return lessonType;
    }

    public void setLessonType(String lessonType) {
        this.lessonType = lessonType;
    }

    public String getLessonPath() {
        return lessonPath;
    }

    public void setLessonPath(String lessonPath) {
        this.lessonPath = lessonPath;
    }

    public String getCpType() {
        return cpType;
    }

    public void setCpType(String cpType) {
        this.cpType = cpType;
    }

    public String getCourseTypeName() {
        return courseTypeName;
    }

    public void setCourseTypeName(String courseTypeName) {
        this.courseTypeName = courseTypeName;
    }

    public String getIsSchool() {
        return isSchool;
    }

    public void setIsSchool(String isSchool) {
        this.isSchool = isSchool;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getShowHead() {
        return showHead;
    }

    public void setShowHead(String showHead) {
        this.showHead = showHead;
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
}
