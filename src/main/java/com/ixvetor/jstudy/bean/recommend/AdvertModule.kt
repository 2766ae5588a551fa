/*
 * One advert: type is an Int starting at 0, and everything else, image and imageGif included, is a
 * nullable String.
 */
package com.ixvetor.jstudy.bean.recommend

class AdvertModule {
    var id: String? = null
    var moveId: String? = null
    var type: Int = 0
    var title: String? = null
    var typeName: String? = null
    var image: String? = null
    var imageGif: String? = null
    var lessonType: String? = null
    var lessonPath: String? = null
}
