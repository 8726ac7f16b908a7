/*
 * Shows a channel's video news list and runs the per-row actions chosen in a shared settings
 * dialog. Tapping a row's more button stores that row's position in the dialog. Each dialog
 * callback then reads the item at click_position. Collect and cancel set is_collect before the
 * presenter call, and the matching fail callbacks put the old value back. The fragment registers
 * with the event bus when listeners are set up and unregisters in onDestroy; while registered,
 * collect events clear is_collect on matching rows.
 */
package com.zennorel.news.ui.home.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.ext.ClipData
import com.zennorel.core.ext.str
import com.zennorel.news.R
import com.zennorel.news.common.user.ChannelListBean
import com.zennorel.news.global.Global
import com.zennorel.news.ui.circle.event.EventBusCompat
import com.zennorel.news.ui.home.model.NewsListBean
import com.zennorel.news.ui.news.NewsComplaintActivity
import com.zennorel.news.ui.news.model.event.NewsCollectEvent
import com.zennorel.news.ui.news.widget.dialog.NewsSettingDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoItemFragment : BaseNewsItemFragment(), BaseQuickAdapter.OnItemChildClickListener,
    NewsSettingDialog.OnSettingListener {
    /**
     * Built lazily on the first tap of the more button, so the fragment must be attached to an
     * activity by then. One dialog serves every row, which is why the callbacks below look up the
     * row through click_position rather than taking a parameter.
     */
    val mSettingDialog by lazy {
        NewsSettingDialog(activity!! as BaseMvpActivity<*, *>, this, false, false, false)
    }

    override fun initListener() {
        super.initListener()
        mAdapter.onItemChildClickListener = this
        // Paired with the unRegister call in onDestroy.
        EventBusCompat.register(this)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        when (view.id) {
            R.id.iv_more -> {
                // The position is stored before show() so that whichever callback the dialog fires
                // acts on this row.
                mSettingDialog.setPosition(position)
                mSettingDialog.setCollectState((mAdapter.getItem(position) as NewsListBean).is_collect)
                mSettingDialog.show()
            }
        }
    }

    override val type: String get() = "module_type_video"
    override fun onNewsCollect() {
        val newsListBean = mAdapter.getItem(mSettingDialog.click_position)
        // Set before the request; collectNewsFail resets it to 0. The final argument is 0 here and
        // 1 in onNewsCancelCollect.
        newsListBean?.is_collect = 1
        newsListBean?.let { mPresenter.collectNews(mSettingDialog.click_position, it.newsId, 0) }
    }

    override fun onNewsCancelCollect() {
        val newsListBean = mAdapter.getItem(mSettingDialog.click_position)
        newsListBean?.is_collect = 0
        newsListBean?.let { mPresenter.collectNews(mSettingDialog.click_position, it.newsId, 1) }
    }

    override fun onNewsComplain() {
        val newsListBean = mAdapter.getItem(mSettingDialog.click_position)
        newsListBean?.let {
            NewsComplaintActivity.launch(activity!!, it.getNewsId(), it.getType(), it.title)
        }
    }

    override fun onCopyUrl() {
        val newsListBean = mAdapter.getItem(mSettingDialog.click_position)
        // Passes the row's copy_url to the ClipData extension.
        newsListBean?.let { newsListBean.copy_url.ClipData() }
    }

    override fun onNewsEmail() {
        val newsListBean = mAdapter.getItem(mSettingDialog.click_position)
        newsListBean?.let {
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "plain/text"
                putExtra(Intent.EXTRA_SUBJECT, newsListBean.getTitle())
                putExtra(Intent.EXTRA_TEXT, newsListBean.copy_url)
            }
            // The chooser is titled with the send_email_hint string and lets the user pick the
            // app.
            startActivity(Intent.createChooser(intent, str(R.string.send_email_hint)))
        }
    }

    override fun onNewsLostInterest() {
        mSettingDialog.dismiss()
        // The id is read before the row is removed, because remove shifts later rows and
        // click_position would then point at the next item.
        mPresenter.uninterest(
            (mAdapter.getItem(mSettingDialog.click_position) as NewsListBean).newsId,
            null,
            null,
            null
        )
        val newsListBean = mAdapter.getItem(mSettingDialog.click_position)
        newsListBean?.delete()
        // After this, click_position no longer refers to the removed row.
        mAdapter.remove(mSettingDialog.click_position)
    }

    /**
     * Undoes the value set in onNewsCollect. The dialog is updated only if it still targets the
     * same row; for example, a failure for position 3 while the dialog points at 5 changes only
     * the bean.
     */
    override fun collectNewsFail(position: Int) {
        val newsListBean = mAdapter.getItem(position)
        newsListBean?.let {
            it.is_collect = 0
            if (mSettingDialog.click_position == position) {
                mSettingDialog.setCollectState(it.is_collect)
            }
        }
    }

    /**
     * Mirror of collectNewsFail: it restores 1 after a failed cancel.
     */
    override fun cancelCollectNewsFail(position: Int) {
        val newsListBean = mAdapter.getItem(position)
        newsListBean?.let {
            it.is_collect = 1
            if (mSettingDialog.click_position == position) {
                mSettingDialog.setCollectState(it.is_collect)
            }
        }
    }

    /**
     * This runs on the main thread and only changes the beans. Every row with a matching newsId
     * is cleared, duplicates included.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCollectCancelEvent(event: NewsCollectEvent) {
        for (newsListBean in mAdapter.data) {
            if (newsListBean.newsId == event.news_id) {
                newsListBean.is_collect = 0
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusCompat.unRegister(this)
    }

    /**
     * Font size changes are ignored for this list.
     */
    override fun onFontChange(font_size: Int) {}

    companion object {
        /**
         * The channel travels in the arguments bundle under Global.EXTRA_CHANNEL, which Android
         * keeps when it recreates the fragment.
         */
        fun instance(channel: ChannelListBean): BaseNewsItemFragment {
            val fragment = VideoItemFragment()
            Bundle().apply {
                putParcelable(Global.EXTRA_CHANNEL, channel)
                fragment.arguments = this
            }
            return fragment
        }
    }
}
