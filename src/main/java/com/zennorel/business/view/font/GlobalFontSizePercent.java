/*
 * Five font scale factors, SMALL 0.88 through XLARGE 1.3, each exposing its multiplier through
 * toFloat.
 */
package com.zennorel.business.view.font;

public enum GlobalFontSizePercent {
    SMALL(0.88f),
    STANDARD(1f),
    LARGE(1.16f),
    HUGE(1.22f),
    XLARGE(1.3f);
    private float asFloat;

    GlobalFontSizePercent(Float asFloat) {
        this.asFloat = asFloat;
    }

    /**
     * Exact float equality against ResourcesHelper's constants, which repeat these literals; any
     * other value, for example 1.2f, yields STANDARD.
     */
    static GlobalFontSizePercent fromFloat(float value) {
        if (ResourcesHelper.f_SMALL == value) {
            return SMALL;
        } else if (ResourcesHelper.f_STANDARD == value) {
            return STANDARD;
        } else if (ResourcesHelper.f_LARGE == value) {
            return LARGE;
        } else if (ResourcesHelper.f_HUGE == value) {
            return HUGE;
        } else if (ResourcesHelper.f_XLARGE == value) {
            return XLARGE;
        }
        return STANDARD;
    }

    public float toFloat() {
        return asFloat;
    }
}
