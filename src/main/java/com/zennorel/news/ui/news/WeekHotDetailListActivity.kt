/*
 * Shows one weekly hot-topic issue as a sectioned list. onCreate takes the issue model from saved
 * state or the launch intent and asks the presenter for its detail. On success, each section adds
 * a header adapter, a news list adapter and, when it has more data, a footer adapter to the
 * delegate adapter in that order. A footer's load-more request goes back through the presenter,
 * and the result is appended to that section's list adapter while the start values of later
 * sections are moved up. Video is released when its row detaches or the activity stops, and the
 * back key goes to the player first.
 */
package com.zennorel.news.ui.news

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View

import cn.jzvd.JZMediaManager
import cn.jzvd.JZUtils
import cn.jzvd.JZVideoPlayer
import cn.jzvd.JZVideoPlayerManager
import cn.jzvd.JZVideoPlayerStandard

import com.zennorel.business.mvp.BaseVlayoutActivity
import com.zennorel.business.view.autoback.AutoScrollBackLayout
import com.zennorel.news.R
import com.zennorel.news.common.ui.BaseListBean
import com.zennorel.news.ui.home.model.NewsListBean
import com.zennorel.news.ui.news.adapter.subject.SubjectSectionListAdapter
import com.zennorel.news.ui.news.adapter.subject.WeekSectionFooterAdapter
import com.zennorel.news.ui.news.adapter.subject.WeekSectionHeaderAdapter
import com.zennorel.news.ui.news.contract.WeekHotDetailContract
import com.zennorel.news.ui.news.contract.impl.WeekHotDetailImpl
import com.zennorel.news.ui.news.model.WeekHotDetailModel
import com.zennorel.news.ui.news.model.WeekHotInfoModel
import com.zennorel.news.ui.news.model.WeekIssueModel

/**
 * 本周热议详情
 */
