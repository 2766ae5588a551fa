/*
 * One answer with its question, text, author display data, flag strings and three counters. It is
 * both Parcelable and Serializable. The Parcelable form writes thirteen strings and then three
 * ints, and the Parcel constructor reads them back in that exact order. Java serialization works
 * from the fields instead.
 */
package com.ixvetor.jstudy.postbar.answerlist;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * One answer to a question; the answer detail screen gets the list of them through its Intent.
 */
public class PostBarAnswerInfo implements Parcelable, Serializable {

    /**
     * The detail screen removes deleted answers by comparing this id.
     */
    private String answerId;
    private String askId;
    private String askTitle;
    private String answerText;
    private String answerTime;
    private String answerUserName;
    private String answerUserHead;
    /**
     * isAnonymous through canDel are strings, not booleans. Their values come from whoever sets
     * them, and nothing in this class interprets them.
     */
    private String isAnonymous;
    private String isVip;
    private String isLecturer;
    private String isHandpick;
    private String isAssess;
    private String canDel;
    /**
     * The counters are ints, so they start at 0 and cannot be null, unlike the string fields.
     */
    private int commentCount;
    private int agreeCount;
    private int opposeCount;

    public PostBarAnswerInfo() {
    }

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public String getAskId() {
        return askId;
    }

    public void setAskId(String askId) {
        this.askId = askId;
    }

    public String getAskTitle() {
        return askTitle;
    }

    public void setAskTitle(String askTitle) {
        this.askTitle = askTitle;
    }

    public String getAnswerText() {
        return answerText;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }

    public String getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(String answerTime) {
        this.answerTime = answerTime;
    }

    public String getAnswerUserName() {
        return answerUserName;
    }

    public void setAnswerUserName(String answerUserName) {
        this.answerUserName = answerUserName;
    }

    public String getAnswerUserHead() {
        return answerUserHead;
    }

    public void setAnswerUserHead(String answerUserHead) {
        this.answerUserHead = answerUserHead;
    }

    public String getIsAnonymous() {
        return isAnonymous;
    }

    public void setIsAnonymous(String isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public String getIsLecturer() {
        return isLecturer;
    }

    public void setIsLecturer(String isLecturer) {
        this.isLecturer = isLecturer;
    }

    public String getIsHandpick() {
        return isHandpick;
    }

    public void setIsHandpick(String isHandpick) {
        this.isHandpick = isHandpick;
    }

    public String getIsAssess() {
        return isAssess;
    }

    public void setIsAssess(String isAssess) {
        this.isAssess = isAssess;
    }

    public String getCanDel() {
        return canDel;
    }

    public void setCanDel(String canDel) {
        this.canDel = canDel;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getAgreeCount() {
        return agreeCount;
    }

    public void setAgreeCount(int agreeCount) {
        this.agreeCount = agreeCount;
    }

    public int getOpposeCount() {
        return opposeCount;
    }

    public void setOpposeCount(int opposeCount) {
        this.opposeCount = opposeCount;
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings go first, in field order. writeString accepts null, and readString returns it as
        // null.
        dest.writeString(this.answerId);
        dest.writeString(this.askId);
        dest.writeString(this.askTitle);
        dest.writeString(this.answerText);
        dest.writeString(this.answerTime);
        dest.writeString(this.answerUserName);
        dest.writeString(this.answerUserHead);
        dest.writeString(this.isAnonymous);
        dest.writeString(this.isVip);
        dest.writeString(this.isLecturer);
        dest.writeString(this.isHandpick);
        dest.writeString(this.isAssess);
        dest.writeString(this.canDel);
        // Ints go last. A new field must be added at the same position here and in the Parcel
        // constructor.
        dest.writeInt(this.commentCount);
        dest.writeInt(this.agreeCount);
        dest.writeInt(this.opposeCount);
    }

    protected PostBarAnswerInfo(Parcel in) {
        // Mirrors writeToParcel call for call. A missing or extra read shifts every field after
        // it.
        this.answerId = in.readString();
        this.askId = in.readString();
        this.askTitle = in.readString();
        this.answerText = in.readString();
        this.answerTime = in.readString();
        this.answerUserName = in.readString();
        this.answerUserHead = in.readString();
        this.isAnonymous = in.readString();
        this.isVip = in.readString();
        this.isLecturer = in.readString();
        this.isHandpick = in.readString();
        this.isAssess = in.readString();
        this.canDel = in.readString();
        this.commentCount = in.readInt();
        this.agreeCount = in.readInt();
        this.opposeCount = in.readInt();
    }

    /**
     * getParcelableArrayListExtra in the detail screen rebuilds each answer through this CREATOR.
     */
    public static final Creator<PostBarAnswerInfo> CREATOR = new Creator<PostBarAnswerInfo>() {
        @Override
        public PostBarAnswerInfo createFromParcel(Parcel source) {
            return new PostBarAnswerInfo(source);
        }

        @Override
        public PostBarAnswerInfo[] newArray(int size) {
            return new PostBarAnswerInfo[size];
        }
    };
}
