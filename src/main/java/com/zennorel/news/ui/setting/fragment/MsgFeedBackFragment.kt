/*
 * Shows one feedback entry with its reply. newInstance puts a Parcelable model into the fragment
 * arguments, and onActivityCreated reads it back and fills the text views, converting both
 * timestamps through DateTimeUtil. If the model's image URL list is not empty, it feeds a
 * four-column grid adapter; otherwise the grid is hidden. Create the fragment only through
 * newInstance, or the model is missing.
 */
package com.zennorel.news.ui.setting.fragment

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zennorel.business.mvp.BaseUnMvpFragment
import com.zennorel.business.utils.DateTimeUtil
import com.zennorel.core.commonext.gone
import com.zennorel.core.commonext.visible
import com.zennorel.core.ext.loadGlidUrl
import com.zennorel.core.ext.toSimpleGridLayout
import com.zennorel.news.R
import com.zennorel.news.ui.setting.model.FeedbackDetailModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MsgFeedBackFragment : BaseUnMvpFragment() {

    companion object {

        const val FEEDBACK_MODEL = "feedback_model"

        /**
         * The model is stored under FEEDBACK_MODEL so onActivityCreated can read it back with the
         * same key, and fragment arguments are kept when the fragment is recreated.
         */
        fun newInstance(model: FeedbackDetailModel): MsgFeedBackFragment {
            val fragment = MsgFeedBackFragment()
            val b = Bundle()
            b.putParcelable(FEEDBACK_MODEL, model)
            fragment.arguments = b
            return fragment
        }

    }

    private lateinit var mFeedbackDetailModel: FeedbackDetailModel


    /**
     * These lookups run on each access, so they must only be touched once the fragment's view
     * exists; a null view makes the cast throw.
     */
    private val tvContent get() = view?.findViewById<View>(R.id.tv_content) as TextView
    private val tvTime get() = view?.findViewById<View>(R.id.tv_time) as TextView
    private val tvFeedbackTime get() = view?.findViewById<View>(R.id.tv_feedback_time) as TextView
    private val tvReply get() = view?.findViewById<View>(R.id.tv_reply) as TextView
    private val recyclerView get() = view?.findViewById<View>(R.id.recycler_view) as RecyclerView

    override fun getLayoutResource(): Int = R.layout.fragment_msg_feed_back

    /**
     * By this callback the fragment's view exists, which the getter lookups below need.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // If there are no arguments or nothing under the key, null is cast to a non-null type and
        // this throws.
        mFeedbackDetailModel = arguments?.getParcelable<FeedbackDetailModel>(FEEDBACK_MODEL) as FeedbackDetailModel

        tvContent.text = mFeedbackDetailModel.content
        tvTime.text = DateTimeUtil.converTime(mFeedbackDetailModel.create_time)
        tvFeedbackTime.text = DateTimeUtil.converTime(mFeedbackDetailModel.reply_time)
        tvReply.text = mFeedbackDetailModel.reply

        // With three URLs, for example, the grid shows a single row of three cells.
        if (!mFeedbackDetailModel.img.isEmpty()) {
            // The activity is attached during this callback, so the non-null assertion holds here.
            recyclerView.toSimpleGridLayout(activity!!, 4)
            recyclerView.adapter = FeedbackDetailAdapter(mFeedbackDetailModel.img)
            recyclerView.visible()
        } else {
            recyclerView.gone()
        }
    }


    /**
     * Each item is one image URL, and convert loads it into the row's image_view with
     * loading_color as the placeholder.
     */
    class FeedbackDetailAdapter(list: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_feedback_detail_image, list) {

        override fun convert(helper: BaseViewHolder, item: String) {
            val ivImage = helper.getView<ImageView>(R.id.image_view)
            item.loadGlidUrl(ivImage, R.color.loading_color, false, 0, false, true, 2, 0.5F)
        }
    }
}
