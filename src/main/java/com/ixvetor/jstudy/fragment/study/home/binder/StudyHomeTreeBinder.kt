/*
 * Shows the growth-tree entry row: each holder loads a tree image and a logo once when it is
 * created, and opens TreeMyHomeActivity when the tree image is tapped, so binding an item changes
 * nothing on screen.
 */
package com.ixvetor.jstudy.fragment.study.home.binder

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.fragment.study.home.modle.StudyHomeTree
import com.zy.growtree.ui.myhome.TreeMyHomeActivity

import me.drakeet.multitype.ItemViewBinder

class StudyHomeTreeBinder(val context:Context) : ItemViewBinder<StudyHomeTree, StudyHomeTreeBinder.ViewHolder>(){

    /**
     * Built on the first tap and reused for later taps from any holder of this binder.
     */
    private var mIntent:Intent? = null
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.item_rv_study_home_tree,parent,false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: StudyHomeTree) {

    }

    inner class ViewHolder(itemView: View):RecyclerView.ViewHolder(itemView),View.OnClickListener{

        /**
         * Images and the click listener are set up once per holder, when it is created, rather
         * than on each bind.
         */
        init {
            ImageLoaderUtil.loadImage(context,R.drawable.icon_home_tree,itemView.findViewById(R.id.iv_study_tree))
            ImageLoaderUtil.loadImage(context,R.mipmap.icon_recom_top20_bottom1,itemView.findViewById(R.id.iv_study_tree_logo))
            itemView.findViewById<ImageView>(R.id.iv_study_tree).setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            if(mIntent == null) {
                mIntent = Intent(context,TreeMyHomeActivity::class.java)
            }
            context.startActivity(mIntent)
        }
    }
}
