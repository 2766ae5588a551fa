/*
 * Presenter of the farm screen. Each of its three calls asks TreeModle for data and passes the
 * request to addSubscrib. The result goes to the view through ?., so a detached view skips the
 * update. Every failure shows the server's message as a toast.
 */
package com.zy.growtree.ui.farm

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.zy.growtree.bean.TreeFarm
import com.zy.growtree.bean.TreeHomeInfo
import com.zy.growtree.bean.TreeShop
import com.zy.growtree.modle.TreeModle

class TreeFarmPresenter : BasePresenter<TreeFarmContract.View>(), TreeFarmContract.Presenter {

    private val mTreeModle = TreeModle()

    /**
     * Shows no loading indicator, so a failure only toasts.
     */
    override fun getMyFarm() {
        addSubscrib(mTreeModle.getMyFarm(object : SubscribCallback<List<TreeFarm>>() {
            override fun onSuccess(response: BaseResponse<List<TreeFarm>>, data: List<TreeFarm>?) {
                view?.initFarm(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun getTreeShop() {
        // This loading indicator is hidden in both callbacks, so any new branch must hide it too.
        view?.showLoading()
        addSubscrib(mTreeModle.getTreeShopData(object : SubscribCallback<List<TreeShop>>() {
            override fun onSuccess(response: BaseResponse<List<TreeShop>>, data: List<TreeShop>?) {
                view?.hideLoading()
                view?.initShop(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun plantTree(treeId: String) {
        view?.showLoading()
        addSubscrib(mTreeModle.buyAndPlantTree(treeId, object : SubscribCallback<TreeHomeInfo>() {
            override fun onSuccess(response: BaseResponse<TreeHomeInfo>, data: TreeHomeInfo?) {
                view?.hideLoading()
                // data may be null and is passed on as is.
                view?.plantSuccess(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }
}
