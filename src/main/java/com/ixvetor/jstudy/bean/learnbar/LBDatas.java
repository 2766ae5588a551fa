/*
 * Wraps one page of courses: a count, a province name, a first type id and a nested Results whose
 * list holds the Course entries. Reaching the courses takes getResults then getList, and either
 * step may return null.
 */
package com.ixvetor.jstudy.bean.learnbar;

import com.ixvetor.jstudy.bean.Course;
import java.util.List;

/**
 * One page of study-bar courses. results is null when the region has none; count then tells how many the
 * province mostCourseProvince would offer.
 */
public class LBDatas {

    /**
     * An Integer, not an int, so it is null when never set, and unboxing it then throws a
     * NullPointerException.
     */
    private Integer count;
    private String mostCourseProvince;
    private String firstTypeId;
    private Results results;

    public LBDatas() {
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getMostCourseProvince() {
        return mostCourseProvince;
    }

    public void setMostCourseProvince(String mostCourseProvince) {
        this.mostCourseProvince = mostCourseProvince;
    }

    public String getFirstTypeId() {
        return firstTypeId;
    }

    public void setFirstTypeId(String firstTypeId) {
        this.firstTypeId = firstTypeId;
    }

    public Results getResults() {
        return results;
    }

    public void setResults(Results results) {
        this.results = results;
    }

    /**
     * Static nested, so it needs no LBDatas instance to be created.
     */
    public static class Results {

        private List<Course> list;

        public Results() {
        }

        public List<Course> getList() {
            return list;
        }

        public void setList(List<Course> list) {
            this.list = list;
        }
    }
}
