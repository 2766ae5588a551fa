/*
 * Pairs a total count with a list of Course items. Nothing here ties totalCount to the list's
 * size, and the list stays null until set.
 */
package com.ixvetor.jstudy.bean.teacher;

import com.ixvetor.jstudy.bean.Course;
import java.util.List;

public class LectureCourseBean {

    private int totalCount;
    private List<Course> courses;

    public LectureCourseBean() {
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<Course> getCourses() {
        return courses;
    }

    public void setCourses(List<Course> courses) {
        this.courses = courses;
    }
}
