/*
 * A base for activities with no real presenter; it fills mPresenter with UnMvpImpl so subclasses
 * need not supply one.
 */
package com.zennorel.business.mvp

abstract class BaseUnMvpActivity: BaseMvpActivity<UnMvpConstract.View, UnMvpConstract.Presenter>() {
    override var mPresenter: UnMvpConstract.Presenter = UnMvpImpl()
}
