/*
 * Wraps only a list of LessonComment under hotComment, with no count; the list is null until
 * setHotComment is called.
 */
package com.ixvetor.jstudy.bean.teacher;

import com.ixvetor.jstudy.bean.study.comment.LessonComment;

import java.util.List;

public class LectureLeaveMsgHot {
    private List<LessonComment> hotComment;

    public List<LessonComment> getHotComment() {
        return hotComment;
    }

    public void setHotComment(List<LessonComment> hotComment) {
        this.hotComment = hotComment;
    }
}
