/*
 * Stores a height and a width position as ints, both 0 by default.
 */
package com.ixvetor.jstudy.bean.growth

class GrowthPoint {
    var height: Int = 0
    var widthPosition: Int = 0
}
