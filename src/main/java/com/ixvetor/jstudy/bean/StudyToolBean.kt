/*
 * Specialises BaseData to String elements without adding members or overrides.
 */
package com.ixvetor.jstudy.bean

class StudyToolBean : BaseData<String>()
