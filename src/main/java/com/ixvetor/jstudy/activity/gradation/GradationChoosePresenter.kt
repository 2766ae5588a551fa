/*
 * Presenter for the label-choosing screen. It loads the available label types through LoginModle
 * and hands them to the view. It then turns the user's per-position picks into a batch of add and
 * remove label operations and submits them. Each request shows loading first and hides it in both
 * the success and failure callbacks, and results reach the user only through the view or toasts.
 */
package com.ixvetor.jstudy.activity.gradation

import android.util.SparseArray

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.login.LabelBean
import com.ixvetor.jstudy.bean.login.LabelType
import com.ixvetor.jstudy.modle.LoginModle

class GradationChoosePresenter : BasePresenter<GradationChooseContract.View>(), GradationChooseContract.Presenter {

    private var mModle: LoginModle = LoginModle()

    override fun getLabelInfo() {
        getView()?.showLoading()
        addSubscrib(mModle.getUserLabel(object : SubscribCallback<List<LabelType>>() {
            override fun onSuccess(response: BaseResponse<List<LabelType>>, data: List<LabelType>?) {
                getView()?.hideLoading()
                // data may be null here and is passed to the view unchanged.
                getView()?.initLabelData(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    /**
     * flags and oldFlags are keyed by position, 0 until itemSize. oldFlags is null or empty when
     * the user has no saved labels yet.
     */
    override fun chooseFlags(flags: SparseArray<LabelBean>?, oldFlags: SparseArray<LabelBean>?, itemSize: Int) {
        if (flags == null || flags.size() == 0) {
            ToastUtil.showToast("请先选择标签")
            return
        }
        // With no saved labels, every position must be picked, so the entry count must equal
        // itemSize.
        if ((oldFlags == null || oldFlags.size() == 0) && flags.size() != itemSize) {
            ToastUtil.showToast("请完成所有标签")
            return
        }

        // Counts positions whose new id equals the old id, and two missing ids count as equal. For
        // example, itemSize 3 with old a,b,c and new a,d,c gives 2, so the change goes through.
        val same = (0 until itemSize).filter { flags[it]?.id == oldFlags?.get(it)?.id }.size
        if (same == itemSize) {
            ToastUtil.showToast("修改内容不能与原内容相同!")
            return
        }


        getView()?.showLoading()
        // status "0" adds the new label, status "1" removes the replaced one
        val labelCollection: MutableList<MutableMap<String, String>> = mutableListOf()
        (0 until itemSize)
                .map { flags[it]?.id to oldFlags?.get(it)?.id }
                .filter { !it.first.isNullOrEmpty() && it.first != it.second }
                .forEach {
                    // In the a,b,c to a,d,c example, only the pair (d, b) survives the filter. It
                    // yields an add entry for d followed by a remove entry for b. Unchanged or
                    // unpicked positions yield nothing.
                    val addMap: MutableMap<String, String> = LinkedHashMap()
                    addMap["labelId"] = "${it.first}"
                    addMap["status"] = "0"
                    labelCollection.add(addMap)

                    // A position that had no previous label only gets an add entry.
                    if (!it.second.isNullOrEmpty()) {
                        val delMap: MutableMap<String, String> = LinkedHashMap()
                        delMap["labelId"] = "${it.second}"
                        delMap["status"] = "1"
                        labelCollection.add(delMap)
                    }
                }

        // The whole batch goes out in one request, and the view is told to finish only on success.
        addSubscrib(mModle.operUserLabel(labelCollection, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                getView()?.hideLoading()
                getView()?.chooseFlagSuccess()
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }
}
