package com.ixvetor.jstudy.dynamic.home

import com.ixvetor.core.base.mvp.BasePresenter

/**
 * description：动态模块逻辑层
 */
class DynamicIndexPresenter : BasePresenter<DynamicIndexContract.View>(), DynamicIndexContract.Presenter {
}
