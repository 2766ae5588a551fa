/*
 * Serves pager pages from an internal fragment list. setFragmets replaces that list as a whole,
 * and getItem and getCount read from it.
 */
package com.zy.growtree.adapter

class TreeAchieveVP1Adapter (fm:androidx.fragment.app.FragmentManager): androidx.fragment.app.FragmentPagerAdapter(fm) {
    private val mFragments = arrayListOf<androidx.fragment.app.Fragment>()

    override fun getItem(position: Int): androidx.fragment.app.Fragment {
        return this.mFragments[position]
    }

    override fun getCount(): Int {
        return this.mFragments.size
    }

    /**
     * A null argument leaves the current pages untouched; otherwise the list is replaced and the
     * pager is notified.
     */
    fun setFragmets(fragments: List<androidx.fragment.app.Fragment>?) {
        if (fragments != null) {
            this.mFragments.clear()
            this.mFragments.addAll(fragments)
            notifyDataSetChanged()
        }
    }
}
