/*
 * Carries one question between Android components as a Parcelable, its option list included.
 * writeToParcel and the Parcel constructor walk sixteen fields in the same order. Booleans are
 * written as single bytes, and the options go through writeTypedList, which the constructor undoes
 * with ExamAnswerUpLoad.CREATOR. initAnswerInfo copies the question's examType onto every option,
 * so options rebuilt or replaced elsewhere pick up the current type the next time it is called.
 */
package com.ixvetor.jstudy.bean.exam;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;

/**
 * One exam question with its options and, once answered, the answer given.
 */
public class ExamAnswerInfo implements Parcelable {

    private String id;
    private String paperId;
    private String examType;
    private String examTitle;
    private String titleSize;
    private String answer;
    private String thenAnswer;
    private String isTrue;
    /**
     * An int that defaults to 0 and is written with writeInt, so it never comes back as null.
     */
    private int answerPosition;
    private String mediaType;
    private String mediaUrl;
    /**
     * Both flags start false and cross a Parcel as one byte each.
     */
    private boolean isPlaying;
    private boolean isNeedPhoto;
    private String photoPath;
    /** The answer given: an option letter, letters joined by ",", "0"/"1" for judge, or the blank's text. */
    private String myAnswer;
    private List<ExamAnswerUpLoad> answerList;

    public ExamAnswerInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getExamType() {
        return examType;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }

    public String getExamTitle() {
        return examTitle;
    }

    public void setExamTitle(String examTitle) {
        this.examTitle = examTitle;
    }

    public String getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(String titleSize) {
        this.titleSize = titleSize;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getThenAnswer() {
        return thenAnswer;
    }

    public void setThenAnswer(String thenAnswer) {
        this.thenAnswer = thenAnswer;
    }

    public String getIsTrue() {
        return isTrue;
    }

    public void setIsTrue(String isTrue) {
        this.isTrue = isTrue;
    }

    public int getAnswerPosition() {
        return answerPosition;
    }

    public void setAnswerPosition(int answerPosition) {
        this.answerPosition = answerPosition;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public boolean isNeedPhoto() {
        return isNeedPhoto;
    }

    public void setNeedPhoto(boolean isNeedPhoto) {
        this.isNeedPhoto = isNeedPhoto;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    /**
     * Returns the same field as getMMyAnswer; the two names differ only in the case of the letter
     * after get.
     */
    public String getmMyAnswer() {
        return myAnswer;
    }

    /** The same answer, read from Kotlin as the property mMyAnswer. */
    public String getMMyAnswer() {
        return myAnswer;
    }

    /**
     * Apart from the Parcel constructor, this is the only writer of myAnswer. It stores the value
     * as given, null included.
     */
    public void setmMyAnswer(String mMyAnswer) {
        this.myAnswer = mMyAnswer;
    }

    public List<ExamAnswerUpLoad> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<ExamAnswerUpLoad> answerList) {
        this.answerList = answerList;
    }

    /**
     * 0: no file descriptors among the contents, the options included.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.paperId);
        dest.writeString(this.examType);
        dest.writeString(this.examTitle);
        dest.writeString(this.titleSize);
        dest.writeString(this.answer);
        dest.writeString(this.thenAnswer);
        dest.writeString(this.isTrue);
        dest.writeInt(this.answerPosition);
        dest.writeString(this.mediaType);
        dest.writeString(this.mediaUrl);
        dest.writeByte(this.isPlaying ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNeedPhoto ? (byte) 1 : (byte) 0);
        dest.writeString(this.photoPath);
        dest.writeString(this.myAnswer);
        // Written last and read last. writeTypedList records a null list as null, so a question
        // with no options comes back with answerList null, not empty.
        dest.writeTypedList(this.answerList);
    }

    /**
     * Must read in exactly the order writeToParcel writes, one read per write. An extra or missing
     * read shifts every later value into the wrong field.
     */
    protected ExamAnswerInfo(Parcel in) {
        this.id = in.readString();
        this.paperId = in.readString();
        this.examType = in.readString();
        this.examTitle = in.readString();
        this.titleSize = in.readString();
        this.answer = in.readString();
        this.thenAnswer = in.readString();
        this.isTrue = in.readString();
        this.answerPosition = in.readInt();
        this.mediaType = in.readString();
        this.mediaUrl = in.readString();
        this.isPlaying = in.readByte() != 0;
        this.isNeedPhoto = in.readByte() != 0;
        this.photoPath = in.readString();
        this.myAnswer = in.readString();
        // Each option is rebuilt through ExamAnswerUpLoad's CREATOR, so that class's own write and
        // read order must match as well.
        this.answerList = in.createTypedArrayList(ExamAnswerUpLoad.CREATOR);
    }

    public static final Creator<ExamAnswerInfo> CREATOR = new Creator<ExamAnswerInfo>() {
        @Override
        public ExamAnswerInfo createFromParcel(Parcel source) {
            return new ExamAnswerInfo(source);
        }

        @Override
        public ExamAnswerInfo[] newArray(int size) {
            return new ExamAnswerInfo[size];
        }
    };

    /** Name of the question type: 1 single choice, 2 multiple choice, 3 judge, 4 fill in the blank. */
    public String getExamTypeString() {
        // Switching on a null String throws NullPointerException, so null is turned into an empty
        // name first.
        if (examType == null) {
            return "";
        }
        // The match is on exact text: "1" gets the first name, while " 1" or "01" falls through to
        // default.
        switch (examType) {
            case "1":
                return "单选题";
            case "2":
                return "多选题";
            case "3":
                return "判断题";
            case "4":
                return "填空题";
            // Any other code, such as "5", also yields an empty name instead of an error.
            default:
                return "";
        }
    }

    /**
     * The options of this question, each marked with the question type. The same list is handed back
     * every time, so a selection made on it stays with the question.
     */
    public List<ExamAnswerUpLoad> initAnswerInfo() {
        // A missing list is replaced by a new empty one and stored, so later calls and
        // getAnswerList see that same list instead of null.
        if (answerList == null) {
            answerList = new ArrayList<>();
        }
        // Overwrites each option's examType on every call, null included. With examType "2", every
        // option ends up carrying "2".
        for (ExamAnswerUpLoad item : answerList) {
            item.setExamType(examType);
        }
        return answerList;
    }
}
