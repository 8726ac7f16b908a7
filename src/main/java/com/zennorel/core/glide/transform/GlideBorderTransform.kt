/*
 * A Glide bitmap transformation that clips the image to a rounded rectangle and strokes a border
 * on the same outline when borderWidth is above 0. equals, hashCode and the disk cache key all
 * include radius, width and colour, so Glide caches each combination apart.
 */
package com.zennorel.core.glide.transform

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Rounded corners of radius px with a border stroke of borderWidth px in borderColor.
 */
class GlideBorderTransform(private val radius: Int, private val borderWidth: Int, private val borderColor: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        // The output keeps the source's own size, and outWidth and outHeight are ignored.
        val result = pool.get(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        // The outline is inset by half the border width because a stroke is centred on its path; a
        // 4 px border on a 100 px image uses 2..98, so the stroke covers 0..4 and stays inside the
        // bitmap.
        val half = borderWidth / 2f
        val rect = RectF(half, half, width - half, height - half)

        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // Filling the rounded rectangle with a bitmap shader keeps only the source pixels inside
        // that shape, and the corners outside it are not drawn.
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        canvas.drawRoundRect(rect, radius.toFloat(), radius.toFloat(), paint)

        if (borderWidth > 0) {
            val border = Paint(Paint.ANTI_ALIAS_FLAG)
            border.style = Paint.Style.STROKE
            border.strokeWidth = borderWidth.toFloat()
            border.color = borderColor
            canvas.drawRoundRect(rect, radius.toFloat(), radius.toFloat(), border)
        }
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key string joins the class id with all three parameters; without them, cached
        // results for different borders would collide.
        messageDigest.update("$ID$radius-$borderWidth-$borderColor".toByteArray(Key.CHARSET))
    }

    override fun equals(other: Any?): Boolean =
        other is GlideBorderTransform && other.radius == radius && other.borderWidth == borderWidth && other.borderColor == borderColor

    override fun hashCode(): Int = (ID.hashCode() * 31 + radius) * 31 + borderWidth * 17 + borderColor

    companion object {
        private const val ID = "com.zennorel.core.glide.transform.GlideBorderTransform"
    }
}
