/*
 * Lists a lesson's downloadable attachment files and, for lesson types 1 and 2, its slide images,
 * and runs the download of a chosen file. onViewCreated turns the arguments from getInstance into
 * list items. A tapped file comes back through downloadFile. The download then runs as a chain:
 * the presenter deletes the old copy, deleteFileSuccess starts the transfer and a one-second speed
 * ticker, onProgress feeds the dialog, and downloadSuccess or downloadFailure stops the ticker.
 * mLessonFile holds the file in progress across these callbacks, and a database keyed by file name
 * records which files are complete.
 */
package com.ixvetor.jstudy.lessondetail.data

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.MvpFragment
import com.ixvetor.core.bean.LessonFiles
import com.ixvetor.core.db.DBManager
import com.ixvetor.core.util.FileUtil
import com.ixvetor.core.util.OpenFileByOtherUtil
import com.ixvetor.core.widget.CommonItemDivider
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.LessonFileData
import com.ixvetor.jstudy.bean.LessonImageData
import com.ixvetor.jstudy.dialog.LessonDataDownloadDialog

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import java.io.File
import java.util.concurrent.TimeUnit

import me.drakeet.multitype.MultiTypeAdapter

/**
 * Acts as the presenter's view and as the listener for both the file binder and the download
 * dialog, so one instance receives every step of a download.
 */
