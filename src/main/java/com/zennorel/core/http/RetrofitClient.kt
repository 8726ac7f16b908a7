/*
 * Builds Retrofit clients for API calls and file transfers around one shared RetrofitParam holder.
 * init must run before initRetrofit or initDownRetrofit, because both read param with !! to decide
 * on debug logging. The token, user id and read mode can change later: the API client's parameter
 * interceptor reads them again on every request. initRetrofit adds an HTTP cache with an offline
 * fallback and appends common query parameters, while initDownRetrofit stores the PHP session
 * cookie in SharedPreferences. Both clients use the Gson converter from createGsonConverter and
 * the RxJava2 call adapter, and in debug mode they log requests as curl commands and full bodies.
 */
package com.zennorel.core.http

import com.zennorel.core.Config
import com.zennorel.core.ext.Otherwise
import com.zennorel.core.ext.WithData
import com.zennorel.core.glide.support.DispatchingProgressListener
import com.zennorel.core.util.AppLanguageUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.google.gson.GsonBuilder
import com.moczul.ok2curl.CurlInterceptor
import com.moczul.ok2curl.logger.Loggable
import java.io.File
import java.lang.reflect.Modifier
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

object RetrofitClient {


    /**
     * Null until init runs. Before then the token and user id setters do nothing, and building a
     * client throws NullPointerException.
     */
    private var param: RetrofitParam? = null
    private var TAG = "RetrofitClient"

    /**
     * 以后的接口请求都需要这个
     */
    fun init(isDebug: Boolean, secreKey: String, version: String) {
        // Replaces the whole holder, so a token or user id set earlier goes back to the empty
        // default.
        param = RetrofitParam(isDebug = isDebug, secreKey = secreKey, version = version)
    }
    /**
     * Already built clients pick up the new token on their next request, because the interceptor
     * reads it each time.
     */
    fun addToken(token: String) {
        LogUtils.file("OkHttp2Curl", "$TAG -> addToken(),token=***")
        param?.token = token
    }

    /**
     * A null userId keeps the stored one, but unlike addUserId an empty string replaces it.
     */
    fun addToken(token: String, userId: String?) {
        LogUtils.file("OkHttp2Curl", "$TAG -> addToken(),token=***,userId=$userId")
        param?.token = token
        if (userId != null) param?.userId = userId

    }

    fun removeToken() {
        LogUtils.file("OkHttp2Curl", "$TAG -> removeToken(),token=***,userId=${param?.userId}")
        // With an empty token the interceptor leaves out the _token query parameter; the user id
        // is kept.
        param?.token = ""
    }

    /**
     * 添加用户id
     */
    fun addUserId(userId: String?) {
        // Null or empty ids leave the stored user id unchanged.
        if (userId != null) {
            if (userId.isNotEmpty()) {
                param?.userId = userId
                WithData(Unit)
            } else {
                Otherwise
            }
        }
    }

    /**
     * 是否是debug模式
     */
    fun isDebug(): Boolean = param?.isDebug ?: false

    /**
     *  阅读模式
     */
    private var read_mode: Int = 0

