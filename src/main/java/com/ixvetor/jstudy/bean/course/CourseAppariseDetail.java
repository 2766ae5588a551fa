/*
 * Groups a total count, a current count, a CourseApprInfo summary and a list of LessonComment
 * entries; each accessor passes its field through unchanged.
 */
package com.ixvetor.jstudy.bean.course;

import com.ixvetor.jstudy.bean.study.comment.LessonComment;

import java.util.List;

public class CourseAppariseDetail {
    private int totalCount;
    /**
     * Text, unlike the int totalCount, so comparing the two needs parsing and a null check first.
     */
    private String currCount;
    private CourseApprInfo courseInfo;
    private List<LessonComment> list;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getCurrCount() {
        return currCount;
    }

    public void setCurrCount(String currCount) {
        this.currCount = currCount;
    }

    public CourseApprInfo getCourseInfo() {
        return courseInfo;
    }

    public void setCourseInfo(CourseApprInfo courseInfo) {
        this.courseInfo = courseInfo;
    }

    public List<LessonComment> getList() {
        return list;
    }

    public void setList(List<LessonComment> list) {
        this.list = list;
    }
}
