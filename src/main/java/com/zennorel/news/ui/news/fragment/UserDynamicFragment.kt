/*
 * Supplies only the fragment_user_dynamic layout to its base fragment, with no presenter or
 * behaviour of its own.
 */
package com.zennorel.news.ui.news.fragment

import com.zennorel.business.mvp.BaseLazyUnMvpFragment
import com.zennorel.news.R

/**
 * 用户动态界面
 */

class UserDynamicFragment : BaseLazyUnMvpFragment() {

    override fun getLayoutResource(): Int {
        return R.layout.fragment_user_dynamic
    }

}
