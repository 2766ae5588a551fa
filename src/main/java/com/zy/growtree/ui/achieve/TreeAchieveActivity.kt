/*
 * Shows the user's tree certificates as pages in a ViewPager. The intent's isLookDetail flag picks
 * one of two modes. Detail mode lowers the pager's bottom edge by 90dp and asks the presenter for
 * one tree's certificates; they come back through initAchieveDetail. The other mode sets up a
 * horizontal list of trees, calls getAchieveData, and gets initCertifcateDataC for the list and
 * initContentData for the pages. mVpAchieves lines up index by index with the pager pages. It is
 * the shared state that lets a page swipe select a list item, and a list tap move the pager.
 */
package com.zy.growtree.ui.achieve

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.widget.CircleImageView
import com.nguyenhoanglam.progresslayout.ProgressLayout
import com.zy.growtree.R
import com.zy.growtree.adapter.TreeAchieveRvAdapter
import com.zy.growtree.adapter.TreeAchieveVP1Adapter
import com.zy.growtree.bean.TreeAchieve
import com.zy.growtree.widget.TreeUtil

class TreeAchieveActivity : MvpActvity<TreeAchievePresenter>(),TreeAchieveContract.View,ViewPager.OnPageChangeListener,TreeAchieveRvAdapter.AchieveClick {
    private var mPagerAdapter: TreeAchieveVP1Adapter? = null
    /**
     * Created only in list mode; in detail mode it stays null, so every safe call on it does
     * nothing.
     */
    private var mAchieveAdapter: TreeAchieveRvAdapter? = null

    /**
     * 保存和Fragment的对应关系，方便联动RecyclerView获得数据
     */
    private var mVpAchieves:List<TreeAchieve> ?= null
    override fun createPresenter(): TreeAchievePresenter? {
       return TreeAchievePresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setStatBarDark(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tree_activity_achieve)
        // Read only for the list-mode title; defaults to 0 when the extra is absent.
        val treeCount = intent.getIntExtra("treeCount", 0)
        val treeId: String? = intent.getStringExtra("treeId")
        val isLookDetail = intent.getBooleanExtra("isLookDetail",false)
        val user = UserContext.getUser()
        // With no logged-in user, the name is set to null and the avatar loader gets a null URL.
        findViewById<TextView>(R.id.tv_achieve_name).text = user?.userName
        ImageLoaderUtil.loadLittleAvatar(this, user?.headUrl,
            findViewById<CircleImageView>(R.id.civ_achieve_avatar)
        )
        Glide.with(this).load(R.mipmap.tree_ic_achieve_bg)
            .into(findViewById<ImageView>(R.id.iv_achieve_bg))
        Glide.with(this).load(R.mipmap.tree_ic_achieve_title).into(findViewById<ImageView>(R.id.iv_achieve_get_bg))
        mPagerAdapter = TreeAchieveVP1Adapter(supportFragmentManager)
        findViewById<ViewPager>(R.id.vp_achieve).adapter = mPagerAdapter
        findViewById<ViewPager>(R.id.vp_achieve).addOnPageChangeListener(this)
        /**
         *     预览证书详情时需要调整页面位置
         */
        if (isLookDetail){
            (findViewById<ViewPager>(R.id.vp_achieve).layoutParams as RelativeLayout.LayoutParams).apply {
                bottomMargin = TreeUtil.dp2px(this@TreeAchieveActivity,90f).toInt()
                // Assigning layoutParams back to the view makes it lay out again with the new
                // margin.
                findViewById<ViewPager>(R.id.vp_achieve).layoutParams = this
            }
            presenter?.lookDetail(treeId)
        }
        else{
            // The count in the title comes from the intent, not from the list the presenter
            // returns later.
            findViewById<TextView>(R.id.tv_achieve_title).text = "已获得凭证(${treeCount}个)"
            mAchieveAdapter = TreeAchieveRvAdapter(this)
            mAchieveAdapter?.setAchieveListener(this)
            findViewById<RecyclerView>(R.id.rv_achieve).apply {
                layoutManager = LinearLayoutManager(this@TreeAchieveActivity,LinearLayoutManager.HORIZONTAL,false)
                adapter = mAchieveAdapter
            }
            presenter?.getAchieveData()
        }

    }

