package com.zennorel.core.ext

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.widget.ImageView
import com.zennorel.core.AwesomeQlyApplication
import com.zennorel.core.Config
import com.zennorel.core.R
import com.zennorel.core.glide.transform.GlideBorderTransform
import com.zennorel.core.util.BitmapUtil
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import io.reactivex.Observable
import jp.wasabeef.glide.transformations.BlurTransformation

fun String.loadGlidUrl(imageView: ImageView,
                       @DrawableRes i: Int = R.color.loading_color,
                       thumb: Boolean = false, scale: Int = 0,
                       blur: Boolean = false,
                       isRoundedBorder: Boolean = false,
                       radio: Int = 6,
                       border: Float = 0.5f,
                       @ColorRes borderColor: Int = R.color.pic_border,
                       isCircle: Boolean = false,
                       isCenterCrop: Boolean = true,
                       radius: Int = 0,
                       // Other names callers pass for the options above
                       placeholder: Int = i, isBlur: Boolean = blur, circle: Boolean = isCircle,
                       isRoundCorners: Boolean = isRoundedBorder,
                       imageRadius: Int = radius, corners: Int = imageRadius, roundingRadius: Int = corners) {
    // Each alias parameter defaults to its original, so passing either name works; when both are
    // passed, the alias value wins because these locals shadow the originals.
    val i = placeholder; val blur = isBlur; val isCircle = circle; val isRoundedBorder = isRoundCorners; val radius = roundingRadius
    // The when below still runs for an empty string, which falls into the else branch.
    if (TextUtils.isEmpty(this)) imageView.setImageResource(i)
    when {
        startsWith("file://") -> Glide.with(imageView.context).load(this).into(imageView)
        startsWith("content://") -> Glide.with(imageView.context).load(this).into(imageView)
        startsWith("drawable://") || this.contains("drawable://") -> {
            // The resource id follows the last '/'
            val index = substring(lastIndexOf("/") + 1)
            try {
                imageView.setImageResource(index.toInt())
            } catch (t: Throwable) {
                t.printStackTrace()
                imageView.setImageResource(i)
            }
        }
        else -> {
            var url = this
            if (Config.PICHOST.isNotEmpty()) {
                url = this.toGlideUrl(Config.PICHOST)
            }
            if (scale > 0) {
                // Append image processing parameters for the requested width
                val sign = if (indexOf("?") > 0) "&" else "?"
                url += "${sign}imageslim|imageView2/0/w/$scale/format/webp"
            }
            if (url.isNotEmpty() && imageView.context != null) {
                (imageView.context as? Activity)?.apply {
                    // Returns from the whole function, so no load starts for an Activity that is
                    // finishing. Other context types skip this check.
                    if (isFinishing) return
                }
                val reqOptions = Glide.with(imageView.context)
                        .load(url)
                        .applyDefaultOptions(i, blur, isRoundedBorder,
                                SizeUtils.dp2px(radio.toFloat()),
                                SizeUtils.dp2px(border), borderColor, isCircle, isCenterCrop, radius)
                if (thumb) {
                    // Glide first shows a copy at a tenth of the size, then replaces it with the
                    // full image.
                    reqOptions.thumbnail(0.1f).into(imageView)
                } else {
                    reqOptions.into(imageView)
                }
            }
        }
    }
}

/**
 * This non-extension form forwards only the placeholder; every other option keeps its default.
 */
fun loadGlidUrl(url: String, imageView: ImageView, @DrawableRes i: Int = R.color.loading_color) = url.loadGlidUrl(imageView, i)

/**
 * The Observable is cold. Each subscription runs a blocking Glide get() with the application
 * context, so it must be subscribed off the main thread. Load failures, and non-numeric drawable
 * ids, reach the subscriber as onError.
 */
fun String.loadGlidUrlSync(width: Int, height: Int): Observable<Bitmap> {
    val with: (String) -> Observable<Bitmap> = {
        Observable.fromCallable {
            Glide
                .with(AwesomeQlyApplication.instance)
                .asBitmap()
                .load(it)
                .into(width, height)
                .get()
        }
    }
    return when {
        startsWith("file://") -> with(this)
        startsWith("content://") -> with(this)
        startsWith("drawable://") -> Observable.fromCallable {
            Glide
                .with(AwesomeQlyApplication.instance)
                .asBitmap()
                .load(substring(lastIndexOf("/") + 1).toInt())
                .into(width, height)
                .get()
        }
        else -> when {
            Config.PICHOST.isNotEmpty() -> with(this.toGlideUrl(Config.PICHOST))
            else -> with(this)
        }
    }
}

