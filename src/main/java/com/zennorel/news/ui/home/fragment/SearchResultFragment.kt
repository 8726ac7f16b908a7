/*
 * Shows paged search results for a keyword kept in a SearchViewModel shared through the host
 * activity. Each new keyword starts a pull-to-refresh, which resets paging and asks the presenter
 * for the first page; scrolling to the end asks for the next page. The presenter answers through
 * the success, no-result and failure callbacks, which close the spinner and then either append
 * rows or show a highlighted hint. mPage moves forward only on success.
 */
package com.zennorel.news.ui.home.fragment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import cn.jzvd.JZMediaManager
import cn.jzvd.JZUtils
import cn.jzvd.JZVideoPlayer
import cn.jzvd.JZVideoPlayerManager
import cn.jzvd.JZVideoPlayerStandard

import com.zennorel.business.mvp.BaseMvpFragment
import com.zennorel.core.ext.color
import com.zennorel.core.ext.getLayout
import com.zennorel.core.ext.getSearchHighLightSpan
import com.zennorel.core.ext.str
import com.zennorel.core.ext.toSimpleLinearLayout
import com.zennorel.core.util.UIUtil
import com.zennorel.news.R
import com.zennorel.news.ui.home.adapter.history.SearchResultAdapter
import com.zennorel.news.ui.home.contract.SearchResultContract
import com.zennorel.news.ui.home.contract.impl.SearchResultImpl
import com.zennorel.news.ui.home.model.SearchListBean
import com.zennorel.news.ui.home.viewmodel.SearchViewModel
import com.zennorel.news.ui.news.NewsAtlasActivity
import com.zennorel.news.ui.news.NewsDetailActivity
import com.zennorel.news.ui.news.NewsSubjectActivity
import com.zennorel.news.ui.news.NewsVideoActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class SearchResultFragment : BaseMvpFragment<SearchResultContract.View, SearchResultContract.Presenter>(),
    SearchResultContract.View,BaseQuickAdapter.RequestLoadMoreListener,BaseQuickAdapter.OnItemClickListener,OnRefreshListener,
    RecyclerView.OnChildAttachStateChangeListener {

    lateinit var viewModel: SearchViewModel
    override var mPresenter: SearchResultContract.Presenter=SearchResultImpl()

    /**
     * Inflated once and reused as the adapter's empty view on each no-result or first-page
     * failure.
     */
    val mHeadView by lazy {
        getLayout(R.layout.item_no_search_result, UIUtil.getContext())
    }

    val mRefreshLayout by lazy {
        view?.findViewById<View>(R.id.refresh_layout) as SmartRefreshLayout
    }

    val mRecyclerView by lazy {
        view?.findViewById<View>(R.id.recycler_view) as RecyclerView
    }

    val mAdapter by lazy { SearchResultAdapter() }

    override fun getLayoutResource()=R.layout.fragment_search_result

    override fun initView(view:View) {
        mRecyclerView.toSimpleLinearLayout(activity!!)
        mRecyclerView.adapter=mAdapter
        mRecyclerView.setHasFixedSize(true)
    }

    override fun initListener() {
        viewModel=ViewModelProviders.of(activity!!).get(SearchViewModel::class.java)
        // Tied to the activity's lifecycle, so a keyword posted by any other user of this
        // ViewModel triggers a refresh here; null keywords are ignored.
        viewModel.getKeyWord().observe(activity!!, Observer { if (it!=null) mRefreshLayout.autoRefresh() })
        mAdapter.setOnItemClickListener(this)
        mRefreshLayout.setEnableOverScrollBounce(false)
        mRefreshLayout.setOnRefreshListener(this)
        mRecyclerView.addOnChildAttachStateChangeListener(this)
        mAdapter.setOnLoadMoreListener(this, mRecyclerView)
    }

    var mPage=1
    /**
     * Re-enables load-more after an earlier loadMoreEnd and hides the empty view until the next
     * no-result response sets it again.
     */
    fun reset(){
        mAdapter.data.clear()
        mPage=1
        mAdapter.setEnableLoadMore(true)
        mAdapter.isUseEmpty(false)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item=mAdapter.getItem(position)
        item?.let {
            // open the page that matches the item type
            when(it.type){
                1 -> NewsDetailActivity.launch(activity!!,it)
                2 -> NewsVideoActivity.launch(activity!!,it)
                3 -> NewsSubjectActivity.launch(activity!!,it)
                4 -> NewsAtlasActivity.launch(activity!!,it)
            }
            it.read()
            // Adapter positions count header rows, so the header count is added: with one header,
            // data position 3 redraws adapter row 4.
            mAdapter.notifyItemChanged(mAdapter.headerLayoutCount + position)
        }
    }

    override fun onRefresh(refreshlayout: RefreshLayout?) {
        reset()
        // Expects a keyword to be set already, since refreshes are started by the keyword
        // observer.
        mPresenter.searchList(viewModel.getKeyWord().value!!,mPage)
    }

    override fun onLoadMoreRequested() {
        // mPage already points at the next page, because each successful load increments it.
        viewModel.getKeyWord().value?.let { mPresenter.searchList(it,mPage) }
    }

    override fun onSearchListSuccess(bean: SearchListBean) {
        if (mRefreshLayout.isRefreshing) mRefreshLayout.finishRefresh(0)
        mAdapter.addData(bean.list)
        // When isHaveData is false, loadMoreEnd stops further requests until reset turns load-more
        // back on.
        if (bean.isHaveData()) {
            mAdapter.loadMoreComplete()
        } else {
            mAdapter.loadMoreEnd()
        }
        // After the first page succeeds, mPage becomes 2, so the next request asks for page 2. A
        // failure leaves mPage unchanged, so a retry asks for the same page.
        mPage++
    }

    override fun onSearchNoResult(keyword: String) {
        if (mRefreshLayout.isRefreshing) mRefreshLayout.finishRefresh(0)
        saerchError(keyword)
    }

    fun saerchError(keyword: String) {
        mAdapter.emptyView=mHeadView
        mHeadView.findViewById<TextView>(R.id.tv_hint)
            .text=getSearchHighLightSpan(str(R.string.hint_no_search,keyword),keyword,color(R.color.colorPrimary))
        mAdapter.notifyDataSetChanged()
    }

    override fun onSearchListFail(keyword:String) {
        // Only a first-page failure swaps the list for the hint; on later pages the loaded rows
        // stay and the adapter shows its load-more failure state.
        if (mPage==1) {
            if (mRefreshLayout.isRefreshing) mRefreshLayout.finishRefresh(0)
            saerchError(keyword)
        }else{
            mAdapter.loadMoreFail()
        }
    }

    override fun onChildViewDetachedFromWindow(view: View) {
        val jzvd=view.findViewById<JZVideoPlayerStandard>(R.id.video_player)
        // Acts only when the detached row's player holds the data source that JZMediaManager is
        // currently playing.
        if (jzvd!=null&&jzvd.dataSourceObjects!=null&&JZUtils.dataSourceObjectsContainsUri(jzvd.dataSourceObjects,JZMediaManager.getCurrentDataSource())) {
            val currentJzvd=JZVideoPlayerManager.getCurrentJzvd()
            // A fullscreen player keeps playing; otherwise all videos are released once the
            // playing row leaves the window.
            if (currentJzvd != null && currentJzvd.currentScreen != JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
                JZVideoPlayer.releaseAllVideos()
            }
        }
    }

    override fun onChildViewAttachedToWindow(view: View) { }
}
