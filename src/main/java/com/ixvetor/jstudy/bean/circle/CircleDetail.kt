/*
 * Wraps one nullable Dynamic under the field societyContent.
 */
package com.ixvetor.jstudy.bean.circle

class CircleDetail {
    var societyContent: Dynamic? = null
}
