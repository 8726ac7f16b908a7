/*
 * Reports download progress per URL for OkHttp calls. Callers register a listener with expect(url)
 * and drop it with forget(url). The interceptor wraps each response body so that every read
 * reports the running byte count and the body's length. The listener map lives in the companion,
 * so all instances share it and lock on it, because reads run on network threads. Each callback is
 * posted to the main looper.
 */
package com.zennorel.core.glide.support

import android.os.Handler
import android.os.Looper
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer

/**
 * Reports download progress per URL: createInterceptor() counts the bytes of each response body
 * as it is read and passes them, on the main thread, to the listener expected for that URL.
 */
class DispatchingProgressListener {

    interface OnProgressListener {
        fun onProgress(bytesRead: Long, contentLength: Long)
    }

    companion object {
        private val LISTENERS = HashMap<String, OnProgressListener>()
        private val handler by lazy { Handler(Looper.getMainLooper()) }

        @JvmStatic
        fun expect(url: String, listener: OnProgressListener) {
            synchronized(LISTENERS) { LISTENERS[url] = listener }
        }

        @JvmStatic
        fun forget(url: String) {
            synchronized(LISTENERS) { LISTENERS.remove(url) }
        }
    }

    fun createInterceptor(): Interceptor = Interceptor { chain ->
        val request = chain.request()
        val response = chain.proceed(request)
        // A response that has no body is passed on unchanged.
        val body = response.body ?: return@Interceptor response
        response.newBuilder().body(ProgressResponseBody(request.url.toString(), body)).build()
    }

    private fun update(url: String, bytesRead: Long, contentLength: Long) {
        // The listener is looked up on every read, so one registered mid-download still gets the
        // later updates, and forget stops them at once.
        val listener = synchronized(LISTENERS) { LISTENERS[url] } ?: return
        handler.post { listener.onProgress(bytesRead, contentLength) }
    }

    private inner class ProgressResponseBody(val url: String, val body: ResponseBody) : ResponseBody() {
        private val source: BufferedSource by lazy {
            object : ForwardingSource(body.source()) {
                var total = 0L
                override fun read(sink: Buffer, byteCount: Long): Long {
                    val read = super.read(sink, byteCount)
                    if (read != -1L) total += read
                    // This also runs on the final -1 read, so the listener gets one last call at
                    // the full total; contentLength is -1 when the length is unknown.
                    update(url, total, body.contentLength())
                    return read
                }
            }.buffer()
        }

        override fun contentType(): MediaType? = body.contentType()
        override fun contentLength(): Long = body.contentLength()
        override fun source(): BufferedSource = source
    }
}
