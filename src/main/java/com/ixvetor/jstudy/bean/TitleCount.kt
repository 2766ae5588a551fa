/*
 * Pairs a title with an integer count; both stay mutable.
 */
package com.ixvetor.jstudy.bean

class TitleCount(var title: String, var count: Int) {

}
