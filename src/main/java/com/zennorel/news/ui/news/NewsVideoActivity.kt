/*
 * Shows a video news detail screen as a paged list, with a mute toggle, a per-item settings dialog
 * and playback control for the JZ player. initData asks the presenter for page mPage.
 * onVideoDetailSuccess puts the detail info at the top on page 1, appends the rows, advances mPage
 * and either completes or ends load-more, and onLoadMoreRequested asks for the page that was
 * advanced to. The volume icon follows the music stream volume through the click handler, the
 * first read in initData and a receiver that lives from initListener to onDestroy. Dialog
 * callbacks find their row through the dialog's stored click_position.
 */
package com.zennorel.news.ui.news

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.media.AudioManager
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import cn.jzvd.JZMediaManager
import cn.jzvd.JZUtils
import cn.jzvd.JZVideoPlayer
import cn.jzvd.JZVideoPlayerManager
import cn.jzvd.JZVideoPlayerStandard

import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.gone
import com.zennorel.core.ext.ClipData
import com.zennorel.core.ext.str
import com.zennorel.core.ext.toSimpleLinearLayout
import com.zennorel.news.R
import com.zennorel.news.ui.home.model.NewsListBean
import com.zennorel.news.ui.news.adapter.VideoDetailListAdapter
import com.zennorel.news.ui.news.contract.VideoDetailContract
import com.zennorel.news.ui.news.contract.impl.VideoDetailImpl
import com.zennorel.news.ui.news.model.VideoDetailBean
import com.zennorel.news.ui.news.widget.VideoLoadMoreView
import com.zennorel.news.ui.news.widget.dialog.NewsSettingDialog
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * 在线视频详情
 */
