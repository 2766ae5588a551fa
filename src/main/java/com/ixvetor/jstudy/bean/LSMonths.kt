/*
 * A month string with its list of LSDay entries, both null until set.
 */
package com.ixvetor.jstudy.bean

class LSMonths {
    var month: String? = null
    var days: List<LSDay>? = null
}
