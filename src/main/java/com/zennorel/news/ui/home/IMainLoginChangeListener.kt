/*
 * Declares a callback that reports whether the user is currently logged in.
 */
package com.zennorel.news.ui.home

interface IMainLoginChangeListener {
    fun notifyLoginChange(hasLogin: Boolean)
}
