/*
 * A comment-entry dialog attached to a BaseMvpActivity, where the user types text, optionally
 * attaches one photo and ticks an anonymity box. Typing, attaching and removing the photo each
 * call updateSendBtn, which keeps the send button disabled until there is something to send. The
 * camera and album buttons hand off to the activity, and a chosen image comes back through
 * photoUri. Send passes the text, the photo Uri and an anonymity flag to the listener, then
 * dismisses the dialog.
 */
package com.zennorel.news.ui.news.widget.dialog

import android.app.Dialog
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.gone
import com.zennorel.core.commonext.visible
import com.zennorel.core.ext.buttomStyle
import com.zennorel.core.ext.afterTextChangedListener
import com.zennorel.core.ext.clear
import com.zennorel.core.ext.loadGlidUrl
import com.zennorel.core.ext.getPath
import com.zennorel.news.R

class CommentDialog  constructor(context: BaseMvpActivity<*,*>, var mListener: OnCommentListener) : Dialog(context), View.OnClickListener {
    private val mEtComment: EditText
    private val mTvSend: TextView
    // Renamed getter avoids clashing with Dialog.getContext()
    @get:JvmName("getContext_2")
    var context : BaseMvpActivity<*,*>
    private val mIvPhoto : ImageView
    private val mLltPhoto : View
    private val mCbAnonymous : CheckBox
    /**
     * Null means no photo is attached. photoUri sets it, and both the delete button and clear()
     * reset it.
     */
    private var mPhotoUri : Uri?=null
    init{
        this.context = context
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_comment,null)
        setContentView(view)
        mTvSend = view.findViewById<View>(R.id.tv_send) as TextView
        mEtComment = view.findViewById<View>(R.id.et_comment) as EditText

        mIvPhoto = view.findViewById<View>(R.id.iv_photo) as ImageView
        mLltPhoto = view.findViewById(R.id.llt_photo)
        mCbAnonymous = view.findViewById<View>(R.id.cb_anonymity) as CheckBox

                buttomStyle(isFullScreen = false)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        mEtComment.afterTextChangedListener { updateSendBtn() }

        view.findViewById<View>(R.id.iv_camera).setOnClickListener(this)
        view.findViewById<View>(R.id.iv_album).setOnClickListener(this)
        view.findViewById<View>(R.id.iv_delete).setOnClickListener(this)
        mTvSend.setOnClickListener(this)
        // Send starts unselected and unclickable until updateSendBtn finds text or a shown photo
        // row.
        mTvSend.isSelected = false
        mTvSend.isClickable = false
    }

    /**
     * Send is enabled when the trimmed text is non-empty or the photo row is not GONE. For
     * example, "   " with no photo leaves it disabled. The enable branch only writes the flags
     * when the button is currently unselected.
     */
    private fun updateSendBtn() {
        val comment = mEtComment.text.toString()
        // The visibility of the photo row decides this, not mPhotoUri, so the two must be changed
        // together, as photoUri, delete and clear do.
        if (comment.trim().length == 0 && mLltPhoto.visibility == View.GONE) {
            mTvSend.isSelected = false
            mTvSend.isClickable = false
        } else {
            if (!mTvSend.isSelected) {
                mTvSend.isSelected = true
                mTvSend.isClickable = true
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {

            R.id.iv_camera->{
                context.takePhoto()
            }
            R.id.iv_album->{
                context.openLocalPics(1)
            }
            // After the photo is removed, the state is recomputed so that an empty text field
            // disables send again.
            R.id.iv_delete->{
                mPhotoUri=null
                mLltPhoto.gone()
                updateSendBtn()
            }

            R.id.tv_send -> {
                // The text is sent untrimmed, and anonymity goes out as the string "1" when
                // checked and "0" otherwise.
                mListener.onCommentSend(mEtComment.text.toString(),mPhotoUri,if(mCbAnonymous.isChecked)"1" else "0")
                dismiss()
            }
            else -> {
            }
        }
    }
    /**
     * Shows the photo row before recomputing, so that attaching an image alone is enough to enable
     * send.
     */
    fun photoUri(uri:Uri){
        mLltPhoto.visible()
        uri.getPath(context).loadGlidUrl(mIvPhoto)
        this@CommentDialog.mPhotoUri = uri
        updateSendBtn()
    }

    interface OnCommentListener {
        fun onCommentSend(text: String, photo: Uri?, is_anonym:String)
    }

    /**
     * Returns every input to its starting state and recomputes, which leaves send disabled.
     */
    fun clear(){
        mLltPhoto.gone()
        mPhotoUri = null
        mEtComment.clear()
        mCbAnonymous.isChecked = false
        updateSendBtn()

    }
}
