/*
 * A dialog with man and woman rows. defaultIndex 1 marks man, 2 marks woman, and any other value
 * marks neither. Every click, on a row or on close, dismisses the dialog. Row clicks first report
 * through the listener as isMan true or false, and nothing is stored here.
 */
package com.zennorel.news.ui.setting.widgit

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView

import com.zennorel.core.commonext.setVisible
import com.zennorel.news.R

/**
 * defaultIndex is assigned before init runs, so initView can use it for the first marks.
 */
class SelectGenderDialog(
    context: Activity,

    private val mListener: OnGenderSelectLisnter?,
    var defaultIndex: Int
): Dialog(context), View.OnClickListener {


    interface OnGenderSelectLisnter {
        fun onGenderSelect(isMan: Boolean)
    }
    /**
     * Both are assigned in initView before updateDefault runs there, so the lateinit access is
     * ready.
     */
    private lateinit var ivManSelected: ImageView
    private lateinit var ivWomanSelected: ImageView

    init {
        initView()
    }
    private fun initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val mWindow = window
        mWindow!!.setBackgroundDrawableResource(R.drawable.transparent_bg)
        val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_select_gender, null)
        setContentView(rootView)
        mWindow.decorView.setPadding(0, 0, 0, 0)
        val params = mWindow.attributes
        params.width = (mWindow.windowManager.defaultDisplay.width * 0.8).toInt()
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        mWindow.attributes = params

        val ivClose: View = rootView.findViewById(R.id.iv_close)
        ivClose.setOnClickListener(this)

        ivManSelected = findViewById(R.id.iv_man_selected)
        ivWomanSelected = findViewById(R.id.iv_woman_selected)

        findViewById<View>(R.id.rlt_man).setOnClickListener(this)
        findViewById<View>(R.id.rlt_woman).setOnClickListener(this)

        updateDefault(defaultIndex)

    }

    override fun onClick(view: View) {
        when(view.id) {
            // Close has no action of its own; the dismiss below handles it.
            R.id.iv_close -> {

            }
            R.id.rlt_man -> {
                mListener?.onGenderSelect(true)
            }
            R.id.rlt_woman -> {
                mListener?.onGenderSelect(false)
            }
        }
        // Runs after any listener call, for every clicked view.
        dismiss()
    }

    fun updateDefault(index: Int) {
        defaultIndex = index
        // Index 1 passes true for man only, 2 passes true for woman only, and any other index
        // passes false to both.
        ivManSelected.setVisible(index == 1)
        ivWomanSelected.setVisible(index == 2)
    }
}
