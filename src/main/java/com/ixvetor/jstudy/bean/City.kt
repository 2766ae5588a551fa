/*
 * An id and name pair, both nullable strings that are null until set.
 */
package com.ixvetor.jstudy.bean

class City {
    var id: String? = null
    var name: String? = null
}
