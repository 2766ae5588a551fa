/*
 * Parcelable holder of five String fields and one selection flag. writeToParcel and the Parcel
 * constructor mirror each other field for field. CREATOR lets Android rebuild single instances and
 * arrays from a Parcel. The selection flag has a getter and setter pair like the other fields and
 * travels through the Parcel with them.
 */
package com.ixvetor.jstudy.bean.ability;

import android.os.Parcel;
import android.os.Parcelable;

public class AbilityDetail implements Parcelable {

    private String id;
    private String title;
    private String postName;
    private String sponsorUnit;
    private String createTime;
    /**
     * Because the field is named isSelected, its accessors are isSelected() and setSelected(), not
     * getIsSelected().
     */
    private boolean isSelected;

    public AbilityDetail() {
    }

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

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getSponsorUnit() {
        return sponsorUnit;
    }

    public void setSponsorUnit(String sponsorUnit) {
        this.sponsorUnit = sponsorUnit;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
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
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.postName);
        dest.writeString(this.sponsorUnit);
        dest.writeString(this.createTime);
        // The flag is written as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    protected AbilityDetail(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.postName = in.readString();
        this.sponsorUnit = in.readString();
        this.createTime = in.readString();
        // Any non-zero byte reads back as true. This read must stay last because the matching
        // write is last.
        this.isSelected = in.readByte() != 0;
    }

    public static final Creator<AbilityDetail> CREATOR = new Creator<AbilityDetail>() {
        @Override
        public AbilityDetail createFromParcel(Parcel source) {
            return new AbilityDetail(source);
        }

        @Override
        public AbilityDetail[] newArray(int size) {
            return new AbilityDetail[size];
        }
    };
}
