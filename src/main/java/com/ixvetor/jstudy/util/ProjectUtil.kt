/*
 * Helpers for slash-separated department paths: one takes the last segment, one splits every
 * segment, and one joins strings with a separator.
 */
package com.ixvetor.jstudy.util

/**
 * 项目项目帮助类，公用的提炼出来封装成一个类
 */
class ProjectUtil {

    companion object {
        fun getDept(dept: String?): String {
            if (dept == null) return ""
            // "a/b/c" gives "c", a trailing slash gives "", and text without a slash comes back
            // whole.
            return if (dept.contains("/")) {
                dept.substring(dept.lastIndexOf("/") + 1, dept.length)
            } else {
                dept
            }

        }

        fun getDepts(dept: String?): List<String> {
            return dept?.split("/") ?: arrayListOf()
        }
        fun listToString(list: List<String>, separator: String): String {
            val builder: StringBuilder = StringBuilder()
            var size = list.size
            // The separator goes only between items; an empty list gives "".
            for (i in 0..size - 1) {
                builder.append(list[i])
                if (i < list.size - 1) {
                    builder.append(separator)
                }
            }
            return builder.toString()
        }
    }
}
