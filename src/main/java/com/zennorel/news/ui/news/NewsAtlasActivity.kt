/*
 * Shows the images of one news item as a swipeable gallery with a caption, a comment bar and a
 * settings dialog for collecting, copying, complaining and emailing. launch passes only the news
 * id; initData asks the presenter for the detail, and onNewsDetailSuccess stores it in mNewsBean,
 * fills mImgArray and only then calls super.initView and wires the more, write-comment and
 * comment-count clicks. mNewsBean is the shared state: it stays null until the detail arrives, and
 * most handlers check it before use. Presenter callbacks for comments and collecting update the
 * dialogs and the count text.
 */
package com.zennorel.news.ui.news

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.zennorel.business.mvp.BaseImagePreviewActivity
import com.zennorel.business.view.SavePictureDialog
import com.zennorel.core.commonext.gone
import com.zennorel.core.commonext.invisible
import com.zennorel.core.commonext.visible
import com.zennorel.core.ext.ClipData
import com.zennorel.core.ext.saveImageToGallery
import com.zennorel.core.ext.str
import com.zennorel.news.R
import com.zennorel.news.ui.home.model.NewsListBean
import com.zennorel.news.ui.news.contract.NewsAtlasContract
import com.zennorel.news.ui.news.contract.impl.NewsAtlasImpl
import com.zennorel.news.ui.news.model.NewsCommentListBean
import com.zennorel.news.ui.news.model.NewsDetailBean
import com.zennorel.news.ui.news.utils.TextViewUnfoldUtils
import com.zennorel.news.ui.news.widget.dialog.CommentDialog
import com.zennorel.news.ui.news.widget.dialog.NewsSettingDialog

/**
 *  描述：图集
 */
class NewsAtlasActivity : BaseImagePreviewActivity<NewsAtlasContract.View, NewsAtlasContract.Presenter>(), NewsAtlasContract.View, NewsSettingDialog.OnSettingListener, View.OnClickListener, CommentDialog.OnCommentListener {

    override var mPresenter: NewsAtlasContract.Presenter = NewsAtlasImpl()

    private val mIvBack by lazy { findViewById<View>(R.id.iv_back) }
    private val mIvMore by lazy { findViewById<View>(R.id.iv_more) }
    private val mLltComment by lazy { findViewById<View>(R.id.llt_comment) }
    private val mTvDescribe by lazy { findViewById<TextView>(R.id.tv_describe) }
    private val mLltDescribe by lazy { findViewById<View>(R.id.llt_describe) }
    private val mTvCommentCount by lazy { findViewById<TextView>(R.id.tv_comment_count) }
    private val mTvWriteComment by lazy { findViewById<TextView>(R.id.tv_write_comment) }
    private val line by lazy { findViewById<View>(R.id.line) }
    private val mLoadingBar by lazy { findViewById<View>(R.id.loading_progress) }
    /**
     * Backing list handed out by getImgArray; it stays empty until onNewsDetailSuccess adds one
     * URL per atlas entry, and the long-press save indexes it by adapter position.
     */
    private val mImgArray by lazy { ArrayList<String>() }
    var mNewsBean: NewsListBean? = null
    /**
     * Read from the extra that launch writes; it is null when the activity is started without that
     * extra.
     */
    val mNewsId by lazy { intent.getStringExtra("news_id") }
    val mSettingDialog by lazy {
        NewsSettingDialog(this, this, false, false)
    }
    val mCommentDialog by lazy {
        CommentDialog(this, this)
    }

    companion object {

        /**
         * 启动跳转方法
         */
        fun launch(context: Context, news: NewsListBean) {
            val intent = Intent(context, NewsAtlasActivity::class.java)
            intent.putExtra("news_id", news.newsId)
            context.startActivity(intent)
        }
    }

    override fun getImgArray(): MutableList<String> = mImgArray

    override fun getLayoutResource(): Int = R.layout.activity_atlas_news

