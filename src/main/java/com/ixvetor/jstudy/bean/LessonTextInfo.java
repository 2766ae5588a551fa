/*
 * A plain bean with a no-arg constructor and accessors for four string fields. lessonTextStatus
 * and isPublish are strings rather than booleans or enums, so any check on them is a text
 * comparison. That check must allow null, since every field is null until its setter runs.
 */
package com.ixvetor.jstudy.bean;

public class LessonTextInfo {

    private String testId;
    private String lessonText;
    private String lessonTextStatus;
    private String isPublish;

    public LessonTextInfo() {
    }

    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public String getLessonText() {
        return lessonText;
    }

    public void setLessonText(String lessonText) {
        this.lessonText = lessonText;
    }

    public String getLessonTextStatus() {
        return lessonTextStatus;
    }

    public void setLessonTextStatus(String lessonTextStatus) {
        this.lessonTextStatus = lessonTextStatus;
    }

    public String getIsPublish() {
        return isPublish;
    }

    public void setIsPublish(String isPublish) {
        this.isPublish = isPublish;
    }
}
