/*
 * Wraps a Course list; the getter hands back the stored list, not a copy, so edits made through it
 * show here.
 */
package com.ixvetor.jstudy.bean.search;

import com.ixvetor.jstudy.bean.Course;

import java.util.List;

public class SearchCourseBean {
    private List<Course> courses;

    public List<Course> getCourses() {
        return courses;
    }

    public void setCourses(List<Course> courses) {
        this.courses = courses;
    }
}
