/*
 * Shows the detail of one message. It takes the message model and id from the saved state, or else
 * from the launching intent, and asks the presenter for the detail by type. The presenter answers
 * with one of the three detail callbacks, which swaps the matching fragment into the container, or
 * with a failure that shows a toast and closes the screen. The presenter can also set the screen
 * title.
 */
package com.zennorel.news.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.news.R
import com.zennorel.news.ui.setting.contract.MessageDetailContract
import com.zennorel.news.ui.setting.contract.impl.MessageDetailPresenterImpl
import com.zennorel.news.ui.setting.fragment.MsgFeedBackFragment
import com.zennorel.news.ui.setting.fragment.MsgReportFragment
import com.zennorel.news.ui.setting.fragment.MsgSystemFragment
import com.zennorel.news.ui.setting.model.FeedbackDetailModel
import com.zennorel.news.ui.setting.model.MessageItemModel
import com.zennorel.news.ui.setting.model.ReportDetailModel
import com.zennorel.news.ui.setting.model.SystemDetailModel
import com.blankj.utilcode.util.ToastUtils

/**
 * 消息详情
 */
class MessageDetailActivity : BaseMvpActivity<MessageDetailContract.View, MessageDetailContract.Presenter>(), MessageDetailContract.View {

    companion object {
        const val MESSAGE_ITEM_MODEL = "message_item_model"
        /**
         * MessageActivity calls this for message types other than 4, 5 and 6, passing the model
         * and its id.
         */
        fun launch(context: Context, messageItemModel: MessageItemModel, messageId: String) {
            val intent = Intent(context, MessageDetailActivity::class.java)
            intent.putExtra(MESSAGE_ITEM_MODEL, messageItemModel)
            intent.putExtra(MessageActivity.MESSAGE_ID, messageId)
            context.startActivity(intent)
        }
    }

    override var mPresenter: MessageDetailContract.Presenter = MessageDetailPresenterImpl()
    private lateinit var mMessageItemModel: MessageItemModel
    /**
     * Keeps "" only when neither the saved state nor the intent holds an id.
     */
    private var messageId: String = ""


    override fun getLayoutResource(): Int {
        return R.layout.activity_message_detail
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // The saved state wins over the intent. If both lack the model, the cast of null to a
        // non-null type throws.
        mMessageItemModel = savedInstanceState?.getParcelable(MESSAGE_ITEM_MODEL) ?: intent?.getParcelableExtra(MESSAGE_ITEM_MODEL) as MessageItemModel
        messageId = savedInstanceState?.getString(MessageActivity.MESSAGE_ID) ?: intent?.getStringExtra(MessageActivity.MESSAGE_ID) ?: messageId
        // Runs on every initData call, including after recreation, so the detail is fetched again.
        mPresenter.getMessageDetail(mMessageItemModel.type, mMessageItemModel.id, messageId)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // Saving both values lets a recreated screen load the same message.
        outState?.putParcelable(MESSAGE_ITEM_MODEL, mMessageItemModel)
        outState?.putString(MessageActivity.MESSAGE_ID, messageId)
    }

    override fun getFeedbackDetail(model: FeedbackDetailModel) {
        val transaction = supportFragmentManager.beginTransaction()
        // replace keeps at most one detail fragment in the container. commitAllowingStateLoss lets
        // a response that arrives after state was saved still commit.
        transaction.replace(R.id.fragment_container, MsgFeedBackFragment.newInstance(model))
        transaction.commitAllowingStateLoss()
    }

    override fun getSystemDetail(model: SystemDetailModel) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_container, MsgSystemFragment.newInstance(model))
        transaction.commitAllowingStateLoss()
    }

    override fun getReportDetail(model: ReportDetailModel) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_container, MsgReportFragment.newInstance(model))
        transaction.commitAllowingStateLoss()
    }

    override fun getMessageDetailFailed(tip: String) {
        ToastUtils.showShort(tip)
        // A failed load leaves nothing to show, so the toast is followed by closing the screen.
        finish()
    }

    override fun setMessageTitle(title: String) {
        this.title = title
    }
}
