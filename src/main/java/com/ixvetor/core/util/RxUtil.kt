/*
 * Provides a reusable Flowable transformer that subscribes upstream on the IO scheduler and
 * delivers results on the Android main thread.
 */
package com.ixvetor.core.util

import io.reactivex.FlowableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RxUtil {

    fun <T> transformer(): FlowableTransformer<T, T> {
        return FlowableTransformer { upstream ->
            upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        }
    }
}
