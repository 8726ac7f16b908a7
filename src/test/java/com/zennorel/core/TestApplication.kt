package com.zennorel.core

import android.content.Context

/** The library Application as an app would extend it; records what the library layers call. */
class TestApplication : AwesomeQlyApplication() {
    var loggedOut: Boolean? = null

    override fun initCurrentProcess() {}

    override fun isLogin() = false

    override fun login(context: Context) {}

    override fun logout(goLogin: Boolean) {
        loggedOut = goLogin
    }
}
