/*
 * Shows the signed-in user's collected news as a paged list with pull-to-refresh, load-more, and
 * edit, select-all and delete actions that the host NewsHistoryActivity triggers. A refresh resets
 * the page to 1 and asks the presenter for data, while load-more asks for the current page. The
 * presenter answers through getCollectNews, which replaces or appends items, enables or disables
 * the host's edit button, shows the empty view, sets the load-more state and moves the page
 * forward. Deletion goes through the presenter, and the success callback removes the items and
 * tells the host when none are left.
 */
package com.zennorel.news.ui.news.fragment

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import com.zennorel.business.mvp.BaseLazyMvpFragment
import com.zennorel.core.ext.getLayout
import com.zennorel.core.ext.toSimpleLinearLayout
import com.zennorel.core.util.UIUtil
import com.zennorel.news.R
import com.zennorel.news.common.ui.BaseListBean
import com.zennorel.news.manager.UserManeger
import com.zennorel.news.ui.home.model.NewsListBean
import com.zennorel.news.ui.news.NewsAtlasActivity
import com.zennorel.news.ui.news.NewsDetailActivity
import com.zennorel.news.ui.news.NewsHistoryActivity
import com.zennorel.news.ui.news.NewsSubjectActivity
import com.zennorel.news.ui.news.NewsVideoActivity
import com.zennorel.news.ui.news.adapter.NewsCollectAdapter
import com.zennorel.news.ui.news.contract.NewsCollectContract
import com.zennorel.news.ui.news.contract.impl.NewsCollectImpl
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * 收藏列表 fragment
 */

class NewsCollectFragment : BaseLazyMvpFragment<NewsCollectContract.View, NewsCollectContract.Presenter>(),
    NewsCollectContract.View, BaseQuickAdapter.RequestLoadMoreListener,
    BaseQuickAdapter.OnItemClickListener, OnRefreshListener {

    //region 属性
    var mActivity: NewsHistoryActivity? = null

    override var mPresenter: NewsCollectContract.Presenter = NewsCollectImpl()

    /**
     * The lazy lookup must first run after the view exists, because casting a null view result to
     * a non-null type throws.
     */
    val mRefreshLayout: SmartRefreshLayout by lazy { view?.findViewById<View>(R.id.refresh_layout) as SmartRefreshLayout }

    val mRecyclerView: RecyclerView by lazy { view?.findViewById<View>(R.id.recycler_view) as RecyclerView }

    val mAdapter: NewsCollectAdapter by lazy { NewsCollectAdapter() }

    val mEmptyView: View by lazy {
        R.layout.view_collect_empty.getLayout(UIUtil.getContext())
    }

    /**
     * Next page to request. It is set to 1 on refresh and raised after every result, so after page
     * 1 arrives it is 2 and load-more asks for page 2.
     */
    var mPage: Int = 1

    //endregion

    //region override
    override fun getLayoutResource(): Int = R.layout.fragment_news_collect

    override fun lazyLoad() {
        //如果登录了,就请求收藏的新闻,没有的话就显示缺省页
        if (UserManeger.instance.isLogin()) {
            // autoRefresh fires the refresh listener set in initListener, which reaches onRefresh
            // and loads page 1.
            mRefreshLayout.autoRefresh(0)
        } else {
            showEmptyView()
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Only a NewsHistoryActivity host is kept. With any other host mActivity stays null, and
        // every mActivity?. call in this class does nothing.
        if (activity is NewsHistoryActivity) {
            mActivity = activity
        }
    }

    override fun initView(view: View) {
        //设置刷新
        mRefreshLayout.setEnableOverScrollBounce(false)

        //设置RecyclerView
        mRecyclerView.toSimpleLinearLayout(activity!!)
        mRecyclerView.adapter = mAdapter
        mRecyclerView.setHasFixedSize(true)
    }

    override fun initListener() {
        //刷新
        mRefreshLayout.setOnRefreshListener(this)

        //加载更多
        mAdapter.setOnLoadMoreListener(this, mRecyclerView)

        //点击新闻
        mAdapter.onItemClickListener = this
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
        // Each time the fragment becomes visible, the host's edit button follows whether the list
        // has items.
        if(isVisible){
            if(mAdapter.data.isEmpty()){
                mActivity?.setEditEnabled(false)
            }else{
                mActivity?.setEditEnabled(true)
            }
        }
    }

    //获取收藏数据
    override fun getCollectNews(list: BaseListBean<NewsListBean>) {

        //刷新完成
        if (mRefreshLayout.isRefreshing) {
            mRefreshLayout.finishRefresh()
        }

        //是否缺省页
        if (!list.list.isEmpty()) {
            mActivity?.setEditEnabled(true)
            // Page 1 replaces the list, so stale items go away after a refresh. Later pages
            // append.
            if (mPage == 1) {
                mAdapter.setNewData(list.list)
            } else {
                mAdapter.addData(list.list)
            }
        } else {
            // An empty first page still clears the old items. The empty view appears only when the
            // adapter then holds nothing.
            if (mPage == 1) {
                mAdapter.setNewData(list.list)
            }
            if (mAdapter.itemCount == 0) {
                showEmptyView()
            }
        }

        //是否加载更多
        if (list.isHaveData()) {
            mAdapter.loadMoreComplete()
        } else {
            mAdapter.loadMoreEnd()
        }

        //页数+1
        ++mPage
    }

    //加载更多
    override fun onLoadMoreRequested() {
        mPresenter.getCollectNews(mPage)
    }

    //编辑模式
    fun setEditMode(edit: Boolean) {
        mAdapter.setEdit(edit)
    }

    //全选
    fun selectAll(checkAll: Boolean) {
        mAdapter.setCheckAll(checkAll)
    }

    //删除收藏
    fun deleteCollect() {
        // Sends the ids selected in the adapter. Success comes back through
        // onDelCollectNewsSuccess.
        mPresenter.delCollect(mAdapter.getSelectNewsId())
    }

    //刷新
    override fun onRefresh(refreshlayout: RefreshLayout?) {
        mPage = 1
        mPresenter.getCollectNews(mPage)
    }

    //点击详情
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = mAdapter.getItem(position)
        item?.let {
            // Types 1 to 4 each open their own screen. Any other type opens nothing but is still
            // marked read.
            when (item.type) {
                1 -> //文章
                    NewsDetailActivity.launch(activity!!, item)
                2 -> //视频
                    NewsVideoActivity.launch(activity!!, item)
                3 -> //专题
                    NewsSubjectActivity.launch(activity!!, item)
                4 -> //图集
                    NewsAtlasActivity.launch(activity!!, item)
            }
            item.read()
        }
    }

    //删除收藏成功
    override fun onDelCollectNewsSuccess(list: List<Int>) {
        mAdapter.deleteCollect(list)
        //没有了显示缺省页,并告诉 activity 全部删除了
        if(mAdapter.data.isEmpty()){
            mActivity?.deleteAllSuccess()
            showEmptyView()
        }
    }

    //显示空白页
    fun showEmptyView(){
        // The count check keeps the same empty view from being set twice.
        if (mAdapter.emptyViewCount == 0) mAdapter.setEmptyView(mEmptyView)
    }
    //endregion

}
