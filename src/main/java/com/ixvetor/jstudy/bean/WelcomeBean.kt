/*
 * Holds a nullable user name and an entryDays count that starts at 0.
 */
package com.ixvetor.jstudy.bean

class WelcomeBean {
    var userName: String? = null
    var entryDays: Int = 0
}