    fun initRetrofit(server: String): Retrofit {
        //okhttp 构建器
        val okHttpClient = OkHttpClient.Builder()


        //设置 请求的缓存的大小跟位置
        val cacheFile = File(Config.HTTPCACHEPATH)
        // 1024 * 1024 * 50 = 52,428,800 bytes, kept in the directory at Config.HTTPCACHEPATH.
        val cache = Cache(cacheFile, 1024 * 1024 * 50) //50Mb 缓存的大小
        val cacheInterceptor = Interceptor { chain ->
            var request = chain.request()
            // Offline, the request may only be answered from the cache; if nothing is cached,
            // OkHttp returns a 504 instead of using the network.
            if (!NetworkUtils.isConnected()) {
                request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build()
            }

            val response = chain.proceed(request)
            val newBuilder = response.newBuilder()
            // Connectivity is checked again after the response arrives. Online, max-age=0 makes
            // the stored copy stale at once, so the next online request goes to the network.
            // Offline, stale entries stay usable for 60*60*24*28 = 2,419,200 seconds (28 days).
            if (NetworkUtils.isConnected()) {
                val maxAge = 0
                // 有网络时 设置缓存超时时间0个小时
                newBuilder
                    .header("Cache-Control", "public, max-age=$maxAge")
            } else {
                // 无网络时，设置超时为4周
                val maxStale = 60 * 60 * 24 * 28
                newBuilder
                    .header("Cache-Control", "public, only-if-cached, max-stale=$maxStale")
            }
            newBuilder.build()


        }


        //设置超时
        okHttpClient.connectTimeout(15, TimeUnit.SECONDS)
        okHttpClient.readTimeout(20, TimeUnit.SECONDS)
        okHttpClient.writeTimeout(20, TimeUnit.SECONDS)

        okHttpClient.cache(cache)
        // Registered at both levels: as a network interceptor it rewrites Cache-Control before
        // OkHttp stores the response, and as an application interceptor it rewrites the response
        // the caller gets.
        okHttpClient.addInterceptor(cacheInterceptor)
        okHttpClient.addNetworkInterceptor(cacheInterceptor)

        //设置统一的请求参数
        okHttpClient.build()
        // Added after the cache interceptor and before the debug loggers, so the logged request
        // already carries the common query parameters.
        okHttpClient.addInterceptor(object : okhttp3.Interceptor {
            override fun intercept(chain: okhttp3.Interceptor.Chain): okhttp3.Response {
                val request = chain.request()

                val headerParam = StringBuilder()
                //设备类型
                headerParam.append("device_type=" + "Android" + ";")
                //语言
                headerParam.append("lang=" + AppLanguageUtils.cachedLanguages()+";")
                if (param!!.token.length > 0) {
                    headerParam.append("token=" + param!!.token + ";")
                }

                val response = try {
                    val t = System.currentTimeMillis()

                    headerParam.append("version=" + param!!.version + ";")

                    headerParam.append("t=$t;")

                    // addQueryParameter appends rather than replaces, so a URL that already has
                    // version or lang ends up with both values.
                    var builder = request.url.newBuilder()
                        .addQueryParameter("time_zone", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT))
                        .addQueryParameter("display", "app")
                        .addQueryParameter("app_type", "android")
                        .addQueryParameter("version", param!!.version)
                        .addQueryParameter("userid", param!!.userId)
                        .addQueryParameter("lang", AppLanguageUtils.cachedLanguages())
                        .addQueryParameter("read_mode", read_mode.toString())

                    // _token is sent only for a non-empty token, so after removeToken it is left
                    // out.
                    if (param!!.token.length > 0) {
                        builder.addQueryParameter("_token", param!!.token)
                    }

                    val newRequest = request.newBuilder()
                        .method(request.method, request.body)
                        .url(builder.build())
                        .build()
                    chain.proceed(newRequest)
                } catch (e: java.net.UnknownHostException) {
                    // If the host cannot be resolved, the request is tried once more without the
                    // added parameters; a second failure propagates to the caller.
                    chain.proceed(chain.request().newBuilder().build())
                }
                return response
            }
        })

        // Evaluated while building the client, so init must already have run.
        if (param!!.isDebug) {
            //打印log日志
            okHttpClient.addInterceptor(
                CurlInterceptor(object : Loggable {
                    override fun log(message: String) {
                        // Writes each request as a curl command to the OkHttp2Curl log file, with
                        // shell characters escaped.
                        LogUtils.file("OkHttp2Curl", convertSpecialShellChars(message))
                    }

                })
            )
            //打印log日志
            okHttpClient.addNetworkInterceptor(StethoInterceptor())
            val logging = HttpLoggingInterceptor()
            // BODY logs headers and complete request and response bodies.
            logging.setLevel(HttpLoggingInterceptor.Level.BODY)
            okHttpClient.addInterceptor(logging)
        }
        return Retrofit.Builder()
            .baseUrl(server)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(createGsonConverter())

