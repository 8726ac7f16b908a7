/*
 * Callback for tab selection, giving the position and a flag.
 */
package com.zennorel.news.ui.home.view

interface IMainTabListener {
    fun onItemTabSelected(changePosition: Boolean, position: Int)
}
