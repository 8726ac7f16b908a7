/*
 * The callbacks a presenter uses to drive a screen: progress indicators, messages and errors given
 * as text or string resources, switching between error, loading and success layouts, and access to
 * a Context.
 */
package com.zennorel.business.mvp

import android.content.Context
import android.support.annotation.StringRes

interface BaseMvpView {
    fun loading()
    fun unloading()
    fun loadComplete()
    fun showMessage(message:String)
    fun showMessage(@StringRes srtResId: Int)
    fun showError(code: Int, error: String?)
    fun showError(@StringRes stringResId: Int)
    fun showError(error: String?)
    fun showErrorLayout()
    fun showLoadingLayout()
    fun showSuccessLayout()
    fun loading(content:String)
    fun getContext(): Context
}
