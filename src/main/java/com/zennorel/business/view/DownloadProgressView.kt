/*
 * Shows a modal, non-cancelable dialog with a donut progress ring and an optional message. The
 * companion show() stores the message in the fragment arguments and attaches the fragment to the
 * activity's support fragment manager. onCreate reads the message back, and onCreateDialog
 * inflates the layout and keeps the progress view. The caller then drives the ring through
 * update().
 */
package com.zennorel.business.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.activeandroid.util.Log
import com.zennorel.business.R
import com.github.lzyzsd.circleprogress.DonutProgress

/**
 * 加载模态对话框
 */
class DownloadProgressView : DialogFragment() {
    companion object {
        val MESSAGE = "message"
        /**
         * If the context is not a FragmentActivity, only an error is logged, and the returned
         * fragment is never shown.
         */
        fun show(mContext: Context, message: String = ""): DownloadProgressView {
            var bundle = Bundle()
            bundle.putString(MESSAGE, message)
            var iv = DownloadProgressView()
            iv.arguments = bundle
            if (mContext is FragmentActivity) {
                iv.show(mContext.supportFragmentManager, iv.tag)
            } else {
                Log.e("InputPayView", "当前activity不是FragmentActivity类型")
            }
            return iv
        }
    }

    private var donut_progress: DonutProgress? = null

    private var message: String = ""//提示文字

    //activity创建的时候会重新恢复调用
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading from arguments rather than a constructor parameter lets the message survive when
        // the fragment is recreated.
        message = arguments!!.getString(MESSAGE, "")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var view = LayoutInflater.from(activity).inflate(R.layout.download_progress_alert_layout, null)
        var tip = view.findViewById<View>(R.id.tv_tip) as TextView
        // An empty message keeps whatever tip text the layout already defines.
        if (message.isNotEmpty()) {
            tip.text = message
        }
        donut_progress = view.findViewById<View>(R.id.donut_progress) as DonutProgress
        // Blocks back-press dismissal at the fragment level, alongside the dialog's own
        // setCancelable(false).
        isCancelable = false
        return AlertDialog.Builder(activity as Context)
                .setView(view)
                .setCancelable(false)
                .create()
    }

    fun update(progress: Long) {
        // The safe call makes updates before onCreateDialog has run do nothing.
        donut_progress?.progress = progress.toFloat()
    }
}
