package com.ixvetor.jstudy.bean.recommend

import com.ixvetor.core.bean.MenuBean
import com.ixvetor.jstudy.bean.Banner
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.bean.Lecturer
import com.ixvetor.jstudy.bean.NewsttBean
import com.ixvetor.jstudy.bean.menu.DownMenu

class RecommendBean {
    var indexModels: List<HomeSeq>? = null
    var bannerList: List<Banner>? = null
    var indexMenu: List<MenuBean>? = null
    var downMenu: DownMenu? = null
    var adsModule: AdvertModule? = null
    var hostCourse: List<Course>? = null
    var freeCourse: List<Course>? = null
    var limitedCourse: List<Course>? = null
    var newCourse: List<Course>? = null
    var indexCourseTypeZN: List<RecomPowerInfo>? = null
    var indexCourseTypeYW: List<RecomPowerInfo>? = null
    var indexCourseTypeLDL: RecomLeader? = null
    var newsList: List<NewsttBean>? = null
    var recLecturerList: List<Lecturer>? = null
    var weeklySelectionList: List<WeeklyRecom>? = null
}
