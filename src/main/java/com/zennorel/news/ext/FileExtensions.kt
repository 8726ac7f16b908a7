package com.zennorel.news.ext

import android.content.Context
import android.net.Uri

import com.zennorel.core.util.UIUtil
import com.zennorel.news.common.ResultBean
import com.zennorel.news.common.UploadModel
import com.zennorel.news.manager.ApiManager
import com.blankj.utilcode.util.LogUtils
import com.zhihu.matisse.internal.utils.PathUtils

import io.reactivex.Observable

import java.io.File
import java.io.FileNotFoundException

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import top.zibin.luban.Luban

fun File.getRequestBody(uploadName: String): MultipartBody.Part {
    val requestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), this);
    return MultipartBody.Part.createFormData(uploadName, this.name, requestBody);
}

/**
 * If the file does not exist, the filter makes the stream complete without emitting anything, so
 * callers must handle the empty case.
 */
fun String.toUploadObservable(uploadName: String) = Observable.just(this).map { File(it) }.filter { it.exists() }.map {
    Luban.with(UIUtil.getContext()).load(it).get(it.path)
}.flatMap {
    LogUtils.d("charco", "上传图片路径" + it.absoluteFile)
    // The upload is sent as chunk 0 of 1 chunks, so the whole file goes in a single request.
    ApiManager.awesomeService.uploadPhoto(System.currentTimeMillis().toString(), chunk = 0, chunks = 1, file = it.getRequestBody(uploadName))
}

/**
 * 通过多个图片地址，获取图片url列表
 */
fun List<String>.upload(): Observable<String> = Observable.just(this).map {
    it.map {
        // Missing files emit Unit instead of nothing. combineLatest only emits after every source
        // has emitted once, so one absent path would otherwise stall the whole list.
        it.toUploadObservable("file").cast(Any::class.java).defaultIfEmpty(Unit)
    }
}.flatMap {
    // Only ResultBean items add a link, and Unit placeholders are skipped. For example, the paths
    // [a, missing, b] give "linkA,linkB".
    Observable.combineLatest(it) {
        val stringBuffer = StringBuffer()
        it.forEach {
            if (it is ResultBean<*>) {
                stringBuffer.append((it.data as UploadModel).filelink)
                stringBuffer.append(",")
            }
        }
        stringBuffer.removeLastChar(",")
    }
}

/**
 * 通过本地地址上传到服务器得到url
 */
fun String.upload(): Observable<ResultBean<UploadModel>> = Observable.just(this).flatMap {
    // switchIfEmpty turns the empty stream from a missing file into a FileNotFoundException
    // carrying the path.
    it.toUploadObservable("file").switchIfEmpty(Observable.error<ResultBean<UploadModel>>(FileNotFoundException(it)))
}


/**
 * Drops exactly one character when the text ends with char. For example, "a,b," becomes "a,b". A
 * suffix longer than one character would only be partly removed.
 */
fun StringBuffer.removeLastChar(char: String): String {
    return if (this.toString()
            .endsWith(char.toLowerCase())
    ) this.substring(0, this.length - 1) else this.toString()
}

/**
 * mapNotNull leaves out any Uri that PathUtils cannot resolve, so the result may be shorter than
 * the input.
 */
fun List<Uri>.uriToPath(mContext: Context): List<String> {
    return mapNotNull { uri -> PathUtils.getPath(mContext, uri) }
}

fun List<String>.contentToPath(mContext: Context=UIUtil.getContext()):List<String>{
    val list = mutableListOf<String>()
    forEach {
        it.contentToPath(mContext)?.let { list.add(it) }
    }
    return list
}

/**
 * 内容url转为本地地址
 */
fun String.contentToPath(mContext: Context=UIUtil.getContext()):String?{
    var path: String? = this
    if (this.startsWith("content://")){
        path = PathUtils.getPath(mContext,Uri.parse(this))
    }else if (this.startsWith("file://")){
        path = Uri.parse(this).path
    }
    return path
}
