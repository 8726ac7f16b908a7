/*
 * One Gson instance with default settings is shared by all callers, and the helpers below
 * serialise and parse through it.
 */
package com.zennorel.core.util

import com.google.gson.Gson

object GsonUtil {

    private val gson = Gson()

    @JvmStatic
    fun getGson(): Gson = gson

    @JvmStatic
    fun GsonString(obj: Any?): String = gson.toJson(obj)

    @JvmStatic
    fun <T> GsonToBean(json: String, cls: Class<T>): T = gson.fromJson(json, cls)
}
