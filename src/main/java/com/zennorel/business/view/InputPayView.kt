/*
 * Shows a bottom-anchored password dialog for a payment and hands the entered password to a
 * caller-supplied callback. The static show puts message, money and an optional Extra into the
 * fragment arguments, sets the callback on the instance, and shows it through the activity's
 * support fragment manager. onCreate reads the arguments back, onCreateDialog fills the layout
 * either from Extra or from message and money, and onResume opens the keyboard on the password
 * input.
 */
package com.zennorel.business.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.activeandroid.util.Log
import com.zennorel.business.R
import com.zennorel.core.commonext.runDelayed
import com.zennorel.core.commonext.visible
import com.zennorel.core.ext.loadGlidUrl
import com.blankj.utilcode.util.KeyboardUtils

/**
 * 支付
 */
class InputPayView : DialogFragment() {
    /**
     * The callback is kept in a field, not in these arguments, so a fragment recreated by the
     * system has a null callback; onCreate then closes it.
     */
    companion object {
        val MESSAGE = "message"
        val MONEY = "money"
        val EXTRA = "extra"
        /**
         * Only a FragmentActivity can host the dialog; for any other context the failure is only
         * logged and the returned instance is never shown. The activity's toString is the fragment
         * tag.
         */
        fun show(
            mContext: Context,
            message: String = "",
            money: String = "",
            extra: Extra? = null,
            callback: ((pass: String) -> Boolean)? = null
        ): InputPayView {
            val bundle = Bundle()
            val view = InputPayView()
            bundle.putString(MESSAGE, message)
            bundle.putString(MONEY, money)
            bundle.putParcelable(EXTRA, extra)
            view.arguments = bundle
            view.callback = callback
            if (mContext is FragmentActivity) {
                view.show(mContext.supportFragmentManager, mContext.toString())
            } else {
                Log.e("InputPayView", "当前activity不是FragmentActivity类型")
            }
            return view
        }
    }

    private var message: String = ""
    private var money: String = ""
    private var extra: Extra? = null
    private var callback: ((pass: String) -> Boolean)? = null
    /**
     * Assigned in onCreateDialog and read again in onResume for the keyboard.
     */
    private lateinit var input: PwdInputView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        message = arguments!!.getString(MESSAGE, "")
        money = arguments!!.getString(MONEY, "")
        extra = arguments!!.getParcelable(EXTRA)
        // Recreated by the system, the dialog has lost its callback, so it closes instead of taking a
        // password that nothing receives.
        if (savedInstanceState != null && callback == null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val contentView: View =
            LayoutInflater.from(activity).inflate(R.layout.pay_password_alert_layout, null)
        val ivClose = contentView.findViewById<View>(R.id.iv_close) as ImageView
        val llGoods = contentView.findViewById<View>(R.id.ll_goods) as View
        val ivGoods = contentView.findViewById<View>(R.id.iv_goods) as ImageView
        val tvTitle = contentView.findViewById<View>(R.id.tv_title) as TextView
        val tvPrice = contentView.findViewById<View>(R.id.tv_price) as TextView

        val tvMsg = contentView.findViewById<View>(R.id.tv_message) as TextView
        input = contentView.findViewById<View>(R.id.pass_input) as PwdInputView
        // Extra takes precedence: when it is non-null, message and money are ignored, and each
        // goods or price view appears only for a non-empty string. For example, Extra("Tea", url,
        // "") shows the goods row but leaves the price hidden.
        extra?.let {
            if (it.goodsName.isNotEmpty()) {
                llGoods.visible()
                it.goodsPic.loadGlidUrl(ivGoods)
                tvTitle.text = it.goodsName
            }
            if (it.payPrice.isNotEmpty()) {
                tvPrice.visible()
                tvPrice.text = it.payPrice
            }
        } ?: let {
            if (message.isNotEmpty()) {
                tvMsg.text = message
                tvMsg.visible()
            }
            if (money.isNotEmpty()) {
                tvPrice.text = money
                tvPrice.visible()
            }
        }
        // A result with fulled false is ignored. Without a callback, the null-safe call gives null
        // and the elvis turns it into true, so the dialog just closes. A false return keeps it
        // open with the input still in place.
        input.setCompleteListener { fulled, pwd ->
            if (fulled) {
                val c = callback?.invoke(pwd) ?: true
                if (c) {
                    dismiss()
                }
            }
        }
        ivClose.setOnClickListener {
            dismiss()
        }

        val dialog = Dialog(activity!!, R.style.style_dialog)
        dialog.setContentView(contentView)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
        setWindowAttributes(dialog)
        return dialog
    }

    // 延迟弹出软键盘
    override fun onResume() {
        super.onResume()
        runDelayed(200) { KeyboardUtils.showSoftInput(input) }
    }

    /**
     * Removing the decor padding and using full width with content height makes the dialog span
     * the screen edges at the bottom. This runs after show in onCreateDialog.
     */
    private fun setWindowAttributes(dialog: Dialog) {
        val window = dialog.window!!
        window.decorView.setPadding(0, 0, 0, 0)
        val lp = window.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = lp
    }

    /**
     * Travels in the fragment arguments as a Parcelable. The three strings are written and read in
     * the same order, goodsName, goodsPic, payPrice, and that order must stay matched. The reading
     * constructor requires each string to be non-null.
     */
    data class Extra(var goodsName: String, var goodsPic: String, var payPrice: String) :
        Parcelable {
        constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString()!!,
            source.readString()!!
        )

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(goodsName)
            writeString(goodsPic)
            writeString(payPrice)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Extra> = object : Parcelable.Creator<Extra> {
                override fun createFromParcel(source: Parcel): Extra = Extra(source)
                override fun newArray(size: Int): Array<Extra?> = arrayOfNulls(size)
            }
        }
    }
}
