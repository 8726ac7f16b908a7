/*
 * Shows a subject news page. It loads the detail for the id passed in the intent and stacks one
 * list from adapters: a header, then for each section a numbered title, its news list and, when
 * more pages exist, a load-more footer. The tab indicator has one tab per section. mPositionList
 * maps each tab to the list position of its section, so that scrolling can highlight a tab and a
 * tab tap can scroll to its section. Loaded pages push later sections down. The setting dialog's
 * callbacks send collect, copy, complaint and email actions to the presenter or to system intents.
 */
package com.zennorel.news.ui.news

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearSmoothScroller
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zennorel.business.mvp.BaseVlayoutActivity
import com.zennorel.business.view.magicindicator.MagicIndicator
import com.zennorel.business.view.magicindicator.buildins.commonnavigator.CommonNavigator
import com.zennorel.business.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.zennorel.business.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import com.zennorel.business.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import com.zennorel.business.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.zennorel.business.view.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import com.zennorel.core.commonext.gone
import com.zennorel.core.commonext.visible
import com.zennorel.core.ext.ClipData
import com.zennorel.core.ext.color
import com.zennorel.core.ext.dpToPx
import com.zennorel.core.ext.spToPx
import com.zennorel.core.ext.str
import com.zennorel.core.util.UIUtil
import com.zennorel.news.R
import com.zennorel.news.common.ui.BaseListBean
import com.zennorel.news.ui.home.model.NewsListBean
import com.zennorel.news.ui.news.adapter.subject.SubjectHeaderAdapter
import com.zennorel.news.ui.news.adapter.subject.SubjectSectionFooterAdapter
import com.zennorel.news.ui.news.adapter.subject.SubjectSectionHeaderAdapter
import com.zennorel.news.ui.news.adapter.subject.SubjectSectionListAdapter
import com.zennorel.news.ui.news.contract.NewsSubjectContract
import com.zennorel.news.ui.news.contract.impl.NewsSubjectImpl
import com.zennorel.news.ui.news.model.NewsDetailBean
import com.zennorel.news.ui.news.widget.dialog.NewsSettingDialog

class NewsSubjectActivity : BaseVlayoutActivity<NewsSubjectContract.View, NewsSubjectContract.Presenter>(), NewsSubjectContract.View, SubjectSectionFooterAdapter.OnLoadmoreSectionListsner, NewsSettingDialog.OnSettingListener {
    override var mPresenter: NewsSubjectContract.Presenter = NewsSubjectImpl()

    val mLltTop: View by lazy { findViewById<View>(R.id.layout_top) }
    val mTvTitle: TextView by lazy { findViewById<TextView>(R.id.tv_title) }
    val mIvBack: ImageView by lazy { findViewById<ImageView>(R.id.iv_back) }
    val mIvMore: ImageView by lazy { findViewById<ImageView>(R.id.iv_more) }
    val mMagicIndicator: MagicIndicator by lazy { findViewById<MagicIndicator>(R.id.magic_indicator) }
    val mView: View by lazy { findViewById<View>(R.id.line) }
    /**
     * Created on first use, with this activity both as context and as the listener that receives
     * the setting callbacks.
     */
    val mSettingDialog: NewsSettingDialog by lazy { NewsSettingDialog(this, this, false, false) }
    /**
     * Read from the extra that launch() puts in; it is passed to every presenter call, including
     * retries and section pages.
     */
    val mNewsId by lazy { intent.getStringExtra("news_id") }
    val mSectionListAdapters: MutableMap<Int, SubjectSectionListAdapter> by lazy { mutableMapOf<Int, SubjectSectionListAdapter>() }
    val mSectionFooterAdapters: MutableMap<Int, SubjectSectionFooterAdapter> by lazy { mutableMapOf<Int, SubjectSectionFooterAdapter>() }
    /**
     * Key is the tab index (0 to n-1, in section order); value is the list position that tab
     * scrolls to and is matched against. Both are filled in onNewsDetailSuccess and shifted in
     * onSectionNewsListSuccess.
     */
    val mPositionList: MutableMap<Int, Int> by lazy { mutableMapOf<Int, Int>() }
    val mTitleList: MutableList<String> by lazy { arrayListOf<String>() }
    /**
     * SNAP_TO_START puts the target item at the top of the list instead of just scrolling it into
     * view.
     */
    val mSmoothScroller: LinearSmoothScroller = object : LinearSmoothScroller(UIUtil.getContext()) {
        override fun getVerticalSnapPreference(): Int {
            return LinearSmoothScroller.SNAP_TO_START
        }
    }
    override var dealStatusBar: Boolean = false

    var mNewsBean: NewsListBean? = null
    /**
     * The last first-visible position that was handled, so the tab lookup runs only when that
     * position changes.
     */
    var mScrollPosition: Int = 0

