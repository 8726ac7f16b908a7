/*
 * Hosts the video tab as a ViewPager with one VideoItemFragment per selected video channel from
 * ChannelManager, topped by a MagicIndicator tab strip whose CommonNavigator reads the same
 * channel list. initData builds the pages and the indicator, and the pager's scroll and selection
 * events are passed on to the indicator. While channels are edited, the OnChannelListener
 * callbacks change mVideoFragments to match, refresh the adapter and set mChannelChange. When the
 * channel screen returns with request code 18, the indicator is rebuilt, an optional clicked
 * channel is selected, and any pending change is sent to the presenter.
 */
package com.zennorel.news.ui.home.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import cn.jzvd.JZVideoPlayer
import com.zennorel.business.mvp.BaseLazyMvpFragment
import com.zennorel.business.view.BaseFragmentAdapter
import com.zennorel.business.view.magicindicator.MagicIndicator
import com.zennorel.business.view.magicindicator.buildins.commonnavigator.CommonNavigator
import com.zennorel.business.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.zennorel.business.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import com.zennorel.business.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import com.zennorel.business.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.zennorel.business.view.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import com.zennorel.core.ext.color
import com.zennorel.core.ext.dpToPx
import com.zennorel.core.ext.spToPx
import com.zennorel.core.util.UIUtil
import com.zennorel.news.R
import com.zennorel.news.common.user.ChannelListBean
import com.zennorel.news.global.Global
import com.zennorel.news.manager.ChannelManager
import com.zennorel.news.ui.home.contract.ChannelContract
import com.zennorel.news.ui.home.contract.impl.ChannelImpl
import com.zennorel.news.ui.home.model.SearchNoticeBean
import com.zennorel.news.ui.home.view.IMainTabListener
import com.zennorel.news.ui.news.ChannelActivity
import com.zennorel.news.ui.news.listener.OnChannelListener

class VideoFragment : BaseLazyMvpFragment<ChannelContract.View, ChannelContract.Presenter>(), OnChannelListener, ChannelContract.View, IMainTabListener {
    override fun onSearchNoticeSuccess(bean: SearchNoticeBean) {
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragmentr_video
    }

    override var mPresenter: ChannelContract.Presenter = ChannelImpl()

    /**
     * These lazy lookups may only be read after the fragment's view exists, because a null view
     * makes the cast throw.
     */
    val mIndicator: MagicIndicator by lazy {
        view?.findViewById<View>(R.id.magic_indicator) as MagicIndicator
    }
    val mViewPager: ViewPager by lazy {
        view?.findViewById<View>(R.id.viewpager) as ViewPager
    }
    /**
     * Must stay in the same order as ChannelManager.instance.mVideoSelectedChannels, because the
     * indicator titles and onRemoveChannel index that list while the pager shows this one.
     */
    val mVideoFragments by lazy {
        mutableListOf<BaseNewsItemFragment>()
    }
    /**
     * Set by the move, add and remove callbacks, then read and cleared in onActivityResult, so the
     * presenter is told once per editing session.
     */
    var mChannelChange = false


    var mVideoAdapter: BaseFragmentAdapter? = null
    var mCommonNavigator: CommonNavigator? = null

