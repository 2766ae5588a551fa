/*
 * Three exam counters, each an Int that stays 0 until assigned.
 */
package com.ixvetor.jstudy.bean

class MyAchieveInfo {
    var examNum: Int = 0
    var examPassNum: Int = 0
    var examCount: Int = 0
}
