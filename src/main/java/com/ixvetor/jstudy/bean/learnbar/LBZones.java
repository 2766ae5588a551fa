/*
 * Forms a two-level area list: a first-level name with a list of TwoArea entries, each holding one
 * second-level name. Both levels are Parcelable. writeToParcel writes the name and then the list,
 * and writeTypedList calls each TwoArea's writeToParcel. The protected constructor reads both back
 * through TwoArea.CREATOR.
 */
package com.ixvetor.jstudy.bean.learnbar;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class LBZones implements Parcelable {

    private String oneAreaName;
    private List<TwoArea> twoArea;

    public LBZones() {
    }

    public String getOneAreaName() {
        return oneAreaName;
    }

    public void setOneAreaName(String oneAreaName) {
        this.oneAreaName = oneAreaName;
    }

    public List<TwoArea> getTwoArea() {
        return twoArea;
    }

    public void setTwoArea(List<TwoArea> twoArea) {
        this.twoArea = twoArea;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.oneAreaName);
        // A null list is written as count -1 and comes back null, and an empty one comes back as
        // an empty ArrayList. Two areas are written as count 2 followed by two names.
        dest.writeTypedList(this.twoArea);
    }

    protected LBZones(Parcel in) {
        this.oneAreaName = in.readString();
        this.twoArea = in.createTypedArrayList(TwoArea.CREATOR);
    }

    public static final Creator<LBZones> CREATOR = new Creator<LBZones>() {
        @Override
        public LBZones createFromParcel(Parcel source) {
            return new LBZones(source);
        }

        @Override
        public LBZones[] newArray(int size) {
            return new LBZones[size];
        }
    };

    /**
     * Static nested, so it can be built and parcelled without an LBZones; its parcel data is one
     * string.
     */
    public static class TwoArea implements Parcelable {

        private String twoAreaName;

        public TwoArea() {
        }

        public String getTwoAreaName() {
            return twoAreaName;
        }

        public void setTwoAreaName(String twoAreaName) {
            this.twoAreaName = twoAreaName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.twoAreaName);
        }

        protected TwoArea(Parcel in) {
            // A null name comes back as null, since readString mirrors writeString.
            this.twoAreaName = in.readString();
        }

        public static final Creator<TwoArea> CREATOR = new Creator<TwoArea>() {
            @Override
            public TwoArea createFromParcel(Parcel source) {
                return new TwoArea(source);
            }

            @Override
            public TwoArea[] newArray(int size) {
                return new TwoArea[size];
            }
        };
    }
}
