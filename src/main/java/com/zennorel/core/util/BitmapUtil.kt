package com.zennorel.core.util

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.support.annotation.DrawableRes
import android.support.v4.content.res.ResourcesCompat
import com.zennorel.core.Config
import java.io.File
import java.io.FileOutputStream
import kotlin.math.roundToInt

object BitmapUtil {

    /** The colour with its alpha scaled by factor (0..1). */
    @JvmStatic
    fun adjustAlpha(color: Int, factor: Float): Int =
        Color.argb((Color.alpha(color) * factor).roundToInt(), Color.red(color), Color.green(color), Color.blue(color))

    /** The drawable resolved against the context's theme. */
    @JvmStatic
    fun getThemeDrawable(context: Context, @DrawableRes id: Int): Drawable =
        ResourcesCompat.getDrawable(context.resources, id, context.theme)!!

    @JvmStatic
    fun drawableToBitmap(drawable: Drawable?): Bitmap {
        if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
        val w = if (drawable == null || drawable.intrinsicWidth <= 0) 1 else drawable.intrinsicWidth
        val h = if (drawable == null || drawable.intrinsicHeight <= 0) 1 else drawable.intrinsicHeight
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        drawable?.apply {
            val canvas = Canvas(bitmap)
            setBounds(0, 0, w, h)
            draw(canvas)
        }
        return bitmap
    }

    /**
     * Writes the bitmap as a JPEG under Config.PICSAVEPATH in external storage, adds it to the
     * media store and returns its path; "" when it could not be written.
     */
    @JvmStatic
    fun saveImageToGallery(context: Context, bitmap: Bitmap): String {
        val dir = File(Environment.getExternalStorageDirectory(), Config.PICSAVEPATH)
        val file = File(dir, "IMG_${System.currentTimeMillis()}.jpg")
        return try {
            if (!dir.exists()) dir.mkdirs()
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DATA, file.absolutePath)
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            // From Android 10 the media store refuses a _data path; the scan below indexes the file.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
            file.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
