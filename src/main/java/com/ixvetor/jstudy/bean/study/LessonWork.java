/*
 * Data holder for one lesson work record: seventeen string fields plus two long counts, with
 * getters, setters and Parcelable support so it can travel between Android components.
 * writeToParcel and the Parcel constructor must handle fields in exactly the same order and types.
 * That order is the strings as declared, then commentCount, then praiseCount. A new field must go
 * into both methods at the same position, or every value read after it shifts into the wrong
 * field.
 */
package com.ixvetor.jstudy.bean.study;

import android.os.Parcel;
import android.os.Parcelable;

public class LessonWork implements Parcelable {
    private String id;
    private String title;
    private String note;
    private String reward;
    private String seq;
    /**
     * isSubmit, isLecturer and isVip are strings, not booleans, and no value is interpreted inside
     * this class.
     */
    private String isSubmit;
    private String textId;
    private String userId;
    private String usreName;
    private String userHead;
    private String headUrl;
    private String isLecturer;
    private String isVip;

    private String exercise;
    private String subTime;
    private String getScore;
    private String textUrl;
    /**
     * commentCount and praiseCount start at 0 in a new instance. praiseCount is declared at the
     * end of the class but is still parcelled right after commentCount.
     */
    private long commentCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getIsSubmit() {
        return isSubmit;
    }

    public void setIsSubmit(String isSubmit) {
        this.isSubmit = isSubmit;
    }

    public String getTextId() {
        return textId;
    }

    public void setTextId(String textId) {
        this.textId = textId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsreName() {
        return usreName;
    }

    public void setUsreName(String usreName) {
        this.usreName = usreName;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getIsLecturer() {
        return isLecturer;
    }

    public void setIsLecturer(String isLecturer) {
        this.isLecturer = isLecturer;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public String getExercise() {
        return exercise;
    }

    public void setExercise(String exercise) {
        this.exercise = exercise;
    }

    public String getSubTime() {
        return subTime;
    }

    public void setSubTime(String subTime) {
        this.subTime = subTime;
    }

    public String getGetScore() {
        return getScore;
    }

    public void setGetScore(String getScore) {
        this.getScore = getScore;
    }

    public String getTextUrl() {
        return textUrl;
    }

    public void setTextUrl(String textUrl) {
        this.textUrl = textUrl;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any of these strings may be null: writeString records a null marker and readString
        // returns null again.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.note);
        dest.writeString(this.reward);
        dest.writeString(this.seq);
        dest.writeString(this.isSubmit);
        dest.writeString(this.textId);
        dest.writeString(this.userId);
        dest.writeString(this.usreName);
        dest.writeString(this.userHead);
        dest.writeString(this.headUrl);
        dest.writeString(this.isLecturer);
        dest.writeString(this.isVip);
        dest.writeString(this.exercise);
        dest.writeString(this.subTime);
        dest.writeString(this.getScore);
        dest.writeString(this.textUrl);
        // The two counts go last as longs, matching the last two reads in the Parcel constructor.
        dest.writeLong(this.commentCount);
        dest.writeLong(this.praiseCount);
    }

    /**
     * Creates an empty instance to be filled through the setters.
     */
    public LessonWork() {
    }

    /**
     * Reads in writeToParcel's order. Reading a long where a string was written, or the reverse,
     * would misalign every later field.
     */
    protected LessonWork(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.note = in.readString();
        this.reward = in.readString();
        this.seq = in.readString();
        this.isSubmit = in.readString();
        this.textId = in.readString();
        this.userId = in.readString();
        this.usreName = in.readString();
        this.userHead = in.readString();
        this.headUrl = in.readString();
        this.isLecturer = in.readString();
        this.isVip = in.readString();
        this.exercise = in.readString();
        this.subTime = in.readString();
        this.getScore = in.readString();
        this.textUrl = in.readString();
        this.commentCount = in.readLong();
        this.praiseCount = in.readLong();
    }

    /**
     * Parcel rebuilds instances through a public static field named CREATOR, which delegates to
     * the Parcel constructor above.
     */
    public static final Parcelable.Creator<LessonWork> CREATOR = new Parcelable.Creator<LessonWork>() {
        @Override
        public LessonWork createFromParcel(Parcel source) {
            return new LessonWork(source);
        }

        @Override
        public LessonWork[] newArray(int size) {
            // The elements of the new array start out null.
            return new LessonWork[size];
        }
    };

    public long getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(long praiseCount) {
        this.praiseCount = praiseCount;
    }

    /**
     * A field may be declared after the methods that use it, and its parcel position is fixed by
     * the two parcel methods, not by this spot.
     */
    private long praiseCount;
}
