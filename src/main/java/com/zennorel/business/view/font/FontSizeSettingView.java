/*
 * Draws a horizontal font-size picker: one label per entry of a string-array resource, each at the
 * base size times the matching GlobalFontSizePercent, above evenly spaced tick marks joined by a
 * middle line, with a bitmap knob on the selected tick. onMeasure derives the tick spacing and the
 * touch threshold, and onDraw paints labels, then ticks, then the knob. onTouchEvent snaps the
 * finger's x to a 1-based tick index. When that index differs from the last reported one, the view
 * redraws and passes it to the registered OnSelectPositionChangeListener.
 */
package com.zennorel.business.view.font;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zennorel.business.R;
import com.zennorel.core.util.UIUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FontSizeSettingView extends View {
    private float mHalfHeight, mHalfWidth;
    private float mScaleLen;
    private float mOffsetX;
    private List<String> mHintStr;
    /**
     * 1-based tick index (1 to mHintStr.size()); drawButton subtracts one to place the knob.
     */
    private int mCuttentPosition = 1; //默认倍率
    /**
     * Last index handed to the listener; onTouchEvent compares against it so the listener fires
     * only on a real change.
     */
    private int mPrePosition = 1; //默认倍率
    private float defaultFontSize = 16; //默认提示文字大小
    private int hintTextColor = Color.parseColor("#333333"); //提示文字颜色
    private Paint mHintTextPaint; //画笔
    private Paint mLinePaint;
    private int mFontHeight;//文字高度
    private Bitmap mBtnBitmap;
    private Paint mButtonPaint;
    private float screenDp;
    private OnSelectPositionChangeListener mListener; // 变化监听器
    //横线和文字参数
    private float lineWidth = 1.0f; //直线宽度
    private int lineColor = Color.parseColor("#a4a4a4"); //直线颜色
    private float lineRuleHeight = 18.0f;  //竖线高度
    private float lineStartXLocation = 74.0f; //刻度线起始y坐标
    private float buttonCy = 84.0f; //圆点y轴坐标
    private float spaceHintText2RuleLine = 15.0f; //提示文字和刻度线之间的距离


    public FontSizeSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    private void init() {
        mBtnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_switch);
        screenDp = getResources().getDisplayMetrics().density;
        // 经过适配后的参数
        lineRuleHeight *= screenDp;
        lineStartXLocation *= screenDp;
        buttonCy *= screenDp;
        spaceHintText2RuleLine *= screenDp;


        mHintStr = new ArrayList<>();
        mGlobalFontPercentList = new ArrayList<>();
        String[] split = getResources().getStringArray(R.array.font_size_array);
        Collections.addAll(mHintStr, split);
        mHintTextPaint = new Paint();
        mHintTextPaint.setAntiAlias(true);
        // Only the starting size: drawHintText overwrites it for every label, so mFontHeight below
        // is measured at this 16dp default.
        mHintTextPaint.setTextSize(defaultFontSize * screenDp);
        mHintTextPaint.setColor(hintTextColor);
        mHintTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStrokeWidth(lineWidth);
        mLinePaint.setColor(lineColor);

        mButtonPaint = new Paint();
        mButtonPaint.setAntiAlias(true);
        mButtonPaint.setStyle(Paint.Style.FILL);

        //获取文字高度
        Paint.FontMetrics fm = mHintTextPaint.getFontMetrics();
        // ascent is negative, so descent minus ascent is the full line height; ceil plus 2 adds a
        // small pixel margin.
        mFontHeight = (int) (Math.ceil(fm.descent - fm.ascent) + 2);
    }

    public void addListener(OnSelectPositionChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Touches count only below this y, i.e. in the lower half of the view minus the bottom
        // padding.
        mHalfHeight = getMeasuredHeight() / 2F - getPaddingBottom();
        mHalfWidth = getMeasuredWidth() / 2F;
        // Integer division, and at least two hint strings are required. Example: width 1000,
        // paddingLeft 40, five labels gives 920 / 4 = 230px between ticks. Right padding is
        // assumed to equal left padding.
        mScaleLen = (getMeasuredWidth() - getPaddingLeft() * 2) / (mHintStr.size() - 1);
        // Tick i sits at mOffsetX + i * mScaleLen, and labels, ticks and knob all use this same x.
        mOffsetX = getPaddingLeft();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //没有添加数据的时候直接返回
        if (mHintStr == null || mHintStr.size() == 0) {
            return;
        }
        // The knob is drawn last so it sits on top of the tick lines.
        drawHintText(canvas);
        drawLine(canvas);
        drawButton(canvas);
    }

    private void drawLine(Canvas canvas) {
        float lineStartY = lineStartXLocation;
        for (int i = 0; i < mHintStr.size(); i++) {
            canvas.drawLine(mOffsetX + i * mScaleLen, lineStartY, mOffsetX + i * mScaleLen, lineStartY + lineRuleHeight,
                    mLinePaint);

        }
        // The connecting line runs at the ticks' mid-height and spans a fixed 4 * mScaleLen, which
        // matches exactly five ticks.
        float alienLineY = lineRuleHeight / 2F + lineStartY;
        //竖线中间连接线
        canvas.drawLine(mOffsetX, alienLineY, mOffsetX + 4 * mScaleLen, alienLineY,
                mLinePaint);

    }


    private void drawButton(Canvas canvas) {
        // Converts the 1-based index to the tick x, then subtracts half the bitmap's size so the
        // knob is centered on the tick at buttonCy.
        float x_point = (mCuttentPosition - 1) * mScaleLen + mOffsetX;
        float y_point = buttonCy;
        float left = x_point - mBtnBitmap.getWidth() / 2;
        float top = y_point - mBtnBitmap.getHeight() / 2;
        canvas.drawBitmap(mBtnBitmap, left, top, mButtonPaint);
    }

    private void drawHintText(Canvas canvas) {
        // Filled lazily on first draw in SMALL to XLARGE order, so label i takes factor i; more
        // than five labels would index past this list.
        if (mFontSizeList.isEmpty()) {
            mFontSizeList.add(GlobalFontSizePercent.SMALL);
            mFontSizeList.add(GlobalFontSizePercent.STANDARD);
            mFontSizeList.add(GlobalFontSizePercent.LARGE);
            mFontSizeList.add(GlobalFontSizePercent.HUGE);
            mFontSizeList.add(GlobalFontSizePercent.XLARGE);
        }
        for (int i = 0; i < mHintStr.size(); i++) {
            //取出对应的字体大小
            float globalFontSizePercent = mFontSizeList.get(i).toFloat() * defaultFontSize;
            mHintTextPaint.setTextSize(UIUtil.dp2px(globalFontSizePercent));
            // All labels share one baseline, top padding plus the scaled label-to-tick gap, so
            // larger labels grow upward.
            float textDrawY = getPaddingTop() + spaceHintText2RuleLine;
            canvas.drawText(mHintStr.get(i), i * mScaleLen + mOffsetX, textDrawY, mHintTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
                // ACTION_DOWN falls to default, so a tap only selects on release; moves and
                // releases above mHalfHeight or below the view are ignored.
                if (eventY > mHalfHeight && eventY < (getMeasuredHeight())) {
                    // Clamping keeps the index in range: x past the right edge becomes the width,
                    // and x under half a gap becomes one full gap, which maps to index 1.
                    if (eventX > getMeasuredWidth()) {
                        eventX = getMeasuredWidth();
                    }
                    if (eventX < mScaleLen / 2.0f) {
                        eventX = mScaleLen;
                    }
                    // The raw x is used without subtracting mOffsetX. Example with mScaleLen 230
                    // and five labels: x 300 gives ceil(1.30) = 2, so index 2; x 1000 gives
                    // ceil(4.35) = 5, 5 % 5 = 0, so index 5.
                    int position = (int) (Math.ceil(eventX / mScaleLen) % mHintStr.size());
                    // (1,2]=2 (2,3]=3 (3,4]=4 (4,5]=0
                    mCuttentPosition = (position == 0 ? mHintStr.size() : position);
                }
                break;
            default:
                break;
        }
        // This block runs for every event type, so a position set through setCurrentPosition is
        // reported at the next touch.
        if (mCuttentPosition != mPrePosition) {
            invalidate();
            mPrePosition = mCuttentPosition;
            if (mListener != null) {
                mListener.onChange(mPrePosition);
            }
        }
        // Consuming every event, including ACTION_DOWN, is what makes Android keep delivering the
        // MOVE and UP events for this gesture.
        return true;
    }

    /**
     * Null or empty lists are ignored; nothing requests layout or redraw, so the spacing follows
     * the new size only after the next measure.
     */
    public void setHintStr(List<String> hintStr) {
        if (hintStr != null && hintStr.size() != 0) {
            mHintStr = hintStr;
        }
    }

    public void setCurrentPosition(int currentPosition) {
        // Expects a 1-based index; it neither redraws, updates mPrePosition nor notifies the
        // listener.
        this.mCuttentPosition = currentPosition;
    }

    public interface OnSelectPositionChangeListener {
        void onChange(int position);
    }

    public List<GlobalFontSizePercent> getmGlobalFontPercentList() {
        return mGlobalFontPercentList;
    }

    public void setmGlobalFontPercentList(List<GlobalFontSizePercent> mGlobalFontPercentList) {
        this.mGlobalFontPercentList = mGlobalFontPercentList;
    }

    private List<GlobalFontSizePercent> mFontSizeList = new ArrayList<>();
    private List<GlobalFontSizePercent> mGlobalFontPercentList;
}