class NewsVideoActivity : BaseMvpActivity<VideoDetailContract.View, VideoDetailContract.Presenter>(),
    VideoDetailContract.View, BaseQuickAdapter.RequestLoadMoreListener, RecyclerView.OnChildAttachStateChangeListener,
    NewsSettingDialog.OnSettingListener, BaseQuickAdapter.OnItemChildClickListener {

    override var dealStatusBar: Boolean = false

    override var mPresenter: VideoDetailContract.Presenter = VideoDetailImpl()

    /**
     * Filled by launch under the "news_id" key; it is null if the activity is started without that
     * extra.
     */
    val mNewsId by lazy{ intent.getStringExtra("news_id") }
    val mRecyclerView by lazy{ findViewById<RecyclerView>(R.id.recycler_view) }
    val mLoadingProgressBar by lazy{ findViewById<View>(R.id.loading_progress) }
    val mAdapter by lazy{ VideoDetailListAdapter() }
    val mIvVolume by lazy{ findViewById<ImageView>(R.id.iv_volume) }
    val mAudioManager by lazy{ getSystemService(Context.AUDIO_SERVICE) as AudioManager }
    val mSettingDialog by lazy { NewsSettingDialog(this, this) }

    /**
     * The next page to request. It starts at 1 and grows only on success, so after a failure the
     * next load-more asks for the same page again.
     */
    var mPage = 1

    override fun getLayoutResource(): Int {
        return R.layout.activity_video_news
    }

    override fun initView() {
        setTransparentBar(false)

        mRecyclerView.toSimpleLinearLayout(this)
        mRecyclerView.adapter = mAdapter
        // Custom footer that the adapter shows while a load-more runs, ends or fails.
        mAdapter.setLoadMoreView(VideoLoadMoreView())
    }

    override fun initListener() {
        findViewById<View>(R.id.iv_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View){
                finish()
            }
        })

        mAdapter.setOnLoadMoreListener(this, mRecyclerView)
        mAdapter.setOnItemChildClickListener(this)

        // The detach callback stops playback when the playing row scrolls out of the list.
        mRecyclerView.addOnChildAttachStateChangeListener(this)

        mIvVolume.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View){
                // At zero volume the toggle restores two thirds of max in integer math: max 15
                // gives 15/3*2 = 10, and max 7 gives 2*2 = 4. Any other volume is muted to 0. Flag
                // 0 shows no system volume UI.
                if (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                    val max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max/3*2, 0)
                    setVolumeIcon(false)
                } else {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
                    setVolumeIcon(true)
                }
            }
        })

        // Lets the icon follow volume changes made outside this button, such as hardware keys. It
        // is unregistered in onDestroy.
        registerReceiver(mVolumeReceiver, IntentFilter("android.media.VOLUME_CHANGED_ACTION"))
    }

    override fun initData(savedInstanceState: Bundle?) {
        // First page request. The loading indicator is hidden only by a successful result.
        mPresenter.videoDetail(mNewsId, mPage)
        if (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            setVolumeIcon(true);
        } else {
            setVolumeIcon(false);
        }
    }

    /**
     * The selected state doubles as the mute flag that mVolumeReceiver reads.
     */
    protected fun setVolumeIcon(mute: Boolean) {
        if (mute) {
            mIvVolume.setSelected(true);
            mIvVolume.setImageResource(R.drawable.icon_mute);
        } else {
            mIvVolume.setSelected(false);
            mIvVolume.setImageResource(R.drawable.icon_open_volume);
        }
    }

    override fun onLoadMoreRequested() {
        // mPage was already advanced by the last success, so this requests the following page.
        mPresenter.videoDetail(mNewsId, mPage)
    }

    override fun onChildViewAttachedToWindow(view: View) {

    }

    /**
     * If the detached row's player holds the media manager's current source, all playback is
     * released, unless the current player is fullscreen. That way scrolling a fullscreen video's
     * row away does not stop it.
     */
    override fun onChildViewDetachedFromWindow(view: View) {
        val jzVideoPlayerStandard = view.findViewById<JZVideoPlayerStandard>(R.id.video_player)
        if (jzVideoPlayerStandard != null) {
            val jzDataSource = jzVideoPlayerStandard.dataSourceObjects
            if (jzDataSource != null && JZUtils.dataSourceObjectsContainsUri(
                    jzDataSource,
                    JZMediaManager.getCurrentDataSource()
                )
            ) {
                val currentJzvd = JZVideoPlayerManager.getCurrentJzvd()
                if (currentJzvd != null && currentJzvd.currentScreen != JZVideoPlayerStandard.SCREEN_WINDOW_FULLSCREEN) {
                    JZVideoPlayer.releaseAllVideos()
                }
            }
        }
    }

    override fun onVideoDetailSuccess(bean: VideoDetailBean) {
        // On the first page the detail info is marked isVideoHead and put at index 0, so it leads
        // the list above the rows.
        if (mPage == 1) {
            val info = bean.info
            info.isVideoHead = true
            bean.list.add(0, info)
        }
        mAdapter.addData(bean.list)
        // mPage advances after every success, even when isHaveData is false.
        mPage++

        if (bean.isHaveData) {
            mAdapter.loadMoreComplete()
        } else {
            // With no more data, load-more is ended and will not be requested again.
            mAdapter.loadMoreEnd()
        }
        mLoadingProgressBar.gone()
    }

    override fun onVideoDetailFail() {
        // With an empty list nothing is shown as failed, and the loading indicator stays visible.
        if (!mAdapter.data.isEmpty()) {
            mAdapter.loadMoreFail()
        }
    }

    override fun onFontChange(font_size: Int){
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        if (view.id == R.id.iv_more) {
            // The row position is kept in the dialog and read back by every settings callback
            // below.
            mSettingDialog.setPosition(position)
            mSettingDialog.setCollectState(mAdapter.getItem(position)!!.is_collect)
            mSettingDialog.show()
        }
    }

    override fun onNewsCollect() {
        val item = mAdapter.getItem(mSettingDialog.click_position)
        if (item != null) {
            // The flag is set before the request returns. collectNewsFail sets it back to 0 if the
            // request fails.
            item.is_collect = 1
            mPresenter.collectNews(mSettingDialog.click_position, item.newsId, 0)
        }
    }

    override fun onNewsCancelCollect() {
        val item = mAdapter.getItem(mSettingDialog.click_position)
        if (item != null) {
            item.is_collect = 0
            // The flag is cleared before the request returns. cancelCollectNewsFail sets it back
            // to 1 on failure. The third argument is 1 here and 0 in onNewsCollect.
            mPresenter.collectNews(mSettingDialog.click_position, item.newsId, 1)
        }
    }

    override fun onNewsComplain() {
        val item = mAdapter.getItem(mSettingDialog.click_position)
        if (item != null) {
            NewsComplaintActivity.launch(this, item.getNewsId(), item.getType(), item.title)
        }
    }

    override fun onCopyUrl() {
        val item = mAdapter.getItem(mSettingDialog.click_position)
        if (item != null) {
            item.copy_url.ClipData()
        }
    }

    override fun onNewsEmail() {
        val item = mAdapter.getItem(mSettingDialog.click_position)
        if (item != null) {
            val data = Intent(Intent.ACTION_SEND)
            data.type = "plain/text"
            data.putExtra(Intent.EXTRA_SUBJECT, item.getTitle())
            data.putExtra(Intent.EXTRA_TEXT, item.copy_url)
            // Opens a chooser titled by the send_email_hint string so the user can pick a mail
            // app.
            startActivity(Intent.createChooser(data, R.string.send_email_hint.str()))
        }
    }

    override fun onNewsLostInterest() {
        mSettingDialog.dismiss()
        // The row is removed right after the request is sent, without waiting for its result.
        mPresenter.uninterest(mAdapter.getItem(mSettingDialog.click_position)!!.newsId, null, null, null)
        mAdapter.remove(mSettingDialog.click_position)
    }

    override fun collectNewsFail(position: Int) {
        val item = mAdapter.getItem(position)
        if (item != null) {
            item.is_collect = 0
            // The dialog is updated only when it still points at the failed row.
            if (mSettingDialog.click_position == position)
                mSettingDialog.setCollectState(item.is_collect)
        }
    }

    override fun cancelCollectNewsFail(position: Int) {
        val item = mAdapter.getItem(position)
        if (item != null) {
            item.is_collect = 1
            if (mSettingDialog.click_position == position)
                mSettingDialog.setCollectState(item.is_collect)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // The swipe-back gesture works only in portrait and is turned off in landscape.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            swipeBackLayout.setEnableGesture(true)
        } else {
            swipeBackLayout.setEnableGesture(false)
        }
    }

    override fun onBackPressed() {
        // When the player handles the back press itself, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onStop() {
        super.onStop()
        // Playback is released whenever the activity stops being visible.
        JZVideoPlayer.releaseAllVideos()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(mVolumeReceiver)
    }

    internal var mVolumeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "android.media.VOLUME_CHANGED_ACTION") {
                val streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                if (streamVolume == 0) {
                    // The isSelected checks skip the icon update when it already matches the
                    // volume.
                    if (!mIvVolume.isSelected) setVolumeIcon(true)
                } else {
                    if (mIvVolume.isSelected) setVolumeIcon(false)
                }
            }
        }
    }

    companion object {

        /**
         * Only the news id is passed on, and the screen loads everything else through the
         * presenter.
         */
        fun launch(context: Context, news: NewsListBean) {
            val intent = Intent(context, NewsVideoActivity::class.java)
            intent.putExtra("news_id", news.newsId)
            context.startActivity(intent)
        }


    }
}
