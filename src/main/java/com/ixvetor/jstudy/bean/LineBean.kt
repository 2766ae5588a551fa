/*
 * Holds a single line height, which starts at 1 unless set.
 */
package com.ixvetor.jstudy.bean

class LineBean {
    var lineHeight = 1
}
