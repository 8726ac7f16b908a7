package com.zennorel.business.mvp

/**
 * The root presenter contract: a screen attaches itself when created and detaches when destroyed.
 */
interface BaseMvpPresenter<in V : BaseMvpView> {
    fun attachView(view: V)
    fun detachView()
}
