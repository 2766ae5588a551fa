/*
 * One applet shortcut of the study home, with type, name and value strings. StudyHome carries a
 * list of them. StudyHomeFunAdapter shows only appletName and passes the whole object to its
 * callback. The object is Parcelable so that list can travel inside StudyHome.
 */
package com.ixvetor.jstudy.fragment.study.home.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class StudyHomeApplet implements Parcelable {

    private String appletType;
    private String appletName;
    private String appletValue;

    public StudyHomeApplet() {
    }

    public String getAppletType() {
        return appletType;
    }

    public void setAppletType(String appletType) {
        this.appletType = appletType;
    }

    public String getAppletName() {
        return appletName;
    }

    public void setAppletName(String appletName) {
        this.appletName = appletName;
    }

    public String getAppletValue() {
        return appletValue;
    }

    public void setAppletValue(String appletValue) {
        this.appletValue = appletValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appletType);
        dest.writeString(this.appletName);
        dest.writeString(this.appletValue);
    }

    /**
     * Reads the three strings in the order writeToParcel wrote them. Null strings keep their place
     * in the order.
     */
    protected StudyHomeApplet(Parcel in) {
        this.appletType = in.readString();
        this.appletName = in.readString();
        this.appletValue = in.readString();
    }

    /**
     * StudyHome rebuilds its applet list with this CREATOR through createTypedArrayList.
     */
    public static final Creator<StudyHomeApplet> CREATOR = new Creator<StudyHomeApplet>() {
        @Override
        public StudyHomeApplet createFromParcel(Parcel source) {
            return new StudyHomeApplet(source);
        }

        @Override
        public StudyHomeApplet[] newArray(int size) {
            return new StudyHomeApplet[size];
        }
    };
}
