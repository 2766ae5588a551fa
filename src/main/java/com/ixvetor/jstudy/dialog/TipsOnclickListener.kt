/*
 * Confirm/cancel callback where subclasses must implement onConfirm, and onCancel does nothing
 * unless overridden.
 */
package com.ixvetor.jstudy.dialog

abstract class TipsOnclickListener{
    abstract fun onConfirm()
    open fun onCancel(){

    }
}
