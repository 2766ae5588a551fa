/*
 * Push message fields; objectId is non-null from construction, while the other nine properties
 * start null.
 */
package com.ixvetor.jstudy.bean.push

class PushMsg {
    var pushId: String? = null
    var msgType: String? = null
    var type: String? = null
    var objectId: String = ""
    var objectId2: String? = null
    var lessonType: String? = null
    var pushTitle: String? = null
    var pushContent: String? = null
    var mark: String? = null
    var discipleId: String? = null
}
