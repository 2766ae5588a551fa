/*
 * Pairs two nullable ListResponse results, one of Course and one of Lecturer.
 */
package com.ixvetor.jstudy.bean

import com.ixvetor.core.http.ListResponse

class SearchBean {
    var courseList: ListResponse<Course>? = null
    var lecturerList: ListResponse<Lecturer>? = null
}
