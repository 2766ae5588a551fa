/*
 * Collects everything the study home shows into one object: user and label names, three long
 * counters, applet shortcuts, a growth record, three course lists, a list of StudyHomeCourse and
 * the exams. It is Parcelable, so it can travel in an Intent. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order with matching call pairs, because a
 * Parcel holds values without names. CREATOR is what Android uses to rebuild an instance from a
 * Parcel.
 */
package com.ixvetor.jstudy.fragment.study.home.modle;

import android.os.Parcel;
import android.os.Parcelable;
import com.ixvetor.jstudy.bean.Course;
import com.ixvetor.jstudy.bean.TryExam;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the study home page; the splash and login screens hand it to MainActivity as a Parcelable.
 */
public class StudyHome implements Parcelable {

    private String userName;
    private String labelName;
    /** the study summary the info item shows (see StudyHomeInfo) */
    private long todayStudy;
    private long seriesClock;
    private long allStudyTime;
    private List<StudyHomeApplet> appletList;
    private StudyHomeGrowth growStudy;
    private List<Course> newCourseList;
    private List<Course> hotCourseList;
    private List<Course> maxCountCourseList;
    private List<StudyHomeCourse> lessonWatchHisList;
    /** the standalone exams shown in the exam item */
    private List<TryExam> aloneExam;

    public StudyHome() {
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public long getTodayStudy() {
        return todayStudy;
    }

    public void setTodayStudy(long todayStudy) {
        this.todayStudy = todayStudy;
    }

    public long getSeriesClock() {
        return seriesClock;
    }

    public void setSeriesClock(long seriesClock) {
        this.seriesClock = seriesClock;
    }

    public long getAllStudyTime() {
        return allStudyTime;
    }

    public void setAllStudyTime(long allStudyTime) {
        this.allStudyTime = allStudyTime;
    }

    public List<StudyHomeApplet> getAppletList() {
        return appletList;
    }

    public void setAppletList(List<StudyHomeApplet> appletList) {
        this.appletList = appletList;
    }

    public StudyHomeGrowth getGrowStudy() {
        return growStudy;
    }

    public void setGrowStudy(StudyHomeGrowth growStudy) {
        this.growStudy = growStudy;
    }

    public List<Course> getNewCourseList() {
        return newCourseList;
    }

    public void setNewCourseList(List<Course> newCourseList) {
        this.newCourseList = newCourseList;
    }

    public List<Course> getHotCourseList() {
        return hotCourseList;
    }

    public void setHotCourseList(List<Course> hotCourseList) {
        this.hotCourseList = hotCourseList;
    }

    public List<Course> getMaxCountCourseList() {
        return maxCountCourseList;
    }

    public void setMaxCountCourseList(List<Course> maxCountCourseList) {
        this.maxCountCourseList = maxCountCourseList;
    }

    public List<StudyHomeCourse> getLessonWatchHisList() {
        return lessonWatchHisList;
    }

    public void setLessonWatchHisList(List<StudyHomeCourse> lessonWatchHisList) {
        this.lessonWatchHisList = lessonWatchHisList;
    }

    public List<TryExam> getAloneExam() {
        return aloneExam;
    }

    public void setAloneExam(List<TryExam> aloneExam) {
        this.aloneExam = aloneExam;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userName);
        dest.writeString(this.labelName);
        dest.writeLong(this.todayStudy);
        dest.writeLong(this.seriesClock);
        dest.writeLong(this.allStudyTime);
        // A typed list writes only each element's fields, with no class names, so the reader must
        // pass the matching CREATOR. A null list is written as a marker and comes back as null.
        dest.writeTypedList(this.appletList);
        // writeParcelable stores the class name with the value, so readParcelable needs a class
        // loader that can find StudyHomeGrowth. A null growth record reads back as null.
        dest.writeParcelable(this.growStudy, flags);
        // writeList tags each element with its type, so every Course must be a type
        // Parcel.writeValue accepts. The three course lists use this pair, unlike the typed lists
        // around them.
        dest.writeList(this.newCourseList);
        dest.writeList(this.hotCourseList);
        dest.writeList(this.maxCountCourseList);
        dest.writeTypedList(this.lessonWatchHisList);
        dest.writeTypedList(this.aloneExam);
    }

    protected StudyHome(Parcel in) {
        this.userName = in.readString();
        this.labelName = in.readString();
        this.todayStudy = in.readLong();
        this.seriesClock = in.readLong();
        this.allStudyTime = in.readLong();
        this.appletList = in.createTypedArrayList(StudyHomeApplet.CREATOR);
        this.growStudy = in.readParcelable(StudyHomeGrowth.class.getClassLoader());
        // readList fills a list the caller supplies, so an empty ArrayList is created first. A
        // course list written as null therefore reads back as an empty list, not as null.
        this.newCourseList = new ArrayList<>();
        in.readList(this.newCourseList, Course.class.getClassLoader());
        this.hotCourseList = new ArrayList<>();
        in.readList(this.hotCourseList, Course.class.getClassLoader());
        this.maxCountCourseList = new ArrayList<>();
        in.readList(this.maxCountCourseList, Course.class.getClassLoader());
        // The two typed lists are read last, in the same order they were written.
        this.lessonWatchHisList = in.createTypedArrayList(StudyHomeCourse.CREATOR);
        this.aloneExam = in.createTypedArrayList(TryExam.CREATOR);
    }

    /**
     * Android finds this public static field named CREATOR by reflection when the object is read
     * from an Intent extra or through readParcelable.
     */
    public static final Creator<StudyHome> CREATOR = new Creator<StudyHome>() {
        @Override
        public StudyHome createFromParcel(Parcel source) {
            return new StudyHome(source);
        }

        @Override
        public StudyHome[] newArray(int size) {
            return new StudyHome[size];
        }
    };
}
