/*
 * Presenter base that holds a view cast to V and a CompositeDisposable that collects
 * subscriptions. Detaching drops the view and disposes everything that was added.
 */
package com.ixvetor.core.base.mvp

import androidx.annotation.CallSuper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 *Presenter 接口泛型
 */

open class BasePresenter<out V : IBaseView> : IPresenter {

    private var mView: V? = null
    private var mDisposable: CompositeDisposable? = null

    @CallSuper
    override fun attachView(view: IBaseView?) {
        // The cast is unchecked, so a view of another type fails only when it is used as V.
        @Suppress("UNCHECKED_CAST")
        mView = view as V?
        if (mDisposable == null) mDisposable = CompositeDisposable()
    }

    override fun getView(): V? {
        return mView
    }
    val view: V? @JvmName("view") get() = mView

    fun addSubscrib(disposable: Disposable?) {
        // Before the first attachView the container is null, so the disposable is ignored. After
        // dettachView, clear() leaves the container usable for later additions.
        if (mDisposable != null) {
            if (disposable != null) mDisposable!!.add(disposable)
        }
    }

    @CallSuper
    override fun dettachView() {
        if (mView != null) mView = null
        if (mDisposable != null) mDisposable!!.clear()
    }

}
