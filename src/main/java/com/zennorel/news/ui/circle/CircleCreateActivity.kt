/*
 * Lets the user write a circle post from text plus up to nine picked images, then hands it to a
 * background service for sending. The text field and the adapter together decide whether the send
 * menu item is enabled. updateSendBtn runs on every text change and, through checkImageCount,
 * after each image is added or deleted. checkImageCount also hides the camera and gallery buttons
 * once the image limit is reached. Sending checks connectivity, turns image Uris into paths,
 * starts CircleCreateService and closes the screen.
 */
package com.zennorel.news.ui.circle

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.core.commonext.alert
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.ext.getPath
import com.zennorel.core.ext.networkConnected
import com.zennorel.core.ext.setTextChangeListener
import com.zennorel.core.ext.setTextCursorLast
import com.zennorel.core.util.UIUtil
import com.zennorel.news.R
import com.zennorel.news.global.Global
import com.zennorel.news.ui.circle.adapter.CircleCreateGridAdapter
import com.zennorel.news.ui.circle.service.CircleCreateService
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils

class CircleCreateActivity : BaseUnMvpActivity() {
    /**
     * Null until onCreateOptionsMenu runs, so updateSendBtn does nothing before the menu exists.
     */
    private var sendBtn: MenuItem? = null
    private val mEtInput by lazy { findViewById<EditText>(R.id.et_input) }
    private val mRecyclerView by lazy { findViewById<RecyclerView>(R.id.recycler_view) }
    private val ivCameraView by lazy { findViewById<View>(R.id.iv_camera) }
    private val ivPictureView by lazy { findViewById<View>(R.id.iv_picture) }

    companion object {
        const val maxImageCount = 9
        fun launch(context: Context) {
            val intent = Intent(context, CircleCreateActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val mAdapter by lazy { CircleCreateGridAdapter()}

    override fun onCreate(savedInstanceState: Bundle?) {
        setWhiteStatus()
        super.onCreate(savedInstanceState)

        mEtInput.setTextChangeListener { updateSendBtn() }

        // Five images per grid row.
        mRecyclerView.layoutManager = GridLayoutManager(this, 5)
        mAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_delete) {
                mAdapter.remove(position)
                checkImageCount()
            }
        }
        mRecyclerView.adapter = mAdapter

        ivCameraView.setOnClickListener { takePhoto() }
        // Asks the gallery only for the free slots: with 3 images attached it calls
        // openLocalPics(6).
        ivPictureView.setOnClickListener { openLocalPics(maxImageCount - mAdapter.itemCount ) }
        val cacheInput = SPUtils.getInstance().getString(Global.CIRCLE_CREATE_CONTENT)
        // A draft cached in SPUtils is written into the input after 1000 ms, and only when the
        // cached string is non-empty.
        if (cacheInput.isNotEmpty()) {
            delayFunc(1000L) { mEtInput.setTextCursorLast(cacheInput) }
        }
    }

    private fun updateSendBtn() {
        sendBtn?.let {
            // Trimmed text counts, so whitespace-only text with no images keeps the button
            // disabled.
            it.isEnabled = (mEtInput.text.toString().trim().isNotEmpty() || mAdapter.itemCount > 0)
        }
    }

    private fun onCreateCircle() {
        var inputText = mEtInput.text.toString().trim()
        // onOptionsItemSelected routes every menu item here, so this check is what stops an empty
        // post from being sent.
        if (inputText.isEmpty() && mAdapter.itemCount == 0) {
            ToastUtils.showShort(R.string.please_input_your_thinking)
            return
        }
        networkConnected {
            //启动服务后台发送数据
            var image = mAdapter.data.map { it.getPath(this@CircleCreateActivity) }
            var context = UIUtil.getContext()
            // The service is started with UIUtil's context, and this activity finishes right
            // after, so sending goes on after the screen is gone.
            CircleCreateService.startService(context, inputText, image)
            finish()
        }
    }

    override fun getLayoutResource() = R.layout.activity_circle_create

    override fun onBackPressed() {
        // Checks the untrimmed text, so whitespace-only input still brings up the discard
        // confirmation.
        if (mEtInput.text.isEmpty() && mAdapter.itemCount <= 0) {
            super.onBackPressed()
            return
        }
        alert {
            title(R.string.confirm_cancel_this_create_circle)
            // Only the positive button closes the screen; the negative button is given no action.
            positiveButton {
                finish()
            }
            negativeButton()
            show()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        sendBtn = menu?.add(R.string.circle_create_send)
        // Starts disabled until updateSendBtn sees text or an image.
        sendBtn?.isEnabled = false
        sendBtn?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        onCreateCircle()
        return super.onOptionsItemSelected(item)
    }


    /**
     * Hook from the base class for picked images; an empty result leaves the grid and buttons
     * untouched.
     */
    override fun accpetLocalPics(obtainResult: List<Uri>) {
        if (obtainResult.isNotEmpty()){
            mAdapter.addData(obtainResult)
            checkImageCount()
        }
    }

    private fun checkImageCount() {
        //判断图片数量
        var count = mAdapter.itemCount
        // At 9 images both pickers are hidden; deleting one brings the count to 8 and shows them
        // again.
        ivCameraView.setVisible(count < maxImageCount)
        ivPictureView.setVisible(count < maxImageCount)
        updateSendBtn()
    }
}
