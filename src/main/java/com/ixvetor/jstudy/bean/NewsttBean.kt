/*
 * Mutable holder for one news item's text, links, counts and course references, with every field
 * nullable; it extends BaseData parameterised with its own type.
 */
package com.ixvetor.jstudy.bean

class NewsttBean : BaseData<NewsttBean>() {
    var id: String? = null
    var title: String? = null
    var content: String? = null
    var type: String? = null
    var link: String? = null
    var cover: String? = null
    var newsLabel: String? = null
    var createTime: String? = null
    var tr: Long? = null
    /**
     * The praise, comment and forward counts and diffTime are nullable Long values, not strings.
     */
    var praiseCount: Long? = null
    var commentCount: Long? = null
    var forwardCount: Long? = null
    var diffTime: Long? = null
    var coverType: String? = null
    var publishUnit: String? = null
    var lessonId: String? = null
    var courseId: String? = null
    var lecturerId: String? = null
    var typeName: String? = null
    var lessonType: String? = null
    var lessonPath: String? = null
}
