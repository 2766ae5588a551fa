/*
 * Names one group and holds its MenuBean list; both start null.
 */
package com.ixvetor.jstudy.bean.menu

import com.ixvetor.core.bean.MenuBean

class MenuGroup {
    var groupName: String? = null
    var groupList: List<MenuBean>? = null
}
