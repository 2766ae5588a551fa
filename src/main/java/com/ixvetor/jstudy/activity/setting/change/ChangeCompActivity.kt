/*
 * Shows the units passed in the "units" intent extra and lets the user switch to one of them. A
 * tap on a row goes from UnitsAdapter to this activity, then to the presenter. On success the
 * activity deletes every stored msgLocalData row and posts three LiveEventBus events. It then
 * returns the chosen unit to the caller under "info" and finishes.
 */
package com.ixvetor.jstudy.activity.setting.change

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.db.DBManager
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.setting.UnitInfo
import kotlinx.android.synthetic.main.activity_change_comp.*

class ChangeCompActivity : MvpActvity<ChangeCompPresenter>(), ChangeCompContract.View, UnitsAdapter.UnitCallback {
    override fun createPresenter(): ChangeCompPresenter? = ChangeCompPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_comp)
        val units = intent.getParcelableArrayListExtra<UnitInfo>("units")
        // A missing or empty list shows only the empty state and returns before the list is built,
        // so no unit can be picked.
        if (units == null || units.isEmpty()) {
            showEmptyStatus(pl_setting_gress, R.mipmap.icon_empty_bee, "暂无数据")
            return
        }
        rv_setting_info.layoutManager = LinearLayoutManager(this)
        val mAdapter = UnitsAdapter(this)
        // The listener is registered before refreshData, so every bound row can reach
        // changeThisUnit.
        mAdapter.setUnitListener(this)
        rv_setting_info.adapter = mAdapter
        mAdapter.refreshData(units)
    }

    override fun changeThisUnit(data: UnitInfo) {
        getPresenter()?.changeUnit(data, this)
    }

    override fun changeSuccess(data: UnitInfo) {
        // The stored message rows are deleted before any of the events below is posted.
        DBManager.getInstacne().daoSession.msgLocalDataDao.deleteAll()
        LiveEventBus.get().with("unit_change_recom").post(Any())
        LiveEventBus.get().with("click_msg").post(Any())
        LiveEventBus.get().with("unit_change_success").post(Any())
        // The returned unit carries the headUrl that the presenter copied from the server reply.
        val intent = Intent()
        intent.putExtra("info", data)
        setResult(Activity.RESULT_OK, intent)
        this.finish()
    }

}
