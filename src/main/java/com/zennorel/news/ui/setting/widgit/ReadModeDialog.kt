/*
 * A dialog for choosing the reading mode, 0 or 1, matching the classic and interest rows. It reads
 * the stored mode from SPUtils once, when it is constructed, and highlights the matching row. When
 * a row is clicked and a listener is set, a mode that differs from the stored one is sent to the
 * listener, to RetrofitClient and back to SPUtils. A click on a row or on close always dismisses
 * the dialog.
 */
package com.zennorel.news.ui.setting.widgit

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import com.zennorel.core.http.RetrofitClient
import com.zennorel.news.R
import com.blankj.utilcode.util.SPUtils

class ReadModeDialog(context: Activity): Dialog(context), View.OnClickListener {

    interface OnReadModeChange {
        fun onReadModeChange(mode: Int)
    }
    private var mListener: OnReadModeChange? = null

    /**
     * Read once per dialog. A stored value other than 0 or 1 leaves no row highlighted.
     */
    private var mReadMode = SPUtils.getInstance().getInt("sp_read_mode", 0)

    init {
        initView()
    }
    private fun initView() {
        // This must come before setContentView, because Android rejects feature requests made
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val mWindow = window
        mWindow!!.setBackgroundDrawableResource(R.drawable.transparent_bg)
        val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_read_mode, null)
        setContentView(rootView)
        mWindow.decorView.setPadding(0, 0, 0, 0)
        val params = mWindow.attributes
        // The dialog is 80% of the display width, so a 1080 px wide display gives 864.
        params.width = (mWindow.windowManager.defaultDisplay.width * 0.8).toInt()
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        mWindow.attributes = params

        val ivClose: View = rootView.findViewById(R.id.iv_close)
        ivClose.setOnClickListener(this)

        when(mReadMode) {
            0 -> {
                // Dialog.findViewById works here because setContentView has already run.
                val tvClassic = findViewById<TextView>(R.id.tv_classic)
                tvClassic.setTextColor(context.resources.getColor(R.color.red_text))
                val ivSelectedClassic = findViewById<View>(R.id.iv_classic_selected)
                ivSelectedClassic.visibility = View.VISIBLE
            }
            1 -> {
                val tvClassic = findViewById<TextView>(R.id.tv_interest)
                tvClassic.setTextColor(context.resources.getColor(R.color.red_text))
                val ivSelectedClassic = findViewById<View>(R.id.iv_interest_selected)
                ivSelectedClassic.visibility = View.VISIBLE
            }

        }

        findViewById<View>(R.id.rlt_classic).setOnClickListener(this)
        findViewById<View>(R.id.rlt_interest).setOnClickListener(this)

    }

    /**
     * Returns the dialog so that show() can be chained.
     */
    fun setOnReadModeChangeListener(listener: OnReadModeChange): ReadModeDialog {
        mListener = listener
        return this
    }

    override fun onClick(view: View) {
        when(view.id) {
            R.id.iv_close -> {
                dismiss()
            }
            R.id.rlt_classic -> {
                mListener?.let {
                    // The whole change sits inside the listener check. With no listener set,
                    // nothing is sent or stored, and picking the current mode does nothing but
                    // dismiss.
                    if (mReadMode != 0) {
                        mListener!!.onReadModeChange(0)
                        RetrofitClient.setReadMode(0)
                        SPUtils.getInstance().put("sp_read_mode", 0)
                    }
                }
                // Dismissed whether or not the mode changed.
                dismiss()
            }
            R.id.rlt_interest -> {
                mListener?.let {
                    if (mReadMode != 1) {
                        mListener!!.onReadModeChange(1)
                        RetrofitClient.setReadMode(1)
                        SPUtils.getInstance().put("sp_read_mode", 1)
                    }
                }
                dismiss()
            }
        }
    }
}
