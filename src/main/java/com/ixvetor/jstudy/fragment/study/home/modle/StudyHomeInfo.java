/*
 * Plain data holder for the study home summary: today's study time, the consecutive check-in
 * count, the total study time and a list of StudyHomeApplet entries.
 */
package com.ixvetor.jstudy.fragment.study.home.modle;

import java.util.List;

public class StudyHomeInfo {

    private long todayStudy;//今日学习时间
    private long seriesClock;//连续打卡次数
    private long allStudyTime;//累计学习时间

    /**
     * Stays null until setAppletList is called, and the getter returns this same list reference,
     * so callers should check it for null.
     */
    private List<StudyHomeApplet> appletList;

    public long getTodayStudy() {
        return todayStudy;
    }

    public void setTodayStudy(long todayStudy) {
        this.todayStudy = todayStudy;
    }

    public long getSeriesClock() {
        return seriesClock;
    }

    public void setSeriesClock(long seriesClock) {
        this.seriesClock = seriesClock;
    }

    public long getAllStudyTime() {
        return allStudyTime;
    }

    public void setAllStudyTime(long allStudyTime) {
        this.allStudyTime = allStudyTime;
    }

    public List<StudyHomeApplet> getAppletList() {
        return appletList;
    }

    public void setAppletList(List<StudyHomeApplet> appletList) {
        this.appletList = appletList;
    }
}
