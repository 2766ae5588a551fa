package com.zy.mentor.bean;

/**
 * One preset score in the score dialog; isSelect marks the chosen one.
 */
public class MasterScoreBean {
    private String score;
    private boolean isSelect;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
