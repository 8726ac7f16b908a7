/*
 * Draws a vertical index strip of letters and reports which row a finger is on as it drags. The
 * view height is split into mMaxCharacterCount equal slots. setRawMaxCharacterCount turns the
 * height from onSizeChanged into a slot height and a top offset, and both onDraw and
 * dispatchTouchEvent read them, so drawn rows and touched rows line up. Each newly entered row
 * goes to the listener, and lifting or cancelling clears the highlight and calls onTouchOver.
 * Entries that CharacterUtil treats as a star are drawn as a themed icon instead of text.
 */
package com.zennorel.business.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.zennorel.business.R;
import com.zennorel.core.util.BitmapUtil;
import com.zennorel.core.util.CharacterUtil;

import java.util.List;

public class RightCharacterListView extends View {
    /**
     * This is the default slot count; the default list has 27 entries, so one spare slot is split
     * into equal top and bottom margins.
     */
    public static final int MAX_CHARACTER_COUNT = 28;
    OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * Slot height, equal to the view height divided by mMaxCharacterCount; it stays 0 until the
     * view has a positive height.
     */
    private float mItemCharacterHeight;                                 //V高度（字符+间隔）
    private float mTotalHeight;
    private int mMaxCharacterCount = MAX_CHARACTER_COUNT;               //能显示的字符数,默认28个，目前没有汉字
    public String[] characters = {"A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z", "#"};
    private int mTextSize = 12;
    private int mStarPadding;

    private int mPressedColor;
    private int mNormalColor;


    private float mTotalCharacterHeight;//总体高度
    /**
     * The top offset is added before the first row when drawing and is subtracted from the touch
     * y, so both use the same row grid.
     */
    private float mDeltaY;//竖直偏移，均分后剩余高度的一半
    private float singleHeight;//单个字母所占高度
    private float totalCharHigh = 0;
    private boolean isMyself;
    int choose = -1;
    Paint paint = new Paint();
    boolean showBkg = false;//是否显示背景

    public RightCharacterListView(Context context) {
        this(context, null);
    }

