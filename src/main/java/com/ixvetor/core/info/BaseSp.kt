/*
 * Wraps one private SharedPreferences file, opened by name when a subclass such as AppSetting is
 * constructed, with protected typed reads and writes. Each write opens an editor, sets one key and
 * applies it.
 */
package com.ixvetor.core.info

import android.content.Context
import android.content.SharedPreferences

import com.ixvetor.core.base.CoreApp

open class BaseSp(name: String) {

    protected var sp: SharedPreferences? = null

    init {
        sp = CoreApp.appContext.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    /**
     * A null value removes the key instead of storing it.
     */
    protected fun putString(key: String, value: String?) {
        val editor = this.sp!!.edit()
        editor.putString(key, value)
        editor.apply()
    }

    protected fun putBoolean(key: String, value: Boolean) {
        val editor = this.sp!!.edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    protected fun getBoolean(key: String, defValue: Boolean): Boolean {
        return sp!!.getBoolean(key, defValue)
    }

    protected fun getString(key: String, defValue: String?): String? {
        return sp!!.getString(key, defValue)
    }

    /**
     * This form falls back to an empty string, not null, when the key is absent.
     */
    protected fun getString(key: String): String? {
        return sp!!.getString(key, "")
    }

    protected fun putInt(key: String, value: Int) {
        val editor = this.sp!!.edit()
        editor.putInt(key, value)
        editor.apply()
    }

    protected fun getInt(key: String, defValue: Int): Int {
        return sp!!.getInt(key, defValue)
    }
}
