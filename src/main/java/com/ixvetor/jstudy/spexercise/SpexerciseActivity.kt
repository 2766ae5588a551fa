/*
 * Hosts a two-page ViewPager, the practice fragment and the try-exam fragment, under a
 * MagicIndicator tab strip. onCreate sets the layout, makes the back button finish and the search
 * button open the exercise search screen, then initView builds the pages and tabs. The pager
 * adapter and the title adapter get parallel lists, so page i is labelled by title i.
 */
package com.ixvetor.jstudy.spexercise

import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ixvetor.core.base.mvp.BaseMvpActivity
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.CreditFragmentAdapter
import com.ixvetor.jstudy.adapter.HomeTitleIndicaterAdapter
import com.ixvetor.jstudy.spexercise.search.ExerciseSearchActivity
import com.ixvetor.jstudy.spexercise.tryexam.TryExamFragment
import com.ixvetor.jstudy.spexercise.tryexercise.ExerciseFragment
import kotlinx.android.synthetic.main.activity_sp_exercise.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class SpexerciseActivity : BaseMvpActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sp_exercise)

        iv_sp_exercise_back.setOnClickListener { finish() }
        iv_sp_exercise_search.setOnClickListener { startActivity(ExerciseSearchActivity::class.java)  }
        initView()
    }

    private fun initView() {
        // Keep this order in step with mTitles below: the first page is titled 练一练 and the second
        // 考一考.
        val mFragments = mutableListOf<Fragment>().apply {
            add(ExerciseFragment())
            add(TryExamFragment())
        }
        val mTitles = mutableListOf("练一练","考一考")
        vp_exercise.adapter = CreditFragmentAdapter(supportFragmentManager, mFragments)
        // 切换器
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = false
        val titleAdapter = HomeTitleIndicaterAdapter()
        titleAdapter.setTitleSelectColor(Color.parseColor("#31B871"))
        titleAdapter.addData(mTitles)
        titleAdapter.viewpager = vp_exercise
        commonNavigator.adapter = titleAdapter
        mic_exercise_search.navigator = commonNavigator
        // Binding forwards the pager's scroll and selection events to the indicator, so the
        // highlighted tab follows swipes.
        ViewPagerHelper.bind(mic_exercise_search, vp_exercise)
    }
}