    override fun initCertifcateDataC(data: List<TreeAchieve>?) {
        mAchieveAdapter?.refreshData(data)
    }


    /**
     * mVpAchieves is stored before the empty check. vpAchieves[i] is taken to describe pager page
     * i. After the pages are set, onPageSelected(0) is called directly so the list highlights the
     * tree on the first page without waiting for a swipe.
     */
    override fun initContentData(data: List<Fragment>?,vpAchieves:List<TreeAchieve>?) {
        this.mVpAchieves = vpAchieves
        if (data == null || data.isEmpty()){
            showEmptyStatus(findViewById(R.id.pl_achieve),R.mipmap.tree_ic_empty_achieve,"暂无成就，快去种树吧~")
            return
        }
        findViewById<ProgressLayout>(R.id.pl_achieve).showContent()
        mPagerAdapter?.setFragmets(data)
        onPageSelected(0)


    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    /**
     * Builds one page per certificate, numbered from 1. For three items, currentPosition becomes
     * 1, 2, 3 and the count 3, so the pages show 1/3, 2/3 and 3/3. mVpAchieves is not set here, so
     * page changes in this mode do not touch any list.
     */
    override fun initAchieveDetail(data: List<TreeAchieve>?) {
        val fragments = mutableListOf<Fragment>()
        if (data == null || data.isEmpty()){
            showEmptyStatus(findViewById(R.id.pl_achieve),R.mipmap.tree_ic_empty_achieve,"暂无成就，快去种树吧~")
            return
        }


        val size = data.size
        findViewById<TextView>(R.id.tv_achieve_title).text = "已获得凭证(${size}个)"
        var i = 0
        for (achieve:TreeAchieve in data){
            achieve.apply {
                currentPosition = ++i
                getUserCollectListCount = size
            }
            fragments.add(TreeAchieveFragment.getInstance(achieve))
        }
        mPagerAdapter?.setFragmets(fragments)
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {

    }

    /**
     * Finds the certificate on the selected page and marks as selected every list item with the
     * same treeName, clearing all others. notifyDataSetChanged runs only when a matching item
     * switches to selected; any flags cleared in the same pass are redrawn by that refresh.
     */
    override fun onPageSelected(position: Int) {
      if (position < 0) return
        val vpAchieves = mVpAchieves ?: return
        // Guards the index, for example position 3 with only three entries.
        if (vpAchieves.isEmpty() || vpAchieves.size <= position) return
        /**
         * 更新表示
         */
        val treeAchieve = vpAchieves[position]
        mAchieveAdapter?.getDatas()?.forEach {
            if (it.treeName.equals(treeAchieve.treeName)){
                if (!it.isSelected){
                    it.isSelected = true
                    mAchieveAdapter?.notifyDataSetChanged()
                }
            }else if (it.isSelected){
                it.isSelected = false
            }
        }

    }

    /**
     * Handles a tap on a list item. Tapping the item already selected does nothing. Otherwise the
     * tap becomes the only selection and the pager moves to that tree's page numbered 1.
     */
    override fun achieveCallback(achieve: TreeAchieve) {
        if (achieve.isSelected) return

        /**
         * 首先设置列表选中
         */
        mAchieveAdapter?.getDatas()?.forEach {
            if (it.isSelected) it.isSelected = false
        }

        achieve.isSelected = true
        mAchieveAdapter?.notifyDataSetChanged()

        /**
         * 由于可能是多段证书，需要定位其中编号为1的position
         */
        var location = 0
        val vpAchieves = mVpAchieves
        if (vpAchieves != null && !vpAchieves.isEmpty()) {
            for (i in 0 until vpAchieves.size){
                val treeAchieve = vpAchieves[i]
                if (achieve.treeName.equals(treeAchieve.treeName) && treeAchieve.currentPosition == 1){
                    location = i
                    break
                }
            }
        }
        // When the item actually changes, ViewPager calls onPageSelected, which selects the same
        // tree in the list again.
        findViewById<ViewPager>(R.id.vp_achieve).setCurrentItem(location)
    }

}
