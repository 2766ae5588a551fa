/*
 * A generic page wrapper: list holds this page's items, totalCount the overall count and currCount
 * how many the page carries, and typeName is a further label; every field is set only through its
 * setter.
 */
package com.ixvetor.core.http;

import java.util.List;

/**
 * One page of a list answer: the items, the total and how many this page holds.
 */
public class ListResponse<T> {
    private List<T> list;
    /**
     * Boxed, so a missing total stays null, while currCount defaults to 0.
     */
    private Integer totalCount;
    private int currCount;
    private String typeName;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public int getCurrCount() {
        return currCount;
    }

    public void setCurrCount(int currCount) {
        this.currCount = currCount;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
