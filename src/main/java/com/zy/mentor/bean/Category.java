/*
 * One growth category: an id, a display name and an image reference, all Strings. GrowCategory
 * carries these in a ListResponse and CategoryChangeBean in a plain List.
 */
package com.zy.mentor.bean;

/**
 * One growth category.
 */
public class Category {
    private String categoryId;
    private String categoryName;
    private String image;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
