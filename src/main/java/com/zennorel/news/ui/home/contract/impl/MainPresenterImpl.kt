/*
 * Implements the version check by sending the build's version name to the update service.
 */
package com.zennorel.news.ui.home.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.news.BuildConfig
import com.zennorel.news.manager.ApiManager
import com.zennorel.news.ui.home.contract.MainContract

class MainPresenterImpl : BaseMvpBridgePresenterImpl<MainContract.View>(), MainContract.Presenter {

    override fun checkVersion() {
        BuildConfig.VERSION_NAME.let {
            val standardObservable = ApiManager.awesomeService.updateApp(it)
                    .compose(applyNetworkSchedulers())
            bridgeSubscribe(standardObservable, { bean ->
                if (bean.data.update_status > 0) {
                    mView?.updateVersion(bean.data)
                }
            }, { e ->
                e.printStackTrace()
            })
        }
    }
}
