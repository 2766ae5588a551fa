package com.ixvetor.jstudy.bean.study

/**
 * @description 课程评论
 */
class CourseCommentBean
