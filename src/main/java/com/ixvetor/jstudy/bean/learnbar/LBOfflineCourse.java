/*
 * Describes one offline course: texts, status and is-prefixed fields held as strings, sign times
 * and a long sign count, begin and end times, and a nested OffineScore with an int total. Both the
 * outer class and OffineScore are Parcelable. writeToParcel writes twenty-two strings, one long
 * and the nested object in a fixed sequence. The protected Parcel constructor, reached through
 * CREATOR, reads them back in that same sequence, and OffineScore handles its single field the
 * same way.
 */
package com.ixvetor.jstudy.bean.learnbar;

import android.os.Parcel;
import android.os.Parcelable;

public class LBOfflineCourse implements Parcelable {

    /**
     * Identifier as text, and the first value in the parcel layout.
     */
    private String offineId;
    private String title;
    private String note;
    private String lecturerName;
    private String addrs;
    private String target;
    private String sponsor;
    private String status;
    /**
     * The is-prefixed fields are Strings, not booleans, so they are compared as text and may be
     * null.
     */
    private String isLecturer;
    private String isScene;
    private String isScore;
    private String isExam;
    private String examId;
    private String rightType;
    private String lessonType;
    private String signStatus;
    private String signTime;
    private String outTime;
    /**
     * The only long field. It goes through writeLong and readLong, and reading it with any other
     * call would misplace every value after it.
     */
    private long signCount;
    /**
     * Times are kept as the strings given; nothing here parses or compares them.
     */
    private String beginTime;
    private String endTime;
    private String etime;
    private String comperScore;
    /**
     * May stay null; writeParcelable and readParcelable carry a null through as null.
     */
    private OffineScore offineScore;

    public LBOfflineCourse() {
    }

    public String getOffineId() {
        return offineId;
    }

    public void setOffineId(String offineId) {
        this.offineId = offineId;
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

    public String getLecturerName() {
        return lecturerName;
    }

    public void setLecturerName(String lecturerName) {
        this.lecturerName = lecturerName;
    }

    public String getAddrs() {
        return addrs;
    }

    public void setAddrs(String addrs) {
        this.addrs = addrs;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsLecturer() {
        return isLecturer;
    }

    public void setIsLecturer(String isLecturer) {
        this.isLecturer = isLecturer;
    }

    public String getIsScene() {
        return isScene;
    }

    public void setIsScene(String isScene) {
        this.isScene = isScene;
    }

    public String getIsScore() {
        return isScore;
    }

    public void setIsScore(String isScore) {
        this.isScore = isScore;
    }

    public String getIsExam() {
        return isExam;
    }

    public void setIsExam(String isExam) {
        this.isExam = isExam;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getRightType() {
        return rightType;
    }

    public void setRightType(String rightType) {
        this.rightType = rightType;
    }

    public String getLessonType() {
        return lessonType;
    }

    public void setLessonType(String lessonType) {
        this.lessonType = lessonType;
    }

    public String getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public long getSignCount() {
        return signCount;
    }

    public void setSignCount(long signCount) {
        this.signCount = signCount;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEtime() {
        return etime;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    public String getComperScore() {
        return comperScore;
    }

    public void setComperScore(String comperScore) {
        this.comperScore = comperScore;
    }

    public OffineScore getOffineScore() {
        return offineScore;
    }

    public void setOffineScore(OffineScore offineScore) {
        this.offineScore = offineScore;
    }

    @Override
    public int describeContents() {
        // 0 means none of the written values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Eighteen strings come first, then the long as the nineteenth value, then four more
        // strings, with the nested score last. A Parcel records no field names, so this sequence
        // alone defines the layout the Parcel constructor reads.
        dest.writeString(this.offineId);
        dest.writeString(this.title);
        dest.writeString(this.note);
        dest.writeString(this.lecturerName);
        dest.writeString(this.addrs);
        dest.writeString(this.target);
        dest.writeString(this.sponsor);
        dest.writeString(this.status);
        dest.writeString(this.isLecturer);
        dest.writeString(this.isScene);
        dest.writeString(this.isScore);
        dest.writeString(this.isExam);
        dest.writeString(this.examId);
        dest.writeString(this.rightType);
        dest.writeString(this.lessonType);
        dest.writeString(this.signStatus);
        dest.writeString(this.signTime);
        dest.writeString(this.outTime);
        dest.writeLong(this.signCount);
        dest.writeString(this.beginTime);
        dest.writeString(this.endTime);
        dest.writeString(this.etime);
        dest.writeString(this.comperScore);
        // writeParcelable writes the class name of offineScore, or a null marker, and then calls
        // its writeToParcel with the same flags.
        dest.writeParcelable(this.offineScore, flags);
    }

    /**
     * Must read in writeToParcel's order: the eighteenth readString yields outTime, and the next
     * value is taken with readLong for signCount.
     */
    protected LBOfflineCourse(Parcel in) {
        this.offineId = in.readString();
        this.title = in.readString();
        this.note = in.readString();
        this.lecturerName = in.readString();
        this.addrs = in.readString();
        this.target = in.readString();
        this.sponsor = in.readString();
        this.status = in.readString();
        this.isLecturer = in.readString();
        this.isScene = in.readString();
        this.isScore = in.readString();
        this.isExam = in.readString();
        this.examId = in.readString();
        this.rightType = in.readString();
        this.lessonType = in.readString();
        this.signStatus = in.readString();
        this.signTime = in.readString();
        this.outTime = in.readString();
        // signCount is 0 when never set, and that 0 travels through the parcel unchanged.
        this.signCount = in.readLong();
        this.beginTime = in.readString();
        this.endTime = in.readString();
        this.etime = in.readString();
        this.comperScore = in.readString();
        // The class loader of OffineScore lets readParcelable resolve the class name written
        // above; a null marker gives null.
        this.offineScore = in.readParcelable(OffineScore.class.getClassLoader());
    }

    /**
     * The Parcelable framework finds this field by name, so it must stay public, static and called
     * CREATOR.
     */
    public static final Creator<LBOfflineCourse> CREATOR = new Creator<LBOfflineCourse>() {
        @Override
        public LBOfflineCourse createFromParcel(Parcel source) {
            return new LBOfflineCourse(source);
        }

        @Override
        public LBOfflineCourse[] newArray(int size) {
            // Only allocates; each slot starts as null.
            return new LBOfflineCourse[size];
        }
    };

    /**
     * Static nested Parcelable with one int. It can be built on its own, and its part of the
     * parcel is that single int.
     */
    public static class OffineScore implements Parcelable {

        private int total;

        public OffineScore() {
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // total defaults to 0, so a score never set is parcelled and restored as 0, the same
            // as a real zero.
            dest.writeInt(this.total);
        }

        protected OffineScore(Parcel in) {
            this.total = in.readInt();
        }

        /**
         * readParcelable looks this field up by its public static name to rebuild the nested
         * score.
         */
        public static final Creator<OffineScore> CREATOR = new Creator<OffineScore>() {
            @Override
            public OffineScore createFromParcel(Parcel source) {
                return new OffineScore(source);
            }

            @Override
            public OffineScore[] newArray(int size) {
                return new OffineScore[size];
            }
        };
    }
}
