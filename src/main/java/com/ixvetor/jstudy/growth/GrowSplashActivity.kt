/*
 * Shows a full-screen splash for the growth feature, loading its images with Glide and sizing the
 * grass strip to the screen width. Its button opens the category screen. The activity closes
 * itself when a "growth_choose_suc" event arrives on LiveEventBus. It is reachable both through
 * the "/app/growthsplash" route and through startThisActivity.
 */
package com.ixvetor.jstudy.growth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.BaseMvpActivity
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.util.DisplayUtil
import com.zy.mentor.category.CategoryActivity

@Route(path = "/app/growthsplash")
class GrowSplashActivity:BaseMvpActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_grow_splash)
        initView()
        // Passes CategoryActivity to the base class's startActivity helper; this splash stays open
        // underneath until the success event closes it.
        findViewById<ImageView>(R.id.iv_grows_btn).setOnClickListener {
            startActivity(CategoryActivity::class.java)
        }
        // Using this activity as the lifecycle owner ties the subscription to its lifecycle, so no
        // manual removal is needed. Any payload type is accepted, since only the arrival of the
        // event matters.
        LiveEventBus.get().with("growth_choose_suc",Any::class.java).observe(this, Observer {
            finish()
        })
    }


    private fun initView(){
        var screenWidth = DisplayUtil.getDisplayWidth(this)
        var grassParams = findViewById<ImageView>(R.id.iv_grows_grass).layoutParams
        // Keeps the grass at a 375:148 width-to-height ratio; for a screen 1080 px wide, 1080 *
        // 148 / 375 gives 426 after integer division.
        grassParams.height = screenWidth * 148 / 375

        // Assigning layoutParams back makes the view apply the new height.
        findViewById<ImageView>(R.id.iv_grows_grass).layoutParams = grassParams

        Glide.with(this)
            .load(R.mipmap.icon_grows_sp_bg)
            .centerCrop()
            .into(findViewById<ImageView>(R.id.iv_grows_bg))

        Glide.with(this).load(R.mipmap.icon_grow_sp_logo).into(findViewById<ImageView>(R.id.iv_grows_logo))

        Glide.with(this).load(R.mipmap.icon_grows_sp_rabbit).into(findViewById<ImageView>(R.id.iv_grows_rabbit))


        Glide.with(this).load(R.mipmap.icon_grows_sp_tree_l1).into(findViewById<ImageView>(R.id.iv_grows_tree1))


        Glide.with(this).load(R.mipmap.icon_grows_sp_tree_l2).into(findViewById<ImageView>(R.id.iv_grows_tree2))


        Glide.with(this).load(R.mipmap.icon_grows_sp_tree_r).into(findViewById<ImageView>(R.id.iv_grows_tree3))

        Glide.with(this).load(R.mipmap.icon_grows_sp_btn).into(findViewById<ImageView>(R.id.iv_grows_btn))

        Glide.with(this).load(R.mipmap.icon_grows_sp_grass).into(findViewById<ImageView>(R.id.iv_grows_grass))
    }

    companion object {
        fun startThisActivity(context: Context) {
            context.startActivity(Intent(context, GrowSplashActivity::class.java))
        }
    }

}
