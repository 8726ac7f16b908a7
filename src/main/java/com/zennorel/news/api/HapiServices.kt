/*
 * Declares Retrofit calls for the news backend: the country list comes back as a raw body via
 * Call, and init config and image upload come back as RxJava Observables. The upload's part name
 * closes its own quote, so the part header also carries filename=image.png.
 */
package com.zennorel.news.api

import com.zennorel.news.common.QLYConfig
import com.zennorel.news.common.UploadModel
import io.reactivex.Observable
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface HapiServices {
    /**
     * 获取地区列表
     */
    @GET("initconf/country")
    fun areaCodeAsync() : Call<ResponseBody>

    /**
     * 获取初始化配置信息
     */
    @GET("initconf")
    fun getInitConfig() : Observable<QLYConfig>

    /**
     * 上传图片到图片服务器
     */
    @Multipart
    @POST("image/upload")
    fun postImage(@Query("filename")fileName : String,
                  @Part("image\"; filename=image.png")  body : RequestBody) : Observable<UploadModel>
}
