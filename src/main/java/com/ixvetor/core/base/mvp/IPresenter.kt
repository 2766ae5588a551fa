/*
 * Presenter contract to attach a view, detach it and read the current one.
 */
package com.ixvetor.core.base.mvp

interface IPresenter {
    fun attachView(view: IBaseView?)
    fun dettachView()
    fun getView() : IBaseView?
}
