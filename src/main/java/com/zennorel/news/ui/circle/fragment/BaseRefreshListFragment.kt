/*
 * Provides a reusable pull-to-refresh, paged list screen: subclasses supply the adapter and a page
 * loader, and this class wires the refresh layout, RecyclerView, adapter listeners and callbacks.
 * A pull or an automatic refresh resets mPage to 1 and calls getList, and a load-more request
 * increments mPage first. The presenter's success and fail callbacks then set mPage back to the
 * page they report and update the refresh header, adapter data and load-more state. Views are
 * looked up in initView, which runs from onViewCreated, so list access needs the fragment's view
 * to exist.
 */
package com.zennorel.news.ui.circle.fragment

import android.os.Bundle
import android.view.View
import android.support.v7.widget.RecyclerView
import com.zennorel.business.mvp.BaseLazyMvpFragment
import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.view.autoback.AutoScrollBackLayout
import com.zennorel.core.ext.str
import com.zennorel.core.ext.toSimpleLinearLayout
import com.zennorel.news.R
import com.zennorel.news.common.ui.BaseRefreshContract
import com.zennorel.news.ui.home.view.NewsRefreshHeadView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

abstract class BaseRefreshListFragment<MODEL, V : BaseRefreshContract.View<MODEL>, T : BaseMvpPresenter<in V>> :
        BaseLazyMvpFragment<V, T>(), BaseRefreshContract.View<MODEL>,
        OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener {


    /**
     * When true, lazyLoad starts an automatic refresh; a subclass can override it to false to hold
     * the first load back.
     */
    protected open var loadFirst = true

    /**
     * Looked up from the current view on each access. That access must come after the view exists,
     * or the null view makes the cast throw.
     */
    protected val mRecyclerView: RecyclerView
        get() = view?.findViewById<View>(R.id.recyclerview) as RecyclerView

    /**
     * Built by the subclass's createAdapter on first access, which normally happens in initView
     * when it is attached to the RecyclerView.
     */
    protected val mAdapter: BaseQuickAdapter<MODEL, BaseViewHolder> by lazy { createAdapter() }

    private var mRefreshLayout: SmartRefreshLayout? = null

    private var newsRefreshHeader: NewsRefreshHeadView? = null


    private var scrollBackLayout: AutoScrollBackLayout? = null
    /**
     * Page last requested or reported: refresh sets it to 1, load-more adds 1, and every presenter
     * callback overwrites it with its currentPage.
     */
    var mPage: Int = 1

    abstract fun createAdapter(): BaseQuickAdapter<MODEL, BaseViewHolder>

    /**
     * Arguments are read before initView so subclass fields are set before the list is wired, and
     * super.onViewCreated runs only after the views are set up.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        builderArguments(savedInstanceState)
        initView()
        super.onViewCreated(view, savedInstanceState)
    }


    open fun builderArguments(savedInstanceState: Bundle?) {
    }

    override fun lazyLoad() {
        if (loadFirst) {
            autoRefresh()
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_base_refresh_list
    }

    open fun initView() {
        // The refresh layout may be absent; autoRefresh then calls onRefresh directly instead of
        // animating.
        mRefreshLayout = view?.findViewById(R.id.refresh_layout)
        mRefreshLayout?.apply {
            setEnableOverScrollBounce(false)
            setOnRefreshListener(this@BaseRefreshListFragment)
        }
        mRecyclerView.apply {
            // The non-null assertion throws if the fragment is not attached to an activity.
            toSimpleLinearLayout(activity!!)
            adapter = mAdapter
        }

        mAdapter.apply {
            // The RecyclerView is passed so the adapter can watch its scrolling to request the
            // next page.
            setOnLoadMoreListener(this@BaseRefreshListFragment, mRecyclerView)
            onItemClickListener = this@BaseRefreshListFragment
            onItemChildClickListener = this@BaseRefreshListFragment
        }

        scrollBackLayout = view?.findViewById(R.id.scroll_back_layout)
        scrollBackLayout?.bindScrollBack()

        newsRefreshHeader = view?.findViewById(R.id.news_refresh_header)
    }


    protected fun setRefreshHeaderTips(header: String) {
        newsRefreshHeader?.apply {
            setPullDownHint(str(R.string.header_pull_refresh, header))
            setRefreshingHint(str(R.string.header_refresh_refresh, header))
            setReleaseHint(str(R.string.header_release_refresh, header))
        }
    }

    protected fun addHeaderLayout(header: View, index: Int = -1) {
        mAdapter.addHeaderView(header, index)
    }

    //刷新列表
    protected open fun refreshList(clearData: Boolean = false) {
        // onRefresh uses the default false, so old items stay visible until setNewData replaces
        // them.
        if (clearData) {
            clearData()
        }
        mPage = 1
        mLoadDataLayout?.setStatus(11)
        getList(mPage)
    }

    abstract fun getList(page: Int)

    override fun onRetryClick() {
        autoRefresh()
    }

    private fun clearData() {
        mAdapter.data.clear()
        mAdapter.notifyDataSetChanged()
    }

    //设置空布局文字
    open fun setEmptyText(text: String) {
        mLoadDataLayout?.setEmptyText(text)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {

    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {

    }

    override fun onRefresh(refreshlayout: RefreshLayout?) {
        refreshList()
    }

    private fun autoRefresh(delayed: Int = 0) {
        // If there is no refresh layout, the elvis branch refreshes at once and the delay is
        // ignored.
        mRefreshLayout?.autoRefresh(delayed) ?: onRefresh(null)
    }

    override fun onLoadMoreRequested() {
        // The page is advanced before the request; a failed load resets it through
        // onLoadMoreListFail's currentPage.
        mPage += 1
        getList(mPage)
    }


    override fun onRefreshListSuccess(currentPage: Int, isHaveData: Boolean, total: Long?, list: List<MODEL>, action: Any?) {
        mPage = currentPage
        mRefreshLayout?.finishRefresh()
        mAdapter.setNewData(list)
        // An empty view is added only when nothing is shown, no header exists and none was set
        // before, so headers stay visible and the view is not added twice.
        if (list.isEmpty() && mAdapter.headerLayoutCount == 0 && mAdapter.emptyViewCount == 0) {
            mAdapter.setEmptyView(R.layout.widget_empty_view)
        }
        updateLoadMoreEnd(isHaveData)
    }

    override fun onRefreshListFail(currentPage: Int, msg: String) {
        mPage = currentPage
        mRefreshLayout?.finishRefresh(false)
        // A failed refresh keeps any items already shown and only changes the load status when the
        // list is empty.
        if (mAdapter.data.isEmpty()) {
            mLoadDataLayout?.setStatus(13)
        }
        ToastUtils.showShort(msg)
    }

    override fun onLoadMoreListSuccess(currentPage: Int, isHaveData: Boolean, list: List<MODEL>, action: Any?) {
        mPage = currentPage
        mAdapter.addData(list)
        mAdapter.loadMoreComplete()
        updateLoadMoreEnd(isHaveData)
    }

    override fun onLoadMoreListFail(currentPage: Int, msg: String) {
        mPage = currentPage
        mAdapter.loadMoreFail()
        ToastUtils.showShort(msg)
    }


    /**
     * Only a false value ends paging; true leaves load-more enabled for the next scroll.
     */
    private fun updateLoadMoreEnd(isHaveData: Boolean) {
        if (!isHaveData) {
            mAdapter.loadMoreEnd()
        }
    }


    fun onScrollTop() {
        // Scrolls first, then refreshes after a 400 ms delay so the refresh follows the scroll;
        // without a refresh layout the delay is skipped.
        mRecyclerView.smoothScrollToPosition(0)
        // 延时400毫秒后刷新
        autoRefresh(400)
    }
}
