/*
 * Wraps a nullable list of MeEntrance entries; it starts null, not empty.
 */
package com.ixvetor.jstudy.bean.menu

class MeFunData {
    var entrances: List<MeEntrance>? = null
}
