/*
 * Holds one harvested tree kind, either as a list entry or as one certificate page, and carries it
 * between screens as a Parcelable. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them: eight strings, the count, currentPosition, then selected as one byte.
 * getUserCollectListVo is neither written nor read, so a copy rebuilt through CREATOR has it null.
 * A new parcelled field must go at the same position in both methods, or every later field is read
 * from the wrong place.
 */
package com.zy.growtree.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A kind of tree I have harvested (tree/getCollectList, tree/getCollectInfo), or one certificate page built from it.
 * getUserCollectListCount = how many of this kind; getUserCollectListVo = one entry per harvested tree.
 * currentPosition (1-based) and selected are set on the phone. The page goes to its fragment as a Parcelable,
 * without the certificate list, which the page does not read.
 */
public class TreeAchieve implements Parcelable {
    private String treeName;
    private String treeUrl;
    private String voucherUrl;
    private String achievementUrl;
    private String achievementVoucherUrl;
    private String plantTime;
    private String collectTime;
    /**
     * A string here, while TreeCertificate keeps its own rewardScore as Object.
     */
    private String rewardScore;
    /**
     * Stored apart from getUserCollectListVo, so nothing keeps it equal to that list's size.
     */
    private int getUserCollectListCount;
    private List<TreeCertificate> getUserCollectListVo;
    /**
     * 1-based, so the first page is 1; it stays 0 until set.
     */
    private int currentPosition;
    private boolean selected;

    /**
     * Empty constructor for creating an instance and filling it through setters; the other
     * constructor is only for rebuilding from a Parcel.
     */
    public TreeAchieve() {
    }

    protected TreeAchieve(Parcel in) {
        treeName = in.readString();
        treeUrl = in.readString();
        voucherUrl = in.readString();
        achievementUrl = in.readString();
        achievementVoucherUrl = in.readString();
        plantTime = in.readString();
        collectTime = in.readString();
        rewardScore = in.readString();
        // Both ints are read back in the order they were written; swapping these two lines would
        // not fail but would silently exchange the count and the position.
        getUserCollectListCount = in.readInt();
        currentPosition = in.readInt();
        // Any non-zero byte reads as true; writeToParcel only ever writes 1 or 0.
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(treeName);
        dest.writeString(treeUrl);
        dest.writeString(voucherUrl);
        dest.writeString(achievementUrl);
        dest.writeString(achievementVoucherUrl);
        dest.writeString(plantTime);
        dest.writeString(collectTime);
        dest.writeString(rewardScore);
        dest.writeInt(getUserCollectListCount);
        dest.writeInt(currentPosition);
        // Stored as a byte, 1 for true and 0 for false, matching the read in the Parcel
        // constructor.
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 tells Android the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild the object; it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<TreeAchieve> CREATOR = new Creator<TreeAchieve>() {
        @Override
        public TreeAchieve createFromParcel(Parcel in) {
            return new TreeAchieve(in);
        }

        @Override
        public TreeAchieve[] newArray(int size) {
            // Returns an array of nulls of the requested size, as Parcelable arrays require.
            return new TreeAchieve[size];
        }
    };

    public String getTreeName() {
        return treeName;
    }

    public void setTreeName(String treeName) {
        this.treeName = treeName;
    }

    public String getTreeUrl() {
        return treeUrl;
    }

    public void setTreeUrl(String treeUrl) {
        this.treeUrl = treeUrl;
    }

    public String getVoucherUrl() {
        return voucherUrl;
    }

    public void setVoucherUrl(String voucherUrl) {
        this.voucherUrl = voucherUrl;
    }

    public String getAchievementUrl() {
        return achievementUrl;
    }

    public void setAchievementUrl(String achievementUrl) {
        this.achievementUrl = achievementUrl;
    }

    public String getAchievementVoucherUrl() {
        return achievementVoucherUrl;
    }

    public void setAchievementVoucherUrl(String achievementVoucherUrl) {
        this.achievementVoucherUrl = achievementVoucherUrl;
    }

    public String getPlantTime() {
        return plantTime;
    }

    public void setPlantTime(String plantTime) {
        this.plantTime = plantTime;
    }

    public String getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(String collectTime) {
        this.collectTime = collectTime;
    }

    public String getRewardScore() {
        return rewardScore;
    }

    public void setRewardScore(String rewardScore) {
        this.rewardScore = rewardScore;
    }

    public int getGetUserCollectListCount() {
        return getUserCollectListCount;
    }

    public void setGetUserCollectListCount(int getUserCollectListCount) {
        this.getUserCollectListCount = getUserCollectListCount;
    }

    public List<TreeCertificate> getGetUserCollectListVo() {
        return getUserCollectListVo;
    }

    public void setGetUserCollectListVo(List<TreeCertificate> getUserCollectListVo) {
        this.getUserCollectListVo = getUserCollectListVo;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
