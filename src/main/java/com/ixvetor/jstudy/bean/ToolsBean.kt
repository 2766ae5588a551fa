/*
 * Holds an optional list of MenuBean entries, which stays null until assigned.
 */
package com.ixvetor.jstudy.bean

import com.ixvetor.core.bean.MenuBean

class ToolsBean {
    var menus: List<MenuBean>? = null
}
