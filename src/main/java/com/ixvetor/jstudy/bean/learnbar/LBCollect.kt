/*
 * Holds a collect status and a collect count as ints, both starting at 0.
 */
package com.ixvetor.jstudy.bean.learnbar

class LBCollect {
    var collStatus: Int = 0
    var collectNum: Int = 0
}
