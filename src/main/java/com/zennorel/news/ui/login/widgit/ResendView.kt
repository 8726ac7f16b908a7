/*
 * A compound "resend code" control: a label that acts as a button, with a progress bar and a
 * countdown. Styled attributes supply the label, the enabled and disabled colours, the text size
 * and the countdown length in seconds. A tap runs only if networkConnected runs its block. It then
 * disables the label, shows the progress bar and notifies the listener. The caller then calls
 * countDown() to start the timer, or setEnableClick() to restore the button at once. CountTimer
 * rewrites the label every second and re-enables the button when it finishes. Detaching cancels
 * any running timer.
 */
package com.zennorel.news.ui.login.widgit

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.zennorel.core.commonext.gone
import com.zennorel.core.commonext.invisible
import com.zennorel.core.commonext.visible
import com.zennorel.core.ext.color
import com.zennorel.core.ext.networkConnected
import com.zennorel.core.ext.str
import com.zennorel.news.R

class ResendView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    private val tvBtn: TextView by lazy { findViewById<TextView>(R.id.tvResend) }

    private val progressBar : ProgressBar by lazy { findViewById<ProgressBar>(R.id.progressBar)}

    private var labelText = ""
    private var enableColor: Int = 0
    private var unableColor: Int = 0
    private var countDown: Int = 0

    /**
     * Null when no countdown runs; onFinish and onDetachedFromWindow both clear it.
     */
    private var countDownTimer: CountTimer? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_resend, this, true)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ResendView, defStyleAttr, 0)
        labelText = ta.getString(R.styleable.ResendView_labelText1) ?: str(R.string.setting_code_get)
        enableColor = ta.getColor(R.styleable.ResendView_textEnableColor, color(R.color.p_blue))
        unableColor = ta.getColor(R.styleable.ResendView_textUnableColor, color(R.color.p_blue_translucence))
        // The default is 14sp converted to pixels, so the size is later applied in px units and
        // not scaled twice.
        val labelSize = ta.getDimension(R.styleable.ResendView_labelTextSize,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics))
        // Countdown length in seconds, 180 when the attribute is absent.
        countDown = ta.getInt(R.styleable.ResendView_countDown, 180)
        ta.recycle()

        progressBar.gone()
        tvBtn.run {
            text = labelText
            setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSize)
            setTextColor(enableColor)
            setOnClickListener {
                context.networkConnected {
                    setUnable()
                    listener?.onReSendView()
                }
            }
        }

    }

    /**
     * Swaps the progress bar back for the label but leaves it unclickable; only the timer's end or
     * setEnableClick makes it tappable again.
     */
    fun countDown() {
        reCountDown()
        tvBtn.visible()
        progressBar.gone()
    }

    internal var listener: ResendListener? = null

    internal fun setUnable() {
        tvBtn.isClickable = false
        tvBtn.setTextColor(unableColor)
        tvBtn.invisible()
        progressBar.visible()
    }

    fun setEnableClick() {
        tvBtn.run {
            isClickable = true
            text = labelText
            setTextColor(enableColor)
            visible()
        }
        progressBar.gone()
    }

    fun setResendViewListener(listener: ResendListener) {
        this.listener = listener
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Runs only if a countdown is active, resetting the button so a reattached view can be
        // tapped.
        countDownTimer?.let {
            it.cancel()
            countDownTimer = null
            setEnableClick()
        }
    }

    private fun reCountDown() {
        // Cancels any earlier timer first so two timers never write the label at once.
        countDownTimer?.cancel()
        countDownTimer = CountTimer()
        countDownTimer?.start()
    }

    /**
     * Total length is countDown seconds in milliseconds, ticking once a second; with the default
     * of 180 that is 180000 ms.
     */
    private inner class CountTimer : CountDownTimer(1000L * countDown, 1000) {
        override fun onFinish() {
            countDownTimer = null
            setEnableClick()
        }

        override fun onTick(millisUntilFinished: Long) {
            // Whole seconds left, truncated: 2500 ms left shows 2.
            val sec = (millisUntilFinished / 1000).toInt()
            tvBtn.text = str(R.string.setting_code_re_send_time, sec)
        }
    }

    interface ResendListener {
        fun onReSendView()

    }

}
