/*
 * Java bean for a course's summary details: text fields, price fields and four ints for flags or
 * counts, each behind a plain getter and setter. Every String field starts null and every int
 * field starts 0. An int field that is never set reads as 0 and cannot be told apart from an
 * explicit 0. No method checks or converts values.
 */
package com.ixvetor.jstudy.bean.study;

public class CourseSimpleDetail {

    private String id;
    private String title;
    private String lecturerId;
    private String cover;
    private String synopsis;
    private String graphicIntroduction;
    private String typeName;
    private String comperScore;
    /**
     * courseCompletePerson is an int, while the similar payCount below stays a String, so the two
     * cannot be compared without parsing.
     */
    private int courseCompletePerson;
    private String createTime;
    /**
     * tr is a String here, whereas LessonInfo and WeeklyRecom declare their tr as a number.
     */
    private String tr;
    private int payFlag;
    private String toView;
    private String payCount;
    /**
     * isDiscountPrice, price and discountPrice are all Strings. Choosing between price and
     * discountPrice from the flag, and any arithmetic, is left to callers after parsing.
     */
    private String isDiscountPrice;
    private String price;
    private String discountPrice;
    /**
     * expirationTime stays a raw String; no date parsing happens in this class.
     */
    private String expirationTime;
    /**
     * isSchool and collStatus are ints like payFlag; LessonInfo also has an int isSchool.
     */
    private int isSchool;
    private int collStatus;

    /**
     * With no other constructor defined, this explicit no-argument constructor is the only way to
     * create an instance.
     */
    public CourseSimpleDetail() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLecturerId() {
        return lecturerId;
    }

    public void setLecturerId(String lecturerId) {
        this.lecturerId = lecturerId;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public String getGraphicIntroduction() {
        return graphicIntroduction;
    }

    public void setGraphicIntroduction(String graphicIntroduction) {
        this.graphicIntroduction = graphicIntroduction;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getComperScore() {
        return comperScore;
    }

    public void setComperScore(String comperScore) {
        this.comperScore = comperScore;
    }

    public int getCourseCompletePerson() {
        return courseCompletePerson;
    }

    public void setCourseCompletePerson(int courseCompletePerson) {
        this.courseCompletePerson = courseCompletePerson;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTr() {
        return tr;
    }

    public void setTr(String tr) {
        this.tr = tr;
    }

    public int getPayFlag() {
        return payFlag;
    }

    public void setPayFlag(int payFlag) {
        this.payFlag = payFlag;
    }

    public String getToView() {
        return toView;
    }

    public void setToView(String toView) {
        this.toView = toView;
    }

    public String getPayCount() {
        return payCount;
    }

    public void setPayCount(String payCount) {
        this.payCount = payCount;
    }

    public String getIsDiscountPrice() {
        return isDiscountPrice;
    }

    public void setIsDiscountPrice(String isDiscountPrice) {
        this.isDiscountPrice = isDiscountPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }

    public int getIsSchool() {
        return isSchool;
    }

    public void setIsSchool(int isSchool) {
        this.isSchool = isSchool;
    }

    public int getCollStatus() {
        return collStatus;
    }

    public void setCollStatus(int collStatus) {
        this.collStatus = collStatus;
    }
}
