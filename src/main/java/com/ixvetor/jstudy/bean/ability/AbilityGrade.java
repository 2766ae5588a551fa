/*
 * Holds one score band, made of a minimum and maximum score with the grade text, colour and grade
 * URL for it, and passes between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same five-field order, since a parcel carries no field names.
 */
package com.ixvetor.jstudy.bean.ability;

import android.os.Parcel;
import android.os.Parcelable;

public class AbilityGrade implements Parcelable{
    /**
     * Boxed Double lets a band leave either bound unset as null, and the parcel round trip keeps
     * that null.
     */
    private Double minScore;
    private Double maxScore;
    private String grade;
    private String color;
    private String gradeUrl;

    public Double getMinScore() {
        return minScore;
    }

    public void setMinScore(Double minScore) {
        this.minScore = minScore;
    }

    public Double getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(Double maxScore) {
        this.maxScore = maxScore;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getGradeUrl() {
        return gradeUrl;
    }

    public void setGradeUrl(String gradeUrl) {
        this.gradeUrl = gradeUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each Double, so null bounds survive; the constructor below reads back in
        // this order: min, max, grade, color, gradeUrl.
        dest.writeValue(this.minScore);
        dest.writeValue(this.maxScore);
        dest.writeString(this.grade);
        dest.writeString(this.color);
        dest.writeString(this.gradeUrl);
    }

    public AbilityGrade() {
    }

    protected AbilityGrade(Parcel in) {
        this.minScore = (Double) in.readValue(Double.class.getClassLoader());
        this.maxScore = (Double) in.readValue(Double.class.getClassLoader());
        this.grade = in.readString();
        this.color = in.readString();
        this.gradeUrl = in.readString();
    }

    /**
     * Android looks up this static field by the exact name CREATOR to rebuild instances from a
     * parcel.
     */
    public static final Parcelable.Creator<AbilityGrade> CREATOR = new Parcelable.Creator<AbilityGrade>() {
        @Override
        public AbilityGrade createFromParcel(Parcel source) {
            return new AbilityGrade(source);
        }

        @Override
        public AbilityGrade[] newArray(int size) {
            return new AbilityGrade[size];
        }
    };
}
