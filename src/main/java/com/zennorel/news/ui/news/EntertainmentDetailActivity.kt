/*
 * Shows a ranking list for one channel, whose id arrives as an Int extra in the launch intent.
 * initData asks the presenter to load the detail for that id. The presenter replies through
 * onEntertainmentDetailSuccess, and only then does the list get an adapter, so it stays empty
 * until a load succeeds.
 */
package com.zennorel.news.ui.news

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView

import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.ext.toSimpleLinearLayout
import com.zennorel.news.R
import com.zennorel.news.ui.news.adapter.EntertainmentDetailAdapter
import com.zennorel.news.ui.news.contract.EntertainmentDetailContract
import com.zennorel.news.ui.news.contract.impl.EntertainmentDetailImpl
import com.zennorel.news.ui.news.model.EntertainmentDetailBean

class EntertainmentDetailActivity :
    BaseMvpActivity<EntertainmentDetailContract.View, EntertainmentDetailContract.Presenter>(),
    EntertainmentDetailContract.View {

    companion object {

        const val EXTRA_CHANNEL_ID = "extra_channel_id"

        /**
         * 启动该Activity的统一放法, 集中处理参数
         */
        fun launch(context: Context, channel_id: Int) {
            context.startActivity(Intent(context, EntertainmentDetailActivity::class.java).apply {
                putExtra(EXTRA_CHANNEL_ID, channel_id)
            })
        }
    }

    override var mPresenter: EntertainmentDetailContract.Presenter = EntertainmentDetailImpl()

    val mRecyclerView by lazy { findViewById<RecyclerView>(R.id.recycler_view) }
    /**
     * Read lazily from the intent on first use in initData; a missing extra gives 0, which is
     * still sent to the presenter.
     */
    val mChennelId by lazy { intent.getIntExtra(EXTRA_CHANNEL_ID, 0) }

    override fun getLayoutResource(): Int = R.layout.activity_entertainment_detail

    override fun initView() {
        // Only the layout manager is set here, because the data needed for the adapter does not
        // exist yet.
        mRecyclerView.toSimpleLinearLayout(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        mPresenter.entertainmentDetail(mChennelId)
    }

    override fun onEntertainmentDetailSuccess(bean: EntertainmentDetailBean) {
        // Each successful load builds a new adapter over bean.rank_list and replaces any earlier
        // one, instead of updating it in place.
        mRecyclerView.adapter = EntertainmentDetailAdapter(bean.rank_list)
    }

}
