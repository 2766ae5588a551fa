/*
 * Plain holder of six nullable string fields that start null, with passScore kept as text.
 */
package com.ixvetor.jstudy.bean.grow

class GrowLastCaseInfo
{
    var seq: String? = null
    var title: String? = null
    var image: String? = null
    var custName: String? = null
    var growLessonType: String? = null
    var passScore: String? = null
}
