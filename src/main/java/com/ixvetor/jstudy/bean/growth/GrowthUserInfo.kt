/*
 * Four nullable strings for a user: name, head URL, department and category name.
 */
package com.ixvetor.jstudy.bean.growth

class GrowthUserInfo {
    var userName: String? = null
    var headUrl: String? = null
    var dept: String? = null
    var categoryName: String? = null
}
