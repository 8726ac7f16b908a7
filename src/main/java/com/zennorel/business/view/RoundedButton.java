/*
 * Builds a rounded, state-aware button background and text colors in code from its XML attributes,
 * and draws its text and left drawable centred as one group. init reads corner radii, pressed
 * alpha, style, stroke and colors, then setBackgroundAndTextColor turns them into a
 * StateListDrawable of GradientDrawable shapes plus a matching ColorStateList. Style 0 gives a
 * filled button with white text and no default stroke; any other style gives a zero fill color,
 * theme-colored text and a divider-width stroke. Public setters rebuild both from the stored
 * fields.
 */
package com.zennorel.business.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatButton;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.zennorel.business.R;
import com.zennorel.core.util.BitmapUtil;
import com.blankj.utilcode.util.ConvertUtils;

public class RoundedButton extends AppCompatButton {
    //区分是不是‘可用’
    private int disableBackgroundColor = DISABLE_BG_COLOR;
    private int disableTextColor = DISABLE_TEXT_COLOR;
    public static final int DISABLE_BG_COLOR = Color.parseColor("#FF6C00");
    public static final int DISABLE_TEXT_COLOR = Color.parseColor("#7fffffff");
    private int style;
    private int cornerRadius;
    private int cornerRadiusLT;
    private int cornerRadiusRT;
    private int cornerRadiusRB;
    private int cornerRadiusLB;
    /**
     * Factor passed to BitmapUtil.adjustAlpha for the pressed, checked and selected fill and for
     * the faded text; it defaults to 0.7.
     */
    private float alpha;//按钮背景色透明度

    private int background;
    private int textColor;

    private int strokeWidth;
    private int strokeColor;

    /**
     * Takes the width in dp, converts it to pixels and rebuilds the background with the current
     * colors.
     */
    public void setStrokeWidth(float strokeWidthValue) {
        this.strokeWidth = ConvertUtils.dp2px(strokeWidthValue);
        setBackgroundAndTextColor(background, textColor);
    }

    public RoundedButton(Context context) {
        this(context, null);
    }