    public RightCharacterListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RightCharacterListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mStarPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getContext().getResources().getDisplayMetrics());
        updateColor();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputes only for a positive height that differs from the stored one; the size change
        // itself leads to a redraw, so no invalidate is made here.
        if (h > 0 && h != mTotalHeight) {
            mTotalHeight = h;
            setRawMaxCharacterCount(mMaxCharacterCount);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBkg) {
            canvas.drawColor(Color.parseColor("#00000000"));
        }

        final int height = getHeight();

        final int width = getWidth(); // 获取控件的宽

        singleHeight = mItemCharacterHeight;//每一个字母的高度

        for (int i = 0; i < characters.length; i++) {
            paint.setColor(mNormalColor);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);

            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mTextSize,
                    getResources().getDisplayMetrics()));

            // The chosen row switches to the pressed color and fake bold; paint.reset at the end
            // of each pass keeps these from leaking into later rows.
            if (i == choose) {
                paint.setColor(mPressedColor);
                paint.setFakeBoldText(true);
            }
            // Each label is centred by half its measured width, and its baseline sits at the
            // middle of row i: with mDeltaY 10 and slot height 20, row 0 is at 20 and row 1 at 40.
            String ch = characters[i];
            //起算x轴
            float xPos = width / 2 - paint.measureText(ch) / 2;
            float yPos = mDeltaY + i * singleHeight + singleHeight / 2;
            totalCharHigh = totalCharHigh + yPos;

            if (CharacterUtil.isStarCharacter(ch)) {
                boolean flag = (i == choose);
                drawStar(canvas, width, yPos, flag);
            } else {
                canvas.drawText(ch, xPos, yPos, paint);
            }
            paint.reset();
        }
    }

    /**
     * 画星星
     */
    private void drawStar(Canvas canvas, float width, float yPos, boolean select) {

        // The icon is fetched through the theme on every draw; mutate gives the selected copy its
        // own state, so the pressed tint does not reach other users of the same resource.
        Drawable drawable = BitmapUtil.getThemeDrawable(getContext(), R.drawable.ic_star_normal);
        if (select) {
            drawable = drawable.mutate();
            drawable.setColorFilter(mPressedColor, PorterDuff.Mode.SRC_IN);
        }
        drawable.setBounds((int) ((width - drawable.getIntrinsicWidth()) / 2),
                (int) (yPos - drawable.getIntrinsicHeight()),
                (int) ((width + drawable.getIntrinsicWidth()) / 2),
                (int) (yPos));
        drawable.draw(canvas);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        final int action = event.getAction();
        float y = event.getY() - mDeltaY;//点击y坐标
        final int oldChoose = choose;
        final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;

        // Casting truncates toward zero: with offset 10 and slot 20, y 55 gives 45 / 20 = 2 (C),
        // while y 5 gives -0.25, which also becomes row 0.
        final int c = (int) (y / singleHeight);//点击y坐标/单个字母高度=选中字母在数组中位置

        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                showBkg = false;
                choose = -1;
                if (listener != null) {
                    listener.onTouchOver();
                }
                invalidate();
                break;
            // A row is reported only when its index changes, lies inside the array and a listener
            // is set; without a listener, choose never changes and nothing is highlighted.
            case MotionEvent.ACTION_DOWN:
                showBkg = true;
                if (oldChoose != c && listener != null) {
                    if (c >= 0 && c < characters.length) {
                        listener.onTouchingLetterChanged(c, characters[c]);
                        choose = c;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (oldChoose != c && listener != null) {
                    if (c >= 0 && c < characters.length) {
                        listener.onTouchingLetterChanged(c, characters[c]);
                        choose = c;
                        invalidate();
                    }
                }
                break;
            // Other actions go to default dispatch, but the method still returns true, so this
            // view keeps the whole gesture.
            default:
                super.dispatchTouchEvent(event);
                break;
        }
        // 一定返回true，不让事件传下去
        return true;
    }

    /**
     * Clears the highlight as an up event would, but without calling onTouchOver.
     */
    public void handlerActionUp() {
        showBkg = false;
        choose = -1;
        invalidate();
    }


    /**
     * 回调接口
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(int index, String letter);

        void onTouchOver();
    }


    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public boolean isMyself() {
        return isMyself;
    }

    public void setMyself(boolean isMyself) {
        this.isMyself = isMyself;
    }

    /**
     * A null list becomes an empty index, and entries are uppercased; the layout is recomputed
     * because the top offset depends on the character count.
     */
    public void setCharacter(List<String> characters) {
        this.characters = new String[characters != null ? characters.size() : 0];
        for (int i = 0; i < this.characters.length; i++) {
            this.characters[i] = characters.get(i).toUpperCase();//转换成大写
        }
        setMaxCharacterCount(mMaxCharacterCount); //重新设置偏移量
    }

    /**
     * 设置里面显示的最大字母的数量
     */
    public void setMaxCharacterCount(int maxCharacterCount) {
        setRawMaxCharacterCount(maxCharacterCount);
        invalidate();//重画
    }

    /**
     * Throws RuntimeException for a count of 0 or less. With a 560 px view, 28 slots and 27
     * characters, each slot is 20 and the rows take 540, so mDeltaY is (560 - 540) / 2 = 10. If
     * the rows fill or overflow the height, the offset is fixed at 10. Before the first size
     * change, only the count is stored.
     */
    private void setRawMaxCharacterCount(int maxCharacterCount) {
        mMaxCharacterCount = maxCharacterCount;
        if (mMaxCharacterCount <= 0) {
            throw new RuntimeException("max count must > 0");
        }
        if (mTotalHeight > 0) {
            mItemCharacterHeight = mTotalHeight / mMaxCharacterCount;//每格高度
            mTotalCharacterHeight = mItemCharacterHeight * characters.length;//所有字母高度
            if (mTotalCharacterHeight >= mTotalHeight) {
                mDeltaY = 10;
            } else {
                //mDeltaY:上下剩余高度的一半
                mDeltaY = (mTotalHeight - (mTotalCharacterHeight)) / 2;
            }
        }
    }


    /**
     * Normal text takes colorPrimary and the pressed row colorPrimaryDark, each resolved to a
     * color resource id and then looked up.
     */
    public void updateColor() {
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        mNormalColor = getContext().getResources().getColor(typedValue.resourceId);
        getContext().getTheme().resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);
        mPressedColor = getContext().getResources().getColor(typedValue.resourceId);
        invalidate();
    }

    public void updateColor(int textSize, int textColor) {
        mTextSize = textSize;
        mNormalColor = textColor;
        invalidate();
    }
}
