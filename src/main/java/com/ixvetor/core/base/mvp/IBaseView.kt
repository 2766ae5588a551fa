/*
 * Contract for views that a presenter can tell to show or hide loading.
 */
package com.ixvetor.core.base.mvp

interface IBaseView {
    fun showLoading(msg: String? = null)
    fun hideLoading()
}
