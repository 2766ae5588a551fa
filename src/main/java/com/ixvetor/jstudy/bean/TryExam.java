/*
 * Carries one trial-exam entry: paper details, publisher, number of takers, exam status, time and
 * score, a paper-ids string, a type string and an expand flag. Each entry can hold child entries
 * of the same type in sortExamList, so entries form a tree. Instances implement Parcelable, so
 * they can be flattened into an Android Parcel and rebuilt. writeToParcel and the protected Parcel
 * constructor must handle the same fields in the same order, and CREATOR is how the framework
 * rebuilds an entry.
 */
package com.ixvetor.jstudy.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 试考项
 */

public class TryExam implements Parcelable{
    private String id;
    private String paperName;
    private String createTime;
    private String publisher;
    private int examPeopleNum;
    private String isExam;
    private String examTime;
    private String examScore;

    private String paperIds;

    /**
     * Child entries of the same type; each child goes through this same Parcel code, so the
     * nesting is written and read recursively to any depth.
     */
    private List<TryExam> sortExamList;


    private boolean isExpand;
    private String paperType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public int getExamPeopleNum() {
        return examPeopleNum;
    }

    public void setExamPeopleNum(int examPeopleNum) {
        this.examPeopleNum = examPeopleNum;
    }

    public String getIsExam() {
        return isExam;
    }

    public void setIsExam(String isExam) {
        this.isExam = isExam;
    }

    public String getExamTime() {
        return examTime;
    }

    public void setExamTime(String examTime) {
        this.examTime = examTime;
    }

    public String getExamScore() {
        return examScore;
    }

    public void setExamScore(String examScore) {
        this.examScore = examScore;
    }

    public String getPaperIds() {
        return paperIds;
    }

    public void setPaperIds(String paperIds) {
        this.paperIds = paperIds;
    }

    public List<TryExam> getSortExamList() {
        return sortExamList;
    }

    public void setSortExamList(List<TryExam> sortExamList) {
        this.sortExamList = sortExamList;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public String getPaperType() {
        return paperType;
    }

    public void setPaperType(String paperType) {
        this.paperType = paperType;
    }

    /**
     * Required by the Parcelable contract; createFromParcel delegates to the protected Parcel
     * constructor, and newArray only allocates an empty array of the requested size.
     */
    public static final Creator<TryExam> CREATOR = new Creator<TryExam>() {
        @Override
        public TryExam createFromParcel(Parcel in) {
            return new TryExam(in);
        }

        @Override
        public TryExam[] newArray(int size) {
            return new TryExam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of writes here is the parcel layout: the Parcel constructor reads in exactly this
     * sequence, so adding, removing or moving a field here without mirroring it there shifts every
     * later read onto the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(paperName);
        dest.writeString(createTime);
        dest.writeString(publisher);
        dest.writeInt(examPeopleNum);
        dest.writeString(isExam);
        dest.writeString(examTime);
        dest.writeString(examScore);
        dest.writeString(paperIds);
        // writeList stores each element together with its class name, which is why the reading
        // side has to pass a class loader that can resolve TryExam.
        dest.writeList(sortExamList);
        // The boolean is stored as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte((byte) (isExpand ? 1 : 0));
        dest.writeString(paperType);
    }

    public TryExam(){

    }

    protected TryExam(Parcel in) {
        id = in.readString();
        paperName = in.readString();
        createTime = in.readString();
        publisher = in.readString();
        examPeopleNum = in.readInt();
        isExam = in.readString();
        examTime = in.readString();
        examScore = in.readString();
        paperIds = in.readString();
        // The list is allocated before readList fills it, so a rebuilt entry always has a non-null
        // sortExamList; a null list on the writing side comes back as an empty list, not as null.
        sortExamList = new ArrayList<>();
        in.readList(sortExamList,TryExam.class.getClassLoader());
        isExpand = in.readByte() != 0;
        paperType = in.readString();
    }
}
