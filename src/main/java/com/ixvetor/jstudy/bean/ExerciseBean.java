/*
 * Pairs a title with a list of SpCourse. The list stays null until set, so check it before reading
 * its size.
 */
package com.ixvetor.jstudy.bean;

import java.util.List;

public class ExerciseBean {
    private String title;
    private List<SpCourse> courses;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<SpCourse> getCourses() {
        return courses;
    }

    public void setCourses(List<SpCourse> courses) {
        this.courses = courses;
    }
}
