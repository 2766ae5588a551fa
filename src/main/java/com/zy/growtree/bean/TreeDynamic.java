package com.zy.growtree.bean;

/**
 * A growth-value bill (tree/treeBill). source: 1 collected, 3 watered my tree, 4 I watered a friend, 5 a friend watered mine,
 * 6 I took a friend's energy, 7 a friend took mine. dateTime "yyyy-MM-dd HH:mm:ss".
 * firstItem/lastItem mark the first and last bill of a day in the dynamics timeline; they are set on the phone.
 */
public class TreeDynamic {
    private int source;
    private String userName;
    private int happenNum;
    private String billMsg;
    private String dateTime;
    public boolean firstItem;
    public boolean lastItem;

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getHappenNum() {
        return happenNum;
    }

    public void setHappenNum(int happenNum) {
        this.happenNum = happenNum;
    }

    public String getBillMsg() {
        return billMsg;
    }

    public void setBillMsg(String billMsg) {
        this.billMsg = billMsg;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public boolean isFirstItem() {
        return firstItem;
    }

    public boolean isLastItem() {
        return lastItem;
    }
}
