/*
 * Serializable list holder with a card title that subclasses may override.
 */
package com.ixvetor.jstudy.bean

import java.io.Serializable

open class BaseData<T>:Serializable {

    open var cardTitle:String = ""
    var datas: List<T>?=null

    open fun getCTitle() = cardTitle

}