    override fun initListener() {
        super.initListener()
        mIvBack.setOnClickListener(this)
        // A long press opens a save dialog, and confirming saves the image at the pressed position
        // from mImgArray.
        mImagePreviewAdapter.setOnImageLongClickListener { view, position ->
            SavePictureDialog(this).setListener(object : SavePictureDialog.OnSavePictureClick {
                override fun onSavePictureClick() {
                    mImgArray[position].saveImageToGallery(this@NewsAtlasActivity)
                }
            }).show()
            false
        }
        // The y value from ACTION_DOWN is kept here and compared with the y of ACTION_UP;
        // returning false leaves the touch unconsumed.
        var startY = 0F
        mLltDescribe.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> startY = event.y
                MotionEvent.ACTION_UP -> countDistance(startY, event.y)
            }
            false
        }
    }

    @TargetApi(16)
    fun countDistance(startY: Float, endY: Float) {
        if (startY > endY) {
            if (startY - endY > 60 && mTvDescribe.maxLines <= 4) {
                TextViewUnfoldUtils.setMaxLinesWithAnimation(mTvDescribe, Int.MAX_VALUE)
            }
        } else {
            if (endY - startY > 60 && mTvDescribe.maxLines > 4) {
                TextViewUnfoldUtils.setMaxLinesWithAnimation(mTvDescribe, 4)
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The result comes back through onNewsDetailSuccess.
        mPresenter.newsDetail(mNewsId)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.iv_more -> {
                mSettingDialog.show()
            }
            R.id.tv_write_comment -> mCommentDialog.show()
            // The reply screen needs the loaded news, so nothing happens before the detail
            // arrives.
            R.id.tv_comment_count -> {
                if (mNewsBean != null) {
                    NewsAtlasCommentReplyActivity.launch(this, mNewsBean!!)
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onNewsDetailSuccess(bean: NewsDetailBean) {
        val newsBean = bean.info
        mNewsBean = newsBean
        // A detail without info closes the screen, since every later step depends on mNewsBean.
        if (mNewsBean == null) {
            finish()
            return
        }
        mLoadingBar.gone()
        initCommentCount()
        // Syncs the settings dialog's collect state with the server value before it can be opened.
        mSettingDialog.setCollectState(bean.info.is_collect)
        // atlas!! throws if the detail has no atlas list.
        for (atlasBean in newsBean!!.atlas!!) {
            mImgArray.add(atlasBean.img)
        }
        // The images are added first so the preview set up by initView sees the filled list; the
        // caption is then set for the first image.
        super.initView()
        onImgSelected(0)
        // These listeners are attached only here, so the more button and the comment bar do
        // nothing until loading succeeds.
        mIvMore.setOnClickListener(this)
        mTvWriteComment.setOnClickListener(this)
        mTvCommentCount.setOnClickListener(this)
    }

    fun initCommentCount() {
        mTvCommentCount.text = mNewsBean!!.comment_count.toString()
    }

    override fun onImgSelected(position: Int) {
        // Caption is "index/total description", e.g. position 0 of a 5-image atlas gives "1/5 "
        // followed by that image's desc.
        mTvDescribe.text = "${position + 1}/${mNewsBean!!.atlas?.size} ${mNewsBean!!.atlas?.get(position)?.desc}"
    }

    /**
     * Hides every overlay while an image is dragged; resetDrag below makes them visible again.
     */
    override fun startDrag() {
        mIvBack.invisible()
        mIvMore.invisible()
        mLltComment.invisible()
        line.invisible()
        mLltDescribe.invisible()
    }

    override fun resetDrag() {
        mIvBack.visible()
        mIvMore.visible()
        mLltComment.visible()
        line.visible()
        mLltDescribe.visible()
    }

    override fun onCommentSend(text: String, photo: Uri?, is_anonym: String) {
        // The comment is posted against the intent's news id, not the loaded bean.
        mPresenter.addComment(mNewsId, text, photo, is_anonym)
    }

    override fun accpetLocalPics(obtainResult: List<Uri>) {
        // Only the first picked picture is attached to the comment.
        mCommentDialog.photoUri(obtainResult[0])
    }

    override fun addCommentSuccess(bean: NewsCommentListBean) {
        // After a successful post the dialog is cleared and the count is raised locally instead of
        // being reloaded.
        mCommentDialog.clear()
        if (mNewsBean != null) {
            mNewsBean!!.comment_count += 1
        }
        initCommentCount()
    }

    override fun onNewsCollect() {
        // The second argument is 0 to collect and 1 to cancel, matching the states restored in the
        // failure callbacks below.
        mPresenter.collectNews(mNewsId, 0)
    }

    override fun onNewsLostInterest() {

    }

    override fun onNewsCancelCollect() {
        mPresenter.collectNews(mNewsId, 1)
    }

    override fun collectNewsFail() {
        // A failed collect reverts the dialog to 0, the not-collected state.
        mSettingDialog.setCollectState(0)
    }

    override fun cancelCollectNewsFail() {
        // A failed cancel reverts the dialog to 1.
        mSettingDialog.setCollectState(1)
    }

    override fun onCopyUrl() {
        if (mNewsBean != null) {
            // Copies the article's share URL through the ClipData helper.
            ClipData(mNewsBean!!.copy_url)
        }
    }

    override fun onNewsComplain() {
        mNewsBean?.run {
            NewsComplaintActivity.launch(this@NewsAtlasActivity, newsId, type, subtitle)
        }
    }

    override fun onNewsEmail() {
        mNewsBean?.run {
            // Sends the title as subject and the share URL as body through a chooser.
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "plain/text"
            intent.putExtra(Intent.EXTRA_SUBJECT, mNewsBean!!.title)
            intent.putExtra(Intent.EXTRA_TEXT, mNewsBean!!.copy_url)
            startActivity(Intent.createChooser(intent, str(R.string.send_email_hint)))
        }
    }

    override fun onFontChange(font_size: Int) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result for request code 291 may carry an updated comment count in extra_comment_count;
        // the -1 default means the extra is absent and the count stays unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 291) {
            if (data != null) {
                val intExtra = data.getIntExtra("extra_comment_count", -1)
                if (intExtra != -1) {
                    if (mNewsBean != null) {
                        mNewsBean?.comment_count = intExtra
                    }
                    initCommentCount()
                }
            }
        }
    }

}
