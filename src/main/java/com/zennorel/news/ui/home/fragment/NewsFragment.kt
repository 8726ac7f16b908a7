/*
 * The home news tab: a ViewPager with one NewsItemFragment per selected news channel in
 * ChannelManager, a MagicIndicator title bar that is fed the pager's events, and a locked left
 * drawer that holds the search fragment. When channels move, are added or are removed,
 * ChannelManager calls back through OnChannelListener, and the page list is patched in place. When
 * ChannelActivity returns OK, the titles are rebuilt and the new selection is sent to the
 * presenter. The area dialog swaps the current page's channel in the same shared lists.
 */
package com.zennorel.news.ui.home.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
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
import com.zennorel.news.ui.home.MainActivity
import com.zennorel.news.ui.home.contract.ChannelContract
import com.zennorel.news.ui.home.contract.impl.ChannelImpl
import com.zennorel.news.ui.home.model.SearchNoticeBean
import com.zennorel.news.ui.home.view.IMainTabListener
import com.zennorel.news.ui.home.view.dialog.AllAreaDialog
import com.zennorel.news.ui.news.ChannelActivity
import com.zennorel.news.ui.news.listener.OnChannelListener

/**
 * 首页新闻tab：频道指示器 + 频道页，左侧抽屉为搜索，地区频道可切换地区
 */
class NewsFragment : BaseLazyMvpFragment<ChannelContract.View, ChannelContract.Presenter>(), OnChannelListener, ChannelContract.View, IMainTabListener {

    override fun getLayoutResource(): Int {
        return R.layout.fragment_news
    }

    override var mPresenter: ChannelContract.Presenter = ChannelImpl()

    /**
     * Views are looked up lazily from the fragment's root view. They must not be used before that
     * view exists, because casting a null result to a non-null type throws.
     */
    val mDrawerLayout: DrawerLayout by lazy {
        view?.findViewById<View>(R.id.drawer_layout) as DrawerLayout
    }
    val mIndicator: MagicIndicator by lazy {
        view?.findViewById<View>(R.id.magic_indicator) as MagicIndicator
    }
    val mViewPager: ViewPager by lazy {
        view?.findViewById<View>(R.id.viewpager) as ViewPager
    }
    val mTvSearch: TextView by lazy {
        view?.findViewById<View>(R.id.tv_search) as TextView
    }
    /**
     * Reuses the search fragment that the child manager restored under SEARCH_TAG, and creates one
     * only when there is none.
     */
    val mSearchFragment by lazy {
        childFragmentManager.findFragmentByTag(SEARCH_TAG) as SearchFragment? ?: SearchFragment()
    }
    /**
     * The pager's current index is also used as an index into
     * ChannelManager.mNewsSelectedChannels, so this list must keep the same order as the manager's
     * list.
     */
    val mNewsFragments by lazy {
        mutableListOf<BaseNewsItemFragment>()
    }
    /**
     * Set by each channel edit callback. Cleared once onActivityResult has sent the new selection.
     */
    var mChannelChange = false

    var mNewsAdapter: BaseFragmentAdapter? = null
    var mCommonNavigator: CommonNavigator? = null

    /**
     * 频道页列表滚动时：上滑隐藏底部导航，下滑显示
     */
    val scrollListener = object : RecyclerView.OnScrollListener() {
        // Only a non-zero vertical delta acts: dy > 0 hides the bottom bar, dy < 0 shows it, and 0
        // does nothing. Outside MainActivity it does nothing at all.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val main = activity as? MainActivity ?: return
            if (dy > 0) {
                main.hideBottomBarLayout()
            } else if (dy < 0) {
                main.showBottomBarLayout()
            }
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        // The search drawer opens only from the search box, so swiping the pages never pulls it.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        // After recreation the child manager has already restored the search fragment, so it is
        // added only the first time.
        if (childFragmentManager.findFragmentByTag(SEARCH_TAG) == null) {
            childFragmentManager.beginTransaction().add(R.id.fl_search, mSearchFragment, SEARCH_TAG).commit()
        }
    }

