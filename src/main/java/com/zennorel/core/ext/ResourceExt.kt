/*
 * Converts dp and sp values to pixels using the density factors held in Config, and resolves
 * string, string-array, color, drawable and layout resource ids through the application instance
 * or a supplied context. The top-level functions at the end forward to the receiver-style
 * extensions, and their JvmName annotations give them distinct JVM names.
 */
package com.zennorel.core.ext

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.view.View
import com.zennorel.core.AwesomeQlyApplication
import com.zennorel.core.Config
import kotlin.math.roundToInt

/**
 * The values -1 and -2 pass through unchanged, so Android's MATCH_PARENT and WRAP_CONTENT survive
 * conversion; any other value is multiplied and rounded, for example 10 at density 2.0 gives 20.
 */
fun Int.dpToPx():Int =
        if (this in intArrayOf(-1,-2)) this else (this * Config.DENSITY).roundToInt()
fun Int.spToPx():Int =
        if (this in intArrayOf(-1,-2)) this else (this * Config.SCALED_DENSITY).roundToInt()
/**
 * The float check uses the truncated value, so -1.7 counts as -1 and is returned as its rounded
 * value, -2.
 */
fun Float.spToPx():Int =
        if (this.toInt() in intArrayOf(-1,-2)) this.roundToInt() else (this * Config.SCALED_DENSITY).roundToInt()
fun Float.dpToPx():Int =
        if (this.toInt() in intArrayOf(-1,-2)) this.toInt() else (this * Config.DENSITY).roundToInt()
fun View.drawable(@DrawableRes resId:Int):Drawable=ContextCompat.getDrawable(this.context,resId)!!
fun Int.str():String = AwesomeQlyApplication.instance.getString(this)
fun Int.array():Array<String> = AwesomeQlyApplication.instance.resources.getStringArray(this)
fun Int.str(arg1:String):String = AwesomeQlyApplication.instance.getString(this,arg1)
fun Int.str(arg1:Int):String = AwesomeQlyApplication.instance.getString(this,arg1)
fun Int.str(arg1:String,arg2:String):String = AwesomeQlyApplication.instance.getString(this,arg1,arg2)
fun Int.color():Int {
    return ContextCompat.getColor(AwesomeQlyApplication.instance,this)
}
fun String.char_():CharSequence {
    return this
}
/**
 * When bound is given it becomes the drawable's bounds, otherwise the bounds are set to the
 * intrinsic size; the elvis branch runs only for a null bound because run returns Unit otherwise.
 */
fun Int.drawable(bound:Rect?=null):Drawable{
    val d = ContextCompat.getDrawable(AwesomeQlyApplication.instance,this)!!
    bound?.run {
        d.bounds = this
    }?: let {
        d.setBounds(0,0,d.intrinsicWidth,d.intrinsicHeight)
    }
    return d
}
/**
 * Builds a square from the origin whose side is the receiver, for example 24 gives (0,0,24,24),
 * which suits drawable(bound).
 */
fun Int.rectangle():Rect = Rect().apply {
    set(0,0,this@rectangle,this@rectangle)
}

/**
 * Inflates with no parent view, so the root's layout attributes are not resolved against a
 * container.
 */
fun Int.getLayout(mContext: Context): View {
    return View.inflate(mContext, this, null)
}

// Function forms of the extensions above, called with the receiver as the first argument.
val Int.str: String get() = str()
/**
 * The vararg arguments are spread into getString as format arguments.
 */
fun str(@StringRes id: Int, vararg args: Any): String = AwesomeQlyApplication.instance.getString(id, *args)
@JvmName("colorOf")
fun color(@ColorRes id: Int): Int = id.color()
@JvmName("dpToPxOf")
fun dpToPx(v: Int): Int = v.dpToPx()
@JvmName("spToPxOf")
fun spToPx(v: Int): Int = v.spToPx()
@JvmName("getLayoutOf")
fun getLayout(@LayoutRes id: Int, ctx: Context): View = id.getLayout(ctx)
fun drawable(@DrawableRes id: Int): Drawable = id.drawable()
