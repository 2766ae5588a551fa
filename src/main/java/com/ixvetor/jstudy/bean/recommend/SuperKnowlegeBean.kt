/*
 * A titled section with its Course list in datas, which starts null.
 */
package com.ixvetor.jstudy.bean.recommend

import com.ixvetor.jstudy.bean.Course

class SuperKnowlegeBean {
    var title: String? = null
    var datas: List<Course>? = null
}
