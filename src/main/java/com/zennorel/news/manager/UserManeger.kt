package com.zennorel.news.manager

import com.zennorel.news.FYNewsApplication
import com.zennorel.news.common.user.UserBean

/**
 * The current user. It is FYNewsApplication's account, so setting or clearing it also stores or
 * removes the token that RetrofitClient adds to requests.
 */
class UserManeger private constructor() {

    var user: UserBean?
        get() = FYNewsApplication.instance.account
        set(value) {
            FYNewsApplication.instance.account = value
        }

    /**
     * "" when nobody is logged in.
     */
    val memberId: String
        get() = user?.memberId ?: ""

    val isVipUser: Boolean
        get() = user?.isVipUser ?: false

    fun isLogin(): Boolean = user != null

    /**
     * Forgets the user here and in the database, so the next start does not restore it.
     */
    fun logout() {
        UserBean.clearDiskCache()
        user = null
    }

    companion object {
        val instance: UserManeger by lazy { UserManeger() }
    }
}