    override fun initListener() {
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                mIndicator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                mIndicator.onPageSelected(position)
            }
        })
        // Registers this fragment for channel edit callbacks; onDestroy removes the registration.
        ChannelManager.instance.setVideoChannelListener(this)
        view?.findViewById<View>(R.id.iv_channel)?.setOnClickListener({
            ChannelActivity.launch(this, 2)// 跳转到频道选择界面
        })
    }

    override fun onItemTabSelected(changePosition: Boolean, position: Int) {
        // A false changePosition means the current tab was chosen again, so the visible page
        // scrolls to its top; the null check skips this until initIndicator has run.
        if (!changePosition) {
            // 调用itemFragment的滚动到头部的方法
            if (mCommonNavigator != null) {
                (mVideoFragments[mViewPager.currentItem] as BaseNewsItemFragment).onScrollTop()
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        initViewPager()
    }

    /**
     * 初始化指示器
     */
    override fun initIndicator() {
        mCommonNavigator = CommonNavigator(UIUtil.getContext())
        mCommonNavigator?.isSkimOver = true
        mCommonNavigator?.adapter = object : CommonNavigatorAdapter() {
            // The count and titles are read from ChannelManager on every call, so a rebuilt
            // navigator always shows the current list.
            override fun getCount(): Int {
                return ChannelManager.instance.mVideoSelectedChannels.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ClipPagerTitleView(context)
                simplePagerTitleView.change_select_text_size = false

                simplePagerTitleView.text = ChannelManager.instance.mVideoSelectedChannels[index].name
                simplePagerTitleView.textSize = 15.spToPx()

                simplePagerTitleView.setClipColor(R.color.text_channel.color())
                simplePagerTitleView.setTextColor(R.color.text_grey.color())
                // Tapping a title only moves the pager; the page listener then updates the
                // indicator.
                simplePagerTitleView.setOnClickListener({ mViewPager.currentItem = index })
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val pagerIndicator = LinePagerIndicator(context)
                pagerIndicator.mode = 2
                pagerIndicator.yOffset = 3.dpToPx()
                pagerIndicator.roundRadius = 5.dpToPx()
                pagerIndicator.setColors(R.color.red_text.color())
                return pagerIndicator
            }
        }
        // 指示器对象和ViewPager进行绑定
        mIndicator.setNavigator(mCommonNavigator)
    }

    /**
     * 初始化ViewPager
     */
    override fun initViewPager() {
        // On a rebuild, the old pages are cleared and the old adapter is told the list is empty
        // before a new adapter takes the new pages.
        if (!mVideoFragments.isEmpty()) {
            mVideoFragments.clear()
            updateChannel()
        }

        initIndicator()


        for (bean in ChannelManager.instance.mVideoSelectedChannels) {
            mVideoFragments.add(VideoItemFragment.instance(bean))
        }
        mVideoAdapter = BaseFragmentAdapter(mVideoFragments, childFragmentManager)
        mViewPager.setAdapter(mVideoAdapter)
        // The offscreen limit equals the page count, so every channel page stays alive;
        // updateChannel repeats this after each size change.
        mViewPager.setOffscreenPageLimit(mVideoFragments.size)
    }

    override fun onItemMove(starPos: Int, endPos: Int) {
        listMove(mVideoFragments, starPos, endPos)
        updateChannel()
        mChannelChange = true
    }

    override fun onAddChannel(channel: ChannelListBean) {
        val fragment = VideoItemFragment.instance(channel)
        mVideoFragments.add(fragment)
        updateChannel()
        mChannelChange = true
    }

    private fun updateChannel() {
        mVideoAdapter?.notifyDataSetChanged()
        mViewPager.setOffscreenPageLimit(mVideoFragments.size)
    }

    override fun onRemoveChannel(channel: ChannelListBean) {
        // The index comes from the manager's list, so the right page is removed only while both
        // lists are in the same order; only the first name match is removed, and no match leaves
        // everything unchanged.
        for ((i, channelItem) in ChannelManager.instance.mVideoSelectedChannels.withIndex()) {
            if (channelItem.name == channel.name) {
                mVideoFragments.removeAt(i)
                updateChannel()
                mChannelChange = true
                return
            }
        }
    }

    override fun onChannelClick(channel: ChannelListBean) {
        // Every page whose channel name matches is selected in turn, so with duplicate names the
        // last match stays selected.
        for ((i, temp) in mVideoFragments.withIndex()) {

            if (temp.mChannel!!.name == channel.name) {
                mViewPager.setCurrentItem(i)
            }
        }
    }

    /**
     * 将一个数据移动到另外一个位置上
     *
     * @param datas 数据
     * @param starPos 起始位置
     * @param endPos 结束位置
     */
    private fun listMove(datas: MutableList<BaseNewsItemFragment>, starPos: Int, endPos: Int) {
        // Example: with [A, B, C, D], a move from 0 to 2 removes A to give [B, C, D], then inserts
        // it at 2 to give [B, C, A, D].
        val temp = datas[starPos]
        datas.removeAt(starPos)
        datas.add(endPos, temp)// 插到固定位置
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            // The indicator is rebuilt first, so the titles match the edited list before a clicked
            // channel is selected.
            if (requestCode == 18) {// 频道返回
                initIndicator()
                if (data != null && data.hasExtra(Global.EXTRA_CHANNEL)) {// 判断是否有传来点击的item
                    val clickBean: ChannelListBean = data.getParcelableExtra(Global.EXTRA_CHANNEL)
                    onChannelClick(clickBean)// 点击某个item
                }
                if (mChannelChange) {
                    onChangeChannel()
                    mChannelChange = false
                }
            }
        }
        // The base class receives every result, including those this branch ignores.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onChangeChannel() {
        ChannelManager.instance.getSelectedNewsChannels()
        // Sends the video channel type and the ids of the selected video channels to the
        // presenter.
        mPresenter.changeSelectChannel(ChannelActivity.CHANNEL_TYPE_VIDEO, ChannelManager.instance.getSelectVideoChannelId()
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops ChannelManager from calling back into a destroyed fragment.
        ChannelManager.instance.remoreVideoChannelListener()
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
        if (!isVisible) {
            // When the tab is hidden, all JZVideoPlayer playback is released.
            JZVideoPlayer.releaseAllVideos()
        }
    }
}
