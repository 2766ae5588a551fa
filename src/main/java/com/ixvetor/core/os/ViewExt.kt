/*
 * Click helpers for views: a time-based guard against repeated clicks, an enabled or dimmed look,
 * and an RxBinding click stream that is throttled and mapped on the main thread.
 */
package com.ixvetor.core.os

import android.view.View

import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

/**
 * This value is shared by every view using onClick, so a click on one view also blocks clicks on
 * the others within the window.
 */
var lastClickTime = 0L
fun View.onClick(duration:Long = 500,next:(View) -> Unit){
    setOnClickListener {
        if (System.currentTimeMillis() - lastClickTime > duration){
            next(it)
            // The time is recorded after next returns, so the window counts from the end of the
            // handler.
            lastClickTime = System.currentTimeMillis()
        }

    }
}


fun View.enableClick(enable:Boolean){
    if (enable){
        alpha = 1f
        isClickable = true
    }else{
        alpha = 0.6f
        isClickable = false
    }

}

/**
 * 防抖动点击
 */
fun <T> View.onClickMap(duration:Long = 500,next:(Any) -> T):Observable<T>{
    // throttleFirst passes the first click and drops the rest for duration milliseconds.
    return RxView.clicks(this)
        .throttleFirst(duration,TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread()).map { next.invoke(it) }
}
