/*
 * An MVP contract for the dynamic home screen; both interfaces only extend the base types.
 */
package com.ixvetor.jstudy.dynamic.home

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter

/**
 *  动态首页
 */
interface DynamicIndexContract {

    interface Presenter: IPresenter {

    }

    interface View: IBaseView {

    }
}
