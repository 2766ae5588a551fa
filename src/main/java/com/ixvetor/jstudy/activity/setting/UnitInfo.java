/*
 * Holds four strings for a unit and lets Android carry them in a Parcel, for example inside an
 * Intent or Bundle. writeToParcel writes the fields in a fixed order and the Parcel constructor
 * reads them back in that same order. CREATOR is the static hook the platform calls to rebuild
 * instances and arrays of them.
 */
package com.ixvetor.jstudy.activity.setting;

import android.os.Parcel;
import android.os.Parcelable;

public class UnitInfo  implements Parcelable {

    private String unitName;
    private String defStatus;
    private String unitId;
    private String headUrl;

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getDefStatus() {
        return defStatus;
    }

    public void setDefStatus(String defStatus) {
        this.defStatus = defStatus;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    @Override
    public int describeContents() {
        // Zero means no special objects such as file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is unitName, defStatus, unitId, headUrl; any change here must be made in the
        // Parcel constructor too, or fields come back swapped. Null strings survive the round
        // trip.
        dest.writeString(this.unitName);
        dest.writeString(this.defStatus);
        dest.writeString(this.unitId);
        dest.writeString(this.headUrl);
    }

    public UnitInfo() {
    }

    protected UnitInfo(Parcel in) {
        this.unitName = in.readString();
        this.defStatus = in.readString();
        this.unitId = in.readString();
        this.headUrl = in.readString();
    }

    public static final Parcelable.Creator<UnitInfo> CREATOR = new Parcelable.Creator<UnitInfo>() {
        @Override
        public UnitInfo createFromParcel(Parcel source) {
            return new UnitInfo(source);
        }

        @Override
        public UnitInfo[] newArray(int size) {
            // Only allocates the array; every slot starts null.
            return new UnitInfo[size];
        }
    };
}
