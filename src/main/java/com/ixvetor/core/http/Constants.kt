/*
 * Gathers the server base address, the endpoint URLs built from it, and fixed event codes and flag
 * strings shared across the app.
 */
package com.ixvetor.core.http

object Constants {
    /**
     * The system property api.base.url overrides the fallback address; the URLs below append paths
     * to it, so it must end with a slash.
     */
    val BASE_URL = System.getProperty("api.base.url") ?: "http://203.0.113.10/hyzxapi/" //基础地址
    /**
     * Each URL is concatenated once, when the object is first used; these vars are not recomputed
     * from BASE_URL afterwards.
     */
    var URL_COURSE_LIST = BASE_URL + "courseInfo/queryPageCourseList" //课程列表查询
    var URL_LESSON_RECOMMEND = BASE_URL + "lesson/getLessonRecommend" //课程推荐列表
    val URL_HOT_COURSE = BASE_URL + "courseInfo/getAllHotCourse" //获取全部热门好课
    var URL_ALLNEW_COURSE = BASE_URL + "courseInfo/getAllNewCourse"//获取全部最新上架
    var URL_FREE_COURSE = BASE_URL + "courseInfo/getAllFreeCourse"//获取全部限时免费

    val PDF_WITH_WATER_MARK = BASE_URL + "policy/downloadWaterMarkFile"//PDF水印图片

    const val APPID_WEIXIN = "YOUR_WEIXIN_APP_ID" //微信

    val CUSTOMER_SERVICE = "http://support.example/talk/index.html" //客服地址

    const val RXBUS_CODE_LESSON_CHOOSED = 1 //课程切换事件
    const val RXBUS_CODE_LESSON_COMMENT_PRAISE = 3 //课程评论点赞事件
    const val LESSON_COMMENT_PRAISEED = "1" //课程评论已点赞
    const val LESSON_COMMENT_UNPRAISE = "0" //课程评论未点赞
    const val PROMOTION_BACK = 34 //刷新促销


    const val PUBLISH_DYNAMIC_SUCCESS = 18//发布动态成功

    const val GET_FANS_SUCCESS = 20 //获取到粉丝数
    const val GET_ATTENTION_SUCCESS = 21 //获取到关注数

    const val QUERY_CREIDT_BY_DATE = 40 //按日期查询学分

    const val LESSON_ITEM_CLICKED = 42 //点击课程条目

    const val PAUSE_MEDEI = 46 //暂停媒体播放


    // 0-模拟考试 1-正式考试

    const val EXAM_TYPE_MOCK = "0"

    const val EXAM_TYPE_OFFICIAL = "1"
}
