/*
 * Wraps a Lecturer list. The explicit no-argument constructor leaves the list null, and the getter
 * returns the stored list, not a copy.
 */
package com.ixvetor.jstudy.bean.search;

import com.ixvetor.jstudy.bean.Lecturer;
import java.util.List;

public class SearchLectureBean {

    private List<Lecturer> lecturers;

    public SearchLectureBean() {
    }

    public List<Lecturer> getLecturers() {
        return lecturers;
    }

    public void setLecturers(List<Lecturer> lecturers) {
        this.lecturers = lecturers;
    }
}
