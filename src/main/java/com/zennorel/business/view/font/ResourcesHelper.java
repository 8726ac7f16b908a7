/*
 * Process-wide singleton, created lazily around the application context, that converts between a
 * 0-based font picker index and the GlobalFontSizePercent multipliers. A static map pairs each
 * multiplier with a height value, and SMALL and STANDARD share 32.
 */
package com.zennorel.business.view.font;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Locale;

public class ResourcesHelper {
    public static final float f_SMALL = 0.88f; //小
    public static final float f_STANDARD = 1f; //默认倍率大小，也是标准大小
    public static final float f_LARGE = 1.16f;  //大
    public static final float f_HUGE = 1.22f; //+大
    public static final float f_XLARGE = 1.3f; //+特大
    private static final float F_SMALL_HEIGHT = 32f;
    private static final float F_STANDARD_HEIGHT = 32f;
    private static final float F_LARGE_HEIGHT = 35f;
    private static final float F_HUGE_HEIGHT = 40f;
    private static final float F_XLARGE_HEIGHT = 42f;

    private static final String TAG = "ResourcesHelper";
    public static final Locale HONGKONG = new Locale("zh", "HK");
    /**
     * Keys are autoboxed Floats, so a lookup matches only the exact same float literals.
     */
    private static HashMap<Float, Float> fontMap = new HashMap<>();

    static {
        fontMap.put(f_SMALL, F_SMALL_HEIGHT);
        fontMap.put(f_STANDARD, F_STANDARD_HEIGHT);
        fontMap.put(f_LARGE, F_LARGE_HEIGHT);
        fontMap.put(f_HUGE, F_HUGE_HEIGHT);
        fontMap.put(f_XLARGE, F_XLARGE_HEIGHT);
    }

    private Locale mCurLocale;
    private Context mContext;
    private boolean isMaxSizeRate;


    private float mCurFontSize;
    private static volatile ResourcesHelper instance = null;

    /**
     * Double-checked locking over the volatile field builds one instance; only the first caller's
     * Context is used and later ones are ignored.
     */
    public static ResourcesHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (ResourcesHelper.class) {
                if (instance == null) {
                    instance = new ResourcesHelper(context);
                }
            }
        }
        return instance;
    }

    private ResourcesHelper(@NonNull Context base) {
        // Only the application context is kept, so the static instance does not hold on to an
        // Activity.
        mContext = base.getApplicationContext();
    }

    /**
     * Later checks override earlier ones, and unmatched values fall back to 1 (STANDARD); for
     * example 1.16f gives 2. FontSizeSettingView positions are 1-based, one higher than this
     * index.
     */
    public int getFontSizePosition(float fontSize) {
        int position = fontSize == GlobalFontSizePercent.SMALL.toFloat() ? 0 : 1;
        position = fontSize == GlobalFontSizePercent.STANDARD.toFloat() ? 1 : position;
        position = fontSize == GlobalFontSizePercent.LARGE.toFloat() ? 2 : position;
        position = fontSize == GlobalFontSizePercent.HUGE.toFloat() ? 3 : position;
        position = fontSize == GlobalFontSizePercent.XLARGE.toFloat() ? 4 : position;
        return position;
    }

    /**
     * Inverse of getFontSizePosition; any index outside 0 to 4 returns the STANDARD factor.
     */
    public float getFontSizeByPosition(int pos) {
        switch (pos) {
            case 0:
                return GlobalFontSizePercent.SMALL.toFloat();
            case 1:
                return GlobalFontSizePercent.STANDARD.toFloat();
            case 2:
                return GlobalFontSizePercent.LARGE.toFloat();
            case 3:
                return GlobalFontSizePercent.HUGE.toFloat();
            case 4:
                return GlobalFontSizePercent.XLARGE.toFloat();
            default:
                return GlobalFontSizePercent.STANDARD.toFloat();
        }
    }


}