    override fun initListener() {
        // The indicator is not bound to the pager itself, so each pager event is forwarded to it
        // by hand.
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
        mDrawerLayout.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerOpened(drawerView: View) {
                mSearchFragment.onOpen()
            }

            override fun onDrawerClosed(drawerView: View) {
                mSearchFragment.onClose()
            }
        })
        mTvSearch.setOnClickListener { mDrawerLayout.openDrawer(Gravity.LEFT) }
        // This registration is removed again in onDestroy.
        ChannelManager.instance.setNewsChannelListener(this)
        view?.findViewById<View>(R.id.iv_channel)?.setOnClickListener {
            ChannelActivity.launch(this, ChannelActivity.CHANNEL_TYPE_NEWS)// 跳转到频道选择界面
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        initViewPager()
        mPresenter.searchNotice()
    }

    override fun onSearchNoticeSuccess(bean: SearchNoticeBean) {
        // An empty keyword leaves the layout's default hint in place.
        if (!TextUtils.isEmpty(bean.key_word)) {
            mTvSearch.hint = bean.key_word
        }
    }

    fun isSeacherOpen(): Boolean {
        return mDrawerLayout.isDrawerOpen(Gravity.LEFT)
    }

    fun closeSeacher() {
        mDrawerLayout.closeDrawer(Gravity.LEFT)
    }

    /**
     * 全部地区：当前页的地区频道换成所选地区
     */
    fun showAllArea() {
        val manager = ChannelManager.instance
        // Selected channels that have an en_short_name are treated as area channels. The dialog
        // lists them ahead of the unselected area channels and also receives them as the current
        // selection.
        val selectedArea = manager.mNewsSelectedChannels.filter { !TextUtils.isEmpty(it.en_short_name) }
        AllAreaDialog(activity!!)
                .setAreaList(selectedArea + manager.mNewsUnSelectedAreaChannels, selectedArea)
                .setOnChannelChangeListener { channel ->
                    val index = mViewPager.currentItem
                    // Swaps channels in place. The picked area leaves the unselected pool, and the
                    // current page's old channel joins that pool. The picked area then takes the
                    // old channel's slot, so the selected list keeps its size and order. For
                    // example, if page 2 shows A and B is picked, selected[2] becomes B and A
                    // becomes unselected.
                    manager.mNewsUnSelectedAreaChannels.remove(channel)
                    manager.mNewsUnSelectedAreaChannels.add(manager.mNewsSelectedChannels[index])
                    manager.mNewsSelectedChannels[index] = channel
                    (mNewsFragments[index] as AllAreaDialog.OnChannelChangeListener).onChannelChange(channel)
                    // The page fragment itself is kept and is told about the new channel. The
                    // titles are rebuilt, the current index is selected again on the new
                    // navigator, and the presenter is sent the selection.
                    initIndicator()
                    mIndicator.onPageSelected(index)
                    onChangeChannel()
                }
                .show()
    }

    override fun onItemTabSelected(changePosition: Boolean, position: Int) {
        // 再次点击当前tab：当前频道页回到顶部并刷新
        if (!changePosition) {
            // Tapping the tab again only scrolls the current page to the top. The checks ensure
            // the indicator has been built and that a page exists at the pager's index.
            if (mCommonNavigator != null && mNewsFragments.isNotEmpty()) {
                mNewsFragments[mViewPager.currentItem].onScrollTop()
            }
        }
    }

    /**
     * 初始化指示器
     */
    override fun initIndicator() {
        // Rebuilt after channel changes. A fresh navigator rereads the title count and names from
        // the manager's selected channels.
        mCommonNavigator = CommonNavigator(UIUtil.getContext())
        mCommonNavigator?.isSkimOver = true
        mCommonNavigator?.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return ChannelManager.instance.mNewsSelectedChannels.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ClipPagerTitleView(context)
                simplePagerTitleView.change_select_text_size = false

                simplePagerTitleView.text = ChannelManager.instance.mNewsSelectedChannels[index].name
                simplePagerTitleView.textSize = 15.spToPx()

                simplePagerTitleView.setClipColor(R.color.text_channel.color())
                simplePagerTitleView.setTextColor(R.color.text_grey.color())
                // A tapped title moves the pager, and the pager's change listener then moves the
                // indicator.
                simplePagerTitleView.setOnClickListener { mViewPager.currentItem = index }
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
        mIndicator.setNavigator(mCommonNavigator)
    }

    /**
     * 初始化ViewPager
     */
    override fun initViewPager() {
        // When called again, the old pages are dropped and the adapter is notified of the empty
        // list before new pages are built.
        if (!mNewsFragments.isEmpty()) {
            mNewsFragments.clear()
            updateChannel()
        }

        initIndicator()

        for (bean in ChannelManager.instance.mNewsSelectedChannels) {
            mNewsFragments.add(NewsItemFragment.instance(bean))
        }
        mNewsAdapter = BaseFragmentAdapter(mNewsFragments, childFragmentManager)
        mViewPager.adapter = mNewsAdapter
        // Every page is kept alive, so none is rebuilt during swiping. updateChannel resets this
        // limit whenever the page count changes.
        mViewPager.offscreenPageLimit = mNewsFragments.size
    }

    override fun onItemMove(starPos: Int, endPos: Int) {
        // Mirrors a drag in the channel editor. For example, moving 0 to 2 in [A,B,C,D] removes A
        // to give [B,C,D], then inserts it to give [B,C,A,D].
        val temp = mNewsFragments.removeAt(starPos)
        mNewsFragments.add(endPos, temp)
        updateChannel()
        mChannelChange = true
    }

    override fun onAddChannel(channel: ChannelListBean) {
        mNewsFragments.add(NewsItemFragment.instance(channel))
        updateChannel()
        mChannelChange = true
    }

    private fun updateChannel() {
        mNewsAdapter?.notifyDataSetChanged()
        mViewPager.offscreenPageLimit = mNewsFragments.size
    }

    /**
     * 页面的频道：加载后为mChannel，加载前取自参数
     */
    private fun pageChannel(page: BaseNewsItemFragment): ChannelListBean? {
        return page.mChannel ?: page.arguments?.getParcelable(Global.EXTRA_CHANNEL)
    }

    override fun onRemoveChannel(channel: ChannelListBean) {
        // Matched on the page's own channel, since the manager may already have dropped it.
        val index = mNewsFragments.indexOfFirst { pageChannel(it)?.id == channel.id && pageChannel(it)?.name == channel.name }
        // The page must match on both id and name. With no match, nothing changes and
        // mChannelChange is left alone.
        if (index >= 0) {
            mNewsFragments.removeAt(index)
            updateChannel()
            mChannelChange = true
        }
    }

    override fun onChannelClick(channel: ChannelListBean) {
        // Matched by name only, and the first page with that name wins. An unknown name leaves the
        // pager where it is.
        val index = mNewsFragments.indexOfFirst { pageChannel(it)?.name == channel.name }
        if (index >= 0) {
            mViewPager.currentItem = index
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ChannelActivity.REQUSET_CODE) {// 频道返回
                // The titles are rebuilt on every OK return from the channel editor, because edits
                // may have changed their count or order.
                initIndicator()
                if (data != null && data.hasExtra(Global.EXTRA_CHANNEL)) {
                    val clickBean: ChannelListBean = data.getParcelableExtra(Global.EXTRA_CHANNEL)
                    onChannelClick(clickBean)
                }
                // The presenter is told once per visit to the editor, however many edits were
                // made.
                if (mChannelChange) {
                    onChangeChannel()
                    mChannelChange = false
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onChangeChannel() {
        mPresenter.changeSelectChannel(ChannelActivity.CHANNEL_TYPE_NEWS, ChannelManager.instance.getSelectNewsChannelId())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registration made in initListener.
        ChannelManager.instance.removeNewsChannelListener()
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
        if (!isVisible) {
            // Leaving the tab stops every video player.
            JZVideoPlayer.releaseAllVideos()
        }
    }

    companion object {
        const val SEARCH_TAG = "search_tag"
    }
}
