/*
 * Lets the user pick a growth category from pages of up to four items, laid out in a two-column
 * grid inside a ViewPager with one indicator dot per page. The boolean "change" extra read in
 * onCreate picks the flow. It decides which presenter query loads the list and which presenter
 * call submits the pick. Tapping an item opens a confirm dialog, and its callback sends the chosen
 * id to the presenter. On success the screen posts a dataless LiveEventBus event and finishes. The
 * first-choice flow also navigates to the level-choice route before finishing.
 */
package com.zy.mentor.category

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.util.DisplayUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.ToastUtil
import com.zy.mentor.R
import com.zy.mentor.adapter.CateGoryPagerAdapter
import com.zy.mentor.adapter.CategoryAdapter
import com.zy.mentor.bean.Category
import com.zy.mentor.bean.GrowCategory
import com.zy.mentor.dialog.CategoryConfirmDialog

import kotlinx.android.synthetic.main.men_activity_category.*

/**
 * description : 成长类别选择界面
 */
class CategoryActivity: MvpActvity<CategoryPresenter>() ,CategoryContract.View {

    // Supplies the presenter behind getPresenter(); every presenter call here goes through ?. so
    // it does nothing if no presenter is available.
    override fun createPresenter(): CategoryPresenter? {
        return CategoryPresenter()
    }

