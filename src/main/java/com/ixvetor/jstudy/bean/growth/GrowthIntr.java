/*
 * Carries six strings and moves them through a Parcel: the ids of a growth entry and its lesson, a
 * lesson type, category and post names, and a pass flag. writeToParcel writes them in declaration
 * order. The protected Parcel constructor, reached through CREATOR, reads them back in that order.
 */
package com.ixvetor.jstudy.bean.growth;

import android.os.Parcel;
import android.os.Parcelable;

public class GrowthIntr implements Parcelable {

    private String growthId;
    private String lessonId;
    private String growLessonType;
    private String categoryName;
    private String postName;
    private String isPass;

    public GrowthIntr() {
    }

    public String getGrowthId() {
        return growthId;
    }

    public void setGrowthId(String growthId) {
        this.growthId = growthId;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getGrowLessonType() {
        return growLessonType;
    }

    public void setGrowLessonType(String growLessonType) {
        this.growLessonType = growLessonType;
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

    public String getIsPass() {
        return isPass;
    }

    public void setIsPass(String isPass) {
        this.isPass = isPass;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All six fields are Strings, so each goes through writeString. A null field is written as
        // null and read back as null.
        dest.writeString(this.growthId);
        dest.writeString(this.lessonId);
        dest.writeString(this.growLessonType);
        dest.writeString(this.categoryName);
        dest.writeString(this.postName);
        dest.writeString(this.isPass);
    }

    /**
     * Reads must match writeToParcel one for one. Swapping two of them would, for example, put the
     * lesson id into growthId with no error raised.
     */
    protected GrowthIntr(Parcel in) {
        this.growthId = in.readString();
        this.lessonId = in.readString();
        this.growLessonType = in.readString();
        this.categoryName = in.readString();
        this.postName = in.readString();
        this.isPass = in.readString();
    }

    /**
     * Must stay public, static and named CREATOR for the Parcelable framework to rebuild this
     * type.
     */
    public static final Creator<GrowthIntr> CREATOR = new Creator<GrowthIntr>() {
        @Override
        public GrowthIntr createFromParcel(Parcel source) {
            return new GrowthIntr(source);
        }

        @Override
        public GrowthIntr[] newArray(int size) {
            return new GrowthIntr[size];
        }
    };
}
