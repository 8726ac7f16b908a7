/*
 * Loads news and video channel configuration in a background service, first from local data and
 * then from the server, and re-logs in by token when an account exists. initChannelData applies a
 * cached or bundled IndexBean to Global and ChannelManager before onHandleIntent chains
 * getCountry, getChannelAndArea and tokenLogin, each stage re-initialising the channels. The
 * country is written to SPUtils and read back before tokenLogin. The view pagers are rebuilt on
 * the main thread either when no account exists or after login succeeds.
 */
package com.zennorel.news.ui.login.service

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.zennorel.core.http.RetrofitClient
import com.zennorel.core.util.GsonUtil
import com.zennorel.core.util.UIUtil
import com.zennorel.core.ext.getAssetsToString
import com.zennorel.news.FYNewsApplication
import com.zennorel.news.common.ResultBean
import com.zennorel.news.common.index.IndexBean
import com.zennorel.news.common.user.UserBean
import com.zennorel.news.global.Constant
import com.zennorel.news.global.Global
import com.zennorel.news.manager.ApiManager
import com.zennorel.news.manager.ChannelManager
import com.zennorel.news.manager.UserManeger
import com.zennorel.news.manager.apiError
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * The work in onHandleIntent is subscribed asynchronously, so the service ends through stopSelf in
 * the subscriber callbacks rather than by returning.
 */
class ChannelService : IntentService(ChannelService::class.java.name) {

    companion object {
        private const val LNG_KEY = "lng_key"
        private const val LAT_KEY = "lat_key"
        /**
         * Passes the coordinates as string extras under LNG_KEY and LAT_KEY, which onHandleIntent
         * reads back.
         */
        fun startService(context: Context, lng: String, lat: String) {
            val intent = Intent(context, ChannelService::class.java)
            intent.putExtra(LNG_KEY, lng)
            intent.putExtra(LAT_KEY, lat)
            context.startService(intent)
        }

    }

