/*
 * Java bean for one lesson that can go through Java serialization: ids, text and media paths, int
 * flags and counts, two long durations, display names and a list of LBUserInfo entries. Every
 * accessor reads or writes its field directly, with no checks, copying or conversion.
 * praiseUserHeadList is both stored and returned by reference.
 */
package com.ixvetor.jstudy.bean.study;

import com.ixvetor.jstudy.bean.learnbar.LBUserInfo;
import java.io.Serializable;
import java.util.List;

/**
 * One lesson: what the lesson screens and lists show of it. choosed is only set locally, by the lesson pickers.
 */
public class LessonInfo implements Serializable {

    /**
     * No serialVersionUID is declared, so the runtime derives one from the class's fields and
     * methods. Adding or removing a field changes it, and older serialized lessons then stop
     * reading back. The four String ids that follow are not checked and may be null.
     */
    private String id;
    private String courseId;
    private String lecturerId;
    private String userId;
    /**
     * Title, synopsis, cover, type name and the lesson, ppt and annex paths are plain Strings with
     * no format check.
     */
    private String title;
    private String synopsis;
    private String cover;
    private String typeName;
    /**
     * lessonType is an int here, while PushMsg, AdvertModule and WeeklyRecom carry lessonType as a
     * String, so values moving between them need conversion.
     */
    private int lessonType;
    private String lessonPath;
    private String pptPath;
    private String annexUrl;
    private String annexName;
    /**
     * pay is a String, but isSchool, isCheck and tr around it are ints that start at 0.
     */
    private String pay;
    private int isSchool;
    private String examType;
    private int isCheck;
    private int tr;
    /**
     * watchLength and videoTime are longs; narrowing either to int truncates values above
     * Integer.MAX_VALUE.
     */
    private long watchLength;
    private long videoTime;
    private String createTime;
    /**
     * isPraise and isColl are int flags, and the counts after them are ints. All of them start at
     * 0 and read as 0 when never set.
     */
    private int isPraise;
    private int isColl;
    private int praiseCount;
    private int collCount;
    private int commenCount;
    private int shareCount;
    /**
     * lessonCompletedPerson and completedLessonCount are separate ints; nothing here keeps one
     * within the other.
     */
    private int lessonCompletedPerson;
    private int completedLessonCount;
    private int lessonStudyStatus;
    /**
     * showName and showHead sit beside headUrl and userName; this class does not choose between
     * the two pairs.
     */
    private String showName;
    private String showHead;
    private String headUrl;
    private String userName;
    /**
     * Serializing a LessonInfo succeeds only if this list's implementation and every LBUserInfo in
     * it are serializable too; otherwise writeObject throws NotSerializableException.
     */
    private List<LBUserInfo> praiseUserHeadList;
    /**
     * choosed is not transient, so a serialized lesson keeps its choosed value.
     */
    private boolean choosed;

    /**
     * The only constructor; it leaves every field at null, 0 or false.
     */
    public LessonInfo() {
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

    public String getLecturerId() {
        return lecturerId;
    }

    public void setLecturerId(String lecturerId) {
        this.lecturerId = lecturerId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getLessonType() {
        return lessonType;
    }

    public void setLessonType(int lessonType) {
        this.lessonType = lessonType;
    }

    public String getLessonPath() {
        return lessonPath;
    }

    public void setLessonPath(String lessonPath) {
        this.lessonPath = lessonPath;
    }

    public String getPptPath() {
        return pptPath;
    }

    public void setPptPath(String pptPath) {
        this.pptPath = pptPath;
    }

    public String getAnnexUrl() {
        return annexUrl;
    }

    public void setAnnexUrl(String annexUrl) {
        this.annexUrl = annexUrl;
    }

    public String getAnnexName() {
        return annexName;
    }

    public void setAnnexName(String annexName) {
        this.annexName = annexName;
    }

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public int getIsSchool() {
        return isSchool;
    }

    public void setIsSchool(int isSchool) {
        this.isSchool = isSchool;
    }

    public String getExamType() {
        return examType;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public int getTr() {
        return tr;
    }

    public void setTr(int tr) {
        this.tr = tr;
    }

    public long getWatchLength() {
        return watchLength;
    }

    public void setWatchLength(long watchLength) {
        this.watchLength = watchLength;
    }

    public long getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(long videoTime) {
        this.videoTime = videoTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getIsColl() {
        return isColl;
    }

    public void setIsColl(int isColl) {
        this.isColl = isColl;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getCollCount() {
        return collCount;
    }

    public void setCollCount(int collCount) {
        this.collCount = collCount;
    }

    public int getCommenCount() {
        return commenCount;
    }

    public void setCommenCount(int commenCount) {
        this.commenCount = commenCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public int getLessonCompletedPerson() {
        return lessonCompletedPerson;
    }

    public void setLessonCompletedPerson(int lessonCompletedPerson) {
        this.lessonCompletedPerson = lessonCompletedPerson;
    }

    public int getCompletedLessonCount() {
        return completedLessonCount;
    }

    public void setCompletedLessonCount(int completedLessonCount) {
        this.completedLessonCount = completedLessonCount;
    }

    public int getLessonStudyStatus() {
        return lessonStudyStatus;
    }

    public void setLessonStudyStatus(int lessonStudyStatus) {
        this.lessonStudyStatus = lessonStudyStatus;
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

    public List<LBUserInfo> getPraiseUserHeadList() {
        return praiseUserHeadList;
    }

    /**
     * Stores the caller's list as is, so later changes to that list show through
     * getPraiseUserHeadList.
     */
    public void setPraiseUserHeadList(List<LBUserInfo> praiseUserHeadList) {
        this.praiseUserHeadList = praiseUserHeadList;
    }

    /**
     * isChoosed and getChoosed both return the same field, so Java callers and Kotlin property
     * access see one value under either name; setChoosed is the only writer of the private field.
     */
    public boolean isChoosed() {
        return choosed;
    }

    public boolean getChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }
}
