/*
 * Carries six String values between Android components as a Parcelable. writeToParcel writes the
 * fields in a fixed order, and the Parcel constructor reads them back in that same order. A Parcel
 * stores no field names, so that shared order is the only thing that lines the values up. CREATOR
 * is the entry point Android uses to rebuild instances from the stream.
 */
package com.ixvetor.jstudy.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SaftyInfoBean implements Parcelable {

    private String type;
    private String nickname;
    private String openId;
    private String wxHeardUrl;
    private String mobile;
    private String deviceId;

    public SaftyInfoBean() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getWxHeardUrl() {
        return wxHeardUrl;
    }

    public void setWxHeardUrl(String wxHeardUrl) {
        this.wxHeardUrl = wxHeardUrl;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.nickname);
        dest.writeString(this.openId);
        dest.writeString(this.wxHeardUrl);
        dest.writeString(this.mobile);
        dest.writeString(this.deviceId);
    }

    /**
     * Reads in exactly the order writeToParcel writes. A new field must go in at the same position
     * in both methods, or every later value shifts into the wrong field. A null string comes back
     * as null.
     */
    protected SaftyInfoBean(Parcel in) {
        this.type = in.readString();
        this.nickname = in.readString();
        this.openId = in.readString();
        this.wxHeardUrl = in.readString();
        this.mobile = in.readString();
        this.deviceId = in.readString();
    }

    public static final Creator<SaftyInfoBean> CREATOR = new Creator<SaftyInfoBean>() {
        @Override
        public SaftyInfoBean createFromParcel(Parcel source) {
            return new SaftyInfoBean(source);
        }

        @Override
        public SaftyInfoBean[] newArray(int size) {
            return new SaftyInfoBean[size];
        }
    };
}
