/*
 * Builds filled rounded-rectangle backgrounds in code, optionally wrapped in a state list that
 * shows a second color when pressed or disabled, and turns a resource id into an android.resource
 * Uri.
 */
package com.zennorel.core.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.net.Uri
import android.support.annotation.ColorInt
import com.zennorel.core.ext.dpToPx

object DrawableUtils {

    fun cornerDrawable(tLeft: Int = 0, tRight: Int = 0, bLeft: Int = 0, bRight: Int = 0,
                       @ColorInt normalColor: Int, @ColorInt pressColor: Int = 0): Drawable {

        // RoundRectShape takes eight radii as x,y pairs for top-left, top-right, bottom-right,
        // bottom-left, so tLeft=8 sets both top-left radii to 8.dpToPx(); null inset and inner
        // shape fill it solid.
        val shapeDrawable = ShapeDrawable(RoundRectShape(
                floatArrayOf(
                        tLeft.dpToPx().toFloat(), tLeft.dpToPx().toFloat(),
                        tRight.dpToPx().toFloat(), tRight.dpToPx().toFloat(),
                        bRight.dpToPx().toFloat(), bRight.dpToPx().toFloat(),
                        bLeft.dpToPx().toFloat(), bLeft.dpToPx().toFloat()),
                null,
                null
        ))

        shapeDrawable.paint.color = normalColor

        // A pressColor of 0 returns the plain shape, so fully transparent cannot serve as a press
        // color.
        return if (pressColor != 0) {
            val pressDrawable = ShapeDrawable(RoundRectShape(
                    floatArrayOf(
                            tLeft.dpToPx().toFloat(), tLeft.dpToPx().toFloat(),
                            tRight.dpToPx().toFloat(), tRight.dpToPx().toFloat(),
                            bRight.dpToPx().toFloat(), bRight.dpToPx().toFloat(),
                            bLeft.dpToPx().toFloat(), bLeft.dpToPx().toFloat()),
                    null,
                    null
            ))

            pressDrawable.paint.color = pressColor

            // States match in insertion order: disabled comes first so it wins even while pressed,
            // and the empty set matches anything, so it must stay last.
            val drawable = StateListDrawable()
            drawable.addState(intArrayOf(-android.R.attr.state_enabled), pressDrawable)
            drawable.addState(intArrayOf(android.R.attr.state_pressed), pressDrawable)
            drawable.addState(IntArray(0), shapeDrawable)

            drawable
        } else {
            shapeDrawable
        }
    }


    fun getUriFromDrawableRes(context: Context, id: Int): Uri {
        val resources = context.resources
        return Uri.parse("android.resource://${resources.getResourcePackageName(id)}" +
                "/${resources.getResourceTypeName(id)}" +
                "/${resources.getResourceEntryName(id) }")
    }
}
