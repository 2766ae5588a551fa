/*
 * Id and name of a group; name is non-null from construction, while id is nullable.
 */
package com.ixvetor.jstudy.bean.policy

class PolicyGroup {
    var id: String? = null
    var name: String = ""
}
