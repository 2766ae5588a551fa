/*
 * Gathers the sections of the recommend page in one object: order entries in indexModels, banners,
 * menus, an advert, several Course lists, course-type entries, news, lecturers and weekly picks.
 * Each getter returns the stored reference and each setter replaces it, with no copying or null
 * checks. Any section that is never set reads back as null, not as an empty list.
 */
package com.ixvetor.jstudy.bean.recommend;

import com.ixvetor.core.bean.MenuBean;
import com.ixvetor.jstudy.bean.Banner;
import com.ixvetor.jstudy.bean.Course;
import com.ixvetor.jstudy.bean.Lecturer;
import com.ixvetor.jstudy.bean.NewsttBean;
import com.ixvetor.jstudy.bean.menu.DownMenu;
import java.util.List;

public class RecommendBean {
    /**
     * Code that lays out sections should follow this list's order; the content fields below carry
     * no order key of their own.
     */
    private List<HomeSeq> indexModels;
    private List<Banner> bannerList;
    /**
     * Menus come in two shapes: a list of MenuBean items and one DownMenu with four fixed slots.
     */
    private List<MenuBean> indexMenu;
    private DownMenu downMenu;
    /**
     * A single advert object, not a list, so at most one advert is held here.
     */
    private AdvertModule adsModule;
    /**
     * Four separate Course lists; a course can appear in several of them, since nothing here
     * removes duplicates.
     */
    private List<Course> hostCourse;
    private List<Course> freeCourse;
    private List<Course> limitedCourse;
    private List<Course> newCourse;
    /**
     * ZN and YW share the RecomPowerInfo element type, while LDL is a single RecomLeader that
     * nests its own Course list.
     */
    private List<RecomPowerInfo> indexCourseTypeZN;
    private List<RecomPowerInfo> indexCourseTypeYW;
    private RecomLeader indexCourseTypeLDL;
    /**
     * The NewsttBean, Lecturer and WeeklyRecom lists complete the set; each starts null.
     */
    private List<NewsttBean> newsList;
    private List<Lecturer> recLecturerList;
    private List<WeeklyRecom> weeklySelectionList;

    public List<HomeSeq> getIndexModels() {
        return indexModels;
    }

    public void setIndexModels(List<HomeSeq> indexModels) {
        this.indexModels = indexModels;
    }

    public List<Banner> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }

    public List<MenuBean> getIndexMenu() {
        return indexMenu;
    }

    public void setIndexMenu(List<MenuBean> indexMenu) {
        this.indexMenu = indexMenu;
    }

    public DownMenu getDownMenu() {
        return downMenu;
    }

    public void setDownMenu(DownMenu downMenu) {
        this.downMenu = downMenu;
    }

    public AdvertModule getAdsModule() {
        return adsModule;
    }

    public void setAdsModule(AdvertModule adsModule) {
        this.adsModule = adsModule;
    }

    public List<Course> getHostCourse() {
        return hostCourse;
    }

    public void setHostCourse(List<Course> hostCourse) {
        this.hostCourse = hostCourse;
    }

    public List<Course> getFreeCourse() {
        return freeCourse;
    }

    public void setFreeCourse(List<Course> freeCourse) {
        this.freeCourse = freeCourse;
    }

    public List<Course> getLimitedCourse() {
        return limitedCourse;
    }

    public void setLimitedCourse(List<Course> limitedCourse) {
        this.limitedCourse = limitedCourse;
    }

    public List<Course> getNewCourse() {
        return newCourse;
    }

    public void setNewCourse(List<Course> newCourse) {
        this.newCourse = newCourse;
    }

    public List<RecomPowerInfo> getIndexCourseTypeZN() {
        return indexCourseTypeZN;
    }

    public void setIndexCourseTypeZN(List<RecomPowerInfo> indexCourseTypeZN) {
        this.indexCourseTypeZN = indexCourseTypeZN;
    }

    public List<RecomPowerInfo> getIndexCourseTypeYW() {
        return indexCourseTypeYW;
    }

    public void setIndexCourseTypeYW(List<RecomPowerInfo> indexCourseTypeYW) {
        this.indexCourseTypeYW = indexCourseTypeYW;
    }

    public RecomLeader getIndexCourseTypeLDL() {
        return indexCourseTypeLDL;
    }

    public void setIndexCourseTypeLDL(RecomLeader indexCourseTypeLDL) {
        this.indexCourseTypeLDL = indexCourseTypeLDL;
    }

    public List<NewsttBean> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<NewsttBean> newsList) {
        this.newsList = newsList;
    }

    public List<Lecturer> getRecLecturerList() {
        return recLecturerList;
    }

    public void setRecLecturerList(List<Lecturer> recLecturerList) {
        this.recLecturerList = recLecturerList;
    }

    public List<WeeklyRecom> getWeeklySelectionList() {
        return weeklySelectionList;
    }

    public void setWeeklySelectionList(List<WeeklyRecom> weeklySelectionList) {
        this.weeklySelectionList = weeklySelectionList;
    }
}