fun String.saveImageToGallery(context: Context ,
                              @StringRes successTip: Int = R.string.save_success,
                              @StringRes failTip: Int = R.string.save_fail ) {

    // Without storage permission, the method asks for it and returns. On grant, the whole call
    // runs again with only context, so the default tip strings apply.
    if (!AndPermission.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        AndPermission.with(context)
                .runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(object : Action<List<String>> {
                    override fun onAction(permissions: List<String>?) {
                        this@saveImageToGallery.saveImageToGallery(context)
                    }
                })
                .onDenied(object : Action<List<String>> {
                    override fun onAction(permissions: List<String>?) {
                        ToastUtils.showShort(R.string.hint_permission_fail)
                    }
                }).start()
        return
    }

    var url = this
    when {
        // file and content strings are left unchanged and decoded by the Glide request below.
        url.startsWith("file://") -> Unit
        url.startsWith("content://") -> Unit
        url.startsWith("drawable://") -> {
            // The drawable is decoded and saved synchronously, then the method returns before any
            // Glide request is made.
            val index = url.substring(lastIndexOf("/") + 1)
            val pic = BitmapUtil.saveImageToGallery(context,
                    BitmapUtil.drawableToBitmap(ContextCompat.getDrawable(context, index.toInt())))
            // An empty path from BitmapUtil.saveImageToGallery means the save failed. A non-empty
            // path is passed to str together with the success string.
            if (!TextUtils.isEmpty(pic)) {
                ToastUtils.showShort(successTip.str(pic))
            } else {
                ToastUtils.showShort(failTip)
            }
            return
        }
        else -> {
            if (Config.PICHOST.isNotEmpty()) {
                url = url.toGlideUrl(Config.PICHOST)
            }
        }
    }

    if (url.isNotEmpty()) {
        // The save and the toast run from Glide's callback once the bitmap is ready, after this
        // method has already returned.
        val simpleTarget = object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                val pic = BitmapUtil.saveImageToGallery(context, resource)
                if (!TextUtils.isEmpty(pic)) {
                    ToastUtils.showShort(successTip.str(pic))
                } else {
                    ToastUtils.showShort(failTip)
                }
            }
        }
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(simpleTarget)
    }
}


/**
 * Loads this Uri into imageView with the caller's options and none of the defaults.
 */
fun Uri.applyGlide(context: Context, options: RequestOptions, imageView : ImageView) {
    Glide.with(context).load(this).apply(options).into(imageView)
}

/**
 * Gives the same result as toGlideUrl(Config.PICHOST) when a host is configured, and returns the
 * string unchanged otherwise.
 */
fun String.addPrefix() : String {
    return if (Config.PICHOST.isNotEmpty()) {
        toGlideUrl(Config.PICHOST)
    } else {
        this
    }
}

fun String.toGlideUrl(prefix : String) : String {
    return if (!this.startsWith("http") && !this.startsWith("https"))
        "$prefix$this"
    else this
}


fun Int.drawableString() = "drawable://$this"


/**
 * The placeholder doubles as the error image. Results are cached on disk and in memory, and
 * crossfade animation is off.
 */
fun RequestBuilder<*>.applyDefaultOptions(@DrawableRes resourceDrawabe: Int = R.color.loading_color,
                                          blur: Boolean = false,
                                          isRoundedBorder: Boolean,
                                          radio: Int,
                                          border: Int,
                                          @ColorRes borderColor: Int,
                                          isCircle: Boolean,
                                          isCenterCrop: Boolean,
                                          radius: Int): RequestBuilder<*> {
    var option = RequestOptions()
            .error(resourceDrawabe)
            .placeholder(resourceDrawabe)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .dontAnimate()
            .skipMemoryCache(false)
    // Rounding only happens when radius is above zero; a radius of 0 leaves the image unshaped.
    if (radius > 0) {
        if (isCenterCrop) {
            option = option.transforms(CenterCrop(), RoundedCorners(radius))
        } else {
            option = option.transforms(RoundedCorners(radius))
        }
    }
    if (isRoundedBorder) {
        // In Glide, each transform or transforms call replaces the previous one, so a border drops
        // the rounded corners set above.
        option = option.transform(GlideBorderTransform(radio, border, borderColor.color()))
    }
    // Blur takes precedence over circle, and either replaces any earlier transformation. The plain
    // option set is used only when neither is requested.
    return when {
        blur -> apply(option.transform(BlurTransformation(25)))
        isCircle -> apply(option.circleCrop())
        else -> apply(option)
    }
}
