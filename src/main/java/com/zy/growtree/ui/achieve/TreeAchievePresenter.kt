/*
 * Loads tree-achievement data through TreeModle and passes it to the contract view, showing
 * loading before each request and hiding it on success or failure, with any failure message shown
 * as a toast. getAchieveData hands the raw list to the view, then resetContentData flattens it on
 * an io thread into one TreeAchieve and one TreeAchieveFragment per collected certificate,
 * delivering both lists on the main thread. lookDetail fetches details for a single tree id, and
 * every request is registered through addSubscrib.
 */
package com.zy.growtree.ui.achieve

import androidx.fragment.app.Fragment

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.zy.growtree.bean.TreeAchieve
import com.zy.growtree.bean.TreeCertificate
import com.zy.growtree.modle.TreeModle

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TreeAchievePresenter : BasePresenter<TreeAchieveContract.View>(), TreeAchieveContract.Presenter {

    private val mTreeModle = TreeModle()

    override fun getAchieveData() {
        view?.showLoading()
        addSubscrib(mTreeModle.getTreeAchieve(object : SubscribCallback<List<TreeAchieve>>() {
            override fun onSuccess(response: BaseResponse<List<TreeAchieve>>, data: List<TreeAchieve>?) {
                view?.hideLoading()
                // The view gets the unflattened list before the per-certificate pages are built.
                view?.initCertifcateDataC(data)
                resetContentData(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun lookDetail(treeId: String?) {
        // A null id stops here, before any loading indicator or request starts.
        if (treeId == null) {
            ToastUtil.showToast("数据错误，请重试!")
            return
        }
        view?.showLoading()
        addSubscrib(mTreeModle.getTreeAchieveDetail(treeId, object : SubscribCallback<List<TreeAchieve>>() {
            override fun onSuccess(response: BaseResponse<List<TreeAchieve>>, data: List<TreeAchieve>?) {
                view?.hideLoading()
                view?.initAchieveDetail(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    /**
     * 内容控制器逻辑, 减少UI处理
     */
    private fun resetContentData(data: List<TreeAchieve>?) {
        // Null or empty input clears the content with two nulls and skips the background
        // flattening.
        if (data == null || data.isEmpty()) {
            view?.initContentData(null, null)
            return
        }
        // Filled inside the io-thread map and read only in the main-thread subscriber, so it stays
        // index-aligned with the fragment list, one entry per non-null certificate.
        val vpAchieves = mutableListOf<TreeAchieve>()
        addSubscrib(Flowable.just(data).map { t ->
            val list = mutableListOf<Fragment>()
            t.forEach { achieve ->
                val collectList = achieve.getUserCollectListVo
                if (collectList != null && collectList.isNotEmpty()) {
                    val size = achieve.getUserCollectListVo.size
                    for (i in 0 until size) {
                        val certificate = achieve.getUserCollectListVo[i]
                        createNewAchieve(achieve, certificate)?.let {
                            // Positions are 1-based within each tree: three certificates give 1, 2
                            // and 3, and a null certificate skipped at index 1 still uses up
                            // position 2.
                            it.currentPosition = i + 1
                            vpAchieves.add(it)
                            list.add(TreeAchieveFragment.getInstance(it))
                        }
                    }
                }
            }
            list
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ t ->
            view?.initContentData(t, vpAchieves)
        }, { t ->
            ToastUtil.showToast(t?.message)
        }))
    }

    /**
     * Copies tree-level fields from old and times and score from item; returns null for a null
     * item so the caller skips it.
     */
    private fun createNewAchieve(old: TreeAchieve, item: TreeCertificate?): TreeAchieve? {
        if (item == null) {
            return null
        }
        val achieve = TreeAchieve()
        achieve.treeName = old.treeName
        achieve.treeUrl = old.treeUrl
        achieve.voucherUrl = old.voucherUrl
        achieve.achievementUrl = old.achievementUrl
        achieve.getUserCollectListCount = old.getUserCollectListCount
        achieve.plantTime = item.plantTime
        achieve.collectTime = item.collectTime
        // The score is kept in its string form.
        achieve.rewardScore = item.rewardScore.toString()
        return achieve
    }
}