class LessonDataFragment : MvpFragment<LessonDataPresenter>(),
        LessonDataFileBinder.DownloadCallback,
        LessonDataDownloadDialog.DownloadCallback,
        LessonDataContract.View {

    private var mAdapter: MultiTypeAdapter? = null
    /**
     * File the user last tapped; the later download, delete and share callbacks read its name and
     * URL from here, so only one download is tracked at a time.
     */
    private var mLessonFile: LessonFiles? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_lesson_data
    }

    override fun createPresenter(): LessonDataPresenter? {
        return LessonDataPresenter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            val lessonType = it.getSerializable("lessonType") as Int?
            val pptUrl = it.getString("pptPath")
            val annexsUrl = it.getString("annexUrl")
            val annexsFileName = it.getString("annexName")

            val context = context
            requireView().findViewById<RecyclerView>(R.id.rv_lesson).layoutManager = LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(R.id.rv_lesson).addItemDecoration(CommonItemDivider(context
                    , false))

            mAdapter = MultiTypeAdapter()
            val binder = LessonDataFileBinder(context!!)
            binder.setDownloadListener(this)
            mAdapter?.register(LessonFileData::class.java ,binder)
            // The image binder is registered only when image items can be added, using the same
            // lesson type check.
            if (showDatum(lessonType)){
                mAdapter?.register(LessonImageData::class.java ,LessonDataImageBinder(context!!))
            }


            val items = ArrayList<Any>()

            if (!annexsUrl.isNullOrEmpty() && !annexsFileName.isNullOrEmpty()){
                val urlList = annexsUrl.split(",")
                val nameList = annexsFileName.split(",")
                // URLs and names are paired by position, e.g. "u1,u2" with "a.pdf,b.pdf" gives two
                // files; if the counts differ, no file item is shown at all.
                if (urlList.size == nameList.size){
                    val files  = LessonFileData().apply {
                        val fileList = ArrayList<LessonFiles>()
                        urlList.withIndex().forEach {
                            val fileUrl = it.value
                            val fileName = nameList[it.index]
                            val file = LessonFiles().apply {
                                this.fileUrl = fileUrl
                                this.fileName = fileName
                            }
                            val dirPath = FileUtil.getLessonDataPath(context)
                            val targetFile = File(dirPath, fileName)
                            val queryFile = queryLocalFileByFileName(fileName)
                            // A file counts as downloaded only when its database row says so and
                            // the file is still on disk, so a copy removed outside the app shows
                            // as not downloaded.
                            if (queryFile?.hasDownload == true && targetFile.exists()){
                                file.hasDownload = true
                            }
                            fileList.add(file)
                        }
                        files = fileList
                    }
                    items.add(files)
                }
            }

            if (showDatum(lessonType) && !pptUrl.isNullOrEmpty()){
                val imagePaths = pptUrl.split(",")
                LessonImageData().apply {
                    imgs = imagePaths
                }.let {
                    items.add(it)
                }
            }
            mAdapter?.setItems(items)
            requireView().findViewById<RecyclerView>(R.id.rv_lesson).adapter = mAdapter
        }
    }

    /**
     * True only for lesson types 1 and 2; null and any other value hide the images.
     */
    private fun showDatum(lessonType: Int?): Boolean{
        return ( lessonType != null && lessonType == 2) ||
                (lessonType != null && lessonType == 1)
    }

    private fun queryLocalFileByFileName(fileName: String?): LessonFiles?{
        if (fileName.isNullOrEmpty()) return null

        return DBManager.getInstacne().daoSession.lessonFilesDao.load(fileName)
    }

    /**
     * A completed file is shared straight away; any other file starts the download flow.
     */
    override fun downloadFile(fileData: LessonFiles) {
        mLessonFile = fileData
        if (fileData.hasDownload){
            shareThisFile()
        }else{
            showDownloadDialog(fileData)
        }
    }

    private var mCompsitDispose: CompositeDisposable? = null

    /**
     * Bytes received so far, and the count at the previous ticker tick; their difference is the
     * amount downloaded in the last second.
     */
    private var mCurrentFileLength = 0L
    private var mPreFileLength = 0L
    private var mDownloadDialog: LessonDataDownloadDialog? = null

    private fun showDownloadDialog(fileData: LessonFiles) {
        if(mDownloadDialog == null){
            mDownloadDialog = LessonDataDownloadDialog(context!!)
        }
        mDownloadDialog?.let {
            it.setDownloadListener(this)
            it.setCancelable(false)
            if(!it.isShowing){
                it.show()
            }
            it.setFileName(fileData.fileName)


            // Deleting with a callback is what starts the download: the presenter calls
            // deleteFileSuccess when done, even when no old file existed.
            if(!fileData.fileName.isNullOrEmpty()){
                //点击下载先删除旧的fileName
                presenter?.deleteFile(it.context, fileData.fileName, true)
            }

        }
    }

    /**
     * Stops the speed ticker. For a file not yet complete, it also deletes the partial copy
     * without a callback and drops its database row; the presenter's delete also cancels the
     * running transfer.
     */
    override fun deleteFile() {
        mCompsitDispose?.clear()
        if(mLessonFile != null && !mLessonFile?.fileName.isNullOrEmpty() && mLessonFile?.hasDownload == false){
            presenter?.deleteFile(context!!, mLessonFile?.fileName, false)
            DBManager.getInstacne().daoSession.lessonFilesDao.deleteByKey(mLessonFile?.fileName)
        }
    }

    /**
     * Reached after the old copy is removed: marks any existing row as not downloaded, starts the
     * transfer and resets both byte counters before the ticker's first tick.
     */
    override fun deleteFileSuccess() {
        val localFile = queryLocalFileByFileName(mLessonFile?.fileName)
        localFile?.let {
            it.hasDownload = false
            DBManager.getInstacne().daoSession.lessonFilesDao.update(it)
        }

        presenter?.startDownloadFile(context!!, mLessonFile?.fileName, mLessonFile?.fileUrl)
        mCurrentFileLength = 0
        mPreFileLength = 0
        startGetDownloadSpeed()
    }

    override fun onProgress(current: Long, total: Long) {
         mCurrentFileLength = current
        mDownloadDialog?.setDownloadInfo(current, total)
    }

    override fun downloadSuccess() {
        mCompsitDispose?.clear()
        mDownloadDialog?.let {
            it.setCancelable(true)
            it.downloadSuccess()
        }

        mLessonFile?.hasDownload = true
        // Refreshes only position 0, where the file list item is added first whenever there are
        // attachments, so its rows can show the new state.
        mAdapter?.notifyItemChanged(0)
        // insertOrReplace writes the row keyed by file name with hasDownload true, which the next
        // onViewCreated reads back.
        mLessonFile?.also {
            DBManager.getInstacne().daoSession.lessonFilesDao.insertOrReplace(it)
        }
    }

    /**
     * Stops the speed ticker and closes the dialog; the file stays not downloaded.
     */
    override fun downloadFailure() {
        mCompsitDispose?.clear()
        mDownloadDialog?.dismiss()
    }

    private fun startGetDownloadSpeed(){
        if(mCompsitDispose == null){
            mCompsitDispose = CompositeDisposable()
        }

        // Ticks at once and then every second on the main thread; each download adds one more
        // subscription to the same composite, and clear() ends them together.
        mCompsitDispose?.add(Flowable.interval(0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Long> {
                    override fun accept(t: Long?) {
                        // E.g. 51200 bytes at the last tick and 153600 now gives 102400 bytes for
                        // this second.
                        val speed = mCurrentFileLength - mPreFileLength
                        mDownloadDialog?.setSpeed(speed)
                        mPreFileLength = mCurrentFileLength
                    }

                }, object : Consumer<Throwable>{
                    override fun accept(t: Throwable?) {
                    }
                }))
    }

    override fun onDestroy() {
        mCompsitDispose?.clear()
        super.onDestroy()
    }

    override fun shareThisFile() {
        // Shares the file at its path in the lesson data directory, the same place the download
        // writes to.
        OpenFileByOtherUtil.shareFile(context, "${FileUtil.getLessonDataPath(context)}${File.separator}${mLessonFile?.fileName}")
    }

    companion object{
        /**
         * Arguments are stored under the keys onViewCreated reads; annexUrl and annexName are
         * comma-separated lists of equal length.
         */
        fun getInstance(pptPath: String?, lessonType: Int?, annexUrl: String?, annexName: String?): Fragment{
            val bundler = Bundle().apply {
                putString("pptPath", pptPath)
                putString("annexUrl", annexUrl)
                putSerializable("lessonType", lessonType)
                putString("annexName", annexName)
            }

            return LessonDataFragment().apply {
                arguments = bundler
            }
        }
    }
}
