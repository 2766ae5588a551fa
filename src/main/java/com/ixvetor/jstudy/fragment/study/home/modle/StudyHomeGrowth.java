/*
 * Holds one lesson entry from the study home screen and lets it pass between Android components as
 * a Parcelable. Its fields are plain strings apart from the int sequence number, and each is set
 * and read through its accessors, except that the lesson-type getter turns the stored code into a
 * display label. writeToParcel and the Parcel constructor must keep the same field order, because
 * a Parcel is read back by position, not by name.
 */
package com.ixvetor.jstudy.fragment.study.home.modle;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class StudyHomeGrowth implements Parcelable {

    private String passScore;//及格分数
    private String custName;//创建人
    private String growLessonType;//种树课种类1公开课2基础课3进阶课
    private int seq;//种树课序号
    private String title;//课程名称
    private String image;//课程图片url
    private String passCount;//及格人数
    private String postId;//帖子id

    public String getPassScore() {
        return passScore;
    }

    public void setPassScore(String passScore) {
        this.passScore = passScore;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    /**
     * A null or empty value gives an empty string, so callers never get null here; codes outside 1
     * to 3 come back unchanged, for example "4" returns "4".
     */
    public String getGrowLessonType() {
        if(TextUtils.isEmpty(growLessonType)){
            return "";
        }
        switch (growLessonType){
            case "1":
                return "公开课";
            case "2":
                return "基础课";
            case "3":
                return "进阶课";
            default:
                return growLessonType;
        }
    }

    public void setGrowLessonType(String growLessonType) {
        this.growLessonType = growLessonType;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPassCount() {
        return passCount;
    }

    public void setPassCount(String passCount) {
        this.passCount = passCount;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    /**
     * Android looks up this static field by the name CREATOR when unparcelling, and each instance
     * is rebuilt through the protected Parcel constructor.
     */
    public static final Creator<StudyHomeGrowth> CREATOR = new Creator<StudyHomeGrowth>() {
        @Override
        public StudyHomeGrowth createFromParcel(Parcel in) {
            return new StudyHomeGrowth(in);
        }

        @Override
        public StudyHomeGrowth[] newArray(int size) {
            return new StudyHomeGrowth[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the raw lesson-type code, not the label the getter returns, so the code itself
     * survives a round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.passScore);
        dest.writeString(this.custName);
        dest.writeString(this.growLessonType);
        dest.writeInt(this.seq);
        dest.writeString(this.title);
        dest.writeString(this.image);
        dest.writeString(this.passCount);
        dest.writeString(this.postId);
    }

    public StudyHomeGrowth() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote, with seq as the only int, in fourth place;
     * moving a line on either side shifts values into the wrong fields.
     */
    protected StudyHomeGrowth(Parcel in) {
        this.passScore = in.readString();
        this.custName = in.readString();
        this.growLessonType = in.readString();
        this.seq = in.readInt();
        this.title = in.readString();
        this.image = in.readString();
        this.passCount = in.readString();
        this.postId = in.readString();
    }
}
