package com.zennorel.news.manager

import com.zennorel.core.http.RetrofitClient
import com.zennorel.news.api.AwesomeService

/**
 * Holds the app's one AwesomeService, built on first use against the host HostStrategy gives, so
 * RetrofitClient.init must have run (FYNewsApplication does it at start-up).
 */
object ApiManager {

    val awesomeService: AwesomeService by lazy {
        RetrofitClient.initRetrofit(HostStrategy.host()).create(AwesomeService::class.java)
    }
}
