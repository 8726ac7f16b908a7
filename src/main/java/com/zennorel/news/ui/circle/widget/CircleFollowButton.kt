/*
 * A text view that acts as a follow button and keeps its own enabled flag. Setting that flag swaps
 * the text colour and the label between the follow string and the followed string. Each instance
 * starts with the flag true, the darker colour, the follow label and a selector background.
 */
package com.zennorel.news.ui.circle.widget

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import com.zennorel.core.ext.str
import com.zennorel.news.R

class CircleFollowButton(context: Context, attr: AttributeSet?) : AppCompatTextView(context, attr) {

    /**
     * Both colours are ARGB hex strings, parsed once for each instance.
     */
    private val enabledTextColor = Color.parseColor("#FF5A4640") //可点击
    private val unEnabledTextColor = Color.parseColor("#FF999999") //不可点击 已关注
    private var isEnable = true  //判断是否可点击

    /**
     * This returns only the private flag, because setEnabled stores the flag without calling the
     * superclass.
     */
    override fun isEnabled(): Boolean {
        return isEnable
    }

    init {
        setBackgroundResource(R.drawable.circle_selector_follow_bg)
        setTextColor(enabledTextColor)

        text = str(R.string.circle_follow_enable)
    }


    override fun setEnabled(enabled: Boolean) {
        isEnable = enabled
        if (enabled) {
            setTextColor(unEnabledTextColor)

            text = str(R.string.circle_follow_had)
        } else {
            setTextColor(enabledTextColor)
            text = str(R.string.circle_follow_enable)
        }
    }


}
