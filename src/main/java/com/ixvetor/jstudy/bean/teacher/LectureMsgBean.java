/*
 * Pairs totalCount with a list of LessonComment named comments. Nothing here keeps the count equal
 * to the list size, and the list stays null until set.
 */
package com.ixvetor.jstudy.bean.teacher;

import com.ixvetor.jstudy.bean.study.comment.LessonComment;
import java.util.List;

public class LectureMsgBean {

    private int totalCount;
    private List<LessonComment> comments;

    public LectureMsgBean() {
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<LessonComment> getComments() {
        return comments;
    }

    public void setComments(List<LessonComment> comments) {
        this.comments = comments;
    }
}
