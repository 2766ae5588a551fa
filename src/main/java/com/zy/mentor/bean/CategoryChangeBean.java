package com.zy.mentor.bean;

import java.util.List;

/**
 * Answer of grow/queryGrowCategory: the categories to change to, and a message.
 */
public class CategoryChangeBean {
    private List<Category> list;
    private String msg;

    public List<Category> getList() {
        return list;
    }

    public void setList(List<Category> list) {
        this.list = list;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
