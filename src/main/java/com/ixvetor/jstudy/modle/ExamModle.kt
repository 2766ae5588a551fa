/*
 * Wraps the exam-related HTTP calls. Each method builds a string-to-string parameter map, obtains
 * ExamApi from RetrofitManager.instance, and subscribes the caller's callback, returning the
 * Disposable so the caller can cancel the request. The read calls apply RxUtil.transformer(). The
 * two commitExam overloads instead start from Flowable.just, build the answer parameters on the io
 * scheduler, and switch to the Android main thread before the callback runs. Answers are grouped
 * by examType "1" to "4" into "id-answer" lists separated by semicolons, sent under the keys
 * schoose, mchoose, judge and blank.
 */
package com.ixvetor.jstudy.modle

import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.RetrofitManager
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.http.SubscribWithNotNotifyCallback
import com.ixvetor.core.util.DateUtil
import com.ixvetor.core.util.RxUtil
import com.ixvetor.jstudy.bean.LearnRankInfo
import com.ixvetor.jstudy.bean.UserInfo
import com.ixvetor.jstudy.bean.exam.ExamAnswerInfo
import com.ixvetor.jstudy.bean.exam.ExamInfo
import com.ixvetor.jstudy.bean.exam.ExamResult
import com.ixvetor.jstudy.bean.study.Assessment
import com.ixvetor.jstudy.net.api.ExamApi
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 考试接口
 *
 */
class ExamModle {

