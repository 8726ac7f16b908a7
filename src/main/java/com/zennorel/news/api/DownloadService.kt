/*
 * Retrofit calls returning raw ResponseBody for downloads, one from a fixed path and one from a
 * caller-supplied URL.
 */
package com.zennorel.news.api

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface DownloadService {

    @GET("/resource/example.zip")
    fun downloadFileWithFixedUrl(): Call<ResponseBody>

    @GET
    fun downloadFileWithDynamicUrlSync(@Url fileUrl: String): Call<ResponseBody>

}