    override fun getLayoutResource(): Int = R.layout.activity_subject_news

    override fun initView() {
        super.initView()
        mRecyclerView.setHasFixedSize(true)
        setTransparentBar(false)
        // The title comes from the launch extras, so it shows before the detail request returns.
        mTvTitle.text = intent.getStringExtra("news_title")
        mIvMore.setOnClickListener { mSettingDialog.show() }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Only the detail is requested here; the sections, tabs and collect state are built when
        // it succeeds.
        mPresenter.newsDetail(mNewsId)
    }

    override fun initListener() {
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                //滑动出标题
                var alpha = (vLayoutManager.getOffsetToStart() * 1.0f / dpToPx(120))
                // Fades over the first 120dp of scroll. At 60dp the ratio is 0.5, which gives a
                // background alpha of 127. It is clamped at 1 so the bar stays opaque after that.
                if (alpha > 1) {
                    alpha = 1f
                }
                mLltTop.setBackgroundColor(UIUtil.changeAlpha(resources.getColor(R.color.white), (255 * alpha).toInt()))
                mTvTitle.setAlpha(alpha)
                mMagicIndicator.setAlpha(alpha)
                // Dark icons, the divider line and dark status bar text switch on only when the
                // bar is fully opaque; any partial fade keeps the white icons.
                if (alpha == 1f) {
                    mIvBack.setImageResource(R.drawable.icon_back_black)
                    mIvMore.setImageResource(R.drawable.icon_more_black)
                    mView.visible()
                    setStatusBarDarkFont(true)
                } else {
                    mIvBack.setImageResource(R.drawable.icon_back_white)
                    mIvMore.setImageResource(R.drawable.icon_more_white)
                    mView.gone()
                    setStatusBarDarkFont(false)
                }

                val findFirstVisibleItemPosition = vLayoutManager.findFirstVisibleItemPosition();
                // At the bottom of the list the last tab is selected whatever item is first
                // visible. With no sections this passes -1.
                if (!mRecyclerView.canScrollVertically(1)) {
                    mMagicIndicator.onPageSelected(mPositionList.size - 1)
                    mMagicIndicator.onPageScrolled(mPositionList.size - 1, 0f, 0)
                } else {
                    // A tab changes only when the first visible item is exactly a mapped section
                    // position. Between titles the previous tab stays, and the return leaves
                    // onScrolled once a match is found.
                    if (mScrollPosition != findFirstVisibleItemPosition) {
                        mScrollPosition = findFirstVisibleItemPosition
                        for (mutableEntry in mPositionList) {
                            if (mutableEntry.value == findFirstVisibleItemPosition) {
                                mMagicIndicator.onPageSelected(mutableEntry.key)
                                mMagicIndicator.onPageScrolled(mutableEntry.key, 0f, 0)
                                return
                            }
                        }
                    }
                }

            }
        })

        mIvBack.setOnClickListener { finish() }
    }

    private fun initIndicator() {
        //初始化顶部tab栏
        val commonNavigator = CommonNavigator(this)
        commonNavigator.setSkimOver(true)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitleList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val clipPagerTitleView = ClipPagerTitleView(context)
                clipPagerTitleView.text = mTitleList[index]
                clipPagerTitleView.textSize = spToPx(15)
                clipPagerTitleView.clipColor = color(R.color.text_channel)
                clipPagerTitleView.textColor = color(R.color.text_grey)
                // The tag keeps the tab index so the click handler can find its target position in
                // mPositionList.
                clipPagerTitleView.tag = index
                clipPagerTitleView.setOnClickListener{
                    val tag = it.getTag() as Int
                    // Scrolls to the mapped position of the tapped tab. Later loads may have
                    // shifted that position.
                    for (mutableEntry in mPositionList) {
                        if (mutableEntry.key == tag) {
                            mSmoothScroller.setTargetPosition(mutableEntry.value)
                            vLayoutManager.startSmoothScroll(mSmoothScroller)
                        }
                    }
                }
                return clipPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.yOffset = dpToPx(3)
                indicator.roundRadius = dpToPx(5)
                indicator.setColors(color(R.color.red_text))
                return indicator
            }
        }
        mMagicIndicator.navigator = commonNavigator
    }

    /**
     * Repeats the same detail request made in initData.
     */
    override fun onRetryClick() {
        mPresenter.newsDetail(mNewsId)
    }

    override fun onNewsDetailSuccess(bean: NewsDetailBean) {
        mNewsBean = bean.info
        mIvMore.visible()
        // Counts the list items added so far. It starts at 1 for the header, and the next
        // section's title position is read from it.
        var lastSize = 1
        adapters.add(SubjectHeaderAdapter(this, bean.info))
        //section初始化
        for ((index, section) in bean.special_section_list.withIndex()) {
            val position = index + 1
            //章节标题打点
            mPositionList.put(mPositionList.size, if (index == 0) 0 else lastSize)
            //章节标题
            adapters.add(SubjectSectionHeaderAdapter(this, "${bean.special_section_list.size}.$position ${section.title}"))
            mTitleList.add(section.title)
            lastSize += 1

            //章节列表
            val adapter = SubjectSectionListAdapter(this, section.news_list.toMutableList())
            adapters.add(adapter)
            // Keyed by section id so that a page loaded for that section can be appended to the
            // right adapter.
            mSectionListAdapters.put(section.id, adapter)
            lastSize += section.news_list.size
            //章节列表加载更多
            if (section.is_have_data == 1) {
                val footerAdapter = SubjectSectionFooterAdapter(this, section, this)
                adapters.add(footerAdapter)
                mSectionFooterAdapters.put(section.id, footerAdapter)
                lastSize += 1
            }
        }

        delegateAdapter?.setAdapters(adapters)
        delegateAdapter?.notifyDataSetChanged()
        // Built only after mTitleList is filled, because the navigator adapter's getCount reads
        // it.
        initIndicator()
        // Sets the dialog's collect state from the loaded detail.
        mSettingDialog.setCollectState(bean.info.is_collect)
    }

    override fun onNewsDetailFail() {
        finish()
    }

    override fun onNewsLostInterest() {

    }

    override fun onNewsCollect() {
        // 0 asks to collect and 1 asks to cancel. The two failure callbacks below set the dialog
        // back to the state it had before the tap.
        mPresenter.collectNews(mNewsId, 0)
    }

    override fun onNewsCancelCollect() {
        mPresenter.collectNews(mNewsId, 1)
    }

    override fun collectNewsFail() {
        mSettingDialog.setCollectState(0)
    }

    override fun cancelCollectNewsFail() {
        mSettingDialog.setCollectState(1)
    }

    override fun onCopyUrl() {
        // Does nothing until the detail has loaded and set mNewsBean.
        mNewsBean?.let { ClipData(it.copy_url) }
    }

    override fun onNewsComplain() {
        mNewsBean?.let {
            NewsComplaintActivity.launch(this@NewsSubjectActivity, it.newsId, it.type, it.subtitle)
        }
    }

    override fun onNewsEmail() {
        mNewsBean?.let {
            // The chooser lets the user pick an app to send the subject's title and copy_url.
            val intent = Intent(Intent.ACTION_SEND)
            intent.setType("plain/text")
            intent.putExtra(Intent.EXTRA_SUBJECT, it.title)
            intent.putExtra(Intent.EXTRA_TEXT, it.copy_url)
            startActivity(Intent.createChooser(intent, str(R.string.send_email_hint)))
        }
    }

    override fun onFontChange(font_size: Int) {

    }

    /**
     * The footer supplies the section id and the page it wants; the result comes back in
     * onSectionNewsListSuccess or onSectionNewsListFail.
     */
    override fun onLoadmoreSection(section_id: Int, page: Int) {
        //加载更多
        mPresenter.sectionNewsList(mNewsId, section_id, page)
    }

    override fun onSectionNewsListSuccess(section_id: Int, bean: BaseListBean<NewsListBean>) {
        // The index is the section's place in the map's insertion order, which is the same order
        // as the tabs. The new news are appended, and every later tab position moves down by the
        // number added. Example: 5 news loaded into the first section add 5 to tabs 1 and after.
        mSectionListAdapters.keys.forEachIndexed { index, sectionId ->
            if (sectionId == section_id) {
                mSectionListAdapters[sectionId]?.addNews(bean.list)
                mPositionList.keys.forEachIndexed { positionIndex, key ->
                    //后续栏目整体需要向下滑动
                    if (positionIndex > index) {
                        // The key comes from the map's own key set, so the lookup finds a value.
                        mPositionList.put(key, mPositionList[key]!! + bean.list.size)
                    }
                }
            }
        }

        // Whether the footer can load again depends on bean.isHaveData().
        mSectionFooterAdapters.forEach {
            if (it.key == section_id) {
                if (bean.isHaveData())
                    it.value.onLoadmoreSuccess()
                else
                    it.value.onNoMoreData()
            }
        }
    }

    override fun onSectionNewsListFail(section_id: Int) {
        // Puts the matching footer in its failed state after a page request fails.
        mSectionFooterAdapters.forEach {
            if (it.key == section_id)
                it.value.onLoadmoreFail()
        }
    }

    companion object {
        /**
         * Puts the id and title extras that mNewsId and initView read.
         */
        fun launch(context: Context, news: NewsListBean) {
            val intent = Intent(context, NewsSubjectActivity::class.java)
            intent.putExtra("news_id", news.newsId)
            intent.putExtra("news_title", news.title)
            context.startActivity(intent)
        }
    }
}
