/*
 * Holds one lesson entry as plain properties: ids, title and type texts, a pass flag and pass
 * score kept as strings, an int pass level, an int lessonTr, a list position and seven booleans.
 * No method does more than read or write one field. Every boolean can be read under two names, isX
 * and getX.
 */
package com.ixvetor.jstudy.bean.growth;

/**
 * One lesson of a growth course list. The booleans are not sent by the server: the presenter sets them
 * (first lesson of each kind, first lesson not passed, lock state, start and end nodes) to lay out the map.
 */
public class GrowthCourseInfo {

    private String growCourseId;
    private String lessonId;
    private String lessonTitle;
    private String lessonType;
    private String growLessonType;
    /**
     * Text, not a boolean, so callers compare its value as a string and must allow for null.
     */
    private String isPass;
    /**
     * An int that reads 0 until set, so an unset level and a real level 0 look the same.
     */
    private int passLv;
    private String passScore;
    private String createTime;
    private int lessonTr;
    /**
     * Reads 0 until set; nothing here ties it to the lesson's real index in any list.
     */
    private int position;
    /**
     * Every flag below starts false. A lesson the layout step never touches reads as not start,
     * not end, unlocked and not first of any kind.
     */
    private boolean start;
    private boolean end;
    private boolean locked;
    private boolean courseFirstPublic;
    private boolean courseFirstBase;
    private boolean courseFirstAdvance;
    private boolean firstNotGrowth;
    private boolean grayBackground;

    public GrowthCourseInfo() {
    }

    public String getGrowCourseId() {
        return growCourseId;
    }

    public void setGrowCourseId(String growCourseId) {
        this.growCourseId = growCourseId;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getLessonTitle() {
        return lessonTitle;
    }

    public void setLessonTitle(String lessonTitle) {
        this.lessonTitle = lessonTitle;
    }

    public String getLessonType() {
        return lessonType;
    }

    public void setLessonType(String lessonType) {
        this.lessonType = lessonType;
    }

    public String getGrowLessonType() {
        return growLessonType;
    }

    public void setGrowLessonType(String growLessonType) {
        this.growLessonType = growLessonType;
    }

    public String getIsPass() {
        return isPass;
    }

    public void setIsPass(String isPass) {
        this.isPass = isPass;
    }

    public int getPassLv() {
        return passLv;
    }

    public void setPassLv(int passLv) {
        this.passLv = passLv;
    }

    public String getPassScore() {
        return passScore;
    }

    public void setPassScore(String passScore) {
        this.passScore = passScore;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getLessonTr() {
        return lessonTr;
    }

    public void setLessonTr(int lessonTr) {
        this.lessonTr = lessonTr;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * isStart and getStart return the same field, as do the other six pairs below, so a value
     * stored through setStart shows through both names.
     */
    public boolean isStart() {
        return start;
    }

    public boolean getStart() {
        return start;
    }

    public void setStart(boolean start) {
        this.start = start;
    }

    public boolean isEnd() {
        return end;
    }

    public boolean getEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    /**
     * The lock flag is only stored; no setter here derives it from isPass, passLv or any other
     * field, so nothing updates it when those change.
     */
    public boolean isLocked() {
        return locked;
    }

    public boolean getLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isCourseFirstPublic() {
        return courseFirstPublic;
    }

    public boolean getCourseFirstPublic() {
        return courseFirstPublic;
    }

    public void setCourseFirstPublic(boolean courseFirstPublic) {
        this.courseFirstPublic = courseFirstPublic;
    }

    public boolean isCourseFirstBase() {
        return courseFirstBase;
    }

    public boolean getCourseFirstBase() {
        return courseFirstBase;
    }

    public void setCourseFirstBase(boolean courseFirstBase) {
        this.courseFirstBase = courseFirstBase;
    }

    public boolean isCourseFirstAdvance() {
        return courseFirstAdvance;
    }

    public boolean getCourseFirstAdvance() {
        return courseFirstAdvance;
    }

    public void setCourseFirstAdvance(boolean courseFirstAdvance) {
        this.courseFirstAdvance = courseFirstAdvance;
    }

    public boolean isFirstNotGrowth() {
        return firstNotGrowth;
    }

    public boolean getFirstNotGrowth() {
        return firstNotGrowth;
    }

    public void setFirstNotGrowth(boolean firstNotGrowth) {
        this.firstNotGrowth = firstNotGrowth;
    }

    public boolean isGrayBackground() {
        return grayBackground;
    }

    public boolean getGrayBackground() {
        return grayBackground;
    }

    public void setGrayBackground(boolean grayBackground) {
        this.grayBackground = grayBackground;
    }
}
