package com.zennorel.business.view

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.PagerAdapter

/**
 * A pager adapter over a fixed list of fragments, one page each, in list order. Each fragment is
 * its own item id, and a page no longer in the list is dropped on notifyDataSetChanged, so a
 * rebuilt or reordered list never shows the old fragments.
 */
open class BaseFragmentAdapter(private val fragments: List<Fragment>, fm: FragmentManager) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getItemId(position: Int): Long = System.identityHashCode(fragments[position]).toLong()

    override fun getItemPosition(`object`: Any): Int = fragments.indexOf(`object`).let { if (it < 0) PagerAdapter.POSITION_NONE else it }
}
