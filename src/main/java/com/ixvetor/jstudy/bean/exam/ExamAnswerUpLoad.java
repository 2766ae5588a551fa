/*
 * Parcelable holder for one option: four String fields, a copy of the question type and two flags.
 * writeToParcel and the Parcel constructor mirror each other field for field. CREATOR is what
 * ExamAnswerInfo passes to createTypedArrayList to rebuild a whole option list.
 */
package com.ixvetor.jstudy.bean.exam;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One option of a question; isSelected marks the chosen option.
 */
public class ExamAnswerUpLoad implements Parcelable {

    private String option;
    private String solution;
    private String ansMediaType;
    private String ansMediaUrl;
    /**
     * ExamAnswerInfo.initAnswerInfo sets this from the owning question and overwrites it on each
     * call, so a value set directly here can be replaced.
     */
    private String examType;
    /**
     * Starts false; both flags cross a Parcel as one byte, 1 or 0.
     */
    private boolean isSelected;
    private boolean isPlaying;

    public ExamAnswerUpLoad() {
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public String getAnsMediaType() {
        return ansMediaType;
    }

    public void setAnsMediaType(String ansMediaType) {
        this.ansMediaType = ansMediaType;
    }

    public String getAnsMediaUrl() {
        return ansMediaUrl;
    }

    public void setAnsMediaUrl(String ansMediaUrl) {
        this.ansMediaUrl = ansMediaUrl;
    }

    public String getExamType() {
        return examType;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    /**
     * 0: no file descriptors among the contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.option);
        dest.writeString(this.solution);
        dest.writeString(this.ansMediaType);
        dest.writeString(this.ansMediaUrl);
        dest.writeString(this.examType);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPlaying ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in the same order writeToParcel writes. A new field must go in at the same place in
     * both methods, or every later value, the two flags included, is read into the wrong field.
     */
    protected ExamAnswerUpLoad(Parcel in) {
        this.option = in.readString();
        this.solution = in.readString();
        this.ansMediaType = in.readString();
        this.ansMediaUrl = in.readString();
        this.examType = in.readString();
        // Any non-zero byte reads back as true.
        this.isSelected = in.readByte() != 0;
        this.isPlaying = in.readByte() != 0;
    }

    public static final Creator<ExamAnswerUpLoad> CREATOR = new Creator<ExamAnswerUpLoad>() {
        @Override
        public ExamAnswerUpLoad createFromParcel(Parcel source) {
            return new ExamAnswerUpLoad(source);
        }

        @Override
        public ExamAnswerUpLoad[] newArray(int size) {
            return new ExamAnswerUpLoad[size];
        }
    };
}
