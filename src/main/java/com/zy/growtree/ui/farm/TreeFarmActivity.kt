/*
 * Shows the user's farm as a horizontal list and the shop's trees as a two-column grid, then
 * plants the tree last picked in the shop. The shop adapter reports each tap through treeCallback,
 * which stores the pick in mSelected. The plant button checks that pick before asking the
 * presenter to plant it. The presenter answers through initFarm, initShop and plantSuccess.
 */
package com.zy.growtree.ui.farm

import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.util.ToastUtil
import com.zy.growtree.R
import com.zy.growtree.adapter.TreeFarmAdapter
import com.zy.growtree.adapter.TreeShopAdapter
import com.zy.growtree.bean.TreeFarm
import com.zy.growtree.bean.TreeHomeInfo
import com.zy.growtree.bean.TreeShop

import kotlinx.android.synthetic.main.tree_activity_farm.*

/**
 * My farm and the seed shop. Extras: "treeCount" (trees harvested so far), "isFirstLogin" (the first visit's guide
 * brought me here to plant my first tree). Planting posts the new tree on "tree_grow_success" and closes the farm.
 */
class TreeFarmActivity : MvpActvity<TreeFarmPresenter>(), TreeFarmContract.View, TreeShopAdapter.TreeClickCallback {

    private var mFarmAdapter: TreeFarmAdapter? = null
    private var mShopAdapter: TreeShopAdapter? = null
    // Set only by treeCallback and cleared when the shop list reloads, so a pick never outlives
    // the list it came from.
    private var mSelected: TreeShop? = null

    override fun createPresenter(): TreeFarmPresenter? = TreeFarmPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        setStatBarDark(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tree_activity_farm)
        val treeCount = intent.getIntExtra("treeCount", 0)
        val isFirstLogin = intent.getBooleanExtra("isFirstLogin", false)
        tv_farm_count.text = "已种成${treeCount}棵"

        mFarmAdapter = TreeFarmAdapter(this)
        rv_tree_farm.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_tree_farm.adapter = mFarmAdapter
        mShopAdapter = TreeShopAdapter(this)
        mShopAdapter?.setTreeClickListener(this)
        rv_tree_shop.layoutManager = GridLayoutManager(this, 2)
        rv_tree_shop.adapter = mShopAdapter

        tv_farm_plant.setOnClickListener {
            val tree = mSelected
            val treeId = tree?.treeId
            // A picked tree without an id is treated the same as no pick.
            if (tree == null || treeId == null) {
                ToastUtil.showToast("请先选择一棵树")
            } else if (tree.isLock != "1") {
                ToastUtil.showToast("这棵树还没有解锁")
            } else {
                presenter?.plantTree(treeId)
            }
        }
        // the first visit has no farm yet
        if (!isFirstLogin) presenter?.getMyFarm()
        // The shop loads on every visit, first or not.
        presenter?.getTreeShop()
    }

    override fun initFarm(data: List<TreeFarm>?) {
        mFarmAdapter?.refreshData(data)
    }

    override fun initShop(data: List<TreeShop>?) {
        mSelected = null
        mShopAdapter?.refreshData(data)
    }

    override fun treeCallback(data: TreeShop) {
        mSelected = data
    }

    override fun plantSuccess(data: TreeHomeInfo?) {
        ToastUtil.showToast("种植成功")
        // A null result still shows the toast and closes the screen, but posts nothing.
        if (data != null) LiveEventBus.get().with("tree_grow_success").post(data)
        finish()
    }
}
