package com.zennorel.business.mvp

/**
 * The presenter of screens that have no presenter of their own.
 */
class UnMvpImpl : BaseMvpPresenterImpl<UnMvpConstract.View>(), UnMvpConstract.Presenter
