/*
 * Marks a lesson comment as hot; adds no members to LessonComment.
 */
package com.ixvetor.jstudy.bean.study.comment

class HotComment : LessonComment()
