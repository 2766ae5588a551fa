/*
 * Carries an exam outcome as four ints, four strings and four lists of ExamAnswerInfo, and can
 * travel through a Parcel. writeToParcel flattens every field in a fixed order. CREATOR rebuilds
 * an object through the protected Parcel constructor, which must read the fields back in that same
 * order. ExamAnswerInfo writes and restores each list element itself.
 */
package com.ixvetor.jstudy.bean.exam;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class ExamResult implements Parcelable {

    private int resultType;
    private int trueNum;
    private int score;
    private int total;
    /**
     * Held as text, unlike the int passLv of GrowthCourseInfo, so a value cannot be copied between
     * the two without conversion.
     */
    private String passLv;
    private String isAnswer;
    private String growthId;
    private String startTime;
    /**
     * All four lists stay null until set. A null list comes back from a parcel as null, while an
     * empty list comes back empty.
     */
    private List<ExamAnswerInfo> blankList;
    private List<ExamAnswerInfo> schooseList;
    private List<ExamAnswerInfo> mchooseList;
    private List<ExamAnswerInfo> judgeList;

    public ExamResult() {
    }

    public int getResultType() {
        return resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public int getTrueNum() {
        return trueNum;
    }

    public void setTrueNum(int trueNum) {
        this.trueNum = trueNum;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getPassLv() {
        return passLv;
    }

    public void setPassLv(String passLv) {
        this.passLv = passLv;
    }

    public String getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(String isAnswer) {
        this.isAnswer = isAnswer;
    }

    public String getGrowthId() {
        return growthId;
    }

    public void setGrowthId(String growthId) {
        this.growthId = growthId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public List<ExamAnswerInfo> getBlankList() {
        return blankList;
    }

    public void setBlankList(List<ExamAnswerInfo> blankList) {
        this.blankList = blankList;
    }

    public List<ExamAnswerInfo> getSchooseList() {
        return schooseList;
    }

    public void setSchooseList(List<ExamAnswerInfo> schooseList) {
        this.schooseList = schooseList;
    }

    public List<ExamAnswerInfo> getMchooseList() {
        return mchooseList;
    }

    public void setMchooseList(List<ExamAnswerInfo> mchooseList) {
        this.mchooseList = mchooseList;
    }

    public List<ExamAnswerInfo> getJudgeList() {
        return judgeList;
    }

    public void setJudgeList(List<ExamAnswerInfo> judgeList) {
        this.judgeList = judgeList;
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is four ints, then four strings, then four typed lists. A Parcel keeps no
        // field names, so a write moved or added here without the same change in the Parcel
        // constructor shifts every later value into the wrong field.
        dest.writeInt(this.resultType);
        dest.writeInt(this.trueNum);
        dest.writeInt(this.score);
        dest.writeInt(this.total);
        dest.writeString(this.passLv);
        dest.writeString(this.isAnswer);
        dest.writeString(this.growthId);
        dest.writeString(this.startTime);
        // Each writeTypedList stores the element count, or -1 for a null list, and then each
        // element. A list of three answers becomes a count of 3 followed by three entries.
        dest.writeTypedList(this.blankList);
        dest.writeTypedList(this.schooseList);
        dest.writeTypedList(this.mchooseList);
        dest.writeTypedList(this.judgeList);
    }

    protected ExamResult(Parcel in) {
        this.resultType = in.readInt();
        this.trueNum = in.readInt();
        this.score = in.readInt();
        this.total = in.readInt();
        this.passLv = in.readString();
        this.isAnswer = in.readString();
        this.growthId = in.readString();
        this.startTime = in.readString();
        // A stored count of -1 gives null here. Any other count gives a new ArrayList of that many
        // elements built by ExamAnswerInfo.CREATOR.
        this.blankList = in.createTypedArrayList(ExamAnswerInfo.CREATOR);
        this.schooseList = in.createTypedArrayList(ExamAnswerInfo.CREATOR);
        this.mchooseList = in.createTypedArrayList(ExamAnswerInfo.CREATOR);
        this.judgeList = in.createTypedArrayList(ExamAnswerInfo.CREATOR);
    }

    /**
     * The Parcelable framework finds this field by name, so it must stay public, static and called
     * CREATOR.
     */
    public static final Creator<ExamResult> CREATOR = new Creator<ExamResult>() {
        @Override
        public ExamResult createFromParcel(Parcel source) {
            return new ExamResult(source);
        }

        @Override
        public ExamResult[] newArray(int size) {
            // Only allocates; each slot starts as null.
            return new ExamResult[size];
        }
    };
}
