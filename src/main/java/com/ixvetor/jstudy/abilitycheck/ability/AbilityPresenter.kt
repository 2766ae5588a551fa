/*
 * Flattens the nested check groups of an ability check into one list of score items for the view,
 * and saves drafts through a lazily created model. resetCheckData does the flattening on the io
 * scheduler and delivers the result on the main thread. It writes each item's group title, group
 * index, position and group size directly onto the item objects inside regionData, so the caller's
 * data is changed too. Both work streams are passed to addSubscrib.
 */
package com.ixvetor.jstudy.abilitycheck.ability

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.jstudy.bean.ability.AbilityCheckInfo
import com.ixvetor.jstudy.bean.ability.AbilitySetScoreInfo
import com.ixvetor.jstudy.bean.ability.AbilityUploadBean
import com.ixvetor.jstudy.modle.AbilityModle
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AbilityPresenter : BasePresenter<AbilityContract.View>(), AbilityContract.Presenter {

    /**
     * Created on the first saveAbilityDraft call and reused afterwards.
     */
    private var mModle: AbilityModle? = null

    /**
     * Example with groups holding 2, 1 and 3 items and bigIndex 1: the list starts with group 1's
     * item (bigIndex 1), then group 2's three items (bigIndex 2, littleIndex 0 to 2, littleSize
     * 3), and ends with group 0's two items (bigIndex 0).
     */
    override fun resetCheckData(regionData: AbilityCheckInfo?, bigIndex: Int) {
        if (regionData == null) return
        addSubscrib(
            Flowable.just(regionData)
                .observeOn(Schedulers.io())
                .map { t ->
                    val datas = ArrayList<AbilitySetScoreInfo>()
                    // A null or empty group list gives an empty result, and the view still
                    // receives it.
                    if (t.itemView != null && t.itemView.isNotEmpty()) {
                        //指定了考核区域 重新设置
                        if (bigIndex > 0) {
                            // If bigIndex is equal to or larger than the group count, nothing is
                            // added and the view gets an empty list.
                            if (bigIndex < t.itemView.size) {
                                //已经评测过的部分
                                val checkScoreData = t.itemView.subList(0, bigIndex)
                                val checkData = t.itemView.subList(bigIndex, t.itemView.size)
                                //没有评测过的部分
                                checkData?.forEachIndexed { bigPosition, bigCheck ->
                                    val checkSize = bigCheck.checkView?.size ?: 0
                                    bigCheck.checkView?.forEachIndexed { index, info ->
                                        info.title = bigCheck.title
                                        // Positions inside checkData start again at 0, so bigIndex
                                        // is added to get back each group's true index.
                                        info.bigIndex = bigIndex + bigPosition
                                        info.littleIndex = index
                                        info.littleSize = checkSize
                                        datas?.add(info)
                                    }
                                }
                                checkScoreData?.forEachIndexed { bigPosition, bigCheck ->
                                    val checkSize = bigCheck.checkView?.size ?: 0
                                    bigCheck.checkView?.forEachIndexed { index, info ->
                                        info.title = bigCheck.title
                                        // Here bigPosition is already the true group index,
                                        // because checkScoreData starts at group 0.
                                        info.bigIndex = bigPosition
                                        info.littleIndex = index
                                        info.littleSize = checkSize
                                        datas?.add(info)
                                    }
                                }
                            }
                        } else {
                            //从头开始评测
                            t.itemView.forEachIndexed { bigIndex, bigCheck ->
                                val checkSize = bigCheck.checkView?.size ?: 0
                                bigCheck.checkView?.forEachIndexed { index, info ->
                                    info.title = bigCheck.title
                                    info.bigIndex = bigIndex
                                    info.littleIndex = index
                                    info.littleSize = checkSize
                                    datas?.add(info)
                                }
                            }
                        }
                    }
                    datas
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( { data ->
                    view?.initData(data)
                }, { t ->
                    t?.printStackTrace()
                })
        )
    }

    /**
     * Both callbacks are empty, so whether the save succeeds or fails is not reported to the view.
     */
    override fun saveAbilityDraft(draft: AbilityUploadBean?) {
        if (draft == null) return
        if (mModle == null) mModle = AbilityModle()
        addSubscrib(mModle?.saveAbilityDraft(draft,
            object : SubscribCallback<Any>() {
                override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                }
            }
            )
        )
    }
}
