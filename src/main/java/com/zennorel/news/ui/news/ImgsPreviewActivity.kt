/*
 * Shows a full-screen, swipeable preview of news images whose URLs arrive as an Intent extra, with
 * back, save and page-counter controls laid over it. The start methods pack the URL list into the
 * Intent. The list-and-index version also passes a start index. mImgArray reads the list back once
 * and feeds both getImgArray and the counter. Drag callbacks hide the overlay controls, and
 * resetDrag restores them.
 */
package com.zennorel.news.ui.news

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zennorel.business.mvp.BaseImagePreviewActivity
import com.zennorel.business.mvp.UnMvpConstract
import com.zennorel.business.mvp.UnMvpImpl
import com.zennorel.core.commonext.gone
import com.zennorel.core.commonext.visible
import com.zennorel.core.ext.saveImageToGallery
import com.zennorel.news.R

import java.io.Serializable

/**
 * 新闻详情：图片预览
 */
class ImgsPreviewActivity : BaseImagePreviewActivity<UnMvpConstract.View, UnMvpConstract.Presenter>(),
    View.OnClickListener {
    companion object {
        fun start(context: Context, urls: ArrayList<String>, index: Int) {
            val intent = Intent(context, ImgsPreviewActivity::class.java)
            // The list is stored under the key that mImgArray reads back, and the start index goes
            // under extra_img_position.
            intent.putExtra("extra_imgs_array", urls as Serializable)
            intent.putExtra("extra_img_position", index)
            context.startActivity(intent)
            // Only an Activity can override the transition, so other Contexts open the preview
            // with the default animation.
            if (context is Activity) {
                context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }
        }

        fun start(context: Context,url: String) {
            val intent = Intent(context, ImgsPreviewActivity::class.java)
            val list = ArrayList<String>()
            list.add(url)
            // A single URL is wrapped in a one-item list so the extra has the same shape either
            // way, and no start index is put.
            intent.putExtra("extra_imgs_array", list as Serializable)
            context.startActivity(intent)
            if (context is Activity) {
                context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }
        }
    }

    override fun getImgArray(): List<String> {
        return mImgArray
    }
    /**
     * Read lazily on first use, once the Intent is available.
     */
    val mImgArray by lazy { intent.getStringArrayListExtra("extra_imgs_array") }

    override var mPresenter : UnMvpConstract.Presenter = UnMvpImpl()
    private val mTvSave by lazy { findViewById<TextView>(R.id.tv_save) }
    private val mTvCount by lazy { findViewById<TextView>(R.id.tv_count) }
    private val mIvBack by lazy { findViewById<ImageView>(R.id.iv_back) }
    override fun initListener() {
        super.initListener()
        mIvBack.setOnClickListener(this)
        mTvSave.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_back -> finish()
            R.id.tv_save -> {
                // Saves whichever image the pager is showing, taken from the same list that backs
                // the pages.
                val path = mImgArray[mViewPager.currentItem]
                path.saveImageToGallery(this)
            }
        }
    }

    override fun onImgSelected(position: Int) {
        super.onImgSelected(position)
        val count = mImgArray.size
        // The counter is one-based: position 0 in a 3-image list shows 1/3.
        mTvCount.text = "${position+1}/$count"
    }
    override fun startDrag() {
        mTvSave.gone()
        mTvCount.gone()
        mIvBack.gone()
    }

    override fun resetDrag() {
        mTvSave.visible()
        mTvCount.visible()
        mIvBack.visible()
    }
    override fun getLayoutResource(): Int {
        return R.layout.activity_news_imgs_preview
    }
}
