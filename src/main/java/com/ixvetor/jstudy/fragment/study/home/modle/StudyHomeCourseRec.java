/*
 * A plain holder, not Parcelable, with a label and its courses. StudyHomeCourseRecBinder shows the
 * label as the title and the courses as a list.
 */
package com.ixvetor.jstudy.fragment.study.home.modle;

import com.ixvetor.jstudy.bean.Course;
import java.util.List;

public class StudyHomeCourseRec {

    private String labelName;
    private List<Course> courseRec;

    public StudyHomeCourseRec() {
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public List<Course> getCourseRec() {
        return courseRec;
    }

    public void setCourseRec(List<Course> courseRec) {
        this.courseRec = courseRec;
    }
}