    override fun onHandleIntent(intent: Intent?) {
        // A null intent or a missing extra becomes an empty string, which is still sent to
        // getCountry.
        val lng = intent?.getStringExtra(LNG_KEY) ?: ""
        val lat = intent?.getStringExtra(LAT_KEY) ?: ""

        LogUtils.d("dev_a", "lng=${lng} lat=${lat}")
        // The local IndexBean emitted here is discarded by the next flatMap, so it only makes
        // local channel setup run before the network calls.
        this.initChannelData()
            .subscribeOn(Schedulers.io())
            .flatMap {
                //根据经纬度获取国家
                ApiManager.awesomeService.getCountry(lng, lat)
            }.map {
                //存储国家
                SPUtils.getInstance().put(Constant.SP_COUNTRY, it.data.country)
                // This country string is the argument to getChannelAndArea.
                it.data.country
            }.flatMap {
                //获取频道接口
                ApiManager.awesomeService.getChannelAndArea(it)
            }
                .map {
                //保存userid
                if (!TextUtils.isEmpty(it.data.userid)) {
                    // Stored under sp_device_user_id so that the error path can tell whether a
                    // device id already exists.
                    SPUtils.getInstance().put("sp_device_user_id", it.data.userid)
                    RetrofitClient.addUserId(it.data.userid)
                }
                Global.HTML_HEAD = it.data.html_header
                Global.HTML_FOOD = it.data.html_footer
                //初始化频道
                ChannelManager.instance.initNewsChannel(it.data.news_channel_list, it.data.area_list, it.data.select_news_channel)
                ChannelManager.instance.initVideoChannel(it.data.video_channel_list, it.data.area_list, it.data.select_video_channel)
                // The serialised response is what getIndexBean parses on the next run, in
                // preference to the bundled asset.
                SPUtils.getInstance().put("sp_default_channel", GsonUtil.GsonString(it.data))
                //设备未登录、跳过登录接口请求
                (FYNewsApplication.instance.account != null)
            }.observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // The flag is true only when an account exists; without one, the pagers are built
                // here and the filter below ends the chain, so tokenLogin is skipped.
                if(!it) {
                    ChannelManager.instance.mNewsChannelListener?.initViewPager()
                    ChannelManager.instance.mVideoChannelListener?.initViewPager()
                }
                LogUtils.d("dev_b", "thread = " + Thread.currentThread())
            }
            .filter { it }
            .subscribeOn(Schedulers.io())
            .flatMap {
            // The country stored above: the form field is the country (the userid goes as a query parameter).
            val country = SPUtils.getInstance().getString(Constant.SP_COUNTRY)
            //token 重新登录
            ApiManager.awesomeService.tokenLogin(country)
        }.map {
            // The login result replaces the current user, and its channel lists override those
            // from getChannelAndArea.
            UserManeger.instance.user = it.data
            //初始化频道
            ChannelManager.instance.initNewsChannel(
                it.data.news_channel_list,
                it.data.area_list,
                it.data.select_news_channel
            )
            ChannelManager.instance.initVideoChannel(
                it.data.video_channel_list,
                it.data.area_list,
                it.data.select_video_channel
            )
            it
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<ResultBean<UserBean>> {
                override fun accept(bean: ResultBean<UserBean>) {
                    // Rebuilds both view pagers on the main thread once the login channels are
                    // applied.
                    ChannelManager.instance.mNewsChannelListener?.initViewPager()
                    ChannelManager.instance.mVideoChannelListener?.initViewPager()
                    stopSelf()
                }
            },
            Consumer {
                // Inside the apiError handler, codes 4001 and 4002 log the user out; for other
                // errors a fallback user id is set only if no id was stored.
                it.apiError {
                    //token 过期需要登出账号
                    if (it.code == 4001 || it.code == 4002) {
                        UserManeger.instance.logout()
                    } else {
                        //设置userid
                        if (TextUtils.isEmpty(SPUtils.getInstance().getString("sp_device_user_id"))) {
                            // The fallback id is the MD5 hex of the current time in milliseconds,
                            // so it changes on each run and is not saved to SPUtils.
                            RetrofitClient.addUserId(EncryptUtils.encryptMD5ToString(System.currentTimeMillis().toString()))
                        }
                    }
                    LogUtils.d("dev_b", "ChannelService error = " + it.message)
                    stopSelf()
                }
            })
    }


    /**
     * 频道接口相关
     */
    private fun initChannelData(): Observable<IndexBean> {
        // Applies the header, footer and channel lists before any network call, so the UI can use
        // cached or bundled channels.
        return getIndexBean().map {
            Global.HTML_HEAD = it.html_header
            Global.HTML_FOOD = it.html_footer
            //初始化频道管理
            ChannelManager.instance.initNewsChannel(it.news_channel_list, it.area_list, it.select_news_channel)
            ChannelManager.instance.initVideoChannel(it.video_channel_list, it.area_list, it.select_video_channel)
            it
        }
    }

    private fun getIndexBean(): Observable<IndexBean> {
        // Emits nothing when the cached JSON is empty, so concat falls through to the asset.
        val spObservable = Observable.create<String> {
            var channelStr = SPUtils.getInstance().getString("sp_default_channel")
            if (channelStr.isNotEmpty()) {
                it.onNext(channelStr)
            }
            it.onComplete()
        }
        // Subscribed only after spObservable completes, and firstElement stops the chain at the
        // first item, so the asset is read only when no cache exists.
        val localObservable = Observable.create<String> {
            it.onNext("default_channel.json".getAssetsToString(UIUtil.getContext()))
            it.onComplete()
        }
        // With a cached string present, that string is parsed and the asset is never read; with an
        // empty cache, the asset is parsed instead.
        val indexObservable = Observable.concat(spObservable, localObservable).map {
            GsonUtil.getGson().fromJson(it, IndexBean::class.java)
        }.firstElement().toObservable()
        return indexObservable
    }

    override fun onCreate() {
        super.onCreate()
        LogUtils.d("dev_a", "onCreate")
    }

    /**
     * Only logs and then delegates; the IntentService base class queues the intent so that
     * onHandleIntent receives it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtils.d("dev_a", "onStartCommand")
        return super.onStartCommand(intent, flags, startId)
    }


    override fun onDestroy() {
        super.onDestroy()
        LogUtils.d("dev_a", "onDestroy")
    }


}
