/*
 * Collects a written suggestion plus up to five attached images and hands them to the feedback
 * presenter. Typing updates a live character count and decides whether the submit button is
 * enabled. The grid adapter holds the attachments, and checkImageCount shows the camera and
 * gallery buttons only while slots remain. The presenter reports back through onFeedback, which
 * closes the screen on success.
 */
package com.zennorel.news.ui.setting

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.ext.networkConnected
import com.zennorel.core.ext.replaceTrim
import com.zennorel.core.ext.setTextChangeListener
import com.zennorel.driver.ui.setting.impl.FeedbackPresenterImpl
import com.zennorel.news.R
import com.zennorel.news.ui.setting.adapter.FeedbackGridAdapter
import com.zennorel.news.ui.setting.contract.FeedbackContract
import com.blankj.utilcode.util.ToastUtils

class FeedbackActivity : BaseMvpActivity<FeedbackContract.View, FeedbackContract.Presenter>(),
    FeedbackContract.View {
    override var mPresenter: FeedbackContract.Presenter = FeedbackPresenterImpl()
    private val mEtInput by lazy { findViewById<EditText>(R.id.et_input) }
    private val countTextView by lazy { findViewById<TextView>(R.id.tv_number_of_words) }
    private val submitBtn by lazy { findViewById<TextView>(R.id.btn_feedback) }
    private val mRecyclerView by lazy { findViewById<RecyclerView>(R.id.recycler_view) }
    private val ivCameraView by lazy { findViewById<View>(R.id.iv_camera) }
    private val ivPictureView by lazy { findViewById<View>(R.id.iv_picture) }
    private val mAdapter: FeedbackGridAdapter by lazy { FeedbackGridAdapter() }

    override fun getLayoutResource(): Int {
        return R.layout.activity_feedback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setWhiteStatus()
        super.onCreate(savedInstanceState)
        submitBtn.setOnClickListener {
            // The length after replaceTrim decides emptiness, and a null result counts as zero.
            val letterNumber = mEtInput.text.toString().replaceTrim()?.length ?: 0
            if (letterNumber == 0) {
                ToastUtils.showShort(R.string.please_enter_advice_content)
                return@setOnClickListener
            }

            // The untrimmed text is what gets length-checked and sent, so surrounding whitespace
            // counts toward the 100-character limit.
            val content = mEtInput.text.toString()
            if (content.length > 100) {
                ToastUtils.showShort(R.string.feedback_max_length)
                return@setOnClickListener
            }

            // The presenter call runs inside networkConnected and receives the text and the
            // adapter's current image list.
            networkConnected {
                mPresenter.feedback(content, mAdapter.data)
            }
        }
        mEtInput.setTextChangeListener {
            countTextView.text = it.length.toString()
            // Submit is enabled only at minReplyCount or more characters: 4 characters keep it
            // disabled, while 5 enable it.
            submitBtn.isEnabled = it.length >= minReplyCount
        }

        // Five columns match maxImageCount, so a full set of attachments fills exactly one row.
        mRecyclerView.layoutManager = GridLayoutManager(this, 5)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_delete) {
                // Removing an image frees a slot, so the add buttons are re-evaluated right after.
                mAdapter.remove(position)
                checkImageCount()
            }
        }

        mRecyclerView.adapter = mAdapter
        ivCameraView.setOnClickListener { takePhoto() }
        // Requests only the remaining slots; with 3 images attached, the picker is asked for 2.
        ivPictureView.setOnClickListener { openLocalPics(maxImageCount - mAdapter.itemCount) }
    }

    override fun accpetLocalPics(obtainResult: List<Uri>) {
        if (obtainResult.isNotEmpty()) {
            mAdapter.addData(obtainResult)
            checkImageCount()
        }
    }

    /**
     * At 5 images both add buttons are hidden, and below that they are shown again.
     */
    private fun checkImageCount() {
        val imagesCount = mAdapter.itemCount
        ivCameraView.setVisible(imagesCount < maxImageCount)
        ivPictureView.setVisible(imagesCount < maxImageCount)
    }

    /**
     * On failure the presenter's message is shown as is, and the screen stays open for another
     * attempt.
     */
    override fun onFeedback(isSuccess: Boolean, msg: String?) {
        if (isSuccess) {
            ToastUtils.showShort(R.string.feed_back_success)
            finish()
        } else {
            ToastUtils.showShort(msg)
        }
    }
    companion object {
        const val minReplyCount = 5
        const val maxImageCount = 5
        fun launch(context: Context) {
            val intent = Intent(context, FeedbackActivity::class.java)
            context.startActivity(intent)
        }
    }
}
