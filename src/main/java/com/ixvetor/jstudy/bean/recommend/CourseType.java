package com.ixvetor.jstudy.bean.recommend;

/**
 * A course category as a title tab or a filter; not bean.CourseType, which nests sub-categories.
 */
public class CourseType {
    private String id;
    private String typeName;
    private boolean isSelected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
