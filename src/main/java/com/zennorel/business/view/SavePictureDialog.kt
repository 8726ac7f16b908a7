/*
 * Offers a single save-picture action in an untitled dialog, tells an optional listener, then
 * closes.
 */
package com.zennorel.business.view

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import com.zennorel.business.R
import com.zennorel.core.ext.buttomStyle
import com.zennorel.core.ext.dpToPx

class SavePictureDialog(context: Context) : Dialog(context), View.OnClickListener {
    private var mOnSavePictureClick: OnSavePictureClick? = null

    init {
        // Android requires window features to be requested before setContentView, so this call
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = LayoutInflater.from(this.context).inflate(R.layout.dialog_save_picture, null)
        view.findViewById<View>(R.id.tv_save_picture)!!.setOnClickListener(this)
        setContentView(view)
        buttomStyle(dpToPx(70))
    }

    /**
     * Returns this, so it can be chained right after construction.
     */
    fun setListener(listener: OnSavePictureClick): SavePictureDialog {
        mOnSavePictureClick = listener
        return this
    }

    /**
     * Only the save view is wired to this handler. The dialog closes whether or not a listener was
     * set.
     */
    override fun onClick(v: View) {
        if (mOnSavePictureClick != null) {
            mOnSavePictureClick!!.onSavePictureClick()
        }
        dismiss()
    }

    interface OnSavePictureClick {
        fun onSavePictureClick()
    }
}
