/*
 * Calls data-layer helpers directly, with no screen. It sends ExamModle's exam submission and
 * ranking requests against canned envelopes and reads the sent request bodies back. It also calls
 * the calendar, play-time and pinyin sorting utilities on fixed inputs. submit builds one fixed
 * answer sheet, passes it to commitExam and keeps whatever onSuccess delivers in a local variable,
 * so each exam test registers its answer before calling submit. Whether submit gets a
 * growth-course id decides which of the two exam endpoints the tests expect to receive the sheet.
 */
package com.ixvetor.jstudy.modle

import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.http.SubscribWithNotNotifyCallback
import com.ixvetor.jstudy.AppTest
import com.ixvetor.jstudy.bean.AreaCodeBean
import com.ixvetor.jstudy.bean.UserInfo
import com.ixvetor.jstudy.bean.exam.ExamAnswerInfo
import com.ixvetor.jstudy.bean.exam.ExamResult
import com.ixvetor.jstudy.util.CharacterParser
import com.ixvetor.jstudy.util.MediaTimeUtil
import com.ixvetor.jstudy.util.PinyinComparator
import com.ixvetor.jstudy.util.ScoreDateUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Formatter

/** Rules of the data layer that screens rest on: answer packing, calendar pages, time texts, area index. */
class DataLayerTest : AppTest() {

    /**
     * Builds one answer row: the assertions below show examType 1 packed under schoose, 2 under
     * mchoose and 3 under judge, and setmMyAnswer may be given an empty string or null.
     */
    private fun question(id: String, type: String, answer: String?) = ExamAnswerInfo().apply {
        this.id = id
        examType = type
        setmMyAnswer(answer)
    }

    /**
     * Submits a six-question sheet for paper p9 and returns what onSuccess received, or null if
     * onFailure ran; the score assertion that reads it shows the callback has fired before
     * commitExam returns in this setup.
     */
    private fun submit(growsId: String?): ExamResult? {
        var result: ExamResult? = null
        // q5 has an empty answer and q6 a null one, so both count as unanswered; that is why q6,
        // though type 1, is missing from schoose.
        val answers = listOf(
            question("q1", "1", "A"), question("q2", "1", "C"), question("q3", "2", "A,B"),
            question("q4", "3", "0"), question("q5", "4", ""), question("q6", "1", null)
        )
        ExamModle().commitExam("p9", "1", "0", "2020-03-05 10:00:00", growsId, answers, null,
            object : SubscribWithNotNotifyCallback<ExamResult>() {
                override fun onSuccess(response: BaseResponse<ExamResult>, data: ExamResult?) {
                    result = data
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                }
            })
        return result
    }

    @Test
    fun examAnswersGoOutPackedByQuestionTypeAndUnansweredOnesAreLeftOut() {
        answer("examPaperInfo/getResult", envelope("""{"score":80,"trueNum":4,"total":5}"""))
        assertEquals(80, submit(null)?.score)
        val body = sent("examPaperInfo/getResult")!!
        // Answers of one type are joined as id-answer pairs separated by semicolons, so q1 with A
        // and q2 with C give q1-A;q2-C, and a multiple answer keeps its own commas inside its
        // pair.
        assertEquals("q1-A;q2-C", body["schoose"])
        assertEquals("q3-A,B", body["mchoose"])
        assertEquals("q4-0", body["judge"])
        // The only type 4 question is unanswered, so the blank key is left out of the body
        // entirely rather than sent empty.
        assertFalse(body.containsKey("blank"))
        assertEquals("p9", body["paperId"])
    }

    @Test
    fun aGrowthExamIsSentToTheGrowthEndpointWithItsCourse() {
        answer("grow/subGrowExcm", envelope("""{"score":60}"""))
        submit("g7")
        // A non-null growsId sends the same sheet to the growth endpoint with growCourseId set,
        // and the ordinary exam endpoint gets no request at all.
        assertEquals("g7", sent("grow/subGrowExcm")!!["growCourseId"])
        assertNull(sent("examPaperInfo/getResult"))
    }

    @Test
    fun aStudyRankingPageAsksFromItsStartNumber() {
        answer("study/queryStudyRanking", envelope("""{"list":[],"totalCount":0,"currCount":0}"""))
        ExamModle().getExamData(20, object : SubscribCallback<ListResponse<UserInfo>>() {
            override fun onSuccess(response: BaseResponse<ListResponse<UserInfo>>, data: ListResponse<UserInfo>?) {
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
            }
        })
        // The start number goes into the body as a string, so 20 is sent as "20".
        assertEquals("20", sent("study/queryStudyRanking")!!["startNum"])
    }

    @Test
    fun aSignInCalendarPageFillsWholeWeeksFromSundayWithTheNeighbouringMonthsDays() {
        // For this month the page is 42 cells, six Sunday-to-Saturday weeks, starting on the
        // Sunday before the 1st and padded after the last day with the next month's days.
        val may = ScoreDateUtil.getCurrentMonthLastDay("2020-05")
        assertEquals(42, may.size)
        assertEquals("2020-04-26", may.first())
        assertEquals("2020-06-06", may.last())
        // isCurrentMonth compares a cell with the month shown, so a padding cell from the previous
        // month is false while the month's last day is true.
        assertFalse(ScoreDateUtil.isCurrentMonth(may.first(), "2020-05"))
        assertTrue(ScoreDateUtil.isCurrentMonth("2020-05-31", "2020-05"))
    }

    @Test
    fun playTimesShowHoursOnlyFromOneHourAndRoundToTheSecond() {
        // The same builder and formatter serve both calls, so the second result only equals its
        // text if getStringForTime clears the builder before writing.
        val builder = StringBuilder()
        val formatter = Formatter(builder)
        // 64,600 ms is 64.6 s, which rounds to 65 s and prints as 01:05 with no hour field.
        assertEquals("01:05", MediaTimeUtil.getStringForTime(builder, formatter, 64_600L))
        // 3,725,000 ms is 3,725 s, one hour, two minutes and five seconds, so the hour shows
        // unpadded in front as 1:02:05.
        assertEquals("1:02:05", MediaTimeUtil.getStringForTime(builder, formatter, 3_725_000))
    }

    @Test
    fun areaCodesAreFiledAndSortedByTheirPinyinInitial() {
        val areas = listOf("新加坡", "中国", "美国", "澳大利亚").map { name ->
            AreaCodeBean().apply {
                this.name = name
                // The sort letter is the upper-cased first letter of the name's pinyin from
                // CharacterParser, so 澳大利亚 files under A and 中国 under Z.
                sortLetters = CharacterParser.getInstance().getSelling(name).substring(0, 1).uppercase()
            }
        }.sortedWith(PinyinComparator())
        // PinyinComparator orders by those letters, so the four areas come out A, M, X, Z and 中国
        // ends last.
        assertEquals(listOf("A", "M", "X", "Z"), areas.map { it.sortLetters })
        assertEquals("中国", areas.last().name)
    }
}