    public RoundedButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Gravity is left-aligned here because onDraw shifts the canvas itself to centre the
        // content.
        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        int themeColor = getTheme();
        int preSet = context.getResources().getDimensionPixelSize(R.dimen.cornerRadiusButton);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedButton, defStyleAttr, 0);

        cornerRadius = a.getDimensionPixelSize(R.styleable.RoundedButton_cornerRadius, preSet);
        cornerRadiusLT = a.getDimensionPixelSize(R.styleable.RoundedButton_cornerRadiusLT, 0);
        cornerRadiusRT = a.getDimensionPixelSize(R.styleable.RoundedButton_cornerRadiusRT, 0);
        cornerRadiusRB = a.getDimensionPixelSize(R.styleable.RoundedButton_cornerRadiusRB, 0);
        cornerRadiusLB = a.getDimensionPixelSize(R.styleable.RoundedButton_cornerRadiusLB, 0);
        alpha = a.getFloat(R.styleable.RoundedButton_cornerPressedAlpha, 0.7f);

        style = a.getInt(R.styleable.RoundedButton_rb_style, 0);

        strokeWidth = a.getDimensionPixelSize(R.styleable.RoundedButton_strokeWidth, style == 0 ? 0 : context.getResources().getDimensionPixelSize(R.dimen.global_of_divider));

        background = style == 0 ? a.getColor(R.styleable.RoundedButton_android_background, themeColor) : 0;
        textColor = a.getColor(R.styleable.RoundedButton_android_textColor, style == 0 ? Color.WHITE : themeColor);

        // The default stroke color is the text color at the pressed alpha, computed once here, so
        // later text color changes leave it as it is.
        strokeColor = a.getColor(R.styleable.RoundedButton_strokeColor, BitmapUtil.adjustAlpha(textColor, alpha));

        a.recycle();

        setBackgroundAndTextColor(background, textColor);
    }

    /**
     * Stores a new fill and derives the text color from it: white for style 0, otherwise the same
     * value as the fill.
     */
    public void setBackgroundAndTextColor(int background) {
        this.background = background;
        this.textColor = style == 0 ? Color.WHITE : background;
        setBackgroundAndTextColor(this.background, this.textColor);
    }

    protected void setBackgroundAndTextColor(int background, int textColor) {
        GradientDrawable normalDrawable = buildGradientDrawable(background, cornerRadius, cornerRadiusLT, cornerRadiusRT, cornerRadiusRB, cornerRadiusLB, strokeWidth, strokeColor);
        GradientDrawable pressedDrawable = buildGradientDrawable(BitmapUtil.adjustAlpha(background, alpha), cornerRadius, cornerRadiusLT, cornerRadiusRT, cornerRadiusRB, cornerRadiusLB, strokeWidth, strokeColor);
        GradientDrawable disableDrawable = buildGradientDrawable(disableBackgroundColor, cornerRadius, cornerRadiusLT, cornerRadiusRT, cornerRadiusRB, cornerRadiusLB, strokeWidth, strokeColor);

        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, so pressed and checked win over
        // disabled and selected, and the empty set must stay last as the catch-all.
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        drawable.addState(new int[]{android.R.attr.state_checked}, pressedDrawable);
        drawable.addState(new int[]{-android.R.attr.state_enabled}, disableDrawable);
        drawable.addState(new int[]{android.R.attr.state_selected}, pressedDrawable);
        drawable.addState(new int[]{}, normalDrawable);
        setBackgroundDrawable(drawable);

        // Text colors follow the same first-match rule: pressed text fades, disabled text uses
        // disableTextColor, and otherwise the checked flag picks faded or plain text.
        ColorStateList colorStateList = new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {-android.R.attr.state_enabled}, {-android.R.attr.state_pressed, -android.R.attr.state_checked}, {-android.R.attr.state_pressed, android.R.attr.state_checked}},
                new int[]{BitmapUtil.adjustAlpha(textColor, alpha), disableTextColor, textColor, BitmapUtil.adjustAlpha(textColor, alpha)});
        setTextColor(colorStateList);
    }


    private int getTheme() {
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        return getContext().getResources().getColor(typedValue.resourceId);
    }


    /**
     * When every per-corner radius is 0, the single radius applies. Otherwise the array holds x
     * and y pairs for top-left, top-right, bottom-right and bottom-left, so corners left at 0
     * become square and rounded is ignored. A stroke is added only for a non-zero width.
     */
    private GradientDrawable buildGradientDrawable(int color, int rounded, int lt, int rt, int rb, int lb, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        if (lt == 0 && rt == 0 && rb == 0 && lb == 0) {
            drawable.setCornerRadius(rounded);
        } else {
            float[] radiusArr = new float[8];
            radiusArr[1] = radiusArr[0] = lt;
            radiusArr[3] = radiusArr[2] = rt;
            radiusArr[5] = radiusArr[4] = rb;
            radiusArr[7] = radiusArr[6] = lb;
            drawable.setCornerRadii(radiusArr);
        }
        if (strokeWidth != 0) {
            drawable.setStroke(strokeWidth, strokeColor);//外边框
        }
        return drawable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        //drawableLeft 占用宽度
        float drawableWidth = 0;
        float textWidth;
        TransformationMethod transformationMethod = getTransformationMethod();
        CharSequence text = transformationMethod != null ? transformationMethod.getTransformation(getText(), this) : getText();
        // Measures the transformed text, so the width matches the displayed text.
        textWidth = getPaint().measureText(text.toString());

        Drawable drawableLeft = getCompoundDrawables()[0];
        if (drawableLeft != null) {

            drawableWidth += drawableLeft.getIntrinsicWidth();
        }

        // Compound padding counts only when both text and a left drawable are present.
        if (textWidth > 0 && drawableLeft != null) {
            drawableWidth += getCompoundDrawablePadding();
        }
        // 内容总宽度
        float width = textWidth + drawableWidth;
        // Shifts by half the free width: with 200 px inside the padding, 80 px of text, a 24 px
        // icon and 8 px of padding, the content is 112 px and the shift is 44 px.
        canvas.translate((w - width) / 2, 0);
        super.onDraw(canvas);
    }
}