    // Read once in onCreate. True uses queryCategoryChage to load and changeCtegory to submit.
    // False uses getGrowCategoy and chooseGrowCategory.
    private var mIsChangeCat: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        setStatBarDark(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.men_activity_category)
        mIsChangeCat = intent.getBooleanExtra("change", false)
        // Runs before the request is fired, so the static images and the back button are ready
        // even if loading fails.
        initView()
        if (mIsChangeCat) {
            getPresenter()?.queryCategoryChage()
        } else {
            getPresenter()?.getGrowCategoy()
        }
    }

    private fun initView() {
        ImageLoaderUtil.loadImage(this, R.drawable.icon_cat_bg, iv_cat_bg)
        ImageLoaderUtil.loadImage(this, R.drawable.icon_cate_back, iv_cate_back)
        ImageLoaderUtil.loadImage(this, R.drawable.icon_cat_bee, iv_cate_bee)
        ImageLoaderUtil.loadImage(this, R.drawable.icon_cat_text, iv_cate_welcome)
        ImageLoaderUtil.loadImage(this, R.drawable.icon_cat_pen, iv_cate_pen)
        iv_cate_back.setOnClickListener { finish() }
    }

    companion object {

        /**
         * The default of false opens the first-choice flow. Passing true loads and submits through
         * the change calls.
         */
        fun startThisActivity(context: Context, changeCategory: Boolean = false) {
            val intent = Intent(context, CategoryActivity::class.java)
            intent.putExtra("change", changeCategory)
            context.startActivity(intent)
        }
    }

    // The header is filled only when the response carries a user block; otherwise the header views
    // keep their layout content, but the pager is still attempted.
    override fun initGrowData(data: GrowCategory?) {
        data?.userInfo?.let {
            ImageLoaderUtil.loadImage(this, it.headUrl, civ_week_list)
            tv_week_name.text = it.userName
            tv_week_dept.text = it.dept
        }
        // A null response or a missing growCategory passes null, which initViewPager treats as no
        // data.
        initViewPager(if (data != null && data.growCategory != null) data.growCategory?.list else null)
    }

    override fun initChangeCategory(data: List<Category>?, msg: String?) {
        // In the change flow the header comes from the locally stored user rather than the
        // response, which only supplies the list and a message.
        var user = UserContext.getUser()
        ImageLoaderUtil.loadImage(this, user?.headUrl, civ_week_list)
        tv_week_name.text = user?.userName
        tv_week_dept.text = user?.dept
        initViewPager(data)
    }

    // Wired only when there are more than four categories, i.e. more than one page. Both buttons
    // stop at the first and last page instead of wrapping.
    private fun initNextBtnView() {
        ImageLoaderUtil.loadImage(this, R.drawable.icon_cat_upgree, iv_cate_upgree)
        ImageLoaderUtil.loadImage(this, R.drawable.icon_cat_next, iv_cate_next)
        iv_cate_upgree.setOnClickListener {
            if (vp_cate.currentItem > 0) {
                vp_cate.currentItem = vp_cate.currentItem - 1
            }
        }
        iv_cate_next.setOnClickListener {
            val adapter = vp_cate.adapter
            // For example, with 3 pages (count 3), next stops advancing once currentItem is 2.
            if (adapter != null && vp_cate.currentItem < adapter.count - 1) {
                vp_cate.currentItem = vp_cate.currentItem + 1
            }
        }
    }

    // Created on the first pick and reused for later picks.
    private var mConfirmDialog: CategoryConfirmDialog? = null

    private var mCategory: Category? = null
    private fun showConfirmCategoryDialog(data: Category) {
        if (mConfirmDialog == null) {
            mConfirmDialog = CategoryConfirmDialog(this)
        }
        // The listener is replaced on every show and checks mIsChangeCat at confirm time to pick
        // the submit call.
        mConfirmDialog?.setCategoryListener(object : CategoryConfirmDialog.CategoryConfirmCallback {
            override fun categoryCallback(categoryId: String?) {
                if (mIsChangeCat) {
                    getPresenter()?.changeCtegory(categoryId)
                } else {
                    getPresenter()?.chooseGrowCategory(categoryId)
                }
            }
        })
        mConfirmDialog?.showDialog()
        mConfirmDialog?.setCategoryInfo(data)
    }

    override fun changeCategorySuccess() {
        ToastUtil.showToast("修改成功")
        // Tells listeners on "growth_pass_all" that the category changed; the posted object
        // carries no data.
        LiveEventBus.get().with("growth_pass_all").post(Any())
        finish()
    }

    override fun chooseGrowCategorySuccess() {
        // A first-time choice continues to the level-choice route, and "growth_choose_suc"
        // listeners get a dataless event before this screen closes.
        ARouter.getInstance().build("/app/chooselevel").navigation()
        LiveEventBus.get().with("growth_choose_suc").post(Any())
        finish()
    }

    // Splits the list into pages of four. For example, 10 categories give ceil(10 / 4.0) = 3 pages
    // holding 4, 4 and 2 items, plus three dots.
    private fun initViewPager(data: List<Category>?) {
        // Null or empty data leaves the pager without an adapter and adds no dots.
        if (data == null || data.isEmpty()) return
        if (data.size > 4) {
            initNextBtnView()
        }
        val size = 4
        val pageSize = Math.ceil(data.size * 1.0 / size).toInt()
        val views = ArrayList<View>()
        for (i in 0..(pageSize - 1)) {
            views.add(createRecyclerView(data, i, size))
            // One dot is added per page in the same order, so a dot's child index equals its page
            // index in showThisPage.
            createIndicator()
        }
        // Highlights the first dot here, since the page listener is attached only below and
        // reports later page changes.
        showThisPage(0)
        vp_cate.adapter = CateGoryPagerAdapter(views)
        vp_cate.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(position: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                showThisPage(position)
            }
        })
    }

    // Builds one page: a two-column grid showing the slice starting at index * pageSize. With 10
    // items, page 2 checks (2 + 1) * 4 = 12 > 10 and takes subList(8, 10). Pages 0 and 1 take full
    // slices of four.
    private fun createRecyclerView(data: List<Category>, index: Int, pageSize: Int): View {
        var adapter = CategoryAdapter(this)
        adapter.setCategoryListener(object : CategoryAdapter.CategoryCallback {
            override fun categoryCallback(category: Category) {
                mCategory = category
                showConfirmCategoryDialog(category)
            }
        })
        val view = LayoutInflater.from(this).inflate(R.layout.men_widget_category_vp_item, null)
        val recyverView = view.findViewById<RecyclerView>(R.id.rv_category_item)
        recyverView.layoutManager = GridLayoutManager(this, 2)
        recyverView.adapter = adapter
        adapter.refreshData(when {
            (index + 1) * pageSize <= data.size -> data.subList(index * pageSize, index * pageSize + pageSize)
            else -> data.subList(index * pageSize, data.size)
        })
        return view
    }

    // Each dot is 10dp square with 7.5dp margins on both sides, so dots sit 15dp apart. The
    // selector background reflects the isSelected state set in showThisPage.
    private fun createIndicator() {
        val view = View(this)
        view.setBackgroundResource(R.drawable.men_selector_cate_indicator)
        val layoutParams =
            LinearLayout.LayoutParams(DisplayUtil.dp2px(this, 10f).toInt(), DisplayUtil.dp2px(this, 10f).toInt())
        layoutParams.leftMargin = DisplayUtil.dp2px(this, 7.5f).toInt()
        layoutParams.rightMargin = DisplayUtil.dp2px(this, 7.5f).toInt()
        ll_indicator.addView(view, layoutParams)
    }

    // Selects only the dot at pageIndex and clears the rest. It returns early when there are no
    // dots, and an index past the last dot leaves every dot unselected.
    private fun showThisPage(pageIndex: Int) {
        val childCount = ll_indicator.childCount
        if (childCount <= 0) return
        for (position in 0..(childCount - 1)) {
            val child = ll_indicator.getChildAt(position)
            child.isSelected = pageIndex == position
        }
    }
}
