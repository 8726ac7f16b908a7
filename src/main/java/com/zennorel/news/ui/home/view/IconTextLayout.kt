/*
 * A settings row built entirely in code. It lays out, horizontally and centred vertically, an
 * icon, a title that fills the free width, a small red dot and grey right-side text. The icon,
 * title and right text come from XML attributes. The right text and the dot can be changed later
 * through the setters.
 */
package com.zennorel.news.ui.home.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.annotation.StringRes
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zennorel.news.R

/**
 * 设置项一行：图标、标题、红点、右侧文字
 */
class IconTextLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val mIvIcon = ImageView(context)
    private val mTvTitle = TextView(context)
    private val mRedot = View(context)
    private val mTvRight = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val dp = resources.displayMetrics.density
        // The default 15dp side padding applies only when the XML set neither side, so a layout's
        // own padding is kept.
        if (paddingLeft == 0 && paddingRight == 0) {
            setPadding((15 * dp).toInt(), 0, (15 * dp).toInt(), 0)
        }
        // The row gets a 50dp minimum height unless the XML gave one.
        if (minimumHeight == 0) minimumHeight = (50 * dp).toInt()

        val a = context.obtainStyledAttributes(attrs, R.styleable.IconTextLayout)
        val icon = a.getDrawable(R.styleable.IconTextLayout_itlIcon)
        mTvTitle.text = a.getText(R.styleable.IconTextLayout_android_text)
        mTvRight.text = a.getString(R.styleable.IconTextLayout_itlRightText)
        // All values are read before recycle, which releases the TypedArray.
        a.recycle()

        mIvIcon.setImageDrawable(icon)
        // Without an itlIcon attribute the icon is taken out of the layout, so the title starts
        // right at the padding.
        mIvIcon.visibility = if (icon == null) View.GONE else View.VISIBLE
        addView(mIvIcon, LayoutParams((22 * dp).toInt(), (22 * dp).toInt()).apply { rightMargin = (10 * dp).toInt() })

        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        mTvTitle.setTextColor(Color.parseColor("#333333"))
        // Zero width with weight 1 makes the title take all the width the other children leave,
        // which pushes the dot and the right text to the end.
        addView(mTvTitle, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))

        mRedot.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.RED)
        }
        mRedot.visibility = View.GONE
        addView(mRedot, LayoutParams((8 * dp).toInt(), (8 * dp).toInt()).apply { rightMargin = (8 * dp).toInt() })

        mTvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        mTvRight.setTextColor(Color.parseColor("#999999"))
        addView(mTvRight, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setRightText(@StringRes resId: Int) {
        mTvRight.setText(resId)
    }

    fun setRightText(text: String) {
        mTvRight.text = text
    }

    fun setRedotRight(show: Boolean) {
        mRedot.visibility = if (show) View.VISIBLE else View.GONE
    }
}
