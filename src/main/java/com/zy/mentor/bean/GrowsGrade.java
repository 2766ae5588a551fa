/*
 * One passed growth lesson on a learn card: its title, lesson type, score and time of passing.
 * Every field is a String as received, so the score or time must be parsed before it is compared
 * or formatted.
 */
package com.zy.mentor.bean;

/**
 * One growth lesson result on a learn card.
 */
public class GrowsGrade {
    private String title;
    private String growLessonType;
    private String passScore;
    private String passTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGrowLessonType() {
        return growLessonType;
    }

    public void setGrowLessonType(String growLessonType) {
        this.growLessonType = growLessonType;
    }

    public String getPassScore() {
        return passScore;
    }

    public void setPassScore(String passScore) {
        this.passScore = passScore;
    }

    public String getPassTime() {
        return passTime;
    }

    public void setPassTime(String passTime) {
        this.passTime = passTime;
    }
}
