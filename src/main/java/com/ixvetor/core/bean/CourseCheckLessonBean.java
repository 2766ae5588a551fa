/*
 * A plain holder for one lesson's id, type, path and title, all strings with getters and setters;
 * nothing is validated or defaulted, so each getter returns null until its setter runs.
 */
package com.ixvetor.core.bean;

/**
 * 课时 (only what the course check reads). lessonType "5" is a web lesson at lessonPath.
 */
public class CourseCheckLessonBean {
    private String id;
    private String lessonType;
    /**
     * Only meaningful for the lesson type named above; nothing here ties the two together.
     */
    private String lessonPath;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
