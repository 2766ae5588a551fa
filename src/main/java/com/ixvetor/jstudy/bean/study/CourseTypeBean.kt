/*
 * Declares a class with no properties and no methods.
 */
package com.ixvetor.jstudy.bean.study

class CourseTypeBean