            .client(okHttpClient.build())
            .build()
    }

    /**
     * Used for file transfers: no HTTP cache and no common query parameters. Because retries are
     * turned off, a dropped connection fails instead of being retried silently.
     */
    fun initDownRetrofit(server: String): Retrofit {
        //okhttp 构建器
        val okHttpClient = OkHttpClient.Builder()
        //设置超时
        okHttpClient.connectTimeout(15, TimeUnit.SECONDS)
        okHttpClient.readTimeout(20, TimeUnit.SECONDS)
        okHttpClient.writeTimeout(20, TimeUnit.SECONDS)


        okHttpClient.retryOnConnectionFailure(false)//连接失败不重试


        //保存响应中的会话 cookie
        okHttpClient.build()
        okHttpClient.addInterceptor(object : okhttp3.Interceptor {
            override fun intercept(chain: okhttp3.Interceptor.Chain): okhttp3.Response {
                val request = chain.request()
                val response = chain.proceed(request)
                if (response != null) {
                    // Example: the header "PHPSESSID=abc; path=/" splits into "PHPSESSID=abc" and
                    // " path=/", and "PHPSESSID=abc" is stored.
                    val hasSetCookie = response.headers("Set-Cookie").isNotEmpty()
                    if (hasSetCookie) {
                        for (cookie in response.headers("Set-Cookie")) {
                            if (cookie.contains(";")) {
                                for (cookieValue in cookie.split(";")) {
                                    // Segments are not trimmed, so only a PHPSESSID at the start
                                    // of a segment matches.
                                    if (cookieValue.startsWith("PHPSESSID")) {
                                        SPUtils.getInstance("news_sp").put("sp_key_file_session_id", cookieValue)
                                        // Only the first matching PHPSESSID is saved; return here
                                        // and break below both end the scan.
                                        return response
                                    }
                                }
                            } else {
                                if (cookie.startsWith("PHPSESSID")) {
                                    SPUtils.getInstance("news_sp").put("sp_key_file_session_id", cookie)
                                    break
                                }
                            }
                        }
                    }
                }

                return response
            }
        })

        okHttpClient.addNetworkInterceptor(DispatchingProgressListener().createInterceptor())

        // Same debug logging as initRetrofit; these loggers run inside the cookie interceptor.
        if (param!!.isDebug) {
            //打印log日志
            okHttpClient.addInterceptor(
                CurlInterceptor(object : Loggable {
                    override fun log(message: String) {
                        LogUtils.file("OkHttp2Curl", convertSpecialShellChars(message))
                    }

                })
            )
            //打印log日志
            okHttpClient.addNetworkInterceptor(StethoInterceptor())
            val logging = HttpLoggingInterceptor()
            logging.setLevel(HttpLoggingInterceptor.Level.BODY)
            okHttpClient.addInterceptor(logging)
        }
        return Retrofit.Builder()
            .baseUrl(server)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(createGsonConverter())

            .client(okHttpClient.build())
            .build()
    }



    fun convertSpecialShellChars(curlCMD: String): String {
        return curlCMD.replace("?", "\\?")
            .replace("&", "\\&")

    }

    private fun createGsonConverter(): CustomGsonConverterFactory {
        // serializeNulls writes null fields as JSON null. Passing only TRANSIENT replaces Gson's
        // default exclusion, so static fields are no longer skipped.
        val gsonBuilder = GsonBuilder().serializeNulls()

        //不运行字段序列化,Modifier.TRANSIENT过滤掉銷毀的字段
        gsonBuilder.excludeFieldsWithModifiers(Modifier.TRANSIENT)
        return CustomGsonConverterFactory.create(gsonBuilder.create())
    }

    fun setLanguage(language: String) {
    }

    /**
     * Every client from initRetrofit reads this value on each request, so the change applies to
     * the next call.
     */
    fun setReadMode(read_mode:Int){
        this.read_mode=read_mode
    }

    private var language: String? = null


}
