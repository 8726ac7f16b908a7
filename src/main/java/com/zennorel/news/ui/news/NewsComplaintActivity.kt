/*
 * Lets the user report a news item. launch puts the item id, type and title into the Intent, and
 * submit sends the report through the presenter. The success callback hands control back to the
 * base screen's complaintSuccess.
 */
package com.zennorel.news.ui.news

import android.content.Context
import android.content.Intent

import com.zennorel.news.ui.news.contract.NewsComplaintContract
import com.zennorel.news.ui.news.contract.impl.NewsComplaintImpl
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * 新闻举报
 */
class NewsComplaintActivity : BaseComplaintActivity<NewsComplaintContract.View, NewsComplaintContract.Presenter>(), BaseQuickAdapter.OnItemClickListener,
    NewsComplaintContract.View {


    override var mPresenter : NewsComplaintContract.Presenter = NewsComplaintImpl()



    /**
     * 提交
     */
    override fun submit(content: String) {
        val intent = intent
        if (intent != null) {
            // The type falls back to 1 when news_type is absent, and nothing is sent if the
            // Activity has no Intent.
            mPresenter.complaint(contentId, intent.getIntExtra("news_type", 1), title, content)
        }
    }

    override fun onComplaintSuccess() {
        complaintSuccess()
    }

    companion object {
        fun launch(context: Context, news_id: String, type: Int,title: String){
            val intent = Intent(context, NewsComplaintActivity::class.java)
            intent.putExtra("id", news_id)
            intent.putExtra("news_type", type)
            intent.putExtra("news_title", title)
            context.startActivity(intent)
        }
    }

}
