/*
 * Adds list-screen callbacks for a finished refresh, an error page and a loading page.
 */
package com.ixvetor.core.base.mvp

interface IListBaseView : IBaseView {
    fun refreshComplete()
    fun showErrorPage(errorMsg: String?)
    fun showLoadingPage()
}
