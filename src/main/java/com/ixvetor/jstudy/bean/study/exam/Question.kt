/*
 * Holds two nullable strings, isTrue and thenAnswer, both starting null.
 */
package com.ixvetor.jstudy.bean.study.exam

class Question {
    var isTrue: String? = null
    var thenAnswer: String? = null
}
