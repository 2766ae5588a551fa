/*
 * Reuses BaseData with String elements and adds nothing of its own.
 */
package com.ixvetor.jstudy.bean

class StudyDataBean : BaseData<String>()