class WeekHotDetailListActivity : BaseVlayoutActivity<WeekHotDetailContract.View, WeekHotDetailContract.Presenter>(),
        WeekHotDetailContract.View,WeekSectionFooterAdapter.OnLoadmoreSectionListsner,RecyclerView.OnChildAttachStateChangeListener {

    override var mPresenter: WeekHotDetailContract.Presenter = WeekHotDetailImpl()

    override fun getLayoutResource(): Int {return R.layout.activity_week_hot_detail}

    private var mWeekHotInfoModel:WeekHotInfoModel? = null

    /**
     * Set in onCreate before any other use; reading it earlier throws because it is lateinit.
     */
    private lateinit var mWeekIssueModel:WeekIssueModel

    companion object {

        const val WEEK_ISSUE_MODEL = "week_issue_model"

        /**
         * The model travels as a Parcelable extra under WEEK_ISSUE_MODEL, the same key that
         * onCreate and onSaveInstanceState use.
         */
        fun launch(context: Context, model: WeekIssueModel){
            context.startActivity(Intent(context, WeekHotDetailListActivity::class.java)
                    .apply {
                        putExtra(WEEK_ISSUE_MODEL,model)
                    })
        }

    }

    private val scrollBackLayout: AutoScrollBackLayout by lazy { findViewById<AutoScrollBackLayout>(R.id.scroll_back_layout) }

    /**
     * mutableMapOf keeps insertion order, so iterating the keys gives sections in list order,
     * which getSectionHotListSuccess uses to line up with mPositionList.
     */
    val mSectionListAdapters:MutableMap<String,SubjectSectionListAdapter> by lazy { mutableMapOf<String,SubjectSectionListAdapter>() }
    val mSectionFooterAdapters:MutableMap<String,WeekSectionFooterAdapter> by lazy { mutableMapOf<String,WeekSectionFooterAdapter>() }
    /**
     * Maps each section's index to the start value computed for it in getHotWeekDetailSuccess.
     */
    val mPositionList:MutableMap<Int,Int> by lazy { mutableMapOf<Int,Int>() }
    val mTitleList:MutableList<String> by lazy { mutableListOf<String>() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state is read first, so a recreated activity gets back the model it had.
        mWeekIssueModel = savedInstanceState?.getParcelable<WeekIssueModel>(WEEK_ISSUE_MODEL)
                ?: intent.getParcelableExtra<WeekIssueModel>(WEEK_ISSUE_MODEL)
        title = mWeekIssueModel.title
        mPresenter.getHotWeekDetail(mWeekIssueModel.id)
    }

    override fun initView() {
        super.initView()
        scrollBackLayout.bindScrollBack()
    }

    override fun initListener() {
        // Lets onChildViewDetachedFromWindow stop a video whose row scrolls out of view.
        mRecyclerView.addOnChildAttachStateChangeListener(this)
    }

    override fun getHotWeekDetailSuccess(bean: WeekHotDetailModel) {
        mWeekHotInfoModel = bean.info
        // Example: a first section with 3 news and a footer gets 0 and moves count 1 → 2 → 5 → 6,
        // so the second section gets 6.
        var count = 1
        bean.section_list.forEachIndexed { index, weekSectionListModel ->
            mPositionList.put(mPositionList.size,if (index == 0) 0 else count)
            adapters.add(WeekSectionHeaderAdapter(this,weekSectionListModel.title,weekSectionListModel.describe))
            mTitleList.add(weekSectionListModel.title)
            count ++
            adapters.add(SubjectSectionListAdapter(this,weekSectionListModel.news_list.toMutableList(),true).apply {
                mSectionListAdapters.put(weekSectionListModel.id ,this)
            })
            count += weekSectionListModel.news_list.size
            // The page is advanced before the footer receives the section model, so the footer's
            // first load-more asks for the next page.
            if (weekSectionListModel.is_have_data == 1){
                weekSectionListModel.addPage()
                adapters.add(WeekSectionFooterAdapter(this,weekSectionListModel,this).apply {
                    mSectionFooterAdapters.put(weekSectionListModel.id,this)
                })
                count++
            }
        }
        delegateAdapter?.setAdapters(adapters)
        delegateAdapter?.notifyDataSetChanged()
    }

    override fun getHotWeekDetailFail() {
        finish()
    }

    override fun getSectionHotListSuccess(section_id: String, bean: BaseListBean<NewsListBean>) {
        // The key's index is the section's position, because both maps are filled in the same
        // section order; a repeated section id would replace its entry and break that match.
        mSectionListAdapters.keys.forEachIndexed { index, key ->
            if (key == section_id){
                mSectionListAdapters[key]?.addNews(bean.list)
                // shift the start positions of all following sections by the loaded count
                mPositionList.keys.forEachIndexed { nextIndex, positionkey ->
                    if (nextIndex > index)
                    // positionkey comes from the map's own key set, so the lookup is non-null.
                    mPositionList[positionkey] = mPositionList[positionkey]!! + bean.list.size
                }
            }
        }
        mSectionFooterAdapters.forEach {
            if (it.key == section_id){
                // Whether the footer offers another load-more or shows the end depends on
                // isHaveData of the page just loaded.
                if (bean.isHaveData()) it.value.onLoadmoreSuccess() else it.value.onNoMoreData()
            }
        }
    }

    /**
     * Only the footer of the failed section is told.
     */
    override fun getSectionHotListFail(section_id: String) {
        mSectionFooterAdapters.forEach {
            if (it.key == section_id){
                it.value.onLoadmoreFail()
            }
        }
    }

    /**
     * Called by a footer adapter; the section's page comes from the footer, and the issue id comes
     * from this activity.
     */
    override fun onLoadmoreSection(section_id: String, page: Int) {
        mPresenter.getSectionHotList(mWeekIssueModel.id,section_id,page)
    }

    override fun onChildViewAttachedToWindow(view: View) {
    }

    /**
     * The player is released only when the detached row's player holds the source now playing and
     * is not fullscreen, so a fullscreen video keeps playing.
     */
    override fun onChildViewDetachedFromWindow(view: View) {
        val jZVideoPlayerStandard = view.findViewById<JZVideoPlayerStandard>(R.id.video_player)
        if (jZVideoPlayerStandard != null){
            if (jZVideoPlayerStandard.dataSourceObjects != null && JZUtils.dataSourceObjectsContainsUri(jZVideoPlayerStandard.dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
                val jzvd = JZVideoPlayerManager.getCurrentJzvd()
                if (jzvd != null && jzvd.currentScreen != JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
                    JZVideoPlayer.releaseAllVideos()
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate when the activity is recreated.
        outState?.putParcelable(WEEK_ISSUE_MODEL,mWeekIssueModel)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Swipe-back is enabled only in portrait, so the gesture is off in landscape.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            swipeBackLayout.setEnableGesture(true)
        } else {
            swipeBackLayout.setEnableGesture(false)
        }
    }

    override fun onStop() {
        super.onStop()
        JZVideoPlayer.releaseAllVideos()
    }

    override fun onBackPressed() {
        // A true result means the player handled the back press, so the activity is not closed.
        if (JZVideoPlayer.backPress()){
            return
        }
        super.onBackPressed()
    }

}
