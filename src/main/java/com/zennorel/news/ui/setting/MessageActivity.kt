/*
 * Shows the user's messages as a paged list with pinned section headers, with pull-to-refresh and
 * load-more. Both gestures funnel into getPinnedList, which hands the page number to the
 * presenter. The presenter reaches the adapter, refresh layout and page counter through
 * getAdapter, getSmartRefreshLayout and resetPage. Tapping a message marks it read in the adapter,
 * then opens a screen chosen by the message type.
 */
package com.zennorel.news.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import com.zennorel.business.base.PinnedHeaderEntity
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.autoback.AutoScrollBackLayout
import com.zennorel.core.ext.networkConnected
import com.zennorel.core.ext.toSimpleLinearLayout
import com.zennorel.news.R
import com.zennorel.news.common.pinned.BasePinnedAdapter
import com.zennorel.news.ui.circle.CircleAdmireListActivity
import com.zennorel.news.ui.news.CommentAdmireListActivity
import com.zennorel.news.ui.news.NewsCommentReplyActivity
import com.zennorel.news.ui.setting.adapter.MessagePinnedAdapter
import com.zennorel.news.ui.setting.contract.MessageContract
import com.zennorel.news.ui.setting.contract.impl.MessageImpl
import com.zennorel.news.ui.setting.model.MessageItemModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * 消息
 */
class MessageActivity : BaseMvpActivity<MessageContract.View, MessageContract.Presenter>(), MessageContract.View, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener, OnRefreshListener {

    companion object {
        /**
         * Intent extra key shared with MessageDetailActivity, which reads and writes the message
         * id under this name.
         */
        const val MESSAGE_ID = "message_id"

        fun launch(context: Context) {
            context.startActivity(Intent(context, MessageActivity::class.java))
        }
    }

    override var mPresenter: MessageContract.Presenter = MessageImpl()
    private lateinit var mMessagePinnedAdapter: MessagePinnedAdapter

    override fun getAdapter(): BasePinnedAdapter<*> {
        return mMessagePinnedAdapter
    }

    override fun getSmartRefreshLayout(): SmartRefreshLayout? {
        return refreshLayout
    }

    /**
     * Lets the presenter overwrite the counter that onRefresh and onLoadMoreRequested advance.
     */
    override fun resetPage(page: Int) {
        this.page = page
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_message
    }

    private val refreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.refresh_layout) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recycler_view) }
    private val scrollBackLayout by lazy { findViewById<AutoScrollBackLayout>(R.id.scroll_back_layout) }
    /**
     * Starts at 1; onRefresh sets it back to 1 and each load-more request adds 1 before fetching.
     */
    private var page = 1 /** 这个变量代表当前页数**/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        recyclerView.toSimpleLinearLayout(this)
        // Keeps header rows pinned at the top of the list while scrolling.
        recyclerView.addItemDecoration(PinnedHeaderItemDecoration.Builder(1).create())
        mMessagePinnedAdapter = MessagePinnedAdapter(this)
        recyclerView.adapter = mMessagePinnedAdapter
        // Binds load-more to this RecyclerView, so reaching the end calls onLoadMoreRequested.
        mMessagePinnedAdapter.setOnLoadMoreListener(this, recyclerView)
        mMessagePinnedAdapter.setOnItemClickListener(this)
        refreshLayout.setOnRefreshListener(this)
        scrollBackLayout.bindScrollBack()

        // The first load goes through the same path as a manual pull, via onRefresh with page 1.
        refreshLayout.autoRefresh()
    }

    override fun onRefresh(refreshlayout: RefreshLayout?) {
        page = 1
        getPinnedList(page)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast is to a nullable type, and the later item?.let turns a null item into a no-op.
        val item = adapter.getItem(position) as PinnedHeaderEntity<MessageItemModel>?
        networkConnected {
            item?.let {
                // Rows whose data is not a MessageItemModel are ignored.
                if (it.getData<Any>() is MessageItemModel) {
                    val model = it.getData<Any>() as MessageItemModel
                    // Marks the message read locally before leaving, so the list already shows it
                    // as read on return. Already-read messages skip the adapter update.
                    if (!model.isRead) {
                        model.is_read = 1
                        removeUnreadMessage(model)
                    }
                    // Types 4 and 5 parse foreign_id as an Int, so a non-numeric value throws
                    // NumberFormatException. Type 6 passes it as a String, and any other type
                    // opens MessageDetailActivity with the whole model.
                    when (model.type) {
                        4 -> NewsCommentReplyActivity.launch(this@MessageActivity, Integer.parseInt(model.foreign_id), model.id)
                        5 -> CommentAdmireListActivity.launch(this@MessageActivity, Integer.parseInt(model.foreign_id), model.id)
                        6 -> CircleAdmireListActivity.launch(this@MessageActivity, model.foreign_id, model.id)
                        else -> MessageDetailActivity.launch(this@MessageActivity, model, model.id)
                    }
                }
            }
        }
    }

    private fun removeUnreadMessage(message: MessageItemModel) {
        mMessagePinnedAdapter.readMessage(message)
    }

    override fun onLoadMoreRequested() {
        // With page at 3, this requests page 4.
        page++  /** 页数自增**/
        getPinnedList(page)
    }

    private fun getPinnedList(page: Int) {
        mPresenter.getPinnedList(page)
    }

}
