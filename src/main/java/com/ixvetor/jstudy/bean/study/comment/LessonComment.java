/*
 * Holds one comment record as plain fields and moves it between Android components as a
 * Parcelable; most fields are strings, even where they carry flags or times, and the replies sit
 * in a nested list of CommentReply items. Data comes in one of two ways. The public no-argument
 * constructor leaves everything null, zero or false, and the setters fill it in. Otherwise the
 * CREATOR calls the protected Parcel constructor. writeToParcel and that constructor form a pair:
 * they walk the same thirty fields in one fixed order, and the reply list is parceled through
 * CommentReply's own Parcelable code.
 */
package com.ixvetor.jstudy.bean.study.comment;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * A comment on a lesson, course or lecturer with its first replies. HotComment and LatestComment extend it
 * to tell the two lists apart; it travels in Intents as a Parcelable.
 */
public class LessonComment implements Parcelable {

    /**
     * Values are stored as received; no setter here validates, trims or parses anything.
     */
    private String id;
    private String lessonId;
    private String lessonTitle;
    private String lecturerId;
    private String userId;
    private String userName;
    private String headUrl;
    private String dept;
    private String title;
    private String text;
    /**
     * text and content are kept side by side, and nothing here copies one into the other.
     */
    private String content;
    /**
     * Two time strings and a numeric diffTime; each is set on its own, and none is derived from
     * the others here.
     */
    private String dateTime;
    private String createTime;
    private long diffTime;
    /**
     * canDel and the is* fields are strings, not booleans, so a caller compares their text; this
     * class reads none of them.
     */
    private String canDel;
    private String isPraise;
    /**
     * praise is a number kept apart from the isPraise flag; setting one leaves the other as it
     * was.
     */
    private int praise;
    private String isCommentOwner;
    private String isLecturerOwner;
    private String isVip;
    private String isLecturer;
    private String sync;
    private String societyId;
    private String societyName;
    private float score;
    private int scoreCount;
    private String scoreTime;
    /**
     * A string count kept separately from commentReplyList; nothing here keeps it equal to the
     * list's size, and either may be null.
     */
    private String commentReplyListCount;
    private List<CommentReply> commentReplyList;
    private boolean isOpen;

    /**
     * Leaves every reference field null, the numbers at zero and isOpen false, ready to be filled
     * through the setters.
     */
    public LessonComment() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getLessonTitle() {
        return lessonTitle;
    }

    public void setLessonTitle(String lessonTitle) {
        this.lessonTitle = lessonTitle;
    }

    public String getLecturerId() {
        return lecturerId;
    }

