/*
 * Runs the first-launch channel picker. On start it asks the presenter for the channel list only
 * when the network is connected. A successful load fills a three-column grid and clears the
 * first-entry preference flag. Taps toggle non-fixed channels in and out of the user's set through
 * ChannelManager. Every exit (skip, confirm, back, load failure, offline) goes through finish(),
 * which tells the registered news and video channel listeners to rebuild their indicators and
 * applies the fade transition.
 */
package com.zennorel.news.ui.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.SpaceItemDecoration
import com.zennorel.news.R
import com.zennorel.news.common.user.ChannelListBean
import com.zennorel.news.manager.ChannelManager
import com.zennorel.news.ui.home.adapter.ChannelInitAdapter
import com.zennorel.news.ui.home.contract.InitChannelContract
import com.zennorel.news.ui.home.contract.impl.InitChannelImpl
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter

class ChannelInitActivity : BaseMvpActivity<InitChannelContract.View, InitChannelContract.Presenter>(),
    InitChannelContract.View, BaseQuickAdapter.OnItemClickListener {

    override var mPresenter: InitChannelContract.Presenter = InitChannelImpl()
    override fun getLayoutResource() = R.layout.activity_channel_init
    override var dealStatusBar: Boolean = false

    val mRecyclerView by lazy { findViewById<RecyclerView>(R.id.recycler_view) }
    val mAdapter by lazy { ChannelInitAdapter() }
    val mTvSelected by lazy { findViewById<TextView>(R.id.tv_selected) }
    val mTvSkip by lazy { findViewById<View>(R.id.tv_skip) }

    override fun initView() {
        setTransparentBar()
        mRecyclerView.adapter = mAdapter
        mRecyclerView.layoutManager = GridLayoutManager(this, 3)
        mRecyclerView.addItemDecoration(SpaceItemDecoration(10, 0, 1))
    }

    override fun initData(savedInstanceState: Bundle?) {
        // When offline the activity closes without calling the presenter, so the first-entry flag
        // is left as it was.
        if (NetworkUtils.isConnected()) {
            mPresenter.firstEntryChannelList()
        } else {
            finish()
        }
    }

    override fun initListener() {
        mAdapter.setOnItemClickListener(this)
        mTvSkip.setOnClickListener { finish() }
        mTvSelected.setOnClickListener { finish() }
        // Marks the confirm view as selected, so selected-state drawables or colours apply to it;
        // its click simply closes the screen.
        mTvSelected.isSelected = true
    }

    /*--------------- contract ---------------*/
    override fun onChannelListSuccess(list: List<ChannelListBean>) {
        mAdapter.setNewData(list)
        // The flag is written only after a successful load, so a failed or offline start leaves it
        // unchanged.
        SPUtils.getInstance().put("sp_first_enter", false)
    }

    override fun onChannelListFail() {
        finish()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = mAdapter.getItem(position)
        if (item != null) {
            // Fixed channels are never toggled; tapping one only rebinds its cell.
            if (item.is_fix == 0) { // 不是固定栏目
                if (item.is_default == 0) { // 移除状态
                    // The local is_default change drives the cell's appearance after
                    // notifyItemChanged, while ChannelManager records the add or remove.
                    item.is_default = 1
                    ChannelManager.instance.onAddChannel(item)
                } else {
                    item.is_default = 0
                    ChannelManager.instance.onRemoveChannel(item)
                }
            }
            // Rebinds just this cell so its selected look matches the flipped is_default value.
            mAdapter.notifyItemChanged(position)
        }
    }

    /**
     * All exit routes land here, so the indicator refresh and fade transition happen whichever
     * button closed the screen.
     */
    override fun finish() {
        super.finish()
        // The listeners are nullable, so only those currently registered are asked to refresh.
        ChannelManager.instance.mNewsChannelListener?.initIndicator()
        ChannelManager.instance.mVideoChannelListener?.initIndicator()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    /**
     * Routes back presses through finish() so the channel indicators are refreshed just as with
     * the skip button.
     */
    override fun onBackPressed() {
        finish()
    }

    companion object {
        fun launch(context: Context){
            context.startActivity(Intent(context, ChannelInitActivity::class.java))
            if (context is Activity){
                // The fade is applied only when launched from an Activity; any other Context gets
                // the default transition.
                context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }
        }
    }

}
