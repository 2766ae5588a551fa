/*
 * Holds one question of the question bar: its text and flag fields as nullable strings, three Long
 * counters that default to 0, and an optional mutable list of its answers.
 */
package com.ixvetor.jstudy.postbar.postlist

import com.ixvetor.jstudy.postbar.answerlist.PostBarAnswerInfo

class PostBar {
    var askId: String? = null
    var askTitle: String? = null
    var askContent: String? = null
    var linkAddr: String? = null
    var publishtime: String? = null
    var pushUserName: String? = null
    var pushHeadUrl: String? = null
    /**
     * The flags are kept as strings rather than Booleans, so callers compare their text.
     */
    var isAnonymous: String? = null
    var isVip: String? = null
    var isLecturer: String? = null
    var isHandpick: String? = null
    var canDel: String? = null
    var tr: Long = 0L
    var answerCount: Long = 0L
    var diffTime: Long = 0L
    var answerInfo: MutableList<PostBarAnswerInfo>? = null
}
