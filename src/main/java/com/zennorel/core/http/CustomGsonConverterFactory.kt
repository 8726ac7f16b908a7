/*
 * A Retrofit converter factory. Each response body is read as text, checked for a failed envelope,
 * and then parsed from that same text with the Gson adapter for the declared type. Each request
 * value is written by Gson as UTF-8 JSON.
 */
package com.zennorel.core.http

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.zennorel.core.error.ServerException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.io.StringReader
import java.lang.reflect.Type

/**
 * Gson converter for the API's `{code, state, msg, data}` envelope: an answer other than code 200
 * with state 1 becomes a ServerException(code, msg) before its data is parsed, since failed
 * answers carry no data of the expected shape.
 */
class CustomGsonConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    companion object {
        @JvmStatic
        fun create(gson: Gson): CustomGsonConverterFactory = CustomGsonConverterFactory(gson)
    }

    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
        // The typed adapter is looked up once per converter, not once per response.
        val adapter = gson.getAdapter(TypeToken.get(type))
        return Converter<ResponseBody, Any> { body ->
            body.use {
                // The body is read into a string so it can be parsed twice, once as a tree for the
                // check and once by the adapter; use closes the body afterwards.
                val json = it.string()
                val element = JsonParser().parse(json)
                if (element.isJsonObject) {
                    val obj: JsonObject = element.asJsonObject
                    // A missing code or state counts as success, so a reply without an envelope is
                    // parsed directly; a top-level array skips the check entirely.
                    val code = if (obj.has("code")) obj.get("code").asInt else 200
                    val state = if (obj.has("state")) obj.get("state").asInt else 1
                    if (code != 200 || state != 1) {
                        // msg is preferred over message, and only a primitive value is taken;
                        // otherwise the exception carries an empty message.
                        val msg = listOf("msg", "message").firstOrNull { k -> obj.has(k) && obj.get(k).isJsonPrimitive }
                        throw ServerException(code, msg?.let { k -> obj.get(k).asString } ?: "")
                    }
                }
                adapter.read(gson.newJsonReader(StringReader(json)))
            }
        }
    }

    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<out Annotation>, methodAnnotations: Array<out Annotation>, retrofit: Retrofit): Converter<*, RequestBody> {
        return Converter<Any, RequestBody> { value ->
            gson.toJson(value, type).toRequestBody("application/json; charset=UTF-8".toMediaType())
        }
    }
}
