/*
 * Hosts the news screen. It has a back button and up to two title tabs switching between a
 * news-group fragment and a web page. On creation the presenter fetches an "OFFICIAL_WEBSITE"
 * system parameter. If it has no value, only NewsGroupFragment is added and the second title is
 * hidden. Otherwise both fragments go into mFragments and are switched with add-once, hide/show
 * transactions. Title clicks only act once mFragments is filled.
 */
package com.ixvetor.jstudy.activity.study.recommend

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.fragment.app.Fragment
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.SystemBean
import com.ixvetor.jstudy.fragment.web.WebMyFragment
import com.nguyenhoanglam.progresslayout.ProgressLayout

class NewsListActivity:MvpActvity<NewsListPresenter>(),NewsListContract.View,View.OnClickListener{

    /**
     * Stays empty unless initNewsInfo takes the web-address branch. Then index 0 is the news
     * groups and index 1 is the web page, matching the two titles.
     */
    private  val mFragments:MutableList<Fragment> = mutableListOf()

    companion object {

        fun nav(context: Context){
            context.startActivity(Intent(context,NewsListActivity::class.java))
        }
    }

    override fun createPresenter(): NewsListPresenter? = NewsListPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news)

        findViewById<ImageView>(R.id.iv_news_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_news_title1).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_news_title2).setOnClickListener(this)
        presenter?.queryWebAddr()
    }

    @SuppressLint("SetTextI18n")
    override fun initNewsInfo(data: SystemBean?) {
        findViewById<ProgressLayout>(R.id.pl_news_progress).showContent()
        findViewById<TextView>(R.id.tv_news_title1).text = "公司动态"
        // Null data and an empty paramValue both lead to the single-tab layout. In that case
        // mFragments stays empty, so the title clicks do nothing.
        if(data?.paramValue.isNullOrEmpty()){
            // No web address configured: show only the news groups
            findViewById<TextView>(R.id.tv_news_title2).visibility = View.GONE
            findViewById<TextView>(R.id.tv_news_title1).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_news_content,NewsGroupFragment())
                .commit()
        }else{
            // The let block runs even when paramName is null, and then the second title's text is
            // set to null.
            data?.paramName.let {
                // Names longer than 4 characters are cut to their first 3 plus "..". For example,
                // "Website" (7 characters) becomes "Web..", while "Site" is shown whole.
                if(!it.isNullOrEmpty() &&
                    it!!.length > 4){
                    findViewById<TextView>(R.id.tv_news_title2).text = "${it.substring(0,3)}.."
                }else{
                    findViewById<TextView>(R.id.tv_news_title2).text = it
                }
            }
            mFragments.add(NewsGroupFragment())
            mFragments.add(WebMyFragment.getInstance(data?.paramValue))
            showThisFragment(0)
        }
    }

    private fun showThisFragment(index:Int){
        val ft = supportFragmentManager.beginTransaction()
        // An index outside mFragments changes nothing.
        if(index in 0..(mFragments.size-1)){
            val thisFragment = mFragments[index]
            // Each fragment is added only once. Later switches reuse the same instance, so its
            // state survives toggling.
            if(!thisFragment.isAdded){
                ft.add(R.id.fl_news_content,thisFragment)
            }
            // Every other fragment already added is hidden, leaving only the chosen one visible.
            mFragments.forEachIndexed { i , fragment ->
                if((index!=i) && fragment.isAdded){
                    ft.hide(fragment)
                }
            }
            setThisTitleColor(index)
            // commitAllowingStateLoss lets the switch go through even after the activity state has
            // been saved.
            ft.show(thisFragment).commitAllowingStateLoss()
        }

    }

    /**
     * Index 0 highlights the first title in the theme colour and bold. Any other index highlights
     * the second title instead.
     */
    private fun setThisTitleColor(index:Int){
        @ColorInt
        val theme = Color.parseColor("#30B871")
        if(index == 0){
            findViewById<TextView>(R.id.tv_news_title1).setTextColor(theme)
            findViewById<TextView>(R.id.tv_news_title1).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            findViewById<TextView>(R.id.tv_news_title2).setTextColor(Color.BLACK)
            findViewById<TextView>(R.id.tv_news_title2).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }else{
            findViewById<TextView>(R.id.tv_news_title1).setTextColor(Color.BLACK)
            findViewById<TextView>(R.id.tv_news_title2).setTextColor(theme)
            findViewById<TextView>(R.id.tv_news_title2).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            findViewById<TextView>(R.id.tv_news_title1).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }

    override fun showLoading() {
        findViewById<ProgressLayout>(R.id.pl_news_progress).showLoading()
    }

    override fun showError(errorMsg: String?) {
        showErrorStatus(findViewById<ProgressLayout>(R.id.pl_news_progress), R.mipmap.common_bad_net,
                errorMsg?:"网络错误","点击重试",View.OnClickListener { presenter?.queryWebAddr() })
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_news_back ->{
                finish()
            }

            R.id.tv_news_title1 ->{
                // An empty list means either no data yet or the single-tab layout.
                if(!mFragments.isEmpty()){
                    showThisFragment(0)
                }
            }

            R.id.tv_news_title2 ->{
                if(!mFragments.isEmpty()){
                    showThisFragment(1)
                }
            }
        }
    }
}
