/*
 * Builds on BaseFragmentAdapter and keeps its own reference to the same fragment list.
 * notifyLoginChange uses that list to walk the fragments and pick out those implementing
 * IMainLoginChangeListener.
 */
package com.zennorel.news.ui.home.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

import com.zennorel.business.view.BaseFragmentAdapter
import com.zennorel.news.ui.home.IMainLoginChangeListener

class MainFragmentAdapter(private val mFragments: List<Fragment>, fm: FragmentManager) : BaseFragmentAdapter(mFragments, fm) {

    fun notifyLoginChange(hasLogin: Boolean) {
        for (fragment in mFragments) {
            if (fragment is IMainLoginChangeListener) {
            }
        }
    }
}
