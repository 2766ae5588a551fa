/*
 * Hosts LecLikeListFragment inside the shared swipe-recycler layout. nav is the entry point that
 * starts this activity from any context.
 */
package com.ixvetor.jstudy.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.ixvetor.core.base.mvp.BaseMvpActivity
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.fragment.plan.LecLikeListFragment

/**
 * 喜欢的课程
 */
class LecLikeListActivity : BaseMvpActivity() {
    companion object {
        fun nav(context: Context) {
            context.startActivity(Intent(context, LecLikeListActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_swipe_recycler)

        val fragment = LecLikeListFragment()
        val transaction = supportFragmentManager.beginTransaction()
        // replace puts the fragment into the recyclerFragmentLayout container defined in
        // activity_swipe_recycler.
        transaction.replace(R.id.recyclerFragmentLayout, fragment)
        transaction.commit()
    }
}
