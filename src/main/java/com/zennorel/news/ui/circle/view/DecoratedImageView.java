/*
 * Image view that paints overlays on top of its image, chosen by a set of decorations. Callers add
 * decorations, each with a text, or reset them, and onDraw then paints each one. GIF and LONG
 * paint a small badge bitmap in the bottom-right corner. MORE dims the whole view and centres a
 * drawn plus sign followed by the text. The badge bitmaps are decoded on first draw, cached, and
 * recycled when the view leaves the window.
 */
package com.zennorel.news.ui.circle.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.zennorel.core.util.UIUtil;
import com.zennorel.news.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

public class DecoratedImageView extends ColorFilterImageView {
    /**
     * NORMAL has no drawing branch in onDraw, so it only stands for an undecorated image.
     */
    public enum Decoration {NORMAL, GIF, LONG, MORE}

    /**
     * Starts as {NORMAL}; being a set, adding the same decoration twice has no extra effect.
     */
    private Set<Decoration> decorations;
    private Bitmap mGifBmp;
    private Bitmap mBigBmp;
    private Paint mPlusPaint;
    private Paint mBitmapPaint;
    private TextPaint mTextPaint;
    private int plusWidth;
    private int plusHeight;
    private int plusPadding;
    /**
     * Only drawMoreDecoration reads it, and the last addDecoration call overwrites it whatever its
     * decoration.
     */
    private String text;

    public DecoratedImageView(Context context) {
        super(context);
        init(context);
    }

    public DecoratedImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DecoratedImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        decorations = new HashSet<>();
        decorations.add(Decoration.NORMAL);
        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);

        mPlusPaint = new Paint();
        mPlusPaint.setAntiAlias(true);
        mPlusPaint.setStyle(Paint.Style.FILL);
        mPlusPaint.setColor(Color.WHITE);

        mTextPaint = new TextPaint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(UIUtil.dp2px(24f));

        plusWidth = UIUtil.dp2px(12f);
        plusHeight = UIUtil.dp2px(2.5f);
        plusPadding = UIUtil.dp2px(5f);
    }

    public void addDecoration(Decoration decoration, String text) {
        decorations.add(decoration);
        this.text = text;
    }

    /**
     * Also removes NORMAL, which draws nothing anyway, and empties the text so MORE draws nothing
     * until new text is added.
     */
    public void resetDecorations() {
        decorations.clear();
        text = "";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Decorations are painted after the image, so they sit on top of it.
        super.onDraw(canvas);
        for (Decoration decoration : decorations) {
            switch (decoration) {
                case GIF:
                    drawGifDecoration(canvas);
                    break;
                case LONG:
                    drawLongDecoration(canvas);
                    break;
                case MORE:
                    drawMoreDecoration(canvas);
                    break;
                default:
                    break;
            }
        }
    }

    private void drawGifDecoration(Canvas canvas) {
        Bitmap gifLogoDrawable = createGifLogoIfNotExists();
        // Offsetting by the bitmap's own size puts its bottom-right corner on the view's
        // bottom-right corner.
        canvas.drawBitmap(gifLogoDrawable, getWidth() - gifLogoDrawable.getWidth(), getHeight() - gifLogoDrawable.getHeight(), mBitmapPaint);
    }

    private void drawLongDecoration(Canvas canvas) {
        Bitmap bigLogoCache = createLongBmpLogoIfNotExists();
        canvas.drawBitmap(bigLogoCache, getWidth() - bigLogoCache.getWidth(), getHeight() - bigLogoCache.getHeight(), mBitmapPaint);

    }

    private Bitmap createGifLogoIfNotExists() {
        // Null either before the first draw or after onDetachedFromWindow, so a reattached view
        // decodes the badge again.
        if (mGifBmp == null) {
            mGifBmp = decodeRawResource(R.drawable.ic_dynamic_gif_logo);

        }
        return mGifBmp;
    }

    private Bitmap createLongBmpLogoIfNotExists() {
        if (mBigBmp == null) {
            mBigBmp = decodeRawResource(R.drawable.ic_dynamic_long_logo);

        }
        return mBigBmp;
    }

    private Bitmap decodeRawResource(int resId) {
        InputStream in = this.getResources().openRawResource(resId);
        try {
            // The stream is closed in finally whether decoding returns or throws; a close failure
            // is swallowed so it cannot hide the result.
            return BitmapFactory.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nulling after recycle makes the create methods decode a fresh bitmap rather than draw a
        // recycled one.
        if (mBigBmp != null && !mBigBmp.isRecycled()) {
            mBigBmp.recycle();
            mBigBmp = null;
        }

        if (mGifBmp != null && !mGifBmp.isRecycled()) {
            mGifBmp.recycle();
            mGifBmp = null;
        }
    }

    private void drawMoreDecoration(Canvas canvas) {
        if (getDrawable() == null || TextUtils.isEmpty(text)) {
            return;
        }


        // Dims the entire canvas, image included, before the plus and text are drawn over it.
        canvas.drawColor(ContextCompat.getColor(getContext(), R.color.percent_40_transparent));
        int textWidth = (int) mTextPaint.measureText(text);
        int plusWithPadding = plusWidth + plusPadding;
        // The plus, its padding and the text are centred as one block. If the dp conversions give
        // 24, 5 and 10 px, a 200 px view with 40 px of text gets starX = (200 - 34 - 40) / 2 = 63.
        int starX = (getWidth() - plusWithPadding - textWidth) / 2;
        int starY = (getHeight() - plusHeight) / 2;


        //绘制横向line

        int leftX = starX;
        int leftY = starY;
        int rightX = leftX + plusWidth;
        int rightY = leftY + plusHeight;

        canvas.drawRect(new Rect(leftX, leftY, rightX, rightY), mPlusPaint);

        //绘制竖向line
        leftX += (plusWidth - plusHeight) / 2;
        leftY -= (plusWidth - plusHeight) / 2;
        rightX = leftX + plusHeight;
        rightY = leftY + plusWidth;

        canvas.drawRect(new Rect(leftX, leftY, rightX, rightY), mPlusPaint);

        // 绘制文字
        int baseLine = (int) ((getHeight() / 2) - (mTextPaint.descent() + mTextPaint.ascent()) / 2);
        // This x equals starX + plusWidth + plusPadding, for example 200 - 63 - 40 = 97, so the
        // text starts just after the plus and its padding.
        canvas.drawText(text, getWidth() - (getWidth() - plusWithPadding - textWidth) / 2 - textWidth, baseLine, mTextPaint);
    }
}
