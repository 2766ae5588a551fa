/*
 * One name/value pair, both nullable Strings with no default.
 */
package com.ixvetor.jstudy.bean

class SystemBean {
    var paramName: String? = null
    var paramValue: String? = null
}
