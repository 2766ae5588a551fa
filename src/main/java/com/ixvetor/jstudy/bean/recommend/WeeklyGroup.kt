/*
 * Group id and name; groupName is non-null from construction, while groupId is nullable.
 */
package com.ixvetor.jstudy.bean.recommend

class WeeklyGroup {
    var groupId: String? = null
    var groupName: String = ""
}
