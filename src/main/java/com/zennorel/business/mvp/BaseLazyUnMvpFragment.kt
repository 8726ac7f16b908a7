/*
 * Lazy fragment base that fills the presenter slot with a new UnMvpImpl.
 */
package com.zennorel.business.mvp

abstract class BaseLazyUnMvpFragment : BaseLazyMvpFragment<UnMvpConstract.View,UnMvpConstract.Presenter>() {
    override  var mPresenter: UnMvpConstract.Presenter = UnMvpImpl()
}
