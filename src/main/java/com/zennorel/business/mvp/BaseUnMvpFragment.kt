/*
 * The fragment form of the no-presenter base; it fills mPresenter with UnMvpImpl.
 */
package com.zennorel.business.mvp

abstract class BaseUnMvpFragment:BaseMvpFragment<UnMvpConstract.View, UnMvpConstract.Presenter>(){
    override var mPresenter:UnMvpConstract.Presenter = UnMvpImpl()
}
