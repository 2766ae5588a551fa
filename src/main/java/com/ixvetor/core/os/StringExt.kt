/*
 * Validates text typed into Editable fields by length and digit checks, and formats strings for
 * display. Dates go through Date's string-parsing constructor and then the given pattern. Counts
 * above 10000 are shortened to one decimal with 万.
 */
package com.ixvetor.core.os

import android.text.Editable

import java.text.SimpleDateFormat
import java.util.Date
import java.util.regex.Pattern

/**
 * 验证手机号码
 */
fun Editable.isPhone():Boolean{
    // The checks are exactly 11 characters, all digits, and a leading 1. An 11-digit string
    // starting with 2 fails only on the last check.
    if (this.length != 11){
        return false
    }
    // The pattern [0-9]* with matches() requires every character to be a digit. Because of the
    // star, it also matches empty text.
    if (!Pattern.compile("[0-9]*").matcher(this.toString()).matches()) {
        return false
    }
    if (!this.startsWith("1")) {
        return false
    }
    return true
}

/**
 * 验证短信验证码
 */
fun Editable.checkSMSCode():Boolean{
    if (this.length < 4 || this.length > 8) {
        return false
    }
    if (!Pattern.compile("[0-9]*").matcher(this.toString()).matches()) {
        return false
    }
    return true
}
/**
 * 验证密码
 */
fun Editable.checkPassword():Boolean{
    if (this.length in 6..20) {
        return true
    }
    return false
}
/**
 * 按指定格式转换日期
 */
fun String.toDateString(format:String):String{
    val simpleDateFormat = SimpleDateFormat(format)
    return simpleDateFormat.format(Date(this))
}

/**
 * 超过一万时以万为单位显示
 */
@JvmName("toMaxValueOf") fun toMaxValue(value: String): String = value.toMaxValue()

fun String.toMaxValue():String{
    try {
        // Non-numeric or out-of-int-range text throws and is returned unchanged by the catch. For
        // example, 25600 becomes "2.6万", while 10000 itself stays "10000".
        var intValue = this.toInt()
        if (intValue > 10000) {
            var doubleValue = intValue / 10000.0f
            var format = String.format("%.1f", doubleValue)
            return "${format}万"
        }else{
            return "$this"
        }
    }catch (e:Exception){
        return "$this"
    }
}
