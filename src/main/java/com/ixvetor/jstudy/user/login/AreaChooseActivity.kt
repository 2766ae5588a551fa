/*
 * Shows area codes read from a bundled JSON asset, sorted by the first pinyin letter of each name,
 * and hands the chosen entry's tel back to the caller. onCreate sets up the list and starts
 * parsing on an IO thread. The parsed list reaches the adapter on the main thread. Side-bar
 * touches scroll to the first item of the touched letter, and a tapped item ends the screen with
 * RESULT_OK. mDispose holds the parse subscription until onDestroy.
 */
package com.ixvetor.jstudy.user.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.ixvetor.core.base.mvp.BaseMvpActivity
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.AreaCodeAdapter
import com.ixvetor.jstudy.bean.AreaCodeBean
import com.ixvetor.jstudy.util.CharacterParser
import com.ixvetor.jstudy.util.PinyinComparator
import com.ixvetor.jstudy.view.AreaCodeItemDerecot
import com.ixvetor.jstudy.view.SideBar
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_area_choose.*
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Collections

class AreaChooseActivity : BaseMvpActivity(), AreaCodeAdapter.AreaCallback {
    private val mDispose = CompositeDisposable()

    private var mCharacterParser = CharacterParser.getInstance()
    private var mPinyinComparator = PinyinComparator()
    private var mAdapter: AreaCodeAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_area_choose)
        rv_area_choose.layoutManager = LinearLayoutManager(this)
        mAdapter = AreaCodeAdapter(this)
        mAdapter?.setAreaListener(this)
        rv_area_choose.adapter = mAdapter
        parseAreaCodes()
        side_bar.setOnTouchingLetterChangedListener {
            val position = findPositionByKey(it)
            if (position != -1) {
                rv_area_choose.scrollToPosition(position)
            }
        }

    }

    /**
     * Scans the list and returns the index of the first item whose sortLetters equals key. Because
     * the list is sorted, this is the top of that letter's group. It returns -1 before data
     * arrives or when no name starts with that letter, and the side-bar listener then leaves the
     * scroll position unchanged.
     */
    private fun findPositionByKey(key: String): Int {
        val datas = mAdapter?.datas
        if(datas.isNullOrEmpty()){
            return -1
        }
        datas?.forEachIndexed { index, areaCodeBean ->
            if (key == areaCodeBean.sortLetters) {
                return index
            }
        }
        return -1
    }

    override fun areaCallback(data: AreaCodeBean) {
        val intent = Intent()
        // The caller reads the tel value under the "code" extra in its activity result.
        intent.putExtra("code", data.tel)
        setResult(Activity.RESULT_OK, intent)
        finish()

    }

    /**
     * 开启线程,解析json
     */
    private fun parseAreaCodes() {
        mDispose.add(
            Flowable.just(1).observeOn(Schedulers.io())
                .map {
                    val sb = StringBuilder()
                    try {
                        val stream = assets.open("areacode.json")
                        val reader = BufferedReader((InputStreamReader(stream)))
                        var line: String?
                        reader.use {
                            while (reader.readLine().also { line = it } != null) {
                                sb.append(line)
                            }
                        }
                        val mutableList =
                            Gson().fromJson(
                                sb.toString(),
                                Array<AreaCodeBean>::class.java
                            ).toMutableList()
                        // Each name's pinyin spelling gives its first letter, uppercased, as
                        // sortLetters; for example, a spelling starting with "z" yields "Z".
                        if (!mutableList.isNullOrEmpty()) {
                            mutableList.forEach {
                                it.sortLetters =
                                    mCharacterParser.getSelling(it.name).substring(0, 1)
                                        .toUpperCase()
                            }
                            // Sorting keeps each letter's items together, which findPositionByKey
                            // relies on.
                            Collections.sort(mutableList, mPinyinComparator)
                        }
                        mutableList
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Any exception while reading or parsing leaves the list empty instead of
                        // failing the stream.
                        emptyList<AreaCodeBean>()
                    }
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribe({ areaBeans ->
                    rv_area_choose.addItemDecoration(AreaCodeItemDerecot(this, areaBeans))
                    mAdapter?.refreshData(areaBeans)
                }, {
                    it?.printStackTrace()
                })
        )
    }

    override fun onDestroy() {
        // Disposing here stops the subscribe callback from touching views after the activity is
        // destroyed.
        mDispose.clear()
        super.onDestroy()
    }

}
