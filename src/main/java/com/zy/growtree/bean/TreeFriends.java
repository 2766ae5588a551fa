/*
 * Holds one row of the friends ranking: who the friend is, their growth value and proof count as
 * text, their rank, and two int flags.
 */
package com.zy.growtree.bean;

/**
 * A row of the tree friends ranking. isOurSelf 1 = me, isOpenTree 1 = has a tree.
 */
public class TreeFriends {
    private String friendId;
    private String userName;
    private String headUrl;
    /**
     * growthValue and proofNum are strings, so sorting by them as text would put "9" after "10";
     * order rows by rank or parse these first.
     */
    private String growthValue;
    private String proofNum;
    /**
     * An int that stays 0 if the data never sets it.
     */
    private int rank;
    /**
     * Only the value 1 means me; any other value, including the default 0, is someone else.
     */
    private int isOurSelf;
    /**
     * Only 1 means a tree exists; a missing flag stays 0 and reads as no tree.
     */
    private int isOpenTree;

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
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

    public String getGrowthValue() {
        return growthValue;
    }

    public void setGrowthValue(String growthValue) {
        this.growthValue = growthValue;
    }

    public String getProofNum() {
        return proofNum;
    }

    public void setProofNum(String proofNum) {
        this.proofNum = proofNum;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getIsOurSelf() {
        return isOurSelf;
    }

    public void setIsOurSelf(int isOurSelf) {
        this.isOurSelf = isOurSelf;
    }

    public int getIsOpenTree() {
        return isOpenTree;
    }

    public void setIsOpenTree(int isOpenTree) {
        this.isOpenTree = isOpenTree;
    }
}
