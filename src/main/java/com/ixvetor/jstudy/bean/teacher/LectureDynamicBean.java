/*
 * Pairs a total count with a list of Dynamic items. totalCount defaults to zero and is never
 * derived from the list, which stays null until set.
 */
package com.ixvetor.jstudy.bean.teacher;

import com.ixvetor.jstudy.bean.circle.Dynamic;
import java.util.List;

public class LectureDynamicBean {

    private int totalCount;
    private List<Dynamic> dynamics;

    public LectureDynamicBean() {
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<Dynamic> getDynamics() {
        return dynamics;
    }

    public void setDynamics(List<Dynamic> dynamics) {
        this.dynamics = dynamics;
    }
}
