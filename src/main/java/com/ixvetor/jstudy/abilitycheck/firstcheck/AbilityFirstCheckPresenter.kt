/*
 * Loads an ability check record, fills in scores, grades and colours for each item and its
 * sub-entries, and hands the result to the view through initCheckInfo. getAbilityCheckInfo fetches
 * the record through the model, then formatLocalData either restores saved draft scores or derives
 * scores from each entry's firstScore, depending on status and isCheck. resetData runs after one
 * sub-entry is edited: it writes the edit back into the same record, recomputes every entry's
 * grade and every item's total and completion, and sends the record to the view again. Each grade
 * lookup maps a truncated percentage onto the inclusive minScore to maxScore ranges in
 * abilityGrade.
 */
package com.ixvetor.jstudy.abilitycheck.firstcheck

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.ability.AbilityCheckInfo
import com.ixvetor.jstudy.bean.ability.AbilityFirstCheck
import com.ixvetor.jstudy.bean.ability.AbilitySetScoreInfo
import com.ixvetor.jstudy.modle.AbilityModle
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class AbilityFirstCheckPresenter : BasePresenter<AbilityFirstCheckContract.View>(), AbilityFirstCheckContract.Presenter {

    /**
     * Model used only for the check-info request in getAbilityCheckInfo.
     */
    private val mMole: AbilityModle = AbilityModle()

    override fun getAbilityCheckInfo(id: String?, abilityUserId: String?, isCheck: String?, showLoading: Boolean) {
        // Both identifiers are required; when either is null or empty the call returns before any
        // loading indicator is shown, so the view gets no callback at all.
        if (id.isNullOrEmpty() || abilityUserId.isNullOrEmpty()) return
        if (showLoading) view?.showLoading()
        // The loading indicator is hidden on success and on failure alike, even when showLoading
        // was false; on success the formatting runs asynchronously, so the view is updated later
        // through initCheckInfo.
        addSubscrib(mMole.getCheckInfo(id, abilityUserId, object : SubscribCallback<AbilityCheckInfo>() {
            override fun onSuccess(response: BaseResponse<AbilityCheckInfo>, data: AbilityCheckInfo?) {
                view?.hideLoading()
                formatLocalData(data, isCheck)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    /**
     * Runs the scoring pass on an IO thread and delivers the mutated record on the main thread; a
     * null record is ignored, and an itemView that is empty is passed through untouched.
     */
    fun formatLocalData(data: AbilityCheckInfo?, isCheck: String?) {
        if (data == null) return
        addSubscrib(Flowable.just(data)
                .observeOn(Schedulers.io())
                .map { t: AbilityCheckInfo ->
                    t.itemView?.let { itemList ->
                        if (itemList.isNullOrEmpty()) return@map t
                        val daftList = t.daftList
                        // Status "2", or status "1" together with isCheck "1", takes the else
                        // branch that scores from firstScore; every other combination, including
                        // status "0" and status "1" with isCheck "0", restores draft answers here.
                        if (t.status == "0" || !(t.status == "2" || (t.status == "1" && isCheck == "1"))) {
                            //是未作答或者 按上次作答展示，只需要将分数填充到打分容器中
                            val daftDfatMap = mutableMapOf<String, AbilityFirstCheck>()
                            // daftDfatMap keeps only drafts whose every sub-entry has a score,
                            // while daftSetDefMap keeps, per draft id, whichever sub-entries do
                            // have a score, so partly answered items still get those entries
                            // refilled.
                            val daftSetDefMap = mutableMapOf<String, MutableMap<String, AbilitySetScoreInfo>?>()
                            daftList?.forEach { daft: AbilityFirstCheck ->
                                daft.checkView?.let { setList ->
                                    if (setList.isNotEmpty()) {
                                        var totol = 0
                                        var setCount = 0
                                        var daftSetMap: MutableMap<String, AbilitySetScoreInfo>? = null
                                        // Worked case: a draft with two sub-entries scored 3 and
                                        // null gives totol 3 and setCount 1; since 1 is not 2 the
                                        // draft is not treated as complete, but the scored entry
                                        // is still stored in daftSetMap.
                                        setList.filter { it.score != null }.forEach { set ->
                                            val setId = set.id
                                            val score = set.score
                                            score?.let {
                                                totol += it
                                            }
                                            setCount++
                                            if (daftSetMap == null) daftSetMap = mutableMapOf()
                                            // Keyed by sub-entry id, so a later entry with the
                                            // same id replaces the earlier one.
                                            daftSetMap!![setId] = set
                                        }
                                        if (setList.size == setCount) { //如果答案全部取到
                                            daft.score = totol
                                            daftDfatMap[daft.id] = daft
                                        }
                                        daftSetMap?.let {
                                            if (it.isNotEmpty()) daftSetDefMap[daft.id] = it
                                        }
                                    }
                                }
                            }
                            var allCheck = 0
                            itemList.forEachIndexed { pIndex, daftInfo ->
                                val daft = daftDfatMap[daftInfo.id]
                                daft?.let {
                                    //当前项已答完
                                    daftInfo.checkAll = true
                                    daftInfo.score = it.score
                                    daftInfo.fullScore?.let { fullScore ->
                                        if (fullScore != 0) {
                                            // The percentage is truncated toward zero, so 7 of 9
                                            // gives 77; when several grade ranges contain it, the
                                            // last matching abilityGrade entry wins because the
                                            // loop never stops early.
                                            val percent = ((daftInfo.score ?: 0) * 100.0 / fullScore).toInt()
                                            t.abilityGrade?.forEach {
                                                if (percent >= it.minScore.toDouble() && percent <= it.maxScore.toDouble()) {
                                                    daftInfo.grade = it.grade
                                                    daftInfo.gradeColor = it.color
                                                }
                                            }
                                        }
                                    }
                                    allCheck++
                                }
                                val daftSetMap = daftSetDefMap[daftInfo.id]

                                var daftInfoTotol: Int? = null
                                val setCount = daftInfo.checkView?.size ?: 0
                                daftInfo.checkView?.forEachIndexed { sIndex, abilitySetScoreInfo ->
                                    val set = daftSetMap?.get(abilitySetScoreInfo.id)
                                    // Position fields are filled for every sub-entry, scored or
                                    // not; resetData later uses bigIndex to find the item an
                                    // edited entry belongs to.
                                    abilitySetScoreInfo.title = daftInfo.title
                                    abilitySetScoreInfo.bigIndex = pIndex //父选项排序
                                    abilitySetScoreInfo.littleIndex = sIndex //小选项排序
                                    abilitySetScoreInfo.littleSize = setCount //一共几个子项
                                    set?.let {
                                        it.score?.let {
                                            // The item total is the sum of restored sub-entry
                                            // scores and stays null when none were restored.
                                            daftInfoTotol = (daftInfoTotol ?: 0) + it
                                        }
                                        //有的，就把之前填写好的信息填充进去
                                        abilitySetScoreInfo.score = it.score
                                        abilitySetScoreInfo.grade = it.grade
                                        abilitySetScoreInfo.comment = it.comment

                                        //根据评价获取等级颜色
                                        t.abilityGrade?.forEach { grade ->
                                            if (abilitySetScoreInfo.grade == grade.grade) {
                                                // Colour and image are matched by grade value here
                                                // rather than by percentage, since the restored
                                                // entry already carries its grade.
                                                abilitySetScoreInfo.firstGradeColor = grade.color
                                                abilitySetScoreInfo.gradeUrl = grade.gradeUrl
                                            }
                                        }
                                    }
                                }
                                // This replaces the score set above for complete drafts, where
                                // both sums are equal; for partly answered items it shows the
                                // partial total while checkAll stays unset.
                                daftInfo.score = daftInfoTotol
                            }
                            // In this pass the record's checkAll is only ever set to true, never
                            // reset to false.
                            if (allCheck == itemList.size) t.checkAll = true
                            return@map t
                        } else {
                            //算分，显示等级，评价放上去
                            var fullScore = 0
                            var useScore = 0
                            itemList.forEach {
                                val fullItemScore = it.fullScore ?: 0
                                // Sub-entry scores are copied from firstScore, with null counted
                                // as 0 in the total but left null in score; an item without
                                // checkView scores 0.
                                val useItemScore: Int = it.checkView?.let { setItems ->
                                    var totalScore = 0
                                    setItems.forEach { setItem ->
                                        setItem.score = setItem.firstScore
                                        setItem.comment = setItem.comment
                                        totalScore += (setItem.firstScore ?: 0)
                                        //当前选项总分
                                        setItem.fullScore?.let { setFullScore ->
                                            if (setFullScore != 0) {
                                                //参考分数占总分的百分比
                                                val percent = ((setItem.firstScore ?: 0) * 100.0 / setFullScore).toInt()
                                                // Example: firstScore 7 against fullScore 10 gives
                                                // percent 70, which selects a grade whose range
                                                // holds 70, for instance one spanning 60 to 80.
                                                t.abilityGrade?.forEach { grade ->
                                                    if (percent >= grade.minScore.toDouble() && percent <= grade.maxScore.toDouble()) {
                                                        setItem.grade = grade.grade
                                                        setItem.gradeUrl= grade.gradeUrl
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    totalScore
                                } ?: 0
                                it.score = useItemScore
                                // Items with a zero or missing fullScore get no computed grade but
                                // still add their score to the totals below.
                                if (fullItemScore != 0) {
                                    val percent = (useItemScore * 100.0 / fullItemScore).toInt()
                                    t.abilityGrade?.forEach { item ->
                                        if (percent >= item.minScore.toDouble() && percent <= item.maxScore.toDouble()) {
                                            it.grade = item.grade
                                            it.gradeColor = item.color
                                        }
                                    }
                                }
                                fullScore += fullItemScore
                                useScore += useItemScore
                            }
                            if (fullScore != 0) {//总体大评价取值
                                // The overall percentage compares the summed item scores with the
                                // summed full scores; only gradeUrl is set on the record, not a
                                // grade or colour.
                                val percent = (useScore * 100.0 / fullScore).toInt()
                                t.abilityGrade?.forEach { grade ->
                                    if (percent >= grade.minScore.toDouble() && percent <= grade.maxScore.toDouble()) {
                                        t.gradeUrl = grade.gradeUrl
                                    }
                                }
                            }
                            return@map t
                        }
                    }
                    // Reached when itemView is null, so the record passes through unchanged.
                    return@map t
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    view?.initCheckInfo(it)
                }, Consumer {
                    // Errors during the mapping are only printed; the view is not notified.
                    it?.printStackTrace()
                })
        )
    }

    fun resetData(data: AbilitySetScoreInfo?, region: AbilityCheckInfo?) {
        // Both arguments are required; region is mutated in place and then emitted again to the
        // view.
        if (data == null || region == null) return
        addSubscrib(Flowable.just(region)
                .observeOn(AndroidSchedulers.mainThread())
                .map { t: AbilityCheckInfo ->
                    //找到后回写数据
                    t.itemView?.forEachIndexed { pIndex, daftItem ->
                        if (pIndex == data.bigIndex)
                            // Only the item at data.bigIndex is searched, and only the first
                            // sub-entry with the matching id is updated; if bigIndex matches no
                            // item, nothing is written but totals are still recomputed.
                            daftItem.checkView?.find { sItem ->
                                sItem.id == data.id
                            }?.also {
                                it.score = data.score
                                it.comment = data.comment
                                it.grade = data.grade
                                it.gradeUrl = data.gradeUrl
                                it.firstGradeColor=data.firstGradeColor
                            }
                    }
                    // count tallies complete items and decides the record's checkAll below; unlike
                    // formatLocalData, this pass can set it back to false.
                    var count = 0

                    //计算总分，判断是否完成
                    t.itemView?.forEach {
                        val daftFullScore = it.fullScore
                        var total: Int? = null
                        var setCount = 0
                        it.checkView?.forEach { setItem ->
                            val fullScore = setItem.fullScore
                            // Only sub-entries with a score count towards completion; the item
                            // total stays null when none are scored.
                            setItem.score?.let {
                                setCount++
                                total = (total ?: 0) + it
                            }
                            fullScore?.let {
                                if (it != 0) {
                                    //参考分数占总分的百分比
                                    val percent = ((setItem.score ?: 0) * 100.0 / it).toInt()
                                    // Every sub-entry with a nonzero fullScore is regraded from
                                    // its score, so the grade copied from data above is replaced;
                                    // an unscored entry is graded as 0 percent.
                                    t.abilityGrade?.forEach { grade ->
                                        if (percent >= grade.minScore.toDouble() && percent <= grade.maxScore.toDouble()) {
                                            setItem.grade = grade.grade
                                            setItem.firstGradeColor = grade.color
                                            setItem.gradeUrl= grade.gradeUrl
                                        }
                                    }
                                }
                            }
                        }
                        // An item with a null checkView compares 0 against null and is never
                        // complete; an empty checkView gives 0 equal to size 0, so it counts as
                        // complete with a null score.
                        if (setCount == it.checkView?.size) {
                            it.checkAll = true
                            it.score = total

                            daftFullScore?.let { full ->
                                if (full != 0) {
                                    //参考分数占总分的百分比
                                    val percent = ((total ?: 0) * 100.0 / full).toInt()
                                    t.abilityGrade?.forEach { grade ->
                                        if (percent >= grade.minScore.toDouble() && percent <= grade.maxScore.toDouble()) {
                                            it.grade = grade.grade
                                            it.gradeColor = grade.color
                                        }
                                    }
                                }
                            }
                            count++
                        } else {
                            // Incomplete items keep their partial total and lose any checkAll flag
                            // set by an earlier pass.
                            it.checkAll = false
                            it.score = total
                        }
                    }
                    //设置是否全部完成
                    t.itemView?.let {
                        // checkAll is true only when every item is complete.
                        t.checkAll = count == it.size
                    }
                    return@map t
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // The same record object that came in as region is delivered, now carrying the
                    // recomputed grades, totals and completion flags.
                    view?.initCheckInfo(it)
                }, Consumer {
                    it?.printStackTrace()
                })
        )

    }

}
