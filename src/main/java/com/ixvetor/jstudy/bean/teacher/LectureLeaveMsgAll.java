/*
 * Carries a total count and one list of LessonComment. The count defaults to zero and the list to
 * null until the setters fill them, and nothing links the two.
 */
package com.ixvetor.jstudy.bean.teacher;

import com.ixvetor.jstudy.bean.study.comment.LessonComment;

import java.util.List;

public class LectureLeaveMsgAll {
    private int totalCount;
    private List<LessonComment> list;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<LessonComment> getList() {
        return list;
    }

    public void setList(List<LessonComment> list) {
        this.list = list;
    }
}
