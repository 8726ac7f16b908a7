/*
 * Builds a popup with a title, three reason checkboxes and a confirm button, laid out in code
 * inside a white rounded panel. The setters store the listener, source and row position and return
 * the popup, so calls can be chained. Confirm reads the boxes when it is tapped, so a setter
 * called any time before the tap still counts. It then reports each reason as 1 or 0, passes the
 * source only when its box is checked, and dismisses the popup. showPopup places the panel under
 * its anchor view.
 */
package com.zennorel.news.ui.home.view

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.zennorel.news.R

/**
 * 不感兴趣弹窗：选择原因（内容质量差、重复、屏蔽来源）后确认
 */
class LoseInterestPopup(val activity: Activity) : PopupWindow(activity) {

    /**
     * Receives one call per confirm tap: 1 or 0 for each of the first two reasons, the source text
     * or null, and the position given to setPosition.
     */
    interface OnLoseInterestListener {
        fun onLoseInterestListener(poor_quality: Int, repeat: Int, source: String?, position: Int)
    }

    private var mListener: OnLoseInterestListener? = null
    /**
     * Stays null until setSource is called, so a popup without a source reports null even if its
     * box were checked.
     */
    private var mSource: String? = null
    /**
     * Defaults to 0 when setPosition is never called.
     */
    private var mPosition = 0

    /**
     * The checkboxes are fields, not locals, so the confirm click handler and setSource can reach
     * them after init.
     */
    private val cbPoorQuality = CheckBox(activity)
    private val cbRepeat = CheckBox(activity)
    private val cbSource = CheckBox(activity)

    init {
        // Converts dp to pixels by multiplying with density: at density 2, the 15 dp side padding
        // becomes 30 px.
        val dp = activity.resources.displayMetrics.density
        val root = LinearLayout(activity)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding((15 * dp).toInt(), (10 * dp).toInt(), (15 * dp).toInt(), (10 * dp).toInt())
        root.background = GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadius = 6 * dp
        }

        val title = TextView(activity)
        title.setText(R.string.uicls_lose_interest_reason)
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        root.addView(title)

        cbPoorQuality.setText(R.string.uicls_lose_interest_poor_quality)
        cbRepeat.setText(R.string.uicls_lose_interest_repeat)
        root.addView(cbPoorQuality)
        root.addView(cbRepeat)
        // The source box is added without text; setSource fills in its label and decides whether
        // it is shown.
        root.addView(cbSource)

        val confirm = TextView(activity)
        confirm.setText(R.string.uicls_lose_interest_confirm)
        confirm.setTextColor(Color.WHITE)
        confirm.gravity = Gravity.CENTER
        confirm.setPadding(0, (8 * dp).toInt(), 0, (8 * dp).toInt())
        confirm.background = GradientDrawable().apply {
            setColor(Color.parseColor("#E94B4B"))
            cornerRadius = 4 * dp
        }
        // The checked states and stored values are read at tap time, not when the popup is built.
        confirm.setOnClickListener {
            mListener?.onLoseInterestListener(
                    if (cbPoorQuality.isChecked) 1 else 0,
                    if (cbRepeat.isChecked) 1 else 0,
                    if (cbSource.isChecked) mSource else null,
                    mPosition)
            // Runs after the callback and also when no listener is set, so a tap always closes the
            // popup.
            dismiss()
        }
        root.addView(confirm, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply { topMargin = (8 * dp).toInt() })

        contentView = root
        // The popup is 70% of the screen width: on a 1080 px screen that is 756 px.
        width = (activity.resources.displayMetrics.widthPixels * 0.7).toInt()
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable together with outside-touchable lets a tap outside the panel close the popup.
        isFocusable = true
        isOutsideTouchable = true
        // The window background is transparent, so only the rounded root drawable is visible.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun setOnLoseInterestListener(listener: OnLoseInterestListener): LoseInterestPopup {
        mListener = listener
        return this
    }

    /**
     * 来源为空时不显示屏蔽来源一项
     */
    fun setSource(source: String?): LoseInterestPopup {
        mSource = source
        // A null source is formatted as an empty string, so the label never contains the text
        // "null".
        cbSource.text = activity.getString(R.string.uicls_lose_interest_source, source ?: "")
        // TextUtils.isEmpty treats both null and "" as empty, and either one hides the source
        // option.
        cbSource.visibility = if (TextUtils.isEmpty(source)) View.GONE else View.VISIBLE
        return this
    }

    fun setPosition(position: Int): LoseInterestPopup {
        mPosition = position
        return this
    }

    /**
     * 在锚点下方右对齐显示（空间不足时显示在上方）
     */
    fun showPopup(anchor: View) {
        // The x offset moves the popup left by the width difference so both right edges line up:
        // with an anchor 100 px wide and a popup 756 px wide, the offset is -656.
        showAsDropDown(anchor, anchor.width - width, 0)
    }
}
