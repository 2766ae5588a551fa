package com.zy.mentor.master.work.chooseprentice

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.RxUtil
import com.ixvetor.core.util.ToastUtil
import com.zy.mentor.bean.Prentice
import com.zy.mentor.modle.MasterModle
import io.reactivex.Flowable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * Loads the prentices for ChoosePrenticeActivity through MasterModle and shows the view's loading
 * indicator until the callback returns. The server sends prentices grouped in a map. resetData
 * flattens the map on the io scheduler and passes the single list to the view's initData. On
 * failure the error message is shown as a toast.
 */
class ChoosePrenticePresenter : BasePresenter<ChoosePrenticeContract.View>(), ChoosePrenticeContract.Presenter {
    private val mMasterModle: MasterModle = MasterModle()

    override fun getPrenticeList() {
        view?.showLoading()
        addSubscrib(mMasterModle.getPrenticeWorkList(object : SubscribCallback<Map<String, List<Prentice>>>() {
            override fun onSuccess(response: BaseResponse<Map<String, List<Prentice>>>, data: Map<String, List<Prentice>>?) {
                view?.hideLoading()
                // A null map ends here after the loading indicator is hidden, so initData is never
                // called.
                data?.run {
                    resetData(this)
                }
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    /**
     * Merges every group into one list. The keys are dropped and the order follows the map's entry
     * order. For example, {A:[p1,p2], B:[p3]} becomes [p1,p2,p3].
     */
    private fun resetData(data: Map<String, List<Prentice>>) {
        // Both the load request and this step are registered through addSubscrib.
        addSubscrib(Flowable.just(data).observeOn(Schedulers.io())
            .map { t->
                val data = ArrayList<Prentice>()
                t.entries.forEach {
                   it.value.forEach { prentice ->
                       data += prentice
                   }
                }
                data
            }.compose(RxUtil.transformer())
            .subscribe( {t ->
                view?.initData(t)
            },object : Consumer<Throwable>{
                override fun accept(t: Throwable?) {

                }
            }))
    }
}
