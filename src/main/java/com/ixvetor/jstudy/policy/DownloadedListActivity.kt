/*
 * Lists downloaded policy files by matching the files in the policy folder against stored
 * PolicyList records, working on a background thread. initData scans the folder and turns each
 * file name into a title. It keeps the records whose Title is among those titles and deletes all
 * others, then posts the kept records to the adapter on the main thread. If the folder is missing
 * or empty, every record is deleted and the empty layout is shown. Deletions made in the adapter
 * come back through deleteSuccess, and onDestroy cancels the scan if it is still pending.
 */
package com.ixvetor.jstudy.policy

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvetor.core.base.mvp.BaseMvpActivity
import com.ixvetor.core.bean.PolicyList
import com.ixvetor.core.db.DBManager
import com.ixvetor.core.greendao.PolicyListDao
import com.ixvetor.core.util.FileUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.PolicyListAdapter
import com.ixvetor.jstudy.view.SwipeItemLayout
import kotlinx.android.synthetic.main.activity_policy_downloaded.*
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.Future

class DownloadedListActivity : BaseMvpActivity(), PolicyListAdapter.DeleteCallback {
    var mAdapter: PolicyListAdapter? = null
     /**
      * Holds the scan submitted by initData so onDestroy can cancel it.
      */
     private var mFuture: Future<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_policy_downloaded)

        mAdapter = PolicyListAdapter(this,2)
        mAdapter?.setDeleteCallback(this)
        rv_downloaded.layoutManager = LinearLayoutManager(this)
        rv_downloaded.adapter = mAdapter
        rv_downloaded.addOnItemTouchListener(SwipeItemLayout.OnSwipeItemTouchListener(this))
        initData()
    }

    private fun initData() {

        var fileDir = File(FileUtil.getPolicyPath(this))
        // The single-thread executor keeps file and database work off the main thread; shutdown
        // below still lets the submitted scan run to the end.
        val executor = Executors.newSingleThreadExecutor()
        mFuture = executor.submit {
            if (fileDir.exists()) {
                var f = fileDir.listFiles()
                // A null result from listFiles and an empty folder both fall through to clearing
                // every record.
                if (f != null && f.isNotEmpty()) {
                    var fileTitles: MutableList<String> = arrayListOf()
                    // A title is the file name up to its last dot, so "a.b.pdf" yields "a.b".
                    f.forEach { file ->
                        fileTitles.add(notDotFileName(file.name))
                    }

                    if (fileTitles.isNotEmpty()) {
                        // With files "law.pdf" and "rule.pdf" the titles are "law" and "rule", so
                        // only records with those titles are shown. A record titled "old" lands in
                        // notDbList and is deleted.
                        val dbList = DBManager.getInstacne().daoSession.queryBuilder(PolicyList::class.java).where(PolicyListDao.Properties.Title.`in`(fileTitles)).list()
                        val notDbList = DBManager.getInstacne().daoSession.queryBuilder(PolicyList::class.java).where(PolicyListDao.Properties.Title.notIn(fileTitles)).list()
                        if (notDbList != null && notDbList.isNotEmpty()) {
                            DBManager.getInstacne().daoSession.policyListDao.deleteInTx(notDbList)
                        }
                        // Adapter and layout changes must run on the main thread, not on the
                        // executor thread.
                        runOnUiThread {
                            mAdapter?.refreshData(dbList)
                            if (mAdapter?.itemCount == 0) {
                                showEmptyStatus(pl_downloaded, R.mipmap.icon_empty_bee, "暂无下载")
                            } else {
                                pl_downloaded.showContent()
                            }
                        }
                    }

                } else {
                    // The database delete runs on the executor thread, and showEmptyStatus posts
                    // itself to the main thread.
                    deleteAllDownload()
                    showEmptyStatus()
                }
            } else {
                deleteAllDownload()
                showEmptyStatus()
            }
        }
        executor.shutdown()

    }

    /**
     * The adapter calls this after removing a row; removing the last row switches to the empty
     * layout.
     */
    override fun deleteSuccess() {
        mAdapter?.notifyDataSetChanged()
        if (mAdapter?.itemCount == 0) {
            showEmptyStatus()
        }
    }

    fun notDotFileName(fileName: String): String {
        return if (fileName.contains(".")) {
            fileName.substringBeforeLast(".")
        } else {
            fileName
        }
    }

    /**
     * Removes every PolicyList record in the table, not only the ones this list showed.
     */
    fun deleteAllDownload() {
        DBManager.getInstacne().daoSession.policyListDao.deleteAll()
    }

    /**
     * 显示没有下载的布局
     */
    fun showEmptyStatus() {
        // Posted to the main thread because initData calls this from the executor thread.
        runOnUiThread {
            showEmptyStatus(pl_downloaded, R.mipmap.icon_empty_bee, "暂无下载")
        }
    }

    override fun onDestroy() {
        if (mFuture != null) {
            // cancel(true) interrupts the scan if it is still running and has no effect once it
            // has finished.
            mFuture!!.cancel(true)
        }
        super.onDestroy()
    }
}