    /**
     * Fetches the questions tied to one lesson; lessonId is the only request parameter.
     */
    fun getVideoExam(lessonId: String, callback: SubscribCallback<List<ExamInfo>>): Disposable {
        val map = mutableMapOf<String, String>()
        map["lessonId"] = lessonId
        return RetrofitManager.instance.creatApi(ExamApi::class.java).getVideoExam(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    fun getExamPaper(paperId: String, count: String, type: String, callback: SubscribCallback<ExamResult>): Disposable {
        val map = mutableMapOf<String, String>()
        map["paperId"] = paperId
        map["count"] = count
        map["type"] = type
        // paperId, count and type are sent exactly as given, with no checks for empty values.
        return RetrofitManager.instance.creatApi(ExamApi::class.java).getExamPaper(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * The map keys of answerInfo are never read: only the value lists are walked, and null lists
     * are skipped. type and isAnswer are fixed to "1", and startTime is the moment this method
     * builds the request rather than when the exam began.
     */
    fun commitExam(answerInfo: Map<String, List<ExamAnswerInfo>?>, callback: SubscribCallback<ExamResult>): Disposable {

        // observeOn(io) after just makes the flatMap body, including the string building, run on
        // an io thread; the later observeOn moves delivery to the main thread, so
        // RxUtil.transformer() is not used here.
        return Flowable.just(answerInfo)
                .observeOn(Schedulers.io())
                .flatMap {
                    val map = mutableMapOf<String, String>()
                    map["type"] = "1"
                    map["isAnswer"] = "1"
                    map["startTime"] = DateUtil.getNowDate()

                    val stringBuilderSchoose = StringBuilder()
                    val stringBuilderMchoose = StringBuilder()
                    val stringBuilderJudge = StringBuilder()
                    val stringBuilderBlank = StringBuilder()

                    it.forEach { entry ->
                        entry.value?.forEach { examInfo ->
                            if (!map.containsKey("paperId")) {
                                map["paperId"] = examInfo.paperId
                            }
                            // For types 1 to 3 only a null answer is skipped, so an empty answer
                            // is still sent as "id-"; type 4 also skips empty answers. Any other
                            // examType is dropped silently.
                            if (examInfo.examType == "1") {
                                if (examInfo.mMyAnswer != null) {
                                    // Example: a question with id 7 and answer "A" appends "7-A;".
                                    stringBuilderSchoose.append("${examInfo.id}-${examInfo.mMyAnswer}")
                                    stringBuilderSchoose.append(";")
                                }
                            } else if (examInfo.examType == "2") {
                                if (examInfo.mMyAnswer != null) {
                                    stringBuilderMchoose.append("${examInfo.id}-${examInfo.mMyAnswer}")
                                    stringBuilderMchoose.append(";")
                                }
                            } else if (examInfo.examType == "3") {
                                if (examInfo.mMyAnswer != null) {
                                    stringBuilderJudge.append("${examInfo.id}-${examInfo.mMyAnswer}")
                                    stringBuilderJudge.append(";")
                                }
                            } else if (examInfo.examType == "4") {
                                if (!examInfo.mMyAnswer.isNullOrEmpty()) {
                                    stringBuilderBlank.append("${examInfo.id}-${examInfo.mMyAnswer}")
                                    stringBuilderBlank.append(";")
                                }
                            }
                        }
                    }
                    // Removes the trailing ";" so "7-A;9-B;" becomes "7-A;9-B"; the isNotEmpty
                    // check keeps substring from running on an empty builder and leaves the key
                    // out when that type has no answers.
                    if (stringBuilderBlank.isNotEmpty()) {
                        map["blank"] = stringBuilderBlank.substring(0, stringBuilderBlank.length - 1)
                    }
                    if (stringBuilderSchoose.isNotEmpty()) {
                        map["schoose"] = stringBuilderSchoose.substring(0, stringBuilderSchoose.length - 1)
                    }
                    if (stringBuilderMchoose.isNotEmpty()) {
                        map["mchoose"] = stringBuilderMchoose.substring(0, stringBuilderMchoose.length - 1)
                    }
                    if (stringBuilderJudge.isNotEmpty()) {
                        map["judge"] = stringBuilderJudge.substring(0, stringBuilderJudge.length - 1)
                    }

                    // The map is complete here, so the request is created only after every answer
                    // has been grouped.
                    return@flatMap RetrofitManager.instance.creatApi(ExamApi::class.java).commitExam(map)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(callback)
    }

    /**
     * 考试题目提交
     */
    fun commitExam(paperId: String, type: String, isAnswer: String, startTime: String, growsId: String?, answerInfo: List<ExamAnswerInfo>, headUrl: String?,
                   callback: SubscribWithNotNotifyCallback<ExamResult>): Disposable {
        // The caller supplies every header value. growsId both adds growCourseId and selects the
        // endpoint; headUrl is added only when it is non-null.
        return Flowable.just(answerInfo)
                .observeOn(Schedulers.io())
                .flatMap {
                    val map = mutableMapOf<String, String>()
                    map["type"] = type
                    map["isAnswer"] = isAnswer
                    map["startTime"] = startTime
                    map["paperId"] = paperId
                    // The same non-null check on growsId decides commitGrowsExam versus commitExam
                    // further down, so the two stay consistent.
                    growsId?.let {
                        map["growCourseId"] = growsId
                    }
                    headUrl?.let {
                        map["headUrl"] = headUrl
                    }

                    val stringBuilderSchoose = StringBuilder()
                    val stringBuilderMchoose = StringBuilder()
                    val stringBuilderJudge = StringBuilder()
                    val stringBuilderBlank = StringBuilder()

                    // Uses the same grouping and null/empty rules as the map-based overload,
                    // applied to a flat list.
                    it.forEach { examInfo ->
                        if (examInfo.examType == "1") {
                            if (examInfo.mMyAnswer != null) {
                                stringBuilderSchoose.append("${examInfo.id}-${examInfo.mMyAnswer}")
                                stringBuilderSchoose.append(";")
                            }
                        } else if (examInfo.examType == "2") {
                            if (examInfo.mMyAnswer != null) {
                                stringBuilderMchoose.append("${examInfo.id}-${examInfo.mMyAnswer}")
                                stringBuilderMchoose.append(";")
                            }
                        } else if (examInfo.examType == "3") {
                            if (examInfo.mMyAnswer != null) {
                                stringBuilderJudge.append("${examInfo.id}-${examInfo.mMyAnswer}")
                                stringBuilderJudge.append(";")
                            }
                        } else if (examInfo.examType == "4") {
                            if (!examInfo.mMyAnswer.isNullOrEmpty()) {
                                stringBuilderBlank.append("${examInfo.id}-${examInfo.mMyAnswer}")
                                stringBuilderBlank.append(";")
                            }
                        }
                    }
                    // Trims the final separator, for example "3-B;" becomes "3-B"; a type with no
                    // answers sends no key.
                    if (stringBuilderBlank.isNotEmpty()) {
                        map["blank"] = stringBuilderBlank.substring(0, stringBuilderBlank.length - 1)
                    }
                    if (stringBuilderSchoose.isNotEmpty()) {
                        map["schoose"] = stringBuilderSchoose.substring(0, stringBuilderSchoose.length - 1)
                    }
                    if (stringBuilderMchoose.isNotEmpty()) {
                        map["mchoose"] = stringBuilderMchoose.substring(0, stringBuilderMchoose.length - 1)
                    }
                    if (stringBuilderJudge.isNotEmpty()) {
                        map["judge"] = stringBuilderJudge.substring(0, stringBuilderJudge.length - 1)
                    }

                    // Growth-course answers go to a separate endpoint; the map contents are the
                    // same apart from growCourseId.
                    return@flatMap if (growsId != null) {
                        RetrofitManager.instance.creatApi(ExamApi::class.java).commitGrowsExam(map)
                    } else {
                        RetrofitManager.instance.creatApi(ExamApi::class.java).commitExam(map)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(callback)
    }

    /**
     * Either argument may be null and is then left out; if both are null, an empty map is sent.
     */
    fun getExamPaperInfo(lessonId: String?, id: String?, callback: SubscribCallback<Assessment>): Disposable {
        val map = mutableMapOf<String, String>()
        lessonId?.let {
            map["lessonId"] = it
        }
        id?.let {
            map["id"] = id
        }
        return RetrofitManager.instance.creatApi(ExamApi::class.java).getExamPaperInfo(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }


    fun getExamData(startNum: Int, callback: SubscribCallback<ListResponse<UserInfo>>): Disposable {
        val map = mutableMapOf<String, String>()
        // startNum is the paging offset; querySize fixes each page at 100 users.
        map["startNum"] = startNum.toString()
        map["querySize"] = "100"
        return RetrofitManager.instance.creatApi(ExamApi::class.java).getExamData(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

    /**
     * Needs no parameters; the rank data depends only on the request itself.
     */
    fun getLearnRankInfo(callback: SubscribCallback<LearnRankInfo>): Disposable {
        return RetrofitManager.instance.creatApi(ExamApi::class.java).getLearnRankInfo()
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
    }

}
