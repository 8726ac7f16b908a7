package com.zennorel.business.mvp

import android.os.Bundle
import android.view.View

/**
 * A fragment for ViewPager pages: lazyLoad runs once, the first time the page is both created and
 * visible, and onFragmentVisibleChange reports each time the page is shown or hidden after that.
 */
abstract class BaseLazyMvpFragment<V : BaseMvpView, T : BaseMvpPresenter<V>> : BaseMvpFragment<V, T>() {
    private var isViewCreated = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isViewCreated = true
        if (userVisibleHint) {
            visibleChange(true)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isViewCreated) {
            visibleChange(isVisibleToUser)
        }
    }

    private fun visibleChange(visible: Boolean) {
        if (visible && !isLoaded) {
            isLoaded = true
            lazyLoad()
        }
        onFragmentVisibleChange(visible)
    }

    open fun onFragmentVisibleChange(isVisible: Boolean) {}

    override fun onDestroyView() {
        super.onDestroyView()
        isViewCreated = false
    }
}
