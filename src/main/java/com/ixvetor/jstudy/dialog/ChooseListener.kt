package com.ixvetor.jstudy.dialog

/**
 * This is a single callback that receives the chosen tag as a String.
 */
interface ChooseListener{
    fun onChoose(tag:String)
}
