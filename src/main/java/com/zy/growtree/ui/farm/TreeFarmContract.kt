package com.zy.growtree.ui.farm

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.zy.growtree.bean.TreeFarm
import com.zy.growtree.bean.TreeHomeInfo
import com.zy.growtree.bean.TreeShop

/**
 * The farm: the kinds of tree I have grown and the seed shop to plant the next one from.
 */
interface TreeFarmContract {
    interface View : IBaseView {
        fun initFarm(data: List<TreeFarm>?)
        fun initShop(data: List<TreeShop>?)
        fun plantSuccess(data: TreeHomeInfo?)
    }

    interface Presenter : IPresenter {
        fun getMyFarm()
        fun getTreeShop()
        fun plantTree(treeId: String)
    }
}
