/*
 * Android Parcelable bean for one comment reply: ids, the reply text, a head URL and dept, plus
 * name, head URL and dept groups prefixed with comment and reply. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, because a Parcel carries no field
 * names. The static CREATOR connects that constructor to Android's unparcelling.
 */
package com.ixvetor.jstudy.bean.study.comment;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentReply implements Parcelable {

    /**
     * Every field is a String except diffTime, so the Parcel code uses writeString and readString
     * throughout, and writeInt and readInt once.
     */
    private String id;
    private String commentId;
    private String selectionId;
    private String replyText;
    private String canDel;
    private String headUrl;
    private String dept;
    /**
     * diffTime is an int and reads as 0 when never set.
     */
    private int diffTime;
    private String commentUserId;
    private String commentUserName;
    private String commentHeadUrl;
    private String commentDept;
    /**
     * commentCreateTime and commentDateTime are two separate Strings; this class neither parses
     * nor compares them.
     */
    private String commentCreateTime;
    private String commentDateTime;
    private String replyUserId;
    private String replyUserName;
    private String replyHeadUrl;
    private String replyDept;
    /**
     * canDel, isLecturerOwner and isCommentOwner are Strings, not booleans, so any test of them
     * compares text.
     */
    private String isLecturerOwner;
    private String isCommentOwner;

    /**
     * Empty constructor for building a reply through its setters; the Parcel constructor below is
     * protected and fills the fields from a Parcel.
     */
    public CommentReply() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getSelectionId() {
        return selectionId;
    }

    public void setSelectionId(String selectionId) {
        this.selectionId = selectionId;
    }

    public String getReplyText() {
        return replyText;
    }

    public void setReplyText(String replyText) {
        this.replyText = replyText;
    }

    public String getCanDel() {
        return canDel;
    }

    public void setCanDel(String canDel) {
        this.canDel = canDel;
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

    public int getDiffTime() {
        return diffTime;
    }

    public void setDiffTime(int diffTime) {
        this.diffTime = diffTime;
    }

    public String getCommentUserId() {
        return commentUserId;
    }

    public void setCommentUserId(String commentUserId) {
        this.commentUserId = commentUserId;
    }

    public String getCommentUserName() {
        return commentUserName;
    }

    public void setCommentUserName(String commentUserName) {
        this.commentUserName = commentUserName;
    }

    public String getCommentHeadUrl() {
        return commentHeadUrl;
    }

    public void setCommentHeadUrl(String commentHeadUrl) {
        this.commentHeadUrl = commentHeadUrl;
    }

    public String getCommentDept() {
        return commentDept;
    }

    public void setCommentDept(String commentDept) {
        this.commentDept = commentDept;
    }

    public String getCommentCreateTime() {
        return commentCreateTime;
    }

    public void setCommentCreateTime(String commentCreateTime) {
        this.commentCreateTime = commentCreateTime;
    }

    public String getCommentDateTime() {
        return commentDateTime;
    }

    public void setCommentDateTime(String commentDateTime) {
        this.commentDateTime = commentDateTime;
    }

    public String getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public String getReplyHeadUrl() {
        return replyHeadUrl;
    }

    public void setReplyHeadUrl(String replyHeadUrl) {
        this.replyHeadUrl = replyHeadUrl;
    }

    public String getReplyDept() {
        return replyDept;
    }

    public void setReplyDept(String replyDept) {
        this.replyDept = replyDept;
    }

    public String getIsLecturerOwner() {
        return isLecturerOwner;
    }

    public void setIsLecturerOwner(String isLecturerOwner) {
        this.isLecturerOwner = isLecturerOwner;
    }

    public String getIsCommentOwner() {
        return isCommentOwner;
    }

    public void setIsCommentOwner(String isCommentOwner) {
        this.isCommentOwner = isCommentOwner;
    }

    /**
     * Returns 0, declaring that the written contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in declaration order. Readers depend on this exact order, so a new field
     * must go at the same position here and in the Parcel constructor. writeString accepts null,
     * so unset fields travel as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.commentId);
        dest.writeString(this.selectionId);
        dest.writeString(this.replyText);
        dest.writeString(this.canDel);
        dest.writeString(this.headUrl);
        dest.writeString(this.dept);
        // The one int field: swapping this writeInt with a neighbouring writeString would shift
        // every later read.
        dest.writeInt(this.diffTime);
        dest.writeString(this.commentUserId);
        dest.writeString(this.commentUserName);
        dest.writeString(this.commentHeadUrl);
        dest.writeString(this.commentDept);
        dest.writeString(this.commentCreateTime);
        dest.writeString(this.commentDateTime);
        dest.writeString(this.replyUserId);
        dest.writeString(this.replyUserName);
        dest.writeString(this.replyHeadUrl);
        dest.writeString(this.replyDept);
        dest.writeString(this.isLecturerOwner);
        dest.writeString(this.isCommentOwner);
    }

    /**
     * Reads fields back in the order writeToParcel wrote them; a mismatch in order or type
     * misreads every field after it.
     */
    protected CommentReply(Parcel in) {
        this.id = in.readString();
        this.commentId = in.readString();
        this.selectionId = in.readString();
        this.replyText = in.readString();
        this.canDel = in.readString();
        this.headUrl = in.readString();
        this.dept = in.readString();
        // This readInt pairs with the writeInt of diffTime; both sit eighth in their sequences,
        // after id, commentId, selectionId, replyText, canDel, headUrl and dept.
        this.diffTime = in.readInt();
        this.commentUserId = in.readString();
        this.commentUserName = in.readString();
        this.commentHeadUrl = in.readString();
        this.commentDept = in.readString();
        this.commentCreateTime = in.readString();
        this.commentDateTime = in.readString();
        this.replyUserId = in.readString();
        this.replyUserName = in.readString();
        this.replyHeadUrl = in.readString();
        this.replyDept = in.readString();
        this.isLecturerOwner = in.readString();
        this.isCommentOwner = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR when unparcelling, so it must stay
     * public static final and keep this name.
     */
    public static final Creator<CommentReply> CREATOR = new Creator<CommentReply>() {
        // Hands the source to the protected Parcel constructor, which reads the fields in
        // writeToParcel order.
        @Override
        public CommentReply createFromParcel(Parcel source) {
            return new CommentReply(source);
        }

        // Returns an array of the requested size whose slots all start null, for Android to fill
        // when unparcelling arrays.
        @Override
        public CommentReply[] newArray(int size) {
            return new CommentReply[size];
        }
    };
}
