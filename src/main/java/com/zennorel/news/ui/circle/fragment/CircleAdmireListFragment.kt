/*
 * Shows a paged list of admire entries for one comment and message, built on the shared
 * refresh-list fragment. The two ids arrive as fragment arguments, are read before the list is set
 * up, and go to the presenter with each page request.
 */
package com.zennorel.news.ui.circle.fragment

import android.os.Bundle
import com.zennorel.news.ui.circle.adapter.CircleAdmireListAdapter
import com.zennorel.news.ui.circle.contract.CircleAdmireListContract
import com.zennorel.news.ui.circle.contract.impl.CircleAdmireListImpl
import com.zennorel.news.ui.news.model.AdmireListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CircleAdmireListFragment : BaseRefreshListFragment<AdmireListBean, CircleAdmireListContract.View, CircleAdmireListContract.Presenter>() {


    override var mPresenter: CircleAdmireListContract.Presenter = CircleAdmireListImpl()


    /**
     * Both ids start empty and keep that value when the arguments lack their keys.
     */
    private var commentId: String = ""

    private var messageId: String = ""

    companion object {
        /**
         * These bundle keys must match the ones read in builderArguments.
         */
        fun newInstance(comment_id: String, messageId: String): CircleAdmireListFragment {
            val fragment = CircleAdmireListFragment()
            val bundle = Bundle()
            bundle.putString("comment_id", comment_id)
            bundle.putString("message_id", messageId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createAdapter(): BaseQuickAdapter<AdmireListBean, BaseViewHolder> = CircleAdmireListAdapter()

    override fun builderArguments(savedInstanceState: Bundle?) {
        super.builderArguments(savedInstanceState)

        // The elvis keeps the current value when no argument is present.
        commentId = arguments?.getString("comment_id") ?: commentId

        messageId = arguments?.getString("message_id") ?: messageId
    }

    override fun getList(page: Int) {
        //传入messageId
        mPresenter.getAdmireList(page, messageId, commentId)
    }


}
