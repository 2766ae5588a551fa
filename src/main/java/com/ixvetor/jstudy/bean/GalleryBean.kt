/*
 * Holds banners, an advert module and menus; every field is nullable.
 */
package com.ixvetor.jstudy.bean

import com.ixvetor.core.bean.MenuBean
import com.ixvetor.jstudy.bean.recommend.AdvertModule

class GalleryBean {
    var banners:List<Banner>?=null
    var advert:AdvertModule?=null
    var menus:List<MenuBean>?=null
}
