/*
 * Pairs a list of Dynamic posts with a separate int count. No code here keeps shareCount equal to
 * the list size, so each one is set on its own.
 */
package com.ixvetor.jstudy.bean.course;

import com.ixvetor.jstudy.bean.circle.Dynamic;

import java.util.List;

public class CourseLearnShare {
    private List<Dynamic> shareList;
    private int shareCount;

    public List<Dynamic> getShareList() {
        return shareList;
    }

    public void setShareList(List<Dynamic> shareList) {
        this.shareList = shareList;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }
}