    public void setLecturerId(String lecturerId) {
        this.lecturerId = lecturerId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public long getDiffTime() {
        return diffTime;
    }

    public void setDiffTime(long diffTime) {
        this.diffTime = diffTime;
    }

    public String getCanDel() {
        return canDel;
    }

    public void setCanDel(String canDel) {
        this.canDel = canDel;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public String getIsCommentOwner() {
        return isCommentOwner;
    }

    public void setIsCommentOwner(String isCommentOwner) {
        this.isCommentOwner = isCommentOwner;
    }

    public String getIsLecturerOwner() {
        return isLecturerOwner;
    }

    public void setIsLecturerOwner(String isLecturerOwner) {
        this.isLecturerOwner = isLecturerOwner;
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

    public String getSync() {
        return sync;
    }

    public void setSync(String sync) {
        this.sync = sync;
    }

    public String getSocietyId() {
        return societyId;
    }

    public void setSocietyId(String societyId) {
        this.societyId = societyId;
    }

    public String getSocietyName() {
        return societyName;
    }

    public void setSocietyName(String societyName) {
        this.societyName = societyName;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getScoreCount() {
        return scoreCount;
    }

    public void setScoreCount(int scoreCount) {
        this.scoreCount = scoreCount;
    }

    public String getScoreTime() {
        return scoreTime;
    }

    public void setScoreTime(String scoreTime) {
        this.scoreTime = scoreTime;
    }

    public String getCommentReplyListCount() {
        return commentReplyListCount;
    }

    public void setCommentReplyListCount(String commentReplyListCount) {
        this.commentReplyListCount = commentReplyListCount;
    }

    public List<CommentReply> getCommentReplyList() {
        return commentReplyList;
    }

    public void setCommentReplyList(List<CommentReply> commentReplyList) {
        this.commentReplyList = commentReplyList;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    @Override
    public int describeContents() {
        // Zero: the parcel carries no file descriptors, so no CONTENTS_FILE_DESCRIPTOR bit is set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is the contract: every write here has a matching read of the same type at the same
        // position in the Parcel constructor. For example, adding a String before diffTime on one
        // side only would make readLong consume string data and shift every later field.
        dest.writeString(this.id);
        dest.writeString(this.lessonId);
        dest.writeString(this.lessonTitle);
        dest.writeString(this.lecturerId);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.headUrl);
        dest.writeString(this.dept);
        dest.writeString(this.title);
        dest.writeString(this.text);
        dest.writeString(this.content);
        dest.writeString(this.dateTime);
        dest.writeString(this.createTime);
        dest.writeLong(this.diffTime);
        dest.writeString(this.canDel);
        dest.writeString(this.isPraise);
        dest.writeInt(this.praise);
        dest.writeString(this.isCommentOwner);
        dest.writeString(this.isLecturerOwner);
        dest.writeString(this.isVip);
        dest.writeString(this.isLecturer);
        dest.writeString(this.sync);
        dest.writeString(this.societyId);
        dest.writeString(this.societyName);
        dest.writeFloat(this.score);
        dest.writeInt(this.scoreCount);
        dest.writeString(this.scoreTime);
        dest.writeString(this.commentReplyListCount);
        // writeTypedList writes the element count, or -1 for a null list, then each CommentReply
        // through its own writeToParcel. createTypedArrayList reverses this, so null comes back
        // null and an empty list comes back empty.
        dest.writeTypedList(this.commentReplyList);
        // isOpen goes out as one byte, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        dest.writeByte(this.isOpen ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. It is protected, so a
     * subclass constructor can call it to restore these fields before its own.
     */
    protected LessonComment(Parcel in) {
        this.id = in.readString();
        this.lessonId = in.readString();
        this.lessonTitle = in.readString();
        this.lecturerId = in.readString();
        this.userId = in.readString();
        this.userName = in.readString();
        this.headUrl = in.readString();
        this.dept = in.readString();
        this.title = in.readString();
        this.text = in.readString();
        this.content = in.readString();
        this.dateTime = in.readString();
        this.createTime = in.readString();
        this.diffTime = in.readLong();
        this.canDel = in.readString();
        this.isPraise = in.readString();
        this.praise = in.readInt();
        this.isCommentOwner = in.readString();
        this.isLecturerOwner = in.readString();
        this.isVip = in.readString();
        this.isLecturer = in.readString();
        this.sync = in.readString();
        this.societyId = in.readString();
        this.societyName = in.readString();
        this.score = in.readFloat();
        this.scoreCount = in.readInt();
        this.scoreTime = in.readString();
        this.commentReplyListCount = in.readString();
        // Rebuilds the replies with CommentReply.CREATOR, the counterpart of writeTypedList.
        this.commentReplyList = in.createTypedArrayList(CommentReply.CREATOR);
        this.isOpen = in.readByte() != 0;
    }

    /**
     * Android looks this field up by the name CREATOR. It always builds a LessonComment, so an
     * object read through it is a LessonComment even if a subclass instance was written.
     */
    public static final Creator<LessonComment> CREATOR = new Creator<LessonComment>() {
        @Override
        public LessonComment createFromParcel(Parcel source) {
            return new LessonComment(source);
        }

        @Override
        public LessonComment[] newArray(int size) {
            // Returns an array of the given size filled with nulls, for Parcel code that reads
            // arrays of this type.
            return new LessonComment[size];
        }
    };
}
