package com.ixvetor.jstudy.bean.study.exam

import java.io.Serializable

/**
 * Handed to ExamResultActivity.nav; no field of it is read.
 */
class PaperContent : Serializable {
}
