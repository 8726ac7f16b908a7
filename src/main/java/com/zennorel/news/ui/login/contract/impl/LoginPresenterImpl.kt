/*
 * Drives the login screen. register and login share loginTransform, which unwraps the user, stores
 * it in UserManeger and seeds ChannelManager before the view hears of success. Both calls show
 * loading first and call unloading on either outcome. The presenter also starts ChannelService,
 * loads an advertisement and runs a countdown whose Disposable is kept so disposeRangeSubscribe
 * can cancel it.
 */
package com.zennorel.news.ui.login.contract.impl

import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.news.common.ResultBean
import com.zennorel.news.common.user.UserBean
import com.zennorel.news.global.Constant
import com.zennorel.news.manager.ApiManager
import com.zennorel.news.manager.ChannelManager
import com.zennorel.news.manager.UserManeger
import com.zennorel.news.ui.login.contract.LoginContract
import com.zennorel.news.ui.login.service.ChannelService
import com.blankj.utilcode.util.SPUtils
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class LoginPresenterImpl : BaseMvpBridgePresenterImpl<LoginContract.View>(), LoginContract.Presenter {


    /**
     * Set only by rangeTime and cleared by disposeRangeSubscribe; null means no countdown is held.
     */
    var mRangeSubscribe: Disposable? = null

    /**
     * 注册
     */
    override fun register(account: String, password: String, email: String) {
        mView?.loading()
        val observable = ApiManager.awesomeService
                .register(account, password, email)
                .compose(loginTransform())
        bridgeSubscribe(observable, {
            mView?.onLoginSuccess()
            mView?.unloading()
        }, {
            mView?.showError(it.message)
            mView?.unloading()
        })

    }

    /**
     * 登陆
     */
    override fun login(account: String, password: String) {
        mView?.loading()
        // The country sent with the login is the one stored from the location (Constant.SP_COUNTRY), or "HK"
        // when nothing is stored.
        val country = SPUtils.getInstance().getString(Constant.SP_COUNTRY, "HK")
        val observable = ApiManager.awesomeService
                .login(account, password, country)
                .compose(loginTransform())
                .map { t ->
                    SPUtils.getInstance().put("sp_account", account)
                    return@map t
                }
        // On success each registered channel listener rebuilds its view pager from the channels
        // loginTransform just set.
        bridgeSubscribe(observable, {
            ChannelManager.instance.mNewsChannelListener?.initViewPager()
            ChannelManager.instance.mVideoChannelListener?.initViewPager()
            mView?.onLoginSuccess()
            mView?.unloading()
        }, {
            mView?.showError(it.message)
            mView?.unloading()
        })
    }

    /**
     * The coordinates go to ChannelService still as strings, and nothing is reported back to the
     * view.
     */
    override fun initSplash(lng: String, lat: String) {
        ChannelService.startService(UIUtil.getContext(), lng, lat)
    }

    /**
     * flatMap with Observable.just unwraps data; in RxJava 2 a null data makes just throw, so the
     * error callback runs instead. A channel list reaches ChannelManager only when it is non-null
     * and non-empty, together with area_list and the matching selection.
     */
    private fun loginTransform(): ObservableTransformer<ResultBean<UserBean>, UserBean> {
        return ObservableTransformer { upstream ->
            upstream
                    .flatMap({ userBeanResultBean -> Observable.just(userBeanResultBean.data) })
                    .map { userBean ->
                        UserManeger.instance.user = userBean
                        if (userBean.news_channel_list != null && !userBean.news_channel_list.isEmpty()) {
                            ChannelManager.instance.initNewsChannel(userBean.news_channel_list, userBean.area_list, userBean.select_news_channel)
                        }
                        if (userBean.video_channel_list != null && !userBean.video_channel_list.isEmpty()) {
                            ChannelManager.instance.initVideoChannel(userBean.video_channel_list, userBean.area_list, userBean.select_video_channel)
                        }
                        return@map userBean
                    }
                    .compose(applyNetworkSchedulers())
        }
    }

    /**
     * intervalRange emits 1 through time, the first value at once and then one per second, and
     * delay shifts every value by one second. gotoHome fires on the value time - 1: time 3 emits
     * 1, 2, 3 and goes home on 2. On error the view gets the full time and goes home anyway.
     */
    override fun rangeTime(time: Int) {
        mRangeSubscribe = Observable.intervalRange(1, time.toLong(), 0, 1, TimeUnit.SECONDS)
                .delay(1, TimeUnit.SECONDS)
                .compose(applyNetworkSchedulers())
                .subscribe(Consumer { aLong->
                    mView?.internalTimeSuccess(aLong.toInt())
                    if (aLong.toInt() == time - 1) {
                        mView?.gotoHome()
                    }
                }, Consumer {
                    mView?.internalTimeSuccess(time)
                    mView?.gotoHome()
                })
    }

    override fun getAdvertisement(width: Int, height: Int) {
        val observable = ApiManager.awesomeService
                .getAdvertisement(width,height)
                .compose(applyNetworkSchedulers())
        // Failures are only printed, and the view is not told.
        bridgeSubscribe(observable, {
            mView?.getAdvertisementSuccess(it.data.list)
        }, {
            it.printStackTrace()
        })


    }

    /**
     * Disposing stops further values, so internalTimeSuccess and gotoHome are not called
     * afterwards.
     */
    override fun disposeRangeSubscribe() {
        mRangeSubscribe?.dispose()
        mRangeSubscribe=null

    }
}
