/*
 * Holds two nullable strings, typeName and typeCode, both null until set.
 */
package com.ixvetor.jstudy.bean

class AchieveType {
    var typeName: String? = null
    var typeCode: String? = null
}
