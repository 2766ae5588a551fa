/*
 * Groups a post's name, right, image and selection flag with its GrowthLevel barriers, a list that
 * starts empty rather than null.
 */
package com.ixvetor.jstudy.bean.growth

class GrowthPostBarrier {
    var postName: String? = null
    var barrierRight: String? = null
    var image: String? = null
    var isSelected: Boolean = false
    var growBarrierList: List<GrowthLevel> = ArrayList()
}
