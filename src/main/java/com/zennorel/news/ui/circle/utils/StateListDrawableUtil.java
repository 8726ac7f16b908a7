/*
 * Builds three-entry state lists for button backgrounds and text colours: pressed and enabled,
 * enabled, and the empty state. getThemeDrawable tints drawables with the theme's colorPrimary for
 * normal and colorPrimaryDark for pressed, getDrawable uses the drawables as given, and
 * createColorStateList yields the same two theme colours. A StateListDrawable uses the first entry
 * that matches, so the empty set, which matches everything, has to stay last.
 */
package com.zennorel.news.ui.circle.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;

import com.zennorel.news.R;

public class StateListDrawableUtil {

    /**
     * 按主题背景
     */
    public static StateListDrawable getThemeDrawable(Context context,Drawable bgDrawable){
        // With no pressed drawable supplied, the pressed state is derived from bgDrawable.
        return getThemeDrawable(context,bgDrawable,null);
    }

    /**
     * 按主题背景
     */
    public static StateListDrawable getThemeDrawable(Context context, Drawable bgDrawable, Drawable bgDrawablePress) {

        StateListDrawable drawable = new StateListDrawable();
        int[] drawable_state = null;

        TypedValue typedValue = new TypedValue();
        // The attribute is resolved with references followed, and typedValue.resourceId is then
        // read as a colour resource.
        context.getTheme().resolveAttribute(R.attr.colorPrimary,typedValue,true);
        // Tints the caller's drawable in place with SRC_ATOP, which replaces its colour while
        // keeping its alpha.
        bgDrawable.setColorFilter(context.getResources().getColor(typedValue.resourceId), PorterDuff.Mode.SRC_ATOP);
        // typedValue is reused and now holds colorPrimaryDark, which is applied to the pressed
        // drawable below.
        context.getTheme().resolveAttribute(R.attr.colorPrimaryDark,typedValue,true);

        Drawable press = bgDrawablePress;
        if(press == null) {
            // Copies bgDrawable and mutates the copy so that its filter stays separate. If there
            // is no constant state, the same object is used for both states, and the darker filter
            // set next applies to it.
            Drawable.ConstantState bgState = bgDrawable.getConstantState();
            press = bgState != null ? bgState.newDrawable().mutate() : bgDrawable;
        }
        press.setColorFilter(context.getResources().getColor(typedValue.resourceId), PorterDuff.Mode.SRC_ATOP);

        //表示点击时  按钮背景色
        drawable_state = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        drawable.addState(drawable_state, press);
        //表示可用时  按钮背景色
        drawable_state = new int[]{android.R.attr.state_enabled};
        drawable.addState(drawable_state, bgDrawable);
        //必须的没有状态时的  按钮背景色。
        drawable_state = new int[]{};
        drawable.addState(drawable_state, bgDrawable);

        return drawable;
    }

    public static StateListDrawable getDrawable(Drawable bgDrawable,Drawable bgDrawablePress) {

        StateListDrawable drawable = new StateListDrawable();
        int[] drawable_state = null;

        //表示点击时  按钮背景色
        drawable_state = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        drawable.addState(drawable_state, bgDrawablePress);
        //表示可用时  按钮背景色
        drawable_state = new int[]{android.R.attr.state_enabled};
        drawable.addState(drawable_state, bgDrawable);
        //必须的没有状态时的  按钮背景色。
        drawable_state = new int[]{};
        drawable.addState(drawable_state,  bgDrawable);

        return drawable;
    }

    /**
     * The same theme attributes as getThemeDrawable, turned into text colours instead of tints.
     */
    public static ColorStateList createColorStateList(Context context) {
        int[] colors;
        int[][] states;

        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary,typedValue,true);
        int defaultColor = context.getResources().getColor(typedValue.resourceId);
        context.getTheme().resolveAttribute(R.attr.colorPrimaryDark,typedValue,true);
        int pressedColor = context.getResources().getColor(typedValue.resourceId);

        // Each colour is paired with the states entry at the same index, so pressed maps to the
        // dark colour and the other two map to the primary colour.
        colors = new int[] {pressedColor, defaultColor, defaultColor};
        states = new int[3][];
        states[0] = new int[] {android.R.attr.state_pressed, android.R.attr.state_enabled};
        states[1] = new int[] {android.R.attr.state_enabled};
        //必须的没有状态时的  按钮背景色。
        states[2] = new int[] {};
        ColorStateList colorList = new ColorStateList(states, colors);

        return colorList;
    }
}
