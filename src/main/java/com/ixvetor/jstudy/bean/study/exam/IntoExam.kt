/*
 * Declares an empty class with no fields, constructor arguments or methods.
 */
package com.ixvetor.jstudy.bean.study.exam

class IntoExam
