/*
 * Empty view and presenter contract types used by the no-presenter activity and fragment bases.
 */
package com.zennorel.business.mvp

object UnMvpConstract{
    interface View:BaseMvpView
    interface Presenter: BaseMvpPresenter<View>
}
