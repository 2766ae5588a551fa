/*
 * Shows a list of prentices to pick from and returns the picked ones to the screen that started
 * it. onCreate sets up the clicks and the list, then asks the presenter for data, and the
 * presenter calls back into initData. Whether a prentice is selected is stored on the Prentice
 * objects the adapter holds. The finish label's count is rebuilt from those objects after each
 * change, and finishing sends the selected items back under "data".
 */
package com.zy.mentor.master.work.chooseprentice

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.util.ToastUtil
import com.zy.mentor.R
import com.zy.mentor.adapter.ChoosePrenticeAdapter
import com.zy.mentor.bean.Prentice
import com.zy.mentor.widget.FloatItemDecor

class ChoosePrenticeActivity : MvpActvity<ChoosePrenticePresenter>(), ChoosePrenticeContract.View, View.OnClickListener, ChoosePrenticeAdapter.SelectCallback {

    /**
     * Holds the list shown on screen; complete, onSelect and selectAll all read selection from its
     * datas.
     */
    private var mAdapter: ChoosePrenticeAdapter? = null
    /**
     * The discipleUserId values to preselect, read from the "ids" extra; it stays null if the
     * caller passed none, and then nothing is preselected.
     */
    private var mIds: ArrayList<String>? = null

    public override fun createPresenter(): ChoosePrenticePresenter? {
        return ChoosePrenticePresenter()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.men_activity_choose_prentice)
        mIds = intent.getStringArrayListExtra("ids")
        findViewById<ImageView>(R.id.iv_back_prentice).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_finish_prentice).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_all_prentice).setOnClickListener(this)

        findViewById<RecyclerView>(R.id.xrv_choose_prentice).layoutManager = LinearLayoutManager(this)
        mAdapter = ChoosePrenticeAdapter(this)
        mAdapter?.setSelectListener(this)
        findViewById<RecyclerView>(R.id.xrv_choose_prentice).adapter = mAdapter

        // Called last so the adapter already exists when initData hands it the list.
        presenter?.getPrenticeList()
    }

    override fun initData(data: List<Prentice>?) {
        // The item decoration gets the same list the adapter shows.
        findViewById<RecyclerView>(R.id.xrv_choose_prentice).addItemDecoration(FloatItemDecor(this, data))
        var selects = 0
        // Each id marks at most one prentice, the first with a matching discipleUserId, thanks to
        // the break. For example, ids ["a","b"] against prentices a and c mark only a, so selects
        // is 1.
        mIds?.forEach { id ->
            if (data != null) {
                for (prentice in data) {
                    if (prentice.discipleUserId == id) {
                        prentice.isSelect = true
                        selects++
                        break
                    }
                }
            }
        }

        mAdapter?.refreshData(data)
        // The label starts with the preselected count; onSelect and selectAll update it later.
        findViewById<TextView>(R.id.tv_finish_prentice).text = "完成($selects)"

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back_prentice -> finish()
            R.id.tv_all_prentice -> {
                selectAll()
            }
            R.id.tv_finish_prentice -> complete()
        }
    }

    private fun complete() {
        // Only items whose isSelect is true are sent back. A null adapter, null datas or no
        // selection all count as empty.
        val data = mAdapter?.datas?.filter { it.isSelect }
        if (data.isNullOrEmpty()) {
            ToastUtil.showToast("请选择徒弟")
            return
        }
        val intent = Intent()
        // Copied into an ArrayList because putParcelableArrayListExtra takes only that type.
        intent.putParcelableArrayListExtra("data", ArrayList(data))
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Recounts from scratch on each adapter callback instead of keeping a running total.
     */
    override fun onSelect() {
        var selects = 0
        mAdapter?.datas?.forEach { prentice ->
            prentice.isSelect?.let {
                if (it) selects++
            }
        }
        findViewById<TextView>(R.id.tv_finish_prentice).text = "完成($selects)"
    }

    private fun selectAll() {
        mAdapter?.datas?.forEach { prentice ->
            if (prentice.isSelect == false) {
                prentice.isSelect = true
            }
        }
        // Shows the full list size rather than a recount, then notifyDataSetChanged redraws the
        // rows.
        findViewById<TextView>(R.id.tv_finish_prentice).text = "完成(${mAdapter?.datas?.size})"
        mAdapter?.notifyDataSetChanged()
    }
}
