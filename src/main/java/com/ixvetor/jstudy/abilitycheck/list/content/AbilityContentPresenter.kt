/*
 * Fetches a zone's jobs and manages selection for AbilityContentFragment. A successful fetch with
 * items goes through removeEmptyAbility, which drops jobs without details on an io thread and
 * hands the result to initData on the main thread; null or empty results go straight to initData.
 * formatData moves the selected flag across all jobs to the chosen detail, then calls
 * formatSuccess. Each stream is registered through addSubscrib.
 */
package com.ixvetor.jstudy.abilitycheck.list.content

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.jstudy.bean.ability.AbilityDetail
import com.ixvetor.jstudy.bean.ability.AbilityListJob
import com.ixvetor.jstudy.modle.AbilityModle
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AbilityContentPresenter : BasePresenter<AbilityContentContract.View>(),AbilityContentContract.Presenter{

    private val mModle: AbilityModle = AbilityModle()

    override fun getAbilityList(zoneCode: String?) {
        view?.showLoadingPage()
        addSubscrib(mModle.getAbilityList(zoneCode, object : SubscribCallback<List<AbilityListJob>>(){
            override fun onSuccess(response: BaseResponse<List<AbilityListJob>>, data: List<AbilityListJob>?) {
                // Only non-empty lists are filtered; a null or empty result goes straight to the
                // view, which shows its empty page.
                if(!data.isNullOrEmpty()){
                    removeEmptyAbility(data)
                }else{
                    view?.initData(data)
                }
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.showErrorPage(errorMsg)
            }
        }))
    }

    private fun removeEmptyAbility(data: List<AbilityListJob>) {
        addSubscrib(Flowable.just(data).observeOn(Schedulers.io())
            .map { t: List<AbilityListJob> ->
                val it = (t as MutableList<AbilityListJob>).iterator()
                while (it.hasNext()){
                    val job = it.next()
                    // A job with a null or empty abilityInfoRespVoList is removed through the
                    // iterator, which avoids changing the list during a for loop. For example,
                    // jobs [A with 2 details, B empty, C null] leave [A].
                    if(job.abilityInfoRespVoList==null || job.abilityInfoRespVoList?.isEmpty()!!){
                        it.remove()
                    }
                }
                return@map t
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { t -> view?.initData(t) },
                { t: Throwable? ->
                    t?.printStackTrace()
                    // Any error during filtering leads to the empty page rather than the error
                    // page.
                    view?.initData(null)
                }))
    }

    override fun formatData(data: List<AbilityListJob>?, item: AbilityDetail) {
        // With nothing to update, formatSuccess is not called.
        if(data==null || data.isEmpty()){
            return
        }
        addSubscrib(Flowable.just(data).observeOn(Schedulers.io())
            .map { t: List<AbilityListJob> ->
                for(job in t){
                    if(job.abilityInfoRespVoList!=null){
                        for(detail in job.abilityInfoRespVoList!!){
                            // The loop stops at the first selected detail in each job, so each job
                            // clears at most one flag.
                            if(detail.isSelected){
                                detail.isSelected = false
                                break
                            }
                        }
                    }
                }
                // The chosen item is set after clearing, so choosing the detail that is already
                // selected leaves it selected.
                item.isSelected = true
                return@map t
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { t -> view?.formatSuccess() },
                { t: Throwable? -> t?.printStackTrace() }))
    }
}
