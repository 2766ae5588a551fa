/*
 * A course entry with an id, a title, two covers and watchLength, all stored as strings. StudyHome
 * keeps a list of them in lessonWatchHisList. It is Parcelable so that list can cross screens. The
 * five strings go out and come back in one fixed order.
 */
package com.ixvetor.jstudy.fragment.study.home.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class StudyHomeCourse implements Parcelable {

    private String courseId;
    private String courseTitle;
    private String courseCover;
    private String gifCover;
    /**
     * Stored as a string. Any unit or format comes from whoever sets it; nothing here parses it.
     */
    private String watchLength;

    public StudyHomeCourse() {
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getCourseCover() {
        return courseCover;
    }

    public void setCourseCover(String courseCover) {
        this.courseCover = courseCover;
    }

    public String getGifCover() {
        return gifCover;
    }

    public void setGifCover(String gifCover) {
        this.gifCover = gifCover;
    }

    public String getWatchLength() {
        return watchLength;
    }

    public void setWatchLength(String watchLength) {
        this.watchLength = watchLength;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.courseId);
        dest.writeString(this.courseTitle);
        dest.writeString(this.courseCover);
        dest.writeString(this.gifCover);
        dest.writeString(this.watchLength);
    }

    /**
     * Must read in exactly the order writeToParcel writes, because Parcel values carry no names.
     * Swapping two reads, for example, would put the title into the cover field.
     */
    protected StudyHomeCourse(Parcel in) {
        this.courseId = in.readString();
        this.courseTitle = in.readString();
        this.courseCover = in.readString();
        this.gifCover = in.readString();
        this.watchLength = in.readString();
    }

    /**
     * StudyHome's createTypedArrayList calls this CREATOR once per entry.
     */
    public static final Creator<StudyHomeCourse> CREATOR = new Creator<StudyHomeCourse>() {
        @Override
        public StudyHomeCourse createFromParcel(Parcel source) {
            return new StudyHomeCourse(source);
        }

        @Override
        public StudyHomeCourse[] newArray(int size) {
            return new StudyHomeCourse[size];
        }
    };
}
