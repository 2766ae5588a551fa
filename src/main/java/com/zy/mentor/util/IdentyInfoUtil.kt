package com.zy.mentor.util

import android.text.TextUtils

/**
 * Turns the gender and age fields of the mentor beans into display text.
 */
object IdentyInfoUtil {

    /** gender "1" is male and "0" is female, as in the user profile; anything else shows nothing. */
    @JvmStatic
    fun getSex(gender: String?): String {
        return when (gender) {
            "1" -> "男"
            "0" -> "女"
            else -> ""
        }
    }

    /** The age in years, with its unit; empty when unknown. */
    @JvmStatic
    fun getAge(age: String?): String {
        return if (TextUtils.isEmpty(age)) "" else "${age}岁"
    }
}
