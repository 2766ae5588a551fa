/*
 * Pairs a flat MenuBean list, index, with a list of named MenuGroup groups.
 */
package com.ixvetor.jstudy.bean.menu

import com.ixvetor.core.bean.MenuBean

class MenuResponse {
    var index: List<MenuBean>? = null
    var group: List<MenuGroup>? = null
}
