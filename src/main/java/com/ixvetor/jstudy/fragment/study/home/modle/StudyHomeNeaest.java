/*
 * Wraps one list of StudyHomeCourse entries, which the field name calls watch history; the list is
 * null until the setter is called.
 */
package com.ixvetor.jstudy.fragment.study.home.modle;

import java.util.List;

public class StudyHomeNeaest {

    private List<StudyHomeCourse> lessonWatchHisList;

    public List<StudyHomeCourse> getLessonWatchHisList() {
        return lessonWatchHisList;
    }

    public void setLessonWatchHisList(List<StudyHomeCourse> lessonWatchHisList) {
        this.lessonWatchHisList = lessonWatchHisList;
    }
}
