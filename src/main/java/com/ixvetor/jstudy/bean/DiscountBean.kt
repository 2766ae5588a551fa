/*
 * Titled group of Course items; both fields stay null until assigned.
 */
package com.ixvetor.jstudy.bean

class DiscountBean {
   var title:String?=null
   var discount:List<Course>?=null
}
