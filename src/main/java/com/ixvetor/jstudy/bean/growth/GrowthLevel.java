/*
 * Describes one barrier level: id, name, category and post texts, an int studyDay and a selection
 * flag. It only stores values and, unlike GrowthIntr, does not implement Parcelable.
 */
package com.ixvetor.jstudy.bean.growth;

public class GrowthLevel {

    private String barrierId;
    private String barrierName;
    private String categoryName;
    private String postName;
    private int studyDay;
    /**
     * Starts false. The field is named isSelected while its accessors are isSelected and
     * setSelected, so under JavaBeans naming the property is called selected.
     */
    private boolean isSelected;

    public GrowthLevel() {
    }

    public String getBarrierId() {
        return barrierId;
    }

    public void setBarrierId(String barrierId) {
        this.barrierId = barrierId;
    }

    public String getBarrierName() {
        return barrierName;
    }

    public void setBarrierName(String barrierName) {
        this.barrierName = barrierName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public int getStudyDay() {
        return studyDay;
    }

    public void setStudyDay(int studyDay) {
        this.studyDay = studyDay;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
