/*
 * ImageView that can show a drawable scaled to fill its width and pinned to the top, cutting off
 * the bottom, instead of centering it. The scale type is chosen whenever the frame is set, from
 * the frame and drawable sizes.
 */
package com.zennorel.news.ui.circle.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class TopCropImageView extends DecoratedImageView {

    private boolean topCrop = false;

    public TopCropImageView(Context context) {
        super(context);
    }

    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isTopCrop() {
        return topCrop;
    }

    public void setTopCrop(boolean useTopCrop) {
        topCrop = useTopCrop;
        // Only enabling redraws; disabling leaves the current scale type as it is.
        if (topCrop) {
            invalidate();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        if (topCrop) {
            Drawable d = super.getDrawable();
            if (d != null) {
                float frameWidth = (float) (r - l);
                float intrinsicWidth = (float) d.getIntrinsicWidth();
                float intrinsicHeight = (float) d.getIntrinsicHeight();
                float frameHeight = (float) (b - t);
                // An intrinsic width of -1 means the drawable has no size, so the scale type is
                // left unchanged.
                if (intrinsicWidth != -1) {
                    float factor = frameWidth / intrinsicWidth;
                    // For example, a 300x400 frame with a 600x1000 drawable gives factor 0.5 and
                    // scaled height 500. That is not below 400, so the matrix path shows the top
                    // 400 pixels; a shorter image is fitted centered instead.
                    if (intrinsicHeight * factor < frameHeight) {
                        setScaleType(ScaleType.FIT_CENTER);
                    } else {
                        setScaleType(ScaleType.MATRIX);
                        // A scale-only matrix has no translation, so the image's top edge stays at
                        // the view's top.
                        Matrix mat = new Matrix();
                        mat.setScale(factor, factor);
                        setImageMatrix(mat);
                    }
                }
            }
        }
        return super.setFrame(l, t, r, b);
    }

}
